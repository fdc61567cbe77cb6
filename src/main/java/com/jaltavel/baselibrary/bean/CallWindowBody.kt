package com.jaltavel.baselibrary.bean

/**
 * No @SerializedName annotations here, unlike the annotated beans; both values are non-null.
 */
data class CallWindowBody(
    val content: String,
    val userId: Long
)
