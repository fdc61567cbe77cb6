// Stands in for the Tencent IM SDK (com.tencent.imsdk): one conversation as the SDK keeps it.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.Message;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    final ConversationKey conversationKey;
    String showName;
    String faceUrl;
    int unreadMessageCount;
    boolean pinned;
    Message lastMessage;
    long orderKey;
    final List<ConversationAtInfo> conversationAtInfoList = new ArrayList<>();

    Conversation(ConversationKey key) {
        conversationKey = key;
    }

    Conversation copy() {
        Conversation c = new Conversation(conversationKey);
        c.showName = showName;
        c.faceUrl = faceUrl;
        c.unreadMessageCount = unreadMessageCount;
        c.pinned = pinned;
        c.lastMessage = lastMessage;
        c.orderKey = orderKey;
        c.conversationAtInfoList.addAll(conversationAtInfoList);
        return c;
    }

    public ConversationKey getConversationKey() { return conversationKey; }
    public int getConversationType() { return conversationKey.getConversationType(); }
    public String getGroupID() { return getConversationType() == 2 ? conversationKey.getConversationID() : ""; }
    public String getGroupName() { return getConversationType() == 2 ? showName : ""; }
    public String getC2cUserID() { return getConversationType() == 1 ? conversationKey.getConversationID() : ""; }
    public String getC2cNickname() { return getConversationType() == 1 ? showName : ""; }
    public String getC2cFaceUrl() { return getConversationType() == 1 ? faceUrl : ""; }
    public String getFaceUrl() { return faceUrl; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public boolean isPinned() { return pinned; }
    public Message getLastMessage() { return lastMessage; }
    public long getOrderKey() { return orderKey; }
    public List<ConversationAtInfo> getConversationAtInfoList() { return conversationAtInfoList; }
}
