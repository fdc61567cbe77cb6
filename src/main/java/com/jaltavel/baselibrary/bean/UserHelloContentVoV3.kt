/*
 * Exposes one greeting's fields under readable names, with a writable playing flag.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 一条招呼内容：a id，b 审核状态（1 通过，0 审核中或系统项），c 文字 / 图片 / 语音路径，
 * d 是否选中，e 语音是否在播放（仅本地），f 语音时长文字。
 */
data class UserHelloContentVoV3(
    @SerializedName("a") val a: String = "",
    @SerializedName("b") val b: Int = 0,
    @SerializedName("c") val c: String = "",
    @SerializedName("d") var d: Boolean = false,
    @SerializedName("e") var e: Boolean = false,
    @SerializedName("f") val f: String? = null
) {
    val id get() = a
    val status get() = b
    val text get() = f
    val voicePath get() = c
    /**
     * Writes land in e, a serialized constructor property, so playback state changes equals and
     * goes out whenever the object is serialized.
     */
    var playing
        get() = e
        set(value) { e = value }
}
