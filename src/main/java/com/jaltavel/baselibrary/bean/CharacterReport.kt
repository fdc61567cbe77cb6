package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A user's personality test result: the main type and one line per dimension. */
data class CharacterReport(
    @SerializedName("characterTop") var characterTop: CharacterTop? = null,
    @SerializedName("characterInfoList") var characterInfoList: List<CharacterInfo>? = null
)

data class CharacterTop(
    @SerializedName("type") var type: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("url") var url: String? = null
)

data class CharacterInfo(
    @SerializedName("dimension") var dimension: String? = null,
    @SerializedName("labelName") var labelName: String? = null
)
