package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** One family in the family square lists. applyButtonStatus: 0 join, 1 applied, 2 member (enter chat). */
data class FamilySquareResponse(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("tx_group_id") var tx_group_id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("familyHeadIcon") var familyHeadIcon: String? = null,
    @SerializedName("lev") var lev: Int = 0,
    @SerializedName("publicize") var publicize: String? = null,
    @SerializedName("memberCount") var memberCount: Int = 0,
    @SerializedName("weekScore") var weekScore: Long = 0,
    @SerializedName("dayScore") var dayScore: Long = 0,
    @SerializedName("familyStatus") var familyStatus: Int = 0,
    @SerializedName("roomId") var roomId: Long? = null,
    @SerializedName("applyButtonStatus") var applyButtonStatus: Int = 0,
    @SerializedName("medalList") var medalList: List<MedalListItem>? = null
)
