/*
 * Thin wrappers over the IM message manager's mark-as-read calls. setAllRead walks the
 * conversation manager's list and marks each type 1 conversation read by its C2C user id.
 */
package com.tencent.imsdk.message;

import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMManager;

/** Marks IM conversations read. */
public class IMMessageUtil {

    public static void setAllRead() {
        for (Conversation c : ConversationManager.getInstance().list()) {
            if (c.getConversationType() == 1) {
                setRead(c.getC2cUserID());
            }
        }
    }

    public static void setRead(String userId) {
        // With a null callback, neither success nor failure is reported.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, null);
    }

    public static void setReadGroup(String groupId) {
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, null);
    }
}
