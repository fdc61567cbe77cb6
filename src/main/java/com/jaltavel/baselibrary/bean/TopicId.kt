/*
 * Wraps a single Int a, sent under JSON key "a".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class TopicId(
    @SerializedName("a") var a: Int
)
