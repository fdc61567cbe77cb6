/*
 * Holds a list of ReportDetail and two Ints under Gson keys a, b and c; the list is a var and can
 * be replaced after construction.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class ReportResult(@SerializedName("a") var a: List<ReportDetail>,
                        @SerializedName("b") val b: Int,
                        @SerializedName("c") val c: Int)
