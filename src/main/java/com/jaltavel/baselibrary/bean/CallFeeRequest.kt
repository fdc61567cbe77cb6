package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * Both properties are var, so changing one also changes hashCode; never mutate an instance used as
 * a map key.
 */
data class CallFeeRequest(
    @e_2(name = "a") var callId: Long,
    @e_2(name = "b") var durationSeconds: Long
)
