package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * The properties are mutable var values, so equals and hashCode follow any later edits.
 */
data class CallFeeResult(
    @e_2(name = "a") var callId: Long,
    @e_2(name = "b") var feeAmount: Long
)
