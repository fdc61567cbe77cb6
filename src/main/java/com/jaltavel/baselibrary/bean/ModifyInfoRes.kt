package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Reply of modifyUserInfo: the message to show. */
data class ModifyInfoRes(@SerializedName("a") var a: String? = null)
