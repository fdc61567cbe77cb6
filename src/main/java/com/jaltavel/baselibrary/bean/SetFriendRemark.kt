/*
 * Holds two Long values and one String, in order a, b, c.
 */
package com.jaltavel.baselibrary.bean

data class SetFriendRemark(
    val a: Long,
    val b: Long,
    val c: String
)
