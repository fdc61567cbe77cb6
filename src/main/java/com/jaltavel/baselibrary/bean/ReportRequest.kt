/*
 * Holds one Long and two Ints, which Gson maps to JSON keys a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ReportRequest(@SerializedName("a") val a: Long,
		@SerializedName("b") val b: Int,
		@SerializedName("c") val c: Int)
