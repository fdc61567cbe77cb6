/*
 * Holds a list of cover items, empty by default, and message text.
 */
package com.jaltavel.baselibrary.bean

data class MyVideoCoverList(var a: List<MyVideoCoverListData> = emptyList(), var msg: String? = null)
