/*
 * Gson-mapped wrapper holding a mutable list of ChatUpUser under key a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ChatUpUserList(
    @SerializedName("a") val a: MutableList<ChatUpUser>
)
