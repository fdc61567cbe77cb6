// Stands in for the Tencent IM SDK (com.tencent.imsdk): the total of unread messages over all conversations.
package com.tencent.imsdk.conversation;

public class UnreadMessageCountResult {
    private final long totalUnreadCount;

    UnreadMessageCountResult(long total) {
        totalUnreadCount = total;
    }

    public long getTotalUnreadCount() { return totalUnreadCount; }
}
