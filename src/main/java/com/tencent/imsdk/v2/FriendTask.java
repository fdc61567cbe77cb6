/*
 * Immutable set of five per-user flags (VIP, SVIP, reply, chat, video). IMFriendsInfoManager2
 * stores it by user id and NewFriendParseTask reads it back; every value is fixed in the
 * constructor.
 */
package com.tencent.imsdk.v2;

public class FriendTask {
    private final boolean vip;
    private final boolean sVip;
    private final boolean hasReply;
    private final boolean hasChat;
    private final boolean hasVideo;

    public FriendTask(boolean vip, boolean sVip, boolean hasReply, boolean hasChat, boolean hasVideo) {
        this.vip = vip;
        this.sVip = sVip;
        this.hasReply = hasReply;
        this.hasChat = hasChat;
        this.hasVideo = hasVideo;
    }

    public boolean isVip() { return vip; }
    public boolean isSVip() { return sVip; }
    public boolean isHasReply() { return hasReply; }
    public boolean isHasChat() { return hasChat; }
    public boolean isHasVideo() { return hasVideo; }
}
