package com.jaltavel.baselibrary.bean

/** Limits for sending a red packet in a family voice room. */
data class RedPacketConfig(
    val redPacketLowestPrice: Int = 0,
    val redMainNum: Int = 3,
    val redMaxNum: Int = 10
)
