package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The dress items by kind: avatar frames, chat bubbles, family badges, family group dress. */
data class MyDressInfoResponse(
    @SerializedName("headDressList") var headDressList: List<MyDressInfoData>? = null,
    @SerializedName("chatDressList") var chatDressList: List<MyDressInfoData>? = null,
    @SerializedName("familyDressList") var familyDressList: List<MyDressInfoData>? = null,
    @SerializedName("familyGroupDressList") var familyGroupDressList: List<MyDressInfoData>? = null
)
