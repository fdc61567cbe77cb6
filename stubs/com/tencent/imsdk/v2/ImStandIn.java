// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): its in-memory state, and how a run or a test hands it what other users do.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.TextElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ImStandIn {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final List<V2TIMAdvancedMsgListener> advancedListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMSignalingListener> signalingListeners = new CopyOnWriteArrayList<>();
    static final Map<String, V2TIMFriendInfo> friends = new LinkedHashMap<>();
    static final Map<String, String> incomingInvites = new HashMap<>();
    static final Map<String, String> outgoingInvites = new HashMap<>();
    static V2TIMOfflinePushConfig pushConfig;
    private static final Map<String, List<Message>> history = new HashMap<>();
    private static final Map<String, Long> seqs = new HashMap<>();
    private static final AtomicLong ids = new AtomicLong();
    static volatile boolean inited;
    static volatile String loginUser;
    static volatile String selfNick, selfFace;

    private ImStandIn() {
    }

    public static boolean isInited() {
        return inited;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    /** The nickname the logged-in user gave IM (setSelfInfo). */
    public static String getSelfNick() {
        return selfNick;
    }

    public static synchronized void clearHistory(String conversationID) {
        history.remove(conversationID);
    }

    /** A one-to-one message from another user to the logged-in user, as made by V2TIMMessageManager.createXxxMessage. */
    public static V2TIMMessage receiveC2CMessage(String fromUserID, String nickName, String faceUrl, V2TIMMessage msg) {
        Message m = msg.getMessage();
        m.userID = fromUserID;
        m.groupID = null;
        return deliver(m, fromUserID, nickName, faceUrl);
    }

    public static V2TIMMessage receiveC2CText(String fromUserID, String nickName, String text) {
        return receiveC2CMessage(fromUserID, nickName, null, V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** A group message from another member; atUserIDs may name the logged-in user or "__kImSDK_MesssageAtALL__". */
    public static V2TIMMessage receiveGroupMessage(String groupID, String fromUserID, String nickName, V2TIMMessage msg, String... atUserIDs) {
        Message m = msg.getMessage();
        m.userID = null;
        m.groupID = groupID;
        Collections.addAll(m.groupAtUserList, atUserIDs);
        return deliver(m, fromUserID, nickName, null);
    }

    /** A user revoked a message: another user's revoke handed in by a run or test, or the logged-in user's own. Listeners hear of both. */
    public static boolean receiveRevoke(String msgID, String operatorUserID) {
        Message m = findMessage(msgID);
        if (m == null) return false;
        m.setMessageStatus(V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
        V2TIMUserFullInfo operator = new V2TIMUserFullInfo();
        operator.userID = operatorUserID;
        MAIN.post(() -> {
            for (V2TIMAdvancedMsgListener l : advancedListeners) l.onRecvMessageRevoked(msgID, operator, "");
        });
        return true;
    }

    /** Another user invites the logged-in user; returns the invitation's id. */
    public static String receiveInvitation(String inviter, String groupID, String data) {
        String inviteID = "invite_" + ids.incrementAndGet();
        synchronized (ImStandIn.class) {
            incomingInvites.put(inviteID, inviter);
        }
        List<String> invitees = Collections.singletonList(loginUser);
        MAIN.post(() -> {
            for (V2TIMSignalingListener l : signalingListeners) l.onReceiveNewInvitation(inviteID, inviter, groupID, invitees, data);
        });
        return inviteID;
    }

    /** The users the logged-in user's invitations still ring for (sent, neither answered nor withdrawn). */
    public static synchronized List<String> invitees() {
        return new ArrayList<>(outgoingInvites.values());
    }

    /** The invitee of an invitation sent by the logged-in user accepts it. */
    public static boolean acceptInvitation(String inviteID, String data) {
        String invitee;
        synchronized (ImStandIn.class) {
            invitee = outgoingInvites.remove(inviteID);
        }
        if (invitee == null) return false;
        MAIN.post(() -> {
            for (V2TIMSignalingListener l : signalingListeners) l.onInviteeAccepted(inviteID, invitee, data);
        });
        return true;
    }

    public static synchronized void reset() {
        history.clear();
        seqs.clear();
        friends.clear();
        incomingInvites.clear();
        outgoingInvites.clear();
        ConversationManager.getInstance().clear();
    }

    private static V2TIMMessage deliver(Message m, String from, String nickName, String faceUrl) {
        m.sender = from;
        m.nickName = nickName;
        m.faceUrl = faceUrl;
        m.setIsMessageSender(false);
        m.setMessageStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        store(m);
        ConversationManager.getInstance().onMessage(m, true);
        V2TIMMessage msg = new V2TIMMessage(m);
        V2TIMUserInfo sender = new V2TIMUserInfo();
        sender.userID = from;
        sender.nickName = nickName;
        sender.faceUrl = faceUrl;
        MAIN.post(() -> {
            for (V2TIMAdvancedMsgListener l : advancedListeners) l.onRecvNewMessage(msg);
            MessageBaseElement e = m.getMessageBaseElements().isEmpty() ? null : m.getMessageBaseElements().get(0);
            // Group messages reach no simple listener in this stub, unlike the IM SDK, whose
            // simple message listener also has callbacks for group text and group custom messages.
            if (m.groupID != null) return;
            for (V2TIMSimpleMsgListener l : simpleListeners) {
                if (e instanceof TextElement) l.onRecvC2CTextMessage(m.msgID, sender, ((TextElement) e).getTextContent());
                if (e instanceof CustomElement) l.onRecvC2CCustomMessage(m.msgID, sender, ((CustomElement) e).getData());
            }
        });
        return msg;
    }

    static String keyOf(String userID, String groupID) {
        return groupID != null && !groupID.isEmpty() ? "group_" + groupID : "c2c_" + userID;
    }

    static String newMsgID() {
        return "msg_" + System.currentTimeMillis() + "_" + ids.incrementAndGet();
    }

    static synchronized void store(Message m) {
        String key = keyOf(m.userID, m.groupID);
        if (m.msgID == null) m.msgID = newMsgID();
        if (m.timestamp == 0) m.timestamp = System.currentTimeMillis() / 1000;
        long seq = seqs.containsKey(key) ? seqs.get(key) + 1 : 1;
        seqs.put(key, seq);
        m.seq = seq;
        List<Message> list = history.get(key);
        if (list == null) history.put(key, list = new ArrayList<>());
        list.add(m);
    }

    static synchronized List<Message> history(String key) {
        List<Message> list = history.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static synchronized boolean remove(Message m) {
        List<Message> list = history.get(keyOf(m.userID, m.groupID));
        return list != null && list.remove(m);
    }

    static synchronized Message findMessage(String msgID) {
        for (List<Message> list : history.values()) {
            for (Message m : list) if (m.msgID.equals(msgID)) return m;
        }
        return null;
    }
}
