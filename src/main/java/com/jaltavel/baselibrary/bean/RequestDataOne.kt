package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * Data-class equality and hashCode depend on both a and b.
 */
data class RequestDataOne(@e_2(name = "a") val a: Long, @e_2(name = "b") val b: Int)
