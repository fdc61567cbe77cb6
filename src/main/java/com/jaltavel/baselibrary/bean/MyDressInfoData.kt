package com.jaltavel.baselibrary.bean

data class MyDressInfoData(
    var id: Long = 0,
    var name: String? = null,
    var icon: String? = null,
    var getMode: String? = null,
    var userStatus: Int = 0,
    var expireTimestamp: Long = 0,
    var hrefStatus: Int = 0,
    var hrefTips: String? = null,
    var hrefList: List<String>? = null,
    var isSelected: Boolean = false,
)
