package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * Only body and type carry JsonName. A missing body stays null and a missing type stays empty.
 */
data class SystemMsg(
    @JsonName(name = "body") var body: SystemMsgDataBody? = null,
    @JsonName(name = "type") val type: String = "",
    var replyMessage: String = "",
    var uid: String = ""
)
