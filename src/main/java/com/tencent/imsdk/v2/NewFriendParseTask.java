/*
 * Reads the FriendTask stored for a user in IMFriendsInfoManager2; null if there is none.
 */
package com.tencent.imsdk.v2;

public class NewFriendParseTask {

    public static FriendTask getFriendTask(String userId) {
        return IMFriendsInfoManager2.get(userId);
    }
}
