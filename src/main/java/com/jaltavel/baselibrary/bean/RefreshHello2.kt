package com.jaltavel.baselibrary.bean

/** A task reward given with an answer: a the reward id, b its name. */
data class RefreshHello2(var a: Long = 0, var b: String? = null) {
    val rewardId get() = a
    val rewardName get() = b
}
