package com.jaltavel.baselibrary.bean

/** The family a user belongs to, as shown on the profile page. */
data class MyFamilyGroup(
    var familyId: Long = 0,
    var name: String? = null,
    var icon: String? = null,
    var publicize: String? = null,
    var memberCount: Int = 0,
    var lev: Int = 0
)
