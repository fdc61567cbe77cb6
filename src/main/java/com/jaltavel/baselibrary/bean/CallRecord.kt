package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * durationSeconds is Int here but Long in CallFeeRequest, so passing it across needs toLong();
 * every String is non-null.
 */
data class CallRecord(
    @e_2(name = "a") val callId: Long,
    @e_2(name = "b") val callerId: Long,
    @e_2(name = "c") val callerName: String,
    @e_2(name = "d") val calleeName: String,
    @e_2(name = "e") val calleeAvatar: String,
    @e_2(name = "f") val video: Boolean,
    @e_2(name = "g") val status: Int,
    @e_2(name = "h") val durationSeconds: Int,
    @e_2(name = "i") val startTime: Long,
    @e_2(name = "j") val connected: Boolean,
    @e_2(name = "k") val recorded: Boolean,
    @e_2(name = "l") val remark: String
)
