/*
 * Dialog fragment that shows a web page inside a child MyWebFragment. The caller sets the URL and
 * the style before the dialog is shown. initView then adds the user ids to the URL, passes it to
 * the fragment as an argument, and styles the content area according to the style. Style 2 makes
 * the dialog full screen height; every other style uses 80% of it.
 */
package zyxd.ycm.live.web

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseDialogFragment
import kotlin.math.roundToInt
import app.option.hide
import app.option.ViewUtils.setCornerRadius
import app.util.ActivityUtils
import app.util.AppGlobals
import app.util.DrawableUtils
import app.util.LogUtil
import app.util.UserSession

/**
 * 通用 WebView Dialog
 */
class WebDialog : BaseDialogFragment() {
    /**
     * Null is passed through to the fragment unchanged.
     */
    private var url: String? = null

    // 弹窗的样式
    private var dialogStyle = 0


    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_webview
    }

    override fun getDialogHeight(): Int {
        val height = DrawableUtils.getScreenHeight()
        return if (dialogStyle == 2) {
            height
        }else{
            // For example, a screen height of 2000 gives 1600.
            val dotsPerInchY = (height * 0.8f).roundToInt()
            dotsPerInchY
        }
    }


    /**
     * Must be called before initView runs, because both the height and the styling read this
     * value.
     */
    fun setDialogStyle(dialogStyle: Int) {
        this.dialogStyle = dialogStyle
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        val backIv = rootView.findViewById<View>(R.id.backIv)
        if (backIv != null) {
            backIv.setOnClickListener { dismiss() }
        }
        val tagUserId = AppGlobals.tagUserId
        var dest = url
        if (dest != null && !dest.contains("userId")) {
            dest = if (dest.contains("?")) {
                dest + "&userId=" + UserSession.userId() + "&tagUserId=" + tagUserId
            } else {
                dest + "?userId=" + UserSession.userId()  + "&tagUserId=" + tagUserId
            }
        }
        // 添加webview
        val webFragment: Fragment = MyWebFragment()
        val bundle = Bundle()
        // The child fragment receives the final URL under the key "myWebUrl".
        bundle.putString("myWebUrl", dest)
        LogUtil.warn("WebDialog", dest)
        webFragment.setArguments(bundle)
        ActivityUtils.addFragment(childFragmentManager, webFragment, R.id.contentLayout)
        when (dialogStyle) {
            0 -> {
                val contentView = rootView.findViewById<View>(R.id.contentLayout)
                contentView.setBackgroundColor(Color.WHITE)
                setCornerRadius(contentView, 10f)
            }

            3 -> {
                val contentView2 = rootView.findViewById<View>(R.id.contentLayout)
                contentView2.setBackgroundColor(Color.TRANSPARENT)
                setCornerRadius(contentView2, 10f)
            }

            1 -> {
                hide(rootView.findViewById(R.id.backgroundView))
                hide(rootView.findViewById(R.id.titleLayout))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
