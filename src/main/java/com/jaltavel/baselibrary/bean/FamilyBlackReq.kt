/*
 * Gson-mapped holder with an untyped operatorId, Long blackId and groupId, and an Int operation,
 * keyed by property name.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyBlackReq(
    @SerializedName("operatorId") var operatorId: Any?,
    @SerializedName("blackId") var blackId: Long,
    @SerializedName("groupId") var groupId: Long,
    @SerializedName("operation") var operation: Int
)
