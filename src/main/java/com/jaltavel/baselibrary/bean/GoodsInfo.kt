/*
 * Holds goods fields, several under one-letter names, plus discount and activity text. goodsId and
 * selectState are not stored separately; they read through to id and i.
 */
package com.jaltavel.baselibrary.bean

data class GoodsInfo(
    var id: Int = 0,
    var c: Int = 0,
    var d: String? = null,
    var i: Int = 0,
    var j: String? = null,
    var k: String? = null,
    var l: Boolean = false,
    var n: Boolean = false,
    var icon: String? = null,
    var isDiscount: Boolean = false,
    var realPrice: String? = null,
    var discountPrice: Int = 0,
    var discountTip: String? = null,
    var notDiscountTip: List<String>? = null,
    var activityTip: String? = null,
    var activityUrl: String? = null,
    var giveItemStrList: List<String>? = null,
) {
    val goodsId: Int get() = id
    /**
     * Writing selectState writes i, so equals, copy and toString see the change.
     */
    var selectState: Int
        get() = i
        set(value) { i = value }
}
