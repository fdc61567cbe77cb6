/*
 * Keeps a single shared instance holding an online user list; clear sets the reference to null.
 */
package app.api;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

public class OnlineUserStore {
    private static OnlineUserStore instance;
    /**
     * Held on the instance, not statically.
     */
    private RespondOnlineUserList onlineUsers;

    public static OnlineUserStore getInstance() {
        if (instance == null) {
            synchronized (OnlineUserStore.class) {
                instance = new OnlineUserStore();
            }
        }
        return instance;
    }

    private OnlineUserStore() {
    }

    public void clear() {
        onlineUsers = null;
    }
}
