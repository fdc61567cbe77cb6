package com.jaltavel.baselibrary.bean

/** A server answer carrying one id or link (a), e.g. the certify id of a real-name check. */
data class MapLocation(val a: String = "")
