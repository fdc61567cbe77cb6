/*
 * Holds a Long under Gson key a and a String under key logoutReason.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ResetAccountRequest(@SerializedName("a") val a: Long, @SerializedName("logoutReason") val logoutReason: String)
