package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Reply of the YiDun message check; a is kept in the session for the next report. */
data class MessageYiDunData(@SerializedName("a") var a: String? = null)
