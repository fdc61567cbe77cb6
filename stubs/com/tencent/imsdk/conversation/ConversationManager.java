// Stands in for the Tencent IM SDK (com.tencent.imsdk): the in-memory conversation store and its listeners.
package com.tencent.imsdk.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.ImStandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK, nothing is loaded from a local database or synced with a server: conversations
 * exist only in this process's memory, and the onSyncServer callbacks are never fired.
 */
public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();
    private static final String AT_ALL = "__kImSDK_MesssageAtALL__";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ConversationKey, Conversation> conversations = new LinkedHashMap<>();
    private final List<ConversationListener> listeners = new CopyOnWriteArrayList<>();
    private ConversationListener nativeListener;
    private long order;

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public void nativeSetConversationListener(ConversationListener listener) {
        nativeListener = listener;
    }

    public void addListener(ConversationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConversationListener listener) {
        listeners.remove(listener);
    }

    private synchronized Conversation find(ConversationKey key) {
        Conversation c = conversations.get(key);
        return c == null ? null : c.copy();
    }

    public void nativeGetConversationInfo(ConversationKey key, IMCallback<Conversation> callback) {
        Conversation c = find(key);
        if (c != null) callback.success(c);
        else callback.fail(6004, "conversation not found");
    }

    public void nativeGetConversationList(long nextSeq, int count, IMCallback<ConversationResult> callback) {
        List<Conversation> all = list();
        // The SDK's nextSeq is a paging cursor that the SDK itself hands out; here it is a plain
        // index into the sorted list. For example, nextSeq 0 and count 20 over 25 conversations
        // gives items 0 to 19 and next seq 20, and the next call gives items 20 to 24 with
        // finished true.
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(from + Math.max(count, 0), all.size());
        callback.success(new ConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size()));
    }

    public void pinConversation(ConversationKey key, boolean pinned, IMCallback callback) {
        Conversation c;
        synchronized (this) {
            c = conversations.get(key);
            // Only the in-memory flag changes, and list() then sorts this conversation ahead of
            // unpinned ones; no pin request goes to a server as it would in the SDK.
            if (c != null) c.pinned = pinned;
        }
        if (c == null) {
            callback.fail(6004, "conversation not found");
            return;
        }
        callback.success(null);
        notifyChanged(c, false);
    }

    public void deleteConversationList(List<ConversationKey> keys, boolean clearMessages, IMCallback callback) {
        synchronized (this) {
            for (ConversationKey key : keys) {
                conversations.remove(key);
                if (clearMessages) ImStandIn.clearHistory(key.storeKey());
            }
        }
        callback.success(null);
        notifyUnread();
    }

    public synchronized List<Conversation> list() {
        List<Conversation> all = new ArrayList<>();
        for (Conversation c : conversations.values()) all.add(c.copy());
        Collections.sort(all, (a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.orderKey, a.orderKey));
        return all;
    }

    public synchronized long getTotalUnreadCount() {
        long total = 0;
        for (Conversation c : conversations.values()) total += c.unreadMessageCount;
        return total;
    }

    public void markRead(ConversationKey key) {
        Conversation c;
        synchronized (this) {
            c = conversations.get(key);
            if (c == null || c.unreadMessageCount == 0) return;
            c.unreadMessageCount = 0;
            c.conversationAtInfoList.clear();
        }
        notifyChanged(c, true);
    }

    public synchronized void clear() {
        conversations.clear();
    }

    public void onMessage(Message m, boolean incoming) {
        boolean group = m.groupID != null && !m.groupID.isEmpty();
        ConversationKey key = new ConversationKey();
        key.setConversationType(group ? 2 : 1);
        key.setConversationID(group ? m.groupID : m.userID);
        boolean isNew;
        Conversation c;
        synchronized (this) {
            c = conversations.get(key);
            isNew = c == null;
            if (isNew) {
                c = new Conversation(key);
                c.showName = key.getConversationID();
                conversations.put(key, c);
            }
            if (incoming && !group && m.nickName != null && !m.nickName.isEmpty()) c.showName = m.nickName;
            if (incoming && !group && m.faceUrl != null) c.faceUrl = m.faceUrl;
            c.lastMessage = m;
            c.orderKey = ++order;
            if (incoming) {
                c.unreadMessageCount++;
                boolean me = m.groupAtUserList.contains(ImStandIn.getLoginUser());
                boolean all = m.groupAtUserList.contains(AT_ALL);
                if (group && (me || all)) c.conversationAtInfoList.add(new ConversationAtInfo(m.seq, me && all ? 3 : all ? 2 : 1));
            }
        }
        if (isNew) {
            List<Conversation> added = Collections.singletonList(find(key));
            notify(l -> l.onNewConversation(added));
        } else {
            notifyChanged(c, false);
        }
        if (incoming) notifyUnread();
    }

    private void notifyChanged(Conversation c, boolean unread) {
        List<Conversation> changed;
        synchronized (this) {
            changed = Collections.singletonList(c.copy());
        }
        notify(l -> l.onConversationChanged(changed));
        if (unread) notifyUnread();
    }

    private void notifyUnread() {
        UnreadMessageCountResult result = new UnreadMessageCountResult(getTotalUnreadCount());
        notify(l -> l.onUnreadMessageCountChanged(result));
    }

    private void notify(Event event) {
        main.post(() -> {
            if (nativeListener != null) event.on(nativeListener);
            for (ConversationListener l : listeners) event.on(l);
        });
    }

    private interface Event {
        void on(ConversationListener listener);
    }
}
