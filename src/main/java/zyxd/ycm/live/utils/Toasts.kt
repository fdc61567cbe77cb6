package zyxd.ycm.live.utils

import android.content.Context
import app.util.ToastUtil

/** A short toast; empty messages show nothing. The context is only there for the callers' shape. */
fun showToast(context: Context?, msg: CharSequence?) = showToast(msg)

fun showToast(msg: CharSequence?) {
    if (!msg.isNullOrEmpty()) ToastUtil.show(msg)
}
