/*
 * Body of IntimacyWarmUpMessage: nullable mutable lists of UserDTO and HelloCfgDTO entries.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class IntimacyWarmUpMessageBody(
    @SerializedName("userList") val userList: MutableList<UserDTO>?,
    @SerializedName("helloCfgList") val helloCfgList: MutableList<HelloCfgDTO>?
)
