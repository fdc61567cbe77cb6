/*
 * Holds one SDK Conversation together with the fields the lists show beside it. update copies the
 * SDK's key, user and group ids, names, face URL, pinned flag and last message into plain fields,
 * so it has to run after setConversation. The remark, unread count, VIP and task flags and profile
 * data are filled by other code through the setters. getContent turns the last message into the
 * preview string ConversationFraAdapter shows, and getIntimacyLevelInfo looks up cached intimacy
 * by the C2C user id.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.nio.charset.StandardCharsets;

/** The app's view of one IM conversation: the SDK conversation plus what the list shows beside it. */
public class IMConversation {
    private Conversation conversation;
    private ConversationKey conversationKey;
    private String c2cUserID;
    private String c2cNickname;
    private String c2cFaceUrl;
    private String c2cRemark;
    private String groupID;
    private boolean pinned;
    private Message lastMessage;
    private int unreadCount;
    /**
     * headType and fixedType may be null; ConversationUtil.specialTextColor reads a null fixedType
     * as 0, which means not fixed.
     */
    private Integer headType;
    private Integer fixedType;
    private boolean checkDelete;
    private boolean vip;
    private boolean sVip;
    private boolean hasReply;
    private boolean hasTalk;
    private boolean hasVideo;
    private String userCoverIcon;
    private String avatar;
    private String nickname;
    private int guardState;
    private String intimacyName;
    private long intimacyNum;

    /** Copies the SDK conversation's fields so the object stands on its own (it is also cached as JSON). */
    public void update() {
        // Without an SDK conversation, the copied fields keep whatever they held before.
        if (conversation == null) {
            return;
        }
        conversationKey = conversation.getConversationKey();
        c2cUserID = conversation.getC2cUserID();
        c2cNickname = conversation.getC2cNickname();
        c2cFaceUrl = conversation.getC2cFaceUrl();
        groupID = conversation.getGroupID();
        pinned = conversation.isPinned();
        lastMessage = conversation.getLastMessage();
    }

    /**
     * Returns null when there is no last message. Otherwise the first element of a known kind
     * decides the preview, elements of other kinds are skipped, and "" is returned when none is
     * known. Example: a message whose first element is custom yields the custom summary even if a
     * text element follows.
     */
    public String getContent() {
        if (lastMessage == null) {
            return null;
        }
        for (MessageBaseElement element : lastMessage.getMessageBaseElements()) {
            if (element instanceof TextElement) {
                return ((TextElement) element).getTextContent();
            } else if (element instanceof CustomElement) {
                byte[] data = ((CustomElement) element).getData();
                // The custom payload is decoded as UTF-8 before matching; a null payload gives an
                // empty preview.
                return data == null ? "" : customSummary(new String(data, StandardCharsets.UTF_8));
            } else if (element instanceof ImageElement) {
                return "[图片]";
            } else if (element instanceof SoundElement) {
                return "[语音]";
            }
        }
        return "";
    }

    /**
     * What a row shows for a custom message: a notice its text, a GIF the label the chat page sends it
     * with, a gift "[礼物]", anything else "[消息]" as the chat rows do. FateAngel and SameCity JSON stays
     * whole: the conversation list reads its tips from it.
     */
    private static String customSummary(String json) {
        // Markers are matched as substrings anywhere in the payload. FateAngel and SameCity are
        // tested first, so their JSON passes through whole even if it also mentions another
        // marker. Example: {"type":"SystemNotice","body":{"content":"hi"}} gives "hi". A notice
        // without a body gives "", and so does a body without content (optString). A payload that
        // mentions SystemNotice but is not valid JSON gives "[消息]".
        if (json.contains("FateAngel") || json.contains("SameCity")) return json;
        if (json.contains("SystemNotice")) {
            try {
                org.json.JSONObject body = new org.json.JSONObject(json).optJSONObject("body");
                return body == null ? "" : body.optString("content");
            } catch (org.json.JSONException e) {
                return "[消息]";
            }
        }
        if (json.contains("Custom_GIF")) return "[动画表情]";
        if (json.contains("videoGift")) return "[礼物]";
        return "[消息]";
    }

    public long getLastTimeStamp() {
        // This is the SDK timestamp in seconds; 0 without a last message, which the adapter shows
        // as no time.
        return lastMessage == null ? 0 : lastMessage.getTimestamp();
    }

    public Conversation getConversation() { return conversation; }
    public void setConversation(Conversation conversation) { this.conversation = conversation; }
    public ConversationKey getConversationKey() { return conversationKey; }
    public String getC2cUserID() { return c2cUserID; }
    public String getC2cNickname() { return c2cNickname; }
    public String getC2cFaceUrl() { return c2cFaceUrl; }
    public String getC2cRemark() { return c2cRemark; }
    public void setC2cRemark(String c2cRemark) { this.c2cRemark = c2cRemark; }
    public String getGroupID() { return groupID; }
    public boolean isPinned() { return pinned; }
    public Message getLastMessage() { return lastMessage; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public Integer getHeadType() { return headType; }
    public void setHeadType(Integer headType) { this.headType = headType; }
    public Integer getFixedType() { return fixedType; }
    public void setFixedType(Integer fixedType) { this.fixedType = fixedType; }
    public boolean isCheckDelete() { return checkDelete; }
    public void setCheckDelete(boolean checkDelete) { this.checkDelete = checkDelete; }
    public boolean isVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public boolean isSVip() { return sVip; }
    public void setSVip(boolean sVip) { this.sVip = sVip; }
    public boolean isHasReply() { return hasReply; }
    public void setHasReply(boolean hasReply) { this.hasReply = hasReply; }
    public boolean isHasTalk() { return hasTalk; }
    public void setHasTalk(boolean hasTalk) { this.hasTalk = hasTalk; }
    public boolean isHasVideo() { return hasVideo; }
    public void setHasVideo(boolean hasVideo) { this.hasVideo = hasVideo; }
    public String getUserCoverIcon() { return userCoverIcon; }
    public void setUserCoverIcon(String userCoverIcon) { this.userCoverIcon = userCoverIcon; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getGuardState() { return guardState; }
    public void setGuardState(int guardState) { this.guardState = guardState; }
    public String getIntimacyName() { return intimacyName; }
    public void setIntimacyName(String intimacyName) { this.intimacyName = intimacyName; }
    public long getIntimacyNum() { return intimacyNum; }
    public void setIntimacyNum(long intimacyNum) { this.intimacyNum = intimacyNum; }

    /** The cached intimacy with this conversation's user; null when none. */
    public com.jaltavel.baselibrary.bean.IntimacyLevelInfo getIntimacyLevelInfo() {
        // A null user id returns null without asking GuardManager.
        return c2cUserID == null ? null : GuardManager.getInstance().queryIntimacyInfo(c2cUserID);
    }
}
