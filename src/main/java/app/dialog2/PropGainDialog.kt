/*
 * Shows a reward dialog with a prop image, a name line, a title and a button, whose texts come
 * from the body or fall back to built-in defaults. The body is read only in onAfterInit, so
 * calling setBody afterwards does not update the views. The button closes the dialog and then
 * follows the first link in the body, if there is one.
 */
package app.dialog2

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog
import app.option.StringUtils
import app.option.ViewUtil
import app.option.loadImage
import chat.ui.NavigationHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.CommonPropBody

class PropGainDialog(context: Activity) : BaseDialog(context) {

    private var propBody: CommonPropBody? = null

    fun setBody(body: CommonPropBody?): PropGainDialog {
        this.propBody = body
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_prop
    }

    override fun onAfterInit() {
        super.onAfterInit()
        val mPropIv = findViewById<ImageView>(R.id.propIv)
        val mTitleTv = findViewById<TextView>(R.id.titleTv)
        val mPropNameTv = findViewById<TextView>(R.id.propNameTv)
        if (propBody != null) {
            propBody?.let {
                // HTML content takes priority. Without it, the line is the name and count joined
                // by "x", e.g. name Rose and num 3 give "Rosex3".
                if (StringUtils.isNotEmptyOrNull(it.getContentV1())) {
                    mPropNameTv.text = Html.fromHtml(it.getContentV1())
                } else {
                    ViewUtil.setText(mPropNameTv, it.name + "x" + it.num)
                }
                mPropIv.loadImage(it.picUrl, 10f)
            }
        }
        // The default title is used when the body or its title is missing, and the button text
        // below falls back the same way.
        ViewUtil.setText(mTitleTv, StringUtils.orDefault(propBody?.title, "恭喜获得"))
        findViewById<View?>(R.id.closeIv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        val mPropGetButton: TextView? = findViewById<TextView?>(R.id.propGetButton)
        ViewUtil.setText(mPropGetButton, StringUtils.orDefault(propBody?.content, "开心收下"))
        mPropGetButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The dialog closes first. With no hrefs or an empty list nothing else happens;
                // otherwise only the first entry is used for navigation.
                dismiss()
                propBody?.hrefs
                    ?.getOrNull(0)
                    ?.let { NavigationHelper.navigate(it.page, it.url, it.userId, it.secondPage, it.id) }
            }
        })
    }
}
