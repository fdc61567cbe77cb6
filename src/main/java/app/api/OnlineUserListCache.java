/*
 * Shares one instance whose online user list can be dropped with clear, leaving the field null.
 */
package app.api;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

public class OnlineUserListCache {
    private static OnlineUserListCache instance;
    /**
     * Not static, so it belongs to the shared instance.
     */
    private RespondOnlineUserList onlineUsers;

    public static OnlineUserListCache getInstance() {
        if (instance == null) {
            synchronized (OnlineUserListCache.class) {
                instance = new OnlineUserListCache();
            }
        }
        return instance;
    }

    private OnlineUserListCache() {
    }

    public void clear() {
        onlineUsers = null;
    }
}
