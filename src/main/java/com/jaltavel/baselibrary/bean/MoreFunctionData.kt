package com.jaltavel.baselibrary.bean

/** A "more" panel message ("Custom_GIF" data): funcType 1 dice (points 1-6), 2 finger game (1-3). */
data class MoreFunctionData(var time: String? = null, var funcType: Int = 0, var points: Int = 0)
