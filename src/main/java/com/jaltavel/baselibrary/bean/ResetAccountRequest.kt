package com.jaltavel.baselibrary.bean

import m6.e_2

data class ResetAccountRequest(@e_2(name = "a") val a: Long, @e_2(name = "logoutReason") val logoutReason: String)
