package com.jaltavel.baselibrary.bean

/** A friend who can be invited to the family; intimacy in degrees. */
data class FamilyInvite(
    val userId: Long = 0, val icon: String? = null, val name: String? = null,
    val sex: Int = 0, val age: Int = 0, val intimacy: String? = null
)
