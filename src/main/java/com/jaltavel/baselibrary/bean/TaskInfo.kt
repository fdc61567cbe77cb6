package com.jaltavel.baselibrary.bean

/**
 * A reward task: a id, b title, c description, d reward ("type:amount"), g state (0 to do, 1 to
 * claim, 2 done), h icon, j jump type, k jump link, m button text, label the explanation.
 */
data class TaskInfo(
    val a: Int = 0, val b: String? = null, val c: String? = null, val d: String = "", val g: Int = 0,
    val h: String? = null, val j: Int = 0, val k: String = "", val m: String? = null, val label: String? = null
)
