package com.jaltavel.baselibrary.bean

/** Upload storage config: keys a, b, token c, dir j, bucket and endpoint. */
data class OssRespond(
    var a: String? = null,
    var b: String? = null,
    var c: String? = null,
    var j: String? = null,
    var bucket: String? = null,
    var endpoint: String? = null
)
