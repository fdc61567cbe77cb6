package com.jaltavel.baselibrary.bean

/** A gift shown in the call gift panel at [position]; isSelect holds the selected position, the rest are [GiftListItem]'s fields. */
data class GiftItem(
    val position: Int,
    var isSelect: Int,
    val a: Int,
    val c: String,
    val b: String,
    val e: Int,
    val f: String,
    val g: String,
    val h: String
)
