package com.jaltavel.baselibrary.bean

import app.util.AppConfig
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/** A member (or visitor) row of a family's member list; isSelect is local selection state. */
data class FamilyMemberUser(
    @SerializedName("userId") var userId: Long = 0,
    @SerializedName("name") var name: String = "",
    @SerializedName("userHeadImg") var userHeadImg: String? = null,
    var isSelect: Boolean = false
) : MultiItemEntity {
    override val itemType: Int get() = AppConfig.ItemType.Member.type
}
