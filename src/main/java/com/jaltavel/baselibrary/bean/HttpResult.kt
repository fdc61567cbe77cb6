package com.jaltavel.baselibrary.bean

/** The server's envelope: code 0 is success, msg the message to show, data the payload. */
data class HttpResult<T>(
    var code: Int = 0,
    var msg: String = "",
    var msgCode: Int = 0,
    var tipsMsg: String? = null,
    @Suppress("UNCHECKED_CAST") var data: T = null as T
) {
    val isSuccess: Boolean get() = code == 0
}
