package com.jaltavel.baselibrary.bean

/** The call gift panel's data: a the gifts, b the user's coins. */
data class GiftList(val a: List<GiftListItem> = emptyList(), val b: Long = 0)

/** One gift of [GiftList]: a its id, b its price ("price" or "old:price"), c its name, d the counts offered, e its type (2 = full-screen), f its icon, g its animation, h its tag. */
data class GiftListItem(
    val a: Int = 0,
    val b: String? = null,
    val c: String? = null,
    val d: List<Int>? = null,
    val e: Int = 0,
    val f: String? = null,
    val g: String? = null,
    val h: String? = null
)
