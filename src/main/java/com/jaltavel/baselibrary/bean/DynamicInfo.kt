package com.jaltavel.baselibrary.bean

/** A dynamic shown with a user: a its media type (2 photo, 3 video), b its url. */
data class DynamicInfo(var a: Int = 0, var b: String? = null)
