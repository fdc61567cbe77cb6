/*
 * Describes one price plan: id, icon, day count, prices and info texts, all defaulted.
 */
package com.jaltavel.baselibrary.bean

data class VipPriceInfo(
    val id: Int = 0,
    val icon: String? = null,
    val day: Int = 0,
    val giveInfo: String? = null,
    val price: Int = 0,
    val total: Int = 0,
    val payPriceInfo: String? = null,
    val preferential: String? = null,
)
