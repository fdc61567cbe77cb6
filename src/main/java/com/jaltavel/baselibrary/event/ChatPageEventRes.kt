package com.jaltavel.baselibrary.event

/** A chat page's request to its host (MainActivity); the host's answer comes back as a ChatPageEventRsp. */
class ChatPageEventRes {
    var flag: Int = 0
    var code: Int = 0
    var msg: String? = null
    var data: Any? = null
}
