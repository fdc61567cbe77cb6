package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * Both properties are val; change values through copy() rather than assignment.
 */
data class CallVideoJP(
    @e_2(name = "a") val type: Int,
    @e_2(name = "b") val enabled: Boolean
)
