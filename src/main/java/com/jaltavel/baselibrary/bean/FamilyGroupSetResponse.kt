/*
 * Holds the group's settings and what the user may change. Every parameter has a default, so it
 * can be built with no arguments. canVisitorSpeak starts true, the four last*ApproveStatus fields
 * start at -1, and the other flags start false.
 */
package com.jaltavel.baselibrary.bean

/** A family's settings and what the user may change; approve statuses are 0 while in review. */
data class FamilyGroupSetResponse(
    var applyNum: Int = 0, var canAuditApply: Boolean = false, var canBanSpeak: Boolean = false,
    var canChangeApplyRequire: Boolean = false, var canChangeFamilyIcon: Boolean = false,
    var canChangeFamilyName: Boolean = false, var canChangeFamilyNotice: Boolean = false,
    var canChangeFamilyPublicize: Boolean = false, var canDissolveFamily: Boolean = false,
    var canOpenFamily: Boolean = false, var canVisitorSpeak: Boolean = true, var familyReportUrl: String = "",
    var icon: String = "", var isOpenVisit: Boolean = false, var lastIconApproveStatus: Int = -1,
    var lastNameApproveStatus: Int = -1, var lastNoticeApproveStatus: Int = -1, var lastPublicizeApproveStatus: Int = -1
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(FamilyGroupSetResponse::class.java)
    }
}
