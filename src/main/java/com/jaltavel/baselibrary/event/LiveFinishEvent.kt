package com.jaltavel.baselibrary.event

/**直播间关闭时抛消息*/
data class LiveFinishEvent(val roomId: Long)
