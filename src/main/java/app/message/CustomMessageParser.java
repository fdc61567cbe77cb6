package app.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import java.nio.charset.StandardCharsets;

import app.util.JsonUtils;
import zyxd.fish.chat.data.bean.CallBean;
import zyxd.fish.chat.data.bean.MsgLocalBean;

/** Reads what the app carries in an IM message: the custom element's JSON, the text, the local data. */
public final class CustomMessageParser {
    private CustomMessageParser() {
    }

    /** The custom element's data as text, "" when the message has none. */
    public static String getCustomData(V2TIMMessage message) {
        V2TIMCustomElem elem = message == null ? null : message.getCustomElem();
        byte[] data = elem == null ? null : elem.getData();
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public static String parseContent(V2TIMMessage message) {
        return getCustomData(message);
    }

    /** The custom element's JSON, null for a message without one. */
    public static String toJson(V2TIMMessage message) {
        String data = getCustomData(message);
        return data.isEmpty() ? null : data;
    }

    /** The text element's text, or the custom data when the message has no text. */
    public static String getContent(V2TIMMessage message) {
        V2TIMTextElem text = message == null ? null : message.getTextElem();
        return text != null && text.getText() != null ? text.getText() : getCustomData(message);
    }

    /** Call records carry a businessID such as av_voice_call. */
    public static CallBean parseCallBean(String content) {
        return content != null && content.contains("_call") ? parse(content, CallBean.class) : null;
    }

    /** Local-only messages keep their MsgLocalBean, with its msgType, in localCustomData. */
    public static MsgLocalBean parseLocalBean(V2TIMMessage message) {
        String local = message == null ? null : message.getLocalCustomData();
        return local != null && local.contains("msgType") ? parse(local, MsgLocalBean.class) : null;
    }

    public static MsgLocalBean parseLocalBeanFallback(V2TIMMessage message) {
        String data = getCustomData(message);
        return data.contains("msgType") ? parse(data, MsgLocalBean.class) : null;
    }

    private static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JsonUtils.INSTANCE.fromJson2(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
