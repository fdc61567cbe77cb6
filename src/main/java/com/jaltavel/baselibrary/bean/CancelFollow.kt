package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * userId and followUserId are both Long, so swapping the arguments still compiles.
 */
data class CancelFollow(
    @e_2(name = "a") val userId: Long,
    @e_2(name = "b") val followUserId: Long
)
