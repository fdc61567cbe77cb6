// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a message, a view on the SDK's Message record.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    private final Message message;

    public V2TIMMessage() {
        this(new Message());
    }

    V2TIMMessage(Message message) {
        this.message = message;
    }

    Message getMessage() {
        return message;
    }

    /**
     * Only the first element counts here, whereas the SDK lets a message hold more, reached
     * through each element's getNextElem.
     */
    private MessageBaseElement element() {
        List<MessageBaseElement> elements = message.getMessageBaseElements();
        return elements.isEmpty() ? null : elements.get(0);
    }

    public String getMsgID() { return message.msgID; }
    public long getTimestamp() { return message.timestamp; }
    public String getSender() { return message.sender; }
    public String getNickName() { return message.nickName; }
    public String getFaceUrl() { return message.faceUrl; }
    public String getUserID() { return message.userID; }
    public String getGroupID() { return message.groupID; }
    public boolean isSelf() { return message.isMessageSender(); }
    public int getStatus() { return message.getMessageStatus(); }
    public long getSeq() { return message.seq; }
    public List<String> getGroupAtUserList() { return message.groupAtUserList; }
    public String getCloudCustomData() { return message.cloudCustomData; }
    public void setCloudCustomData(String data) { message.cloudCustomData = data; }
    public String getLocalCustomData() { return message.localCustomData; }
    public void setLocalCustomData(String data) { message.localCustomData = data; }
    public int getLocalCustomInt() { return message.localCustomInt; }
    public void setLocalCustomInt(int value) { message.localCustomInt = value; }

    /**
     * Only text, custom, image and sound are told apart, so other kinds the SDK reports, such as
     * file, video or location, come out as none.
     */
    public int getElemType() {
        MessageBaseElement e = element();
        if (e instanceof TextElement) return V2TIM_ELEM_TYPE_TEXT;
        if (e instanceof CustomElement) return V2TIM_ELEM_TYPE_CUSTOM;
        if (e instanceof ImageElement) return V2TIM_ELEM_TYPE_IMAGE;
        if (e instanceof SoundElement) return V2TIM_ELEM_TYPE_SOUND;
        return V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMTextElem getTextElem() {
        return element() instanceof TextElement ? new V2TIMTextElem((TextElement) element()) : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return element() instanceof CustomElement ? new V2TIMCustomElem((CustomElement) element()) : null;
    }

    public V2TIMImageElem getImageElem() {
        return element() instanceof ImageElement ? new V2TIMImageElem((ImageElement) element()) : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return element() instanceof SoundElement ? new V2TIMSoundElem((SoundElement) element()) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof V2TIMMessage && ((V2TIMMessage) o).message == message;
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + message.msgID + ", sender=" + message.sender + ", elemType=" + getElemType() + "}";
    }
}
