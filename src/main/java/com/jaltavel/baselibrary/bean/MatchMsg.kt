/*
 * Match notice: user id, nickname, head image, price and order id.
 */
package com.jaltavel.baselibrary.bean

data class MatchMsg(
    val userId: Long = 0,
    val nickname: String? = null,
    val headImage: String? = null,
    val price: Long = 0,
    val orderId: String? = null
)
