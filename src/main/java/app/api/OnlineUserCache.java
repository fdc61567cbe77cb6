/*
 * Holds one shared instance with an online user list field; clear sets that field to null.
 */
package app.api;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

public class OnlineUserCache {

    private static OnlineUserCache instance;
    /**
     * Instance field, so it lives as long as the shared instance.
     */
    private RespondOnlineUserList onlineUsers;

    public static OnlineUserCache getInstance() {
        if (instance == null) {
            synchronized (OnlineUserCache.class) {
                instance = new OnlineUserCache();
            }
        }
        return instance;
    }

    private OnlineUserCache() {
    }

    public void clear() {
        onlineUsers = null;
    }
}
