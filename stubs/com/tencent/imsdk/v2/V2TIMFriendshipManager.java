// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): the logged-in user's friends and their remarks (the stand-in's other side always accepts).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        if (!V2TIMManager.loggedIn(callback)) return;
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        synchronized (ImStandIn.class) {
            // Only 3 (both lists) or 0 (none) comes out, whatever checkType asks, whereas the SDK
            // can also give the one-way results 1 and 2.
            for (String id : userIDList) results.add(new V2TIMFriendCheckResult(id, ImStandIn.friends.containsKey(id) ? 3 : 0));
        }
        V2TIMManager.succeed(callback, results);
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (!V2TIMManager.loggedIn(callback)) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (ImStandIn.class) {
            for (String id : userIDList) {
                boolean removed = ImStandIn.friends.remove(id) != null;
                results.add(new V2TIMFriendOperationResult(id, removed ? 0 : 31704, removed ? "" : "not a friend"));
            }
        }
        V2TIMManager.succeed(callback, results);
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (ImStandIn.loginUser == null) {
            V2TIMManager.fail(callback, 6014, "not logged in");
            return;
        }
        V2TIMFriendInfo friend;
        synchronized (ImStandIn.class) {
            friend = ImStandIn.friends.get(info.getUserID());
            if (friend != null) friend.setFriendRemark(info.getFriendRemark());
        }
        if (friend == null) V2TIMManager.fail(callback, 31704, "not a friend");
        else V2TIMManager.succeed(callback);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (!V2TIMManager.loggedIn(callback)) return;
        V2TIMFriendInfo friend = new V2TIMFriendInfo();
        friend.setUserID(application.getUserID());
        friend.setFriendRemark(application.getFriendRemark());
        synchronized (ImStandIn.class) {
            // The friend is added at once, where the SDK may instead wait for the other side to
            // accept the request.
            ImStandIn.friends.put(friend.getUserID(), friend);
        }
        V2TIMManager.succeed(callback, new V2TIMFriendOperationResult(friend.getUserID(), 0, ""));
    }
}
