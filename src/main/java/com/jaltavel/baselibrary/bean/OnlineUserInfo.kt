package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A user of the home list: a id, b nickname, c avatar, d/e sex and age, h 1 when verified, s photos, t dynamics, v video. */
data class OnlineUserInfo(
    val a: Long = 0, val b: String = "", val c: String = "", val d: Int = 0, val e: Int = 0,
    val f: String = "", val g: String = "", val h: Int = 0, val j: Int = 0, val k: Boolean = false,
    val l: String = "", val m: Int = 0, val n: String = "", val q: String = "", val r: String = "",
    val s: List<String>? = null, val t: List<DynamicInfo>? = null, val u: Int = 0, val v: String = "",
    val w: Boolean = false, val x: Boolean = false, var accost: Boolean = false,
    val height: Int = 0, val job: String? = null, val userCoverIcon: String? = null
) : MultiItemEntity {
    override val itemType: Int get() = 1
    val userId: Long get() = a
}
