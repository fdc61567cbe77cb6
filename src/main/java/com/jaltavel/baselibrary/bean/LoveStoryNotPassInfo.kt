package com.jaltavel.baselibrary.bean

/** A love story being edited (or refused by review): b its author, c its text, g its images, j its type. */
data class LoveStoryNotPassInfo(
    var b: Long = 0,
    var c: String? = null,
    var g: List<String>? = null,
    var j: Int = 0
)
