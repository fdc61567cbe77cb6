/*
 * Process-wide map from user id to FriendTask, shared across threads through a ConcurrentHashMap.
 * get tolerates a null id, but put with a null id or task throws, because that map allows no
 * nulls.
 */
package com.tencent.imsdk.v2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMFriendsInfoManager2 {
    private static final Map<String, FriendTask> friends = new ConcurrentHashMap<>();

    public static void put(String userId, FriendTask task) {
        friends.put(userId, task);
    }

    public static FriendTask get(String userId) {
        return userId == null ? null : friends.get(userId);
    }

    public static void recycle() {
        friends.clear();
    }
}
