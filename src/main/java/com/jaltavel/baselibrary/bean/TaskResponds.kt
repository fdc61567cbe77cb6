package com.jaltavel.baselibrary.bean

/**
 * Task centre data: b sign-in, c daily tasks, e new-user tasks, m intimacy tasks, h vip, i svip,
 * n the order of the sections by their keys ("b", "c", "e", "m").
 */
data class TaskResponds(
    val b: SignInfo? = null, val c: TaskGroup? = null, val e: TaskGroup? = null, val m: TaskGroup? = null,
    val h: Boolean = false, val i: Boolean = false, val n: List<String>? = null
) {
    data class TaskGroup(val a: String? = null, val b: MutableList<TaskInfo> = arrayListOf())
}
