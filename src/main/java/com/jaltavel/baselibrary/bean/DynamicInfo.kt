package com.jaltavel.baselibrary.bean

/** A dynamic shown on a profile: a its id, b its cover. */
data class DynamicInfo(var a: String? = null, var b: String? = null)
