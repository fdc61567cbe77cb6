package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * A created recharge order: a the transaction id, b the order id, c the pay parameters (Alipay
 * order string, H5 page, or WeChat's {key=value} map), d the amount, e whether the payment is reported.
 */
data class OrderResponds(
    @SerializedName("a") var a: String? = null,
    @SerializedName("b") var b: String? = null,
    @SerializedName("c") var c: Any? = null,
    @SerializedName("d") var d: Float = 0f,
    @SerializedName("e") var e: Boolean = false
) {
    fun getTransactionId() = a
    fun getOrderId() = b
    fun getPayParams() = c
    fun getAmount() = d
    fun getUploadRecharge() = e
}
