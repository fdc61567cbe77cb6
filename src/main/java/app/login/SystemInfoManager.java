/*
 * Serves the system-messages conversation as one shared instance. load starts SystemMessageHelper,
 * and clearUnread marks the one-to-one chat with the fixed system account as read through the IM
 * SDK.
 */
package app.login;

import com.tencent.imsdk.v2.V2TIMManager;

import app.chat.SystemMessageHelper;

/** The system-messages (secretary) conversation: loads its messages and clears its unread count. */
public class SystemInfoManager {
    private static final String SYSTEM_USER_ID = "administrator";
    private static final SystemInfoManager INSTANCE = new SystemInfoManager();

    public static SystemInfoManager getInstance() {
        return INSTANCE;
    }

    public void load() {
        SystemMessageHelper.INSTANCE.init();
    }

    public void clearUnread() {
        // No callback is passed, so success or failure is not reported.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(SYSTEM_USER_ID, null);
    }
}
