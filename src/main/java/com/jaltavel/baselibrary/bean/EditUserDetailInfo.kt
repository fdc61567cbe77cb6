package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The labels the profile editor offers, the user's own marked selected. */
data class EditUserDetailInfo(
    @SerializedName("characterLabels") var characterLabels: List<EditInfoOne>? = null,
    @SerializedName("hobbyLabels") var hobbyLabels: List<EditInfoOne>? = null
)
