/*
 * Serializable medal entry that nests more entries in subUserMedalList; jumpPage defaults to -1,
 * the other numbers to 0.
 */
package zyxd.ycm.live.data

import java.io.Serializable

data class MedalItemResponse(
    val name: String? = null,
    val img: String? = null,
    val thumbImg: String? = null,
    val desc: String? = null,
    val status: Int = 0,
    val lightenTime: String? = null,
    val ownershipRatio: String? = null,
    val jumpPage: Int = -1,
    val url: String? = null,
    val currentSchedule: Int = 0,
    val totalSchedule: Int = 0,
    val subUserMedalList: List<MedalItemResponse>? = null,
) : Serializable
