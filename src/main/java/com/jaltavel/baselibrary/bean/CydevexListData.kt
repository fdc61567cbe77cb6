package com.jaltavel.baselibrary.bean

/** The papers this user received. */
data class CydevexListData(var detailVOS: List<CydevexMainDataOv>? = null)
