package zyxd.ycm.live.utils

import android.content.Context

/** A short toast; empty messages show nothing. */
fun showToast(context: Context?, msg: String?) = AppUtil.showToast(msg)

fun showToast(msg: String?) = AppUtil.showToast(msg)
