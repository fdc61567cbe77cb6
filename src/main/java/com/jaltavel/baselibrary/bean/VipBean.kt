/*
 * Holds VIP and SVIP display data side by side: icon, expiry text, price plans and equity entries
 * per tier, all nullable.
 */
package com.jaltavel.baselibrary.bean

data class VipBean(
    val vipIcon: String? = null,
    val vipExpireTime: String? = null,
    val sVipIcon: String? = null,
    val sVipExpireTime: String? = null,
    val vipPriceInfoList: MutableList<VipPriceInfo>? = null,
    val sVipPriceInfoList: MutableList<VipPriceInfo>? = null,
    val vipEquityInfoList: MutableList<VipEquityInfo>? = null,
    val sVipEquityInfoList: MutableList<VipEquityInfo>? = null,
)
