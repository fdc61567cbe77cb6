package com.jaltavel.baselibrary.bean

import m6.e_2

/**
 * authPageEntrance alone has no e_2 name and may be null; the other fields are non-null.
 */
data class CertifiInfo(
    @e_2(name = "a") val realName: String,
    @e_2(name = "b") val certType: Int,
    @e_2(name = "c") val certStatus: Int,
    @e_2(name = "d") val idNumber: String,
    @e_2(name = "e") val photoUrl: String,
    val authPageEntrance: AuthPageEntrance?
)
