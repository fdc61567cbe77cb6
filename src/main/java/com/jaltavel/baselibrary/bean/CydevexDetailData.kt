package com.jaltavel.baselibrary.bean

/** One opened paper. */
data class CydevexDetailData(var secretPaperVO: CydevexMainDataOv? = null)
