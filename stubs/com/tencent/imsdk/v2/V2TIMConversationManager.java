// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): the conversation list, pinning, deleting, unread counts.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.conversation.ConversationListener;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.conversation.ConversationResult;
import com.tencent.imsdk.conversation.UnreadMessageCountResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMConversationManager {
    private final Map<V2TIMConversationListener, ConversationListener> adapters = new ConcurrentHashMap<>();

    static ConversationKey keyOf(String conversationID) {
        ConversationKey key = new ConversationKey();
        boolean group = conversationID != null && conversationID.startsWith("group_");
        key.setConversationType(group ? 2 : 1);
        key.setConversationID(conversationID == null ? "" : conversationID.substring(group ? 6 : conversationID.startsWith("c2c_") ? 4 : 0));
        return key;
    }

    private static List<V2TIMConversation> wrap(List<Conversation> list) {
        List<V2TIMConversation> result = new ArrayList<>();
        for (Conversation c : list) result.add(new V2TIMConversation(c));
        return result;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        ConversationManager.getInstance().nativeGetConversationList(nextSeq, count, new IMCallback<ConversationResult>(callback) {
            @Override
            public void success(ConversationResult r) {
                V2TIMManager.succeed(callback, new V2TIMConversationResult(wrap(r.getConversationList()), r.getNextSeq(), r.isFinished()));
            }
        });
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        ConversationManager.getInstance().nativeGetConversationInfo(keyOf(conversationID), new IMCallback<Conversation>(callback) {
            @Override
            public void success(Conversation c) {
                V2TIMManager.succeed(callback, new V2TIMConversation(c));
            }
        });
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        ConversationManager.getInstance().pinConversation(keyOf(conversationID), isPinned, new IMCallback<Object>(callback) {
        });
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        ConversationManager.getInstance().deleteConversationList(Collections.singletonList(keyOf(conversationID)), true,
                new IMCallback<Object>(callback) {
                });
    }

    /** conversationID "" clears every conversation, "c2c" or "group" every one of that kind. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        // cleanTimestamp and cleanSequence are ignored, so each matching conversation is cleared
        // in full, whereas the SDK uses them to clear only up to that point, with 0 meaning
        // everything.
        for (Conversation c : ConversationManager.getInstance().list()) {
            String id = new V2TIMConversation(c).getConversationID();
            if (conversationID == null || conversationID.isEmpty() || id.equals(conversationID) || id.startsWith(conversationID + "_")) {
                ConversationManager.getInstance().markRead(c.getConversationKey());
            }
        }
        V2TIMManager.succeed(callback);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManager.succeed(callback, ConversationManager.getInstance().getTotalUnreadCount());
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener == null || adapters.containsKey(listener)) return;
        ConversationListener adapter = new ConversationListener() {
            @Override
            public void onNewConversation(List<Conversation> list) {
                listener.onNewConversation(wrap(list));
            }

            @Override
            public void onConversationChanged(List<Conversation> list) {
                listener.onConversationChanged(wrap(list));
            }

            @Override
            public void onUnreadMessageCountChanged(UnreadMessageCountResult result) {
                listener.onTotalUnreadMessageCountChanged(result.getTotalUnreadCount());
            }
        };
        adapters.put(listener, adapter);
        ConversationManager.getInstance().addListener(adapter);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        ConversationListener adapter = listener == null ? null : adapters.remove(listener);
        if (adapter != null) ConversationManager.getInstance().removeListener(adapter);
    }
}
