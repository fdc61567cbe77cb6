/*
 * Flat copy of an IM SDK V2TIMMessage's id, sender, group, element type, text, time and self flag,
 * built only through from.
 */
package com.jaltavel.baselibrary.bean

import com.tencent.imsdk.v2.V2TIMMessage

data class ImMsgInfo(
    var msgId: String? = null,
    var sender: String? = null,
    var nickName: String? = null,
    var groupId: String? = null,
    var elemType: Int = 0,
    var text: String? = null,
    var timestamp: Long = 0,
    var isSelf: Boolean = false,
) {
    companion object {
        /**
         * JvmStatic lets Java call ImMsgInfo.from; a null textElem leaves text null.
         */
        @JvmStatic
        fun from(msg: V2TIMMessage) = ImMsgInfo(
            msg.msgID, msg.sender, msg.nickName, msg.groupID, msg.elemType,
            msg.textElem?.text, msg.timestamp, msg.isSelf
        )
    }
}
