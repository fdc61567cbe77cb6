/*
 * Describes one call, which Gson maps from the keys a to l: the caller's id and name, the callee's
 * name and avatar, the video, connected and recorded flags, the status, the duration in seconds,
 * the start time and a remark.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CallRecord(
    @SerializedName("a") val callId: Long,
    @SerializedName("b") val callerId: Long,
    @SerializedName("c") val callerName: String,
    @SerializedName("d") val calleeName: String,
    @SerializedName("e") val calleeAvatar: String,
    @SerializedName("f") val video: Boolean,
    @SerializedName("g") val status: Int,
    @SerializedName("h") val durationSeconds: Int,
    @SerializedName("i") val startTime: Long,
    @SerializedName("j") val connected: Boolean,
    @SerializedName("k") val recorded: Boolean,
    @SerializedName("l") val remark: String
)
