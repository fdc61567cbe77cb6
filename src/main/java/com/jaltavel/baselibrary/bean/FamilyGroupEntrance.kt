package com.jaltavel.baselibrary.bean

/** The user's family group: familyId 0 when none. */
data class FamilyGroupEntrance(
    var familyId: Long = 0, var txGroupId: String? = null, var haveFamilyGroup: Boolean = false, var isCanBlack: Boolean = false
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(FamilyGroupEntrance::class.java)
    }
}
