/*
 * Bridges V2 message and conversation objects to the inner SDK classes. getMessage unwraps the
 * inner Message, with null staying null, and deleteConversation deletes a list of conversations
 * and reports only success.
 */
package com.tencent.imsdk.v2

import com.tencent.imsdk.common.IMCallback
import com.tencent.imsdk.conversation.ConversationKey
import com.tencent.imsdk.conversation.ConversationManager
import com.tencent.imsdk.message.Message

object MessageUtils {

    @JvmStatic
    fun getMessage(message: V2TIMMessage?): Message? = message?.message

    @JvmStatic
    @JvmOverloads
    fun deleteConversation(keys: List<ConversationKey?>, onDeleted: (() -> Unit)? = null) {
        val callback = object : V2TIMCallback {
            override fun onSuccess() {
                onDeleted?.invoke()
            }

            override fun onError(code: Int, desc: String?) {}
        }
        // Null keys are dropped first. Errors are swallowed, so onDeleted runs only after a
        // successful delete.
        ConversationManager.getInstance().deleteConversationList(keys.filterNotNull(), true,
            object : IMCallback<Any?>(callback) {})
    }
}
