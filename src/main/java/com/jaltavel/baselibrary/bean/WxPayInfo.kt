package com.jaltavel.baselibrary.bean

/** WeChat Pay's signed request fields, as the server hands them over. */
data class WxPayInfo(
    var partnerid: String? = null,
    var prepayid: String? = null,
    var noncestr: String? = null,
    var timestamp: String? = null,
    var sign: String? = null
)
