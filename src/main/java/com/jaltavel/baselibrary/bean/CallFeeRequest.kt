/*
 * Holds a call id and a duration in seconds, which Gson maps to the JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CallFeeRequest(
    @SerializedName("a") var callId: Long,
    @SerializedName("b") var durationSeconds: Long
)
