package com.jaltavel.baselibrary.bean

import java.io.Serializable

/** A family (or its voice room) as shared in a message: id, IM group, name and avatar. */
data class FamilySimpleInfo(
    val id: Long = 0,
    val groupId: String = "",
    val name: String = "",
    val avatar: String = "",
    val shareType: Int = 0
) : Serializable
