/*
 * Extension overloads on AppUtil that wrap its own title-bar setup with extra wiring, plus small
 * helpers for joining text parts and starting video playback.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.dravario.ku.R
import com.jaltavel.baselibrary.callback.AuthListener
import com.jaltavel.baselibrary.widget.TitleBarView

fun AppUtil.initBackView(activity: Activity?, title: String?, rightView: View?, rightRes: Int, fitStateBar: Boolean, listener: AuthListener?) {
    initBackView(activity, title, rightRes, fitStateBar, listener)
    // This runs after the base setup, so a click on rightView reaches listener with the same
    // TOP_VIEW_RIGHT_ICON code the title bar uses for its right icon.
    rightView?.setOnClickListener { listener?.callback(TitleBarView.TOP_VIEW_RIGHT_ICON) }
}

fun AppUtil.initBackView(
    activity: Activity?, title: String?, rightRes: Int, fitStateBar: Boolean, darkBack: Boolean,
    titleColor: String, backgroundColor: String, listener: AuthListener?
) {
    initBackView(activity, title, rightRes, fitStateBar, listener)
    // Color.parseColor throws IllegalArgumentException on text it can't parse, so titleColor and
    // backgroundColor must be colour strings such as "#333333".
    activity?.findViewById<TextView>(R.id.topViewTitle)?.setTextColor(Color.parseColor(titleColor))
    activity?.findViewById<View>(R.id.topViewBack)?.setBackgroundColor(Color.parseColor(backgroundColor))
}

/**
 * Keeps at most the first two parts: ["100","元","x"] gives "100元", and a null array gives "".
 */
fun AppUtil.getAmountAndUnit(context: android.content.Context?, parts: Array<String>?): String =
    parts?.take(2)?.joinToString("") ?: ""

/**
 * The view supplies the context, and width and height are passed by name.
 */
fun AppUtil.playVideo(view: com.jaltavel.baselibrary.widget.FixedTextureVideoView?, width: Int, url: String?, cover: String?, height: Int) =
    app.util.VideoPlayerUtils.playVideo(view?.context, view, url, width = width, height = height)
