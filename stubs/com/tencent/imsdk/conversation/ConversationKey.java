// Stands in for the Tencent IM SDK (com.tencent.imsdk): a conversation's type (1 one-to-one, 2 group) and peer or group id.
package com.tencent.imsdk.conversation;

import java.util.Objects;

public class ConversationKey {
    private int conversationType;
    private String conversationID;

    public int getConversationType() { return conversationType; }
    public void setConversationType(int type) { conversationType = type; }
    public String getConversationID() { return conversationID; }
    public void setConversationID(String id) { conversationID = id; }

    String storeKey() {
        return (conversationType == 2 ? "group_" : "c2c_") + conversationID;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConversationKey && ((ConversationKey) o).conversationType == conversationType
                && Objects.equals(((ConversationKey) o).conversationID, conversationID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conversationType, conversationID);
    }
}
