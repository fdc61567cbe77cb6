package com.tencent.imsdk.conversation

import android.content.Context
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.AppGlobals

/** Re-checks a call's fee after a video card arrived; the answer's c is the free seconds the card adds. */
object CallCheckPrice {
    @JvmStatic
    fun callVideo(context: Context, userId: Long, videoType: Int, onFreeTime: (Int) -> Unit) {
        AppGlobals.currentCallTarget = userId
        ApiRequests.getCallFee(object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                val free = (data as? Map<*, *>)?.get("c")?.toString()?.toDoubleOrNull()?.toInt() ?: 0
                if (free > 0) onFreeTime(free)
            }
        })
    }
}
