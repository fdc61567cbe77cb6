// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): the entry point (init, login, listeners, groups) and the way to the other managers.
package com.tencent.imsdk.v2;

import android.content.Context;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP = new V2TIMFriendshipManager();
    private static final V2TIMSignalingManager SIGNALING = new V2TIMSignalingManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH = new V2TIMOfflinePushManager();

    public static V2TIMManager getInstance() { return INSTANCE; }
    public static V2TIMMessageManager getMessageManager() { return MESSAGE; }
    public static V2TIMConversationManager getConversationManager() { return CONVERSATION; }
    public static V2TIMFriendshipManager getFriendshipManager() { return FRIENDSHIP; }
    public static V2TIMSignalingManager getSignalingManager() { return SIGNALING; }
    public static V2TIMOfflinePushManager getOfflinePushManager() { return OFFLINE_PUSH; }

    /** Any app id is accepted: there is no console here to check it against. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        ImStandIn.inited = true;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        // userSig is never checked, whereas the SDK checks it at login and refuses a bad or
        // expired one.
        if (!ImStandIn.inited || userID == null || userID.isEmpty()) {
            fail(callback, ImStandIn.inited ? 6017 : 6013, ImStandIn.inited ? "invalid userID" : "sdk not init");
            return;
        }
        if (ImStandIn.loginUser != null && !userID.equals(ImStandIn.loginUser)) {
            ImStandIn.reset();
            ImStandIn.selfNick = ImStandIn.selfFace = null;
        }
        ImStandIn.loginUser = userID;
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        ImStandIn.loginUser = null;
        ImStandIn.selfNick = ImStandIn.selfFace = null;
        ImStandIn.reset();
        succeed(callback);
    }

    /** The logged-in user's own nickname and avatar, carried by the messages that user sends. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (ImStandIn.loginUser == null) {
            fail(callback, 6014, "not logged in");
            return;
        }
        ImStandIn.selfNick = info.getNickName();
        ImStandIn.selfFace = info.getFaceUrl();
        succeed(callback);
    }

    public String getLoginUser() {
        return ImStandIn.loginUser;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !ImStandIn.simpleListeners.contains(listener)) ImStandIn.simpleListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        ImStandIn.simpleListeners.remove(listener);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        // No group is joined or recorded: any non-empty ID succeeds, where the SDK asks the server
        // and can refuse.
        if (ImStandIn.loginUser == null) fail(callback, 6014, "not logged in");
        else if (groupID == null || groupID.isEmpty()) fail(callback, 6017, "invalid groupID");
        else succeed(callback);
    }

    static boolean loggedIn(V2TIMValueCallback<?> callback) {
        if (ImStandIn.loginUser != null) return true;
        if (callback != null) ImStandIn.MAIN.post(() -> callback.onError(6014, "not logged in"));
        return false;
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) ImStandIn.MAIN.post(callback::onSuccess);
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) ImStandIn.MAIN.post(() -> callback.onError(code, desc));
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) ImStandIn.MAIN.post(() -> callback.onSuccess(value));
    }
}
