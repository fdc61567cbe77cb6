// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): invitations between users; ImStandIn hands in the other side's part.
package com.tencent.imsdk.v2;

import java.util.Collections;

public class V2TIMSignalingManager {
    /**
     * Only records the invitation here, ignoring data, onlineUserOnly and offlinePushInfo; the SDK
     * sends the invitation to the invitee through its server.
     */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        if (ImStandIn.loginUser == null || invitee == null || invitee.isEmpty()) {
            V2TIMManager.fail(callback, ImStandIn.loginUser == null ? 6014 : 6017, "cannot invite");
            return null;
        }
        String inviteID = "invite_" + ImStandIn.newMsgID();
        synchronized (ImStandIn.class) {
            ImStandIn.outgoingInvites.put(inviteID, invitee);
        }
        V2TIMManager.succeed(callback);
        if (timeout > 0) {
            ImStandIn.MAIN.postDelayed(() -> {
                String left;
                synchronized (ImStandIn.class) {
                    left = ImStandIn.outgoingInvites.remove(inviteID);
                }
                if (left == null) return;
                for (V2TIMSignalingListener l : ImStandIn.signalingListeners) l.onInvitationTimeout(inviteID, Collections.singletonList(left));
            }, timeout * 1000L);
        }
        return inviteID;
    }

    /** The inviter withdraws an invitation not yet answered; the invitee no longer holds it. */
    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        String invitee;
        synchronized (ImStandIn.class) {
            invitee = inviteID == null ? null : ImStandIn.outgoingInvites.remove(inviteID);
        }
        if (invitee == null) V2TIMManager.fail(callback, 8010, "invalid inviteID");
        else V2TIMManager.succeed(callback);
    }

    /**
     * Accepting only drops the invitation here; the SDK also tells the inviter through
     * onInviteeAccepted.
     */
    public void accept(String inviteID, String data, V2TIMCallback callback) {
        String inviter;
        synchronized (ImStandIn.class) {
            inviter = inviteID == null ? null : ImStandIn.incomingInvites.remove(inviteID);
        }
        if (inviter == null) V2TIMManager.fail(callback, 8010, "invalid inviteID");
        else V2TIMManager.succeed(callback);
    }

    /** Declining an invitation drops it as answering does; the stand-in tells no inviter. */
    public void reject(String inviteID, String data, V2TIMCallback callback) {
        accept(inviteID, data, callback);
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null && !ImStandIn.signalingListeners.contains(listener)) ImStandIn.signalingListeners.add(listener);
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        ImStandIn.signalingListeners.remove(listener);
    }
}
