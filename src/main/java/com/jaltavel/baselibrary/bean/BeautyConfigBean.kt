package com.jaltavel.baselibrary.bean

/** Beauty filter levels for calls. */
data class BeautyConfigBean(var whiteness: Int = 0, var smoothness: Int = 0, var ruddiness: Int = 0)
