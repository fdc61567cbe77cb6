// Stands in for the Tencent IM SDK (com.tencent.imsdk): one page of the conversation list.
package com.tencent.imsdk.conversation;

import java.util.List;

public class ConversationResult {
    private final List<Conversation> conversationList;
    private final long nextSeq;
    private final boolean finished;

    ConversationResult(List<Conversation> list, long nextSeq, boolean finished) {
        conversationList = list;
        this.nextSeq = nextSeq;
        this.finished = finished;
    }

    public List<Conversation> getConversationList() { return conversationList; }
    public long getNextSeq() { return nextSeq; }
    public boolean isFinished() { return finished; }
}
