/*
 * Holds a call signalling record whose data field is a JSON string. getImCallType and
 * getImActionType parse that string with Gson into a CallDetailInfo and derive a call type and an
 * action code from it. Every other accessor is private. Both public getters re-parse data each
 * time they run, so their results follow the latest data value.
 */
package com.jaltavel.baselibrary.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class CallBaseInfo {
    private int actionType;
    private int businessID;
    private List<String> inviteeList;
    private String inviteID;
    private boolean onlineUserOnly;
    private String inviter;
    private int timeout;
    private String data;
    private CallDetailInfo detailInfo;
    /**
     * Both default to -1 and are overwritten by their getters, so they hold the last computed
     * result; -1 survives in imCallType while data stays empty.
     */
    private int imCallType = -1;
    private int imActionType = -1;

    /**
     * Parses data again on every call when it is non-empty; when data is null or empty it returns
     * the previously parsed detailInfo, or null if nothing was ever parsed. Malformed JSON makes
     * Gson throw JsonSyntaxException, which the public getters pass on.
     */
    private CallDetailInfo getDetailInfo() {
        if (!TextUtils.isEmpty(data)) {
            detailInfo = new Gson().fromJson(data, CallDetailInfo.class);
        }
        return detailInfo;
    }

    private int getBusinessID() {
        return businessID;
    }

    /**
     * Returns call_type from the parsed detail, which is itself -1 when the JSON lacks that key,
     * or the last stored imCallType when there is no detail.
     */
    public int getImCallType() {
        if (getDetailInfo() != null) {
            imCallType = getDetailInfo().getCall_type();
        }
        return imCallType;
    }

    /**
     * 挂断或通话结束时返回6，占线时返回7，否则返回actionType
     */
    public int getImActionType() {
        // Starts from actionType; the checks below can only override it, and the busy check runs
        // last so it wins. Example: call_end 0 with message lineBusy gives 7, not 6; cmd hangup
        // alone gives 6 through isHangUp.
        imActionType = getActionType();
        if (getDetailInfo() != null) {
            if (getDetailInfo().isHangUp()) {
                imActionType = 6;
            }
            // Any call_end other than the -1 default, including 0, counts as ended.
            if (getDetailInfo().getCall_end() != -1) {
                imActionType = 6;
            }
        }
        if (getDetailInfo() != null && getDetailInfo().isBusy()) {
            imActionType = 7;
        }
        return imActionType;
    }

    private int getActionType() {
        return actionType;
    }

    private String getInviter() {
        return inviter;
    }

    private List<String> getInviteeList() {
        return inviteeList;
    }

    private String getInviteID() {
        return inviteID;
    }

    private boolean isOnlineUserOnly() {
        return onlineUserOnly;
    }

    private int getTimeout() {
        return timeout;
    }

    private String getData() {
        return data;
    }

    private void setData(String data) {
        this.data = data;
    }

    private void setActionType(int actionType) {
        this.actionType = actionType;
    }

    private void setInviter(String inviter) {
        this.inviter = inviter;
    }

    private void setBusinessID(int businessID) {
        this.businessID = businessID;
    }

    private void setInviteeList(List<String> inviteeList) {
        this.inviteeList = inviteeList;
    }

    private void setInviteID(String inviteID) {
        this.inviteID = inviteID;
    }

    private void setOnlineUserOnly(boolean onlineUserOnly) {
        this.onlineUserOnly = onlineUserOnly;
    }

    private void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
