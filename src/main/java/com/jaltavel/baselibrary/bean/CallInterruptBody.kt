package com.jaltavel.baselibrary.bean

/**
 * Unlike the beans that use @SerializedName names, these three properties carry no annotation at all.
 */
data class CallInterruptBody(
    val countdown: Int,
    val tagUserId: Long,

    val userId: Long
)
