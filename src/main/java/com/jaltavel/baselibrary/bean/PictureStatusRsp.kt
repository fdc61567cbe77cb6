package com.jaltavel.baselibrary.bean

/** Review state of a sent picture message (msgId is the message's uuid). */
data class PictureStatusRsp(var msgId: String? = null, var status: Int = 0)
