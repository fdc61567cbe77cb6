package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * a is nullable, so null and an empty list are distinct states, while h cannot hold null.
 */
data class RespondOnlineUserList(@e_2(name = "a") val a: List<OnlineUserInfo>?,
                                 @e_2(name = "b") val b: Int,
                                 @e_2(name = "c") val c: Int,
                                 @e_2(name = "d") val d: Int,
                                 @e_2(name = "e") val e: Boolean,
                                 @e_2(name = "f") val f: Boolean,
                                 @e_2(name = "g") val g: Boolean,
                                 @e_2(name = "h") val h: String)
