/*
 * Marks the four system accounts' one-to-one conversations as read through the IM message manager.
 * It remembers having done so until recycleRes clears the flag.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.Arrays;
import java.util.List;

/** The system accounts' conversations (notices, secretary, tips). */
public class SystemConversationManager {
    private static final SystemConversationManager INSTANCE = new SystemConversationManager();
    /**
     * Arrays.asList gives a fixed-size list, so adding or removing ids throws
     * UnsupportedOperationException.
     */
    public static final List<String> SYSTEM_USER_IDS =
            Arrays.asList("administrator", "notify_service", "notify_tips_new", "dynamic_tips");
    private boolean allRead;

    public static SystemConversationManager getInstance() {
        return INSTANCE;
    }

    public void updateAllRead() {
        for (String id : SYSTEM_USER_IDS) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(id, null);
        }
        // The flag is set as soon as the requests are sent; with null callbacks, their results are
        // never heard.
        allRead = true;
    }

    public boolean isAllRead() {
        return allRead;
    }

    public void recycleRes() {
        allRead = false;
    }
}
