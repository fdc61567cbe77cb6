/*
 * Holds username, content and tagUserId, which default to null, null and 0.
 */
package com.jaltavel.baselibrary.bean

data class DynamicLikePush(
    var username: String? = null,
    var content: String? = null,
    var tagUserId: Long = 0
)
