package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * Equality and hashCode depend only on a.
 */
data class Respond(@e_2(name = "a") val a:Boolean)
