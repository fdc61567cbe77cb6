/*
 * Request fields for a red send; roomId defaults to zero when omitted.
 */
package com.jaltavel.baselibrary.bean

data class SendRedRequest(
    val userId: Long,
    val family_group_id: Long,
    val redGold: Int,
    val redNum: Int,
    val redDesc: String,
    val roomId: Long = 0
)
