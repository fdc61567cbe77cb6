package com.jaltavel.baselibrary.bean

/** A profile's dynamic: a its id, h the like count, i liked by me. */
data class PersonaDynamicSimpleRespond(var a: String? = null, var h: String? = null, var i: Boolean = false)
