// Stands in for the Tencent IM SDK (com.tencent.imsdk): conversation events from the SDK.
package com.tencent.imsdk.conversation;

import java.util.List;

public abstract class ConversationListener {
    public void onNewConversation(List<Conversation> conversationList) {}
    public void onConversationChanged(List<Conversation> conversationList) {}
    public void onUnreadMessageCountChanged(UnreadMessageCountResult result) {}
    public void onSyncServerStart() {}
    public void onSyncServerFinish() {}
    public void onSyncServerFailed() {}
}
