// Stands in for the Tencent IM SDK (com.tencent.imsdk): the message record behind a V2TIMMessage.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;

public class Message {
    public String msgID;
    public String sender;
    public String nickName;
    public String faceUrl;
    public String userID;
    public String groupID;
    public long timestamp;
    public long seq;
    public String cloudCustomData;
    public String localCustomData;
    public int localCustomInt;
    public List<String> groupAtUserList = new ArrayList<>();
    private int messageStatus = 1;
    private boolean messageSender;
    private final List<MessageBaseElement> messageBaseElements = new ArrayList<>();

    public List<MessageBaseElement> getMessageBaseElements() {
        return messageBaseElements;
    }

    public void addElement(MessageBaseElement element) {
        messageBaseElements.add(element);
    }

    public boolean isMessageSender() {
        return messageSender;
    }

    public void setIsMessageSender(boolean sender) {
        messageSender = sender;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int status) {
        messageStatus = status;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
