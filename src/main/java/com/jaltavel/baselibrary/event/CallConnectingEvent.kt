package com.jaltavel.baselibrary.event

/**音视频 -- 通话Ring（响铃、连接、挂断）*/
data class CallConnectingEvent(val isConnection: Boolean)
