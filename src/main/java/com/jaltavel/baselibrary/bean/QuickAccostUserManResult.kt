/*
 * Maps the JSON key a to users, a mutable list or null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class QuickAccostUserManResult(
    @SerializedName("a") val users: MutableList<QuickAccostUserManBean>?
)
