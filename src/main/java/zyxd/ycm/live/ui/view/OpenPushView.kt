/*
 * A banner that asks the user to turn on push notifications: it inflates one of several layouts
 * chosen by feature flags, then bind fills it from a PushNoticeResponse. The close icon stores
 * true through FamilyCache.setPushSwitch and hides the banner. bind sets visibility from whether a
 * response was given, applies a per-style background and close icon, then fills the texts and
 * wires the open button. That button either navigates to a page or hands buttonApiType back to the
 * caller's callback.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bootstrap.UiConfig
import chat.ui.NavigationHelper
import com.dravario.ku.R
import config.FeatureFlags
import config.UiStyle
import app.option.StringUtils
import app.option.ViewUtils
import app.util.FamilyCache
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.PushNoticeResponse

class OpenPushView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // The layout id is resolved once, at construction, so a later flag change does not swap
        // the layout of an existing view; attaching to this makes the inflated tree children of
        // this frame.
        LayoutInflater.from(context).inflate(resolveLayoutId(), this, true)
        // Non-null lookup: every layout returned by resolveLayoutId needs a closeTv ImageView, or
        // construction throws.
        findViewById<ImageView>(LiveR.id.closeTv).setOnClickListener {
            FamilyCache.setPushSwitch(true)
            ViewUtils.hide(this)
        }
    }

    companion object {
        // 按当前UI风格选择布局
        fun resolveLayoutId(): Int = when {
            FeatureFlags.isBdxy() -> R.layout.comyuai_layout_open_push_bdxy
            FeatureFlags.isFjcl() -> R.layout.comyuai_layout_open_push_fjcl
            FeatureFlags.isStyleIn(UiStyle.UI_AXY, UiStyle.UI_MEIAI) -> R.layout.comyuai_layout_open_push_axy
            FeatureFlags.isLele() -> R.layout.comyuai_layout_open_push_lele
            else -> R.layout.comyuai_layout_open_push
        }
    }

    private fun applyCloseStyle() {
        // Styles not listed keep the colors of the inflated layout; safe-call lookups skip layouts
        // without pushLayout or closeTv. UI_YDD/UI_LL and UI_MY share the same close icon but get
        // different backgrounds.
        when (UiConfig.uiStyle) {
            UiStyle.UI_TCCL -> {
                findViewById<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(ViewUtils.getColor(R.color.color_F3F2FF))
                findViewById<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.comyuai_base_ic_close_main_color_ui9)
            }

            UiStyle.UI_FJSL, UiStyle.UI_FJJY -> {
                findViewById<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(ViewUtils.getColor(R.color.color_FFEAEE))
                findViewById<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.comyuai_base_ic_close_main_color_ui10)
            }

            UiStyle.UI_YDD, UiStyle.UI_LL -> {
                findViewById<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(ViewUtils.getColor(R.color.color_FFEFF2))
                findViewById<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.comyuai_base_ic_close_main_color_ui7)
            }

            UiStyle.UI_MY -> {
                findViewById<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(ViewUtils.getColor(R.color.color_FFEAED))
                findViewById<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.comyuai_base_ic_close_main_color_ui7)
            }

            UiStyle.UI_HXL -> {
                findViewById<LinearLayout>(LiveR.id.pushLayout)?.setBackgroundColor(ViewUtils.getColor(R.color.color_FFFAEB))
                findViewById<ImageView>(LiveR.id.closeTv)?.setImageResource(R.mipmap.comyuai_base_ic_close_main_color_ui12)
            }

            else -> {}
        }
    }

    fun bind(response: PushNoticeResponse?, callback: (apiType: Int) -> Unit) {
        // Visibility is set first, so a null response hides the banner and leaves the old texts
        // and click listener in place; applyCloseStyle still runs on every bind.
        ViewUtils.setVisible(this, response != null)
        applyCloseStyle()
        if (response != null) {
            ViewUtils.setText(findViewById(LiveR.id.contentTv1), response.content1)
            ViewUtils.setText(findViewById(LiveR.id.contentTv2), response.content2)
            ViewUtils.setText(findViewById(LiveR.id.openTv), response.buttonName)
            // 如果按钮为空，直接不显示
            ViewUtils.setVisible(findViewById(LiveR.id.openTv), StringUtils.isNotEmptyOrNull(response.buttonName))
            findViewById<TextView>(LiveR.id.openTv)?.setOnClickListener {
                // A buttonType of 0 opens the page described by pageType, pageUrl and pageParam;
                // any other value passes buttonApiType to the callback. The listener captures this
                // response, so a later bind replaces it.
                if (response.buttonType == 0) {
                    // 跳转页面
                    NavigationHelper.openPage(response.pageType, response.pageUrl, pageParam = response.pageParam)
                } else {
                    // 根据apiType执行对应的接口
                    callback.invoke(response.buttonApiType)
                }
            }
        }

    }
}
