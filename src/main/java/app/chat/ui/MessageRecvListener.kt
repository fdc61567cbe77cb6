/*
 * Hears incoming IM messages and revoked messages, with the revoking user and the reason.
 */
package app.chat.ui

import com.tencent.imsdk.relationship.UserInfo
import com.tencent.imsdk.v2.V2TIMMessage

interface MessageRecvListener {
    fun onReceiveMessage(msg: V2TIMMessage?)

    fun onMessageRevoked(msgId: String?, operateUser: UserInfo?, reason: String?)
}
