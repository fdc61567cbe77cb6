package com.jaltavel.baselibrary.bean

/** The tree-hole main page: papers drifting by, papers received, stars owned and the cost to open one. */
data class CydevexMainData(
    var secretPaperVOS: List<CydevexMainDataOv>? = null,
    var receivePaper: Int = 0,
    var secretStar: Int = 0,
    var costStar: Int = 0
)
