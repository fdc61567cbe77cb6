// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): creates, sends, lists, revokes and deletes messages, and marks them read.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.ConversationKey;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !ImStandIn.advancedListeners.contains(listener)) ImStandIn.advancedListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        ImStandIn.advancedListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        TextElement e = new TextElement();
        e.setTextContent(text);
        return create(e);
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage msg = createTextMessage(text);
        if (atUserList != null) msg.getGroupAtUserList().addAll(atUserList);
        return msg;
    }

    /** Stored messages are the objects the app holds, so their edited custom data is already kept. */
    public void modifyMessage(V2TIMMessage msg, V2TIMValueCallback<V2TIMMessage> callback) {
        // There is no server round trip, and any non-null message succeeds, whereas the SDK can
        // refuse the change, for instance when another client modified the message first.
        if (callback == null) return;
        ImStandIn.MAIN.post(() -> {
            if (msg == null) callback.onError(6017, "invalid message");
            else callback.onSuccess(msg);
        });
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        CustomElement e = new CustomElement();
        e.setData(data);
        return create(e);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        ImageElement e = new ImageElement();
        e.path = imagePath;
        return create(e);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        SoundElement e = new SoundElement();
        e.path = soundPath;
        e.duration = duration;
        return create(e);
    }

    /** A created message is the logged-in user's own; one handed in as a peer's is marked so when delivered. */
    private V2TIMMessage create(com.tencent.imsdk.message.MessageBaseElement element) {
        Message m = new Message();
        m.addElement(element);
        m.setIsMessageSender(true);
        return new V2TIMMessage(m);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        Message m = message.getMessage();
        if (m.msgID == null) m.msgID = ImStandIn.newMsgID();
        boolean group = groupID != null && !groupID.isEmpty();
        if (ImStandIn.loginUser == null || (!group && (receiver == null || receiver.isEmpty()))) {
            m.setMessageStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
            if (callback != null) {
                boolean in = ImStandIn.loginUser != null;
                ImStandIn.MAIN.post(() -> callback.onError(in ? 6017 : 6014, in ? "invalid receiver" : "not logged in"));
            }
            return m.msgID;
        }
        m.sender = ImStandIn.loginUser;
        m.nickName = ImStandIn.selfNick;
        m.faceUrl = ImStandIn.selfFace;
        m.userID = group ? null : receiver;
        m.groupID = group ? groupID : null;
        m.setIsMessageSender(true);
        m.setMessageStatus(V2TIMMessage.V2TIM_MSG_STATUS_SENDING);
        if (!onlineUserOnly) {
            ImStandIn.store(m);
            ConversationManager.getInstance().onMessage(m, false);
        }
        // Success always follows, with one progress report of 100, and priority and
        // offlinePushInfo are ignored.
        ImStandIn.MAIN.post(() -> {
            m.setMessageStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
            if (callback != null) {
                callback.onProgress(100);
                callback.onSuccess(message);
            }
        });
        return m.msgID;
    }

    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (!V2TIMManager.loggedIn(callback)) return;
        List<Message> all = ImStandIn.history(ImStandIn.keyOf(option.getUserID(), option.getGroupID()));
        // Cloud and local types are treated alike, since both read the same stored list.
        boolean older = option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                || option.getGetType() == V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG;
        int anchor = option.getLastMsg() == null ? -1 : all.indexOf(option.getLastMsg().getMessage());
        if (anchor < 0 && option.getLastMsgSeq() > 0) {
            for (int i = 0; i < all.size(); i++) if (all.get(i).seq == option.getLastMsgSeq()) anchor = older ? i + 1 : i - 1;
        }
        int count = Math.max(option.getCount(), 0);
        List<V2TIMMessage> result = new ArrayList<>();
        if (older) {
            int end = anchor < 0 ? all.size() : Math.min(anchor, all.size());
            for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(new V2TIMMessage(all.get(i)));
        } else {
            for (int i = Math.max(anchor + 1, 0); i < all.size() && result.size() < count; i++) result.add(new V2TIMMessage(all.get(i)));
        }
        V2TIMManager.succeed(callback, result);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setGroupID(groupID);
        option.setCount(count);
        option.setLastMsg(lastMsg);
        getHistoryMessageList(option, callback);
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        Message m = message == null ? null : message.getMessage();
        // The SDK also refuses a message older than its revoke time limit, but no such limit is
        // checked here.
        if (m == null || !m.isMessageSender() || m.getMessageStatus() != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            V2TIMManager.fail(callback, 6017, "message cannot be revoked");
            return;
        }
        V2TIMManager.succeed(callback);
        ImStandIn.receiveRevoke(m.msgID, ImStandIn.loginUser);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        for (V2TIMMessage message : messages) {
            if (ImStandIn.remove(message.getMessage())) message.getMessage().setMessageStatus(V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED);
        }
        V2TIMManager.succeed(callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(1, userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(2, groupID, callback);
    }

    private void markRead(int type, String id, V2TIMCallback callback) {
        ConversationKey key = new ConversationKey();
        key.setConversationType(type);
        key.setConversationID(id);
        ConversationManager.getInstance().markRead(key);
        V2TIMManager.succeed(callback);
    }
}
