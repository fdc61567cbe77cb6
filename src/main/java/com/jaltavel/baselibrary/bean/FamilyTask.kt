package com.jaltavel.baselibrary.bean

/** A daily family task; status 0 open, 1 done. */
data class FamilyTask(
    var taskId: Long = 0,
    var title: String? = null,
    var content: String? = null,
    var icon: String? = null,
    var score: Int = 0,
    var status: Int = 0
)
