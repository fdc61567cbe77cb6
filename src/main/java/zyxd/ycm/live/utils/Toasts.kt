package zyxd.ycm.live.utils

import android.content.Context
import com.blankj.utilcode.util.ToastUtils

fun showToast(context: Context?, message: String?) {
    if (!message.isNullOrBlank()) ToastUtils.showShort(message)
}

fun showToast(message: String?) = showToast(null, message)
