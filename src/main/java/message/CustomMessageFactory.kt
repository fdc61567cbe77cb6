package message

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

object CustomMessageFactory {
    /** An IM custom message carrying the JSON [data]. */
    @JvmStatic
    fun createCustomMessage(data: String): V2TIMMessage =
        V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray())
}
