/*
 * Holds recharge page data with coin balances defaulting to 0; goodsList and payType are computed
 * getters returning a and f, so they track later changes to those.
 */
package com.jaltavel.baselibrary.bean

data class RechargeInfo(
    var a: MutableList<GoodsInfo>? = null,
    var e: Int = 0,
    var f: Int = 0,
    var h: FirstRechargeBag? = null,
    var myCoins: Long = 0,
    var presentCoins: Long = 0,
    var videoExperienceCoins: Long = 0,
) {
    val goodsList: MutableList<GoodsInfo>? get() = a
    val payType: Int get() = f

    data class FirstRechargeBag(var b: String? = null, var c: String? = null, var d: String? = null)
}
