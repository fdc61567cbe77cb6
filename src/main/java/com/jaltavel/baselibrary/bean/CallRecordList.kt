/*
 * Holds one page of call records from the keys a to c, and the records list may be null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CallRecordList(
    @SerializedName("a") val records: List<CallRecord>?,
    @SerializedName("b") val total: Int,
    @SerializedName("c") val page: Int
)
