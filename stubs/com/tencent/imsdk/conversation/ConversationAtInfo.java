// Stands in for the Tencent IM SDK (com.tencent.imsdk): an unread group message that @-mentions the user (1 me, 2 all, 3 all and me).
package com.tencent.imsdk.conversation;

public class ConversationAtInfo {
    private final long atMessageSequence;
    private final int atType;

    ConversationAtInfo(long atMessageSequence, int atType) {
        this.atMessageSequence = atMessageSequence;
        this.atType = atType;
    }

    public long getAtMessageSequence() { return atMessageSequence; }
    public int getAtType() { return atType; }
}
