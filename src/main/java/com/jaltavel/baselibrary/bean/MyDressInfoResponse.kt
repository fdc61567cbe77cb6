package com.jaltavel.baselibrary.bean

data class MyDressInfoResponse(
    val headDressList: MutableList<MyDressInfoData>? = null,
    val chatDressList: MutableList<MyDressInfoData>? = null,
    val familyDressList: MutableList<MyDressInfoData>? = null,
    val familyGroupDressList: MutableList<MyDressInfoData>? = null,
)
