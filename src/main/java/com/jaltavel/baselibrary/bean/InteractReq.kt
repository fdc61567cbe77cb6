/*
 * Gson-mapped with one Long key a, defaulting to zero.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class InteractReq(@SerializedName("a") var a: Long = 0)
