/*
 * Holds a call id and its fee amount, which Gson reads from the JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CallFeeResult(
    @SerializedName("a") var callId: Long,
    @SerializedName("b") var feeAmount: Long
)
