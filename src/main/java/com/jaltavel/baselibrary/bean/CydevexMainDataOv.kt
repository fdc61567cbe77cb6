package com.jaltavel.baselibrary.bean

/**
 * A secret paper: [id] the paper, [receiveId] this user's copy of it, its writer ([name], [icon]),
 * its [tag] (1..8), the stars it costs to open and [showStatus] (0 sealed, 1 opened, 2 answered).
 */
data class CydevexMainDataOv(
    var id: Long = 0,
    var receiveId: Long = 0,
    var userId: Long = 0,
    var name: String? = null,
    var icon: String? = null,
    var tag: Int = 0,
    var content: String? = null,
    var costStar: Int = 0,
    var showStatus: Int = 0
)
