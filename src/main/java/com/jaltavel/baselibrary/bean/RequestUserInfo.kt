package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * Both fields are Long, and equality compares a and b.
 */
data class RequestUserInfo(@e_2(name = "a") val a: Long, @e_2(name = "b") val b: Long)
