package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * Data-class equality and copy() cover both a and b.
 */
data class Request(@e_2(name = "a") val a:String,
                   @e_2(name = "b") val b:Long)
