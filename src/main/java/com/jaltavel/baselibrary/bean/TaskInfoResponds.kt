package com.jaltavel.baselibrary.bean

/** A task result with the reward it gave (b). */
data class TaskInfoResponds(var a: Int = 0, var b: Reward? = null) {
    data class Reward(var a: Long = 0, var b: String? = null, var c: String? = null)
}
