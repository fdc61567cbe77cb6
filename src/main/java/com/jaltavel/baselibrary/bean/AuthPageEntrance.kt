package com.jaltavel.baselibrary.bean

/** Which verification entries the auth page shows (1 shown). */
data class AuthPageEntrance(val showRealUserAuth: Int = 0, val showTelAuth: Int = 0, val showRealNameAuth: Int = 0)
