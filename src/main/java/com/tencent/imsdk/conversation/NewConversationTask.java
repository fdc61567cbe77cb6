/*
 * Holds the conversation list that ConversationLoader fills and the messages tab reads, in one
 * shared CopyOnWriteArrayList so readers can iterate while it is replaced or trimmed.
 */
package com.tencent.imsdk.conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.LogUtil;

/** The latest loaded one-to-one conversation list, as the messages tab shows it. */
public class NewConversationTask {
    private static final NewConversationTask INSTANCE = new NewConversationTask();
    private final List<IMConversation> conversations = new CopyOnWriteArrayList<>();

    public static NewConversationTask getInstance() {
        return INSTANCE;
    }

    /**
     * A null list leaves it empty. The entries are copied in, so later changes to the caller's
     * list do not show here.
     */
    public void setConversationList(List<IMConversation> list) {
        conversations.clear();
        if (list != null) {
            conversations.addAll(list);
        }
    }

    public List<IMConversation> getConversationList() {
        // Returns the live list, not a copy, so callers see later replacements and removals.
        return conversations;
    }

    /** Conversations whose last message came from the other side and has not been answered. */
    public List<IMConversation> getUnReplyConversation() {
        List<IMConversation> list = new ArrayList<>();
        for (IMConversation it : conversations) {
            if (it.getLastMessage() != null && !it.getLastMessage().isMessageSender()
                    && it.getGroupID().isEmpty()) {
                list.add(it);
            }
        }
        return list;
    }

    public void remove(List<Conversation> removed, int from) {
        LogUtil.log("移除会话 from:" + from + " size:" + removed.size());
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside the loop
        // does not throw. Matching relies on Conversation equality, and from is only logged.
        for (IMConversation it : conversations) {
            if (removed.contains(it.getConversation())) {
                conversations.remove(it);
            }
        }
    }
}
