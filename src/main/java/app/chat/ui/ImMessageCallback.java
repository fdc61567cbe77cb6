/*
 * A single-method callback receiving a V2TIMMessage, so Kotlin callers can create it as a lambda.
 */
package app.chat.ui;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface ImMessageCallback {
    void onSuccess(V2TIMMessage message);
}
