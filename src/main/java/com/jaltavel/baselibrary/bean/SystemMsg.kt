/*
 * Gson-mapped system message wrapping an optional body; every field has a default, so JSON keys
 * that are absent keep that default.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class SystemMsg(
    @SerializedName("body") var body: SystemMsgDataBody? = null,
    @SerializedName("type") val type: String = "",
    var replyMessage: String = "",
    var uid: String = ""
)
