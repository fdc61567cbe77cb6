/*
 * Gson-mapped holder of operator and group ids, a nullable list of Long apply ids and an Int
 * status, keyed by property name.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyAuditRequest(
    @SerializedName("operatorUserId") var operatorUserId: Long,
    @SerializedName("groupId") var groupId: Long,
    @SerializedName("applyIdList") var applyIdList: List<Long>?,
    @SerializedName("status") var status: Int
)
