package com.jaltavel.baselibrary.bean

/** The heartbeat answer: a the period, in clock ticks, until the next heartbeat. */
data class HeartTime(val a: Int = 5)
