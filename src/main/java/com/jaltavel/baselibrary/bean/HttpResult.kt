package com.jaltavel.baselibrary.bean

/** The server's envelope: code 0 is success, msg the message to show, data the payload. */
data class HttpResult<T>(
    var code: Int = 0,
    var msg: String = "",
    var msgCode: Int = 0,
    var data: T? = null
) {
    val isSuccess: Boolean get() = code == 0
}
