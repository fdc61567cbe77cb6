/*
 * Response pairing a family group id with a String uuId.
 */
package com.jaltavel.baselibrary.bean

data class SendRedResponse(
    val family_group_id: Long,
    val uuId: String
)
