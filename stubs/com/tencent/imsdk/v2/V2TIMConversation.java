// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a conversation, a view on the SDK's Conversation.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.Conversation;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    private final Conversation conversation;

    V2TIMConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getConversationID() {
        return (getType() == V2TIM_GROUP ? "group_" : "c2c_") + conversation.getConversationKey().getConversationID();
    }

    public int getType() { return conversation.getConversationType(); }
    public String getUserID() { return conversation.getC2cUserID(); }
    public String getGroupID() { return conversation.getGroupID(); }
    public String getShowName() { return getType() == V2TIM_GROUP ? conversation.getGroupName() : conversation.getC2cNickname(); }
    public String getFaceUrl() { return conversation.getFaceUrl(); }
    public int getUnreadCount() { return conversation.getUnreadMessageCount(); }
    public boolean isPinned() { return conversation.isPinned(); }
    public long getOrderKey() { return conversation.getOrderKey(); }

    public V2TIMMessage getLastMessage() {
        return conversation.getLastMessage() == null ? null : new V2TIMMessage(conversation.getLastMessage());
    }
}
