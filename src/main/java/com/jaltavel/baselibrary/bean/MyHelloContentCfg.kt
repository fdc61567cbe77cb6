package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 我的招呼配置：a1 语音招呼，b1 相册招呼，c1 文字招呼。
 */
data class MyHelloContentCfg(
    @SerializedName("a1") val a1: MutableList<UserHelloContentVoV3>?,
    @SerializedName("b1") val b1: MutableList<UserHelloContentVoV3>?,
    @SerializedName("c1") val c1: MutableList<UserHelloContentVoV3>?
)
