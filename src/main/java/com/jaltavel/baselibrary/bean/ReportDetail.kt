package com.jaltavel.baselibrary.bean

/** One report: status 0 while in progress; images '#'-separated. */
data class ReportDetail(
    val status: Int = 0, val stateContent: String = "", val name: String = "", val reason: String = "",
    val desc: String = "", val images: String = "", val time: String = ""
) : java.io.Serializable
