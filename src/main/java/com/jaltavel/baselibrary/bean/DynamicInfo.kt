package com.jaltavel.baselibrary.bean

/** A dynamic shown with a user: a the kind of its cover (1 picture, 3 video), b the cover. */
data class DynamicInfo(var a: Int = 0, var b: String? = null)
