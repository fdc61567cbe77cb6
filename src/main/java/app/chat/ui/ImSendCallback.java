/*
 * The outcome of sending an IM message: either the sent message, or the SDK's error code and text.
 */
package app.chat.ui;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface ImSendCallback {
    void onSuccess(V2TIMMessage message);

    void onFail(int errCode, String errMsg);
}
