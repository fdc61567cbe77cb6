package com.jaltavel.baselibrary.bean

/** The envelope of the calls whose payload may be absent or of another shape. */
data class HttpResult2<T>(
    var code: Int = 0,
    var msg: String = "",
    var msgCode: Int = 0,
    var tipsMsg: String? = null,
    @Suppress("UNCHECKED_CAST") var data: T = null as T
) {
    val isSuccess: Boolean get() = code == 0
}
