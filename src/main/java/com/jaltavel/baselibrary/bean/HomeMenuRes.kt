package com.jaltavel.baselibrary.bean

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * 首页菜单：a 配置类型，b 名称，c 描述，d 参数（链接或页面码），e 图标，f 文字色，g 背景色，h 顶部渐变色，i 分组。
 * Colours are "#RRGGBB" strings; a missing or bad one falls back to black text on white.
 */
data class HomeMenuRes(
    @SerializedName("a") val configType: Int = 0,
    @SerializedName("b") val name: String? = null,
    @SerializedName("c") val content: String? = null,
    @SerializedName("d") var param: String? = null,
    @SerializedName("e") val icon: String? = null,
    @SerializedName("f") val textColorValue: String? = null,
    @SerializedName("g") val backgroundColorValue: String? = null,
    @SerializedName("h") val topBackgroundColorValues: List<String>? = null,
    @SerializedName("i") val groupId: Int = 0
) {
    val textColor: Int
        get() = parse(textColorValue, Color.BLACK)

    val backgroundColor: Int
        get() = parse(backgroundColorValue, Color.WHITE)

    val topBackgroundColor: IntArray
        get() = topBackgroundColorValues?.takeIf { it.size > 1 }?.map { parse(it, backgroundColor) }?.toIntArray()
            ?: intArrayOf(backgroundColor, backgroundColor)

    private fun parse(value: String?, fallback: Int): Int =
        try {
            if (value.isNullOrEmpty()) fallback else Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            fallback
        }
}
