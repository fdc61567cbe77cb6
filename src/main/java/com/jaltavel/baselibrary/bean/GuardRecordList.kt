package com.jaltavel.baselibrary.bean

/** A page of guards: a the records, b the page, c the page count. */
data class GuardRecordList(var a: List<GuardRecordInfo> = emptyList(), var b: Int = 0, var c: Int = 0)
