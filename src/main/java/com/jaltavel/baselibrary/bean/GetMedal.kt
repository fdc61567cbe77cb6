package com.jaltavel.baselibrary.bean

/** A medal just gained; [tagUser] is the partner of a private-chat medal ([medalAchieveNum] > 0). */
data class GetMedal(
    var img: String? = null,
    var name: String? = null,
    var desc: String? = null,
    var medalAchieveNum: Int = 0,
    var ownershipRatio: String? = null,
    var tagUser: TagUser? = null
) {
    data class TagUser(var userName: String? = null, var userIcon: String? = null)
}
