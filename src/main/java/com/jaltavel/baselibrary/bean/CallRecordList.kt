package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * records may be null as well as empty, so null-check it before iterating.
 */
data class CallRecordList(
    @e_2(name = "a") val records: List<CallRecord>?,
    @e_2(name = "b") val total: Int,
    @e_2(name = "c") val page: Int
)
