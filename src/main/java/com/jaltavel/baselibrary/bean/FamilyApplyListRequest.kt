/*
 * Gson-mapped holder of Long userId and groupId plus an untyped pageNum, each keyed by its own
 * name.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyApplyListRequest(
    @SerializedName("userId") var userId: Long,
    @SerializedName("groupId") var groupId: Long,
    @SerializedName("pageNum") var pageNum: Any?
)
