/*
 * Holds a nullable list of items, each two Longs and a string defaulting to empty.
 */
package com.jaltavel.baselibrary.bean

data class UserRemarkNameInfoRespond(val a: List<Item>? = null) {
    data class Item(val a: Long = 0, val b: Long = 0, val c: String = "")
}
