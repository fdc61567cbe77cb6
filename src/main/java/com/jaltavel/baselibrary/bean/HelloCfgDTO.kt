package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 亲密度升温弹窗里可选的招呼语；isChecked 只在本地记录选中。
 */
data class HelloCfgDTO(
    @SerializedName("id") val id: String?,
    @SerializedName("content") val content: String?,
    @Transient var isChecked: Boolean = false
)
