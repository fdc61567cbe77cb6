/*
 * Gson-mapped with keys userId, of any type, and a nullable birthday string.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ModifyUserInfo(
    @SerializedName("userId") var userId: Any?,
    @SerializedName("birthday") var birthday: String?
)
