package com.jaltavel.baselibrary.bean

/** Another user's profile data: d age, e home town. */
data class UserDataRes(val d: Int = 0, val e: String? = null)
