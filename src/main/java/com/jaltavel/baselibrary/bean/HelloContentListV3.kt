package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 我的招呼库：a..d 语音 / 照片 / 文字 / 拍一拍的状态文字（d 亦为当前选中的拍一拍），
 * a1..a3 语音列表、上限、超限提示，b1..b3 照片，c1..c3 文字。
 */
data class HelloContentListV3(
    @SerializedName("a") val a: String?,
    @SerializedName("b") val b: String?,
    @SerializedName("c") val c: String?,
    @SerializedName("d") val d: String?,
    @SerializedName("a1") val a1: MutableList<UserHelloContentVoV3>,
    @SerializedName("a2") val a2: Int,
    @SerializedName("a3") val a3: String,
    @SerializedName("b1") val b1: MutableList<UserHelloContentVoV3>,
    @SerializedName("b2") val b2: Int,
    @SerializedName("b3") val b3: String,
    @SerializedName("c1") val c1: MutableList<UserHelloContentVoV3>,
    @SerializedName("c2") val c2: Int,
    @SerializedName("c3") val c3: String
)
