package com.jaltavel.baselibrary.bean

/** The intimacy between the user and a chat peer (getIntimacy). */
data class IntimacyBean(
    var intimacy: Long = 0,
    var intimacyLevel: Int = 0,
    var nextIntimacy: Long = 0,
    var h5Url: String? = null,
    var bubbleTip: String? = null
)
