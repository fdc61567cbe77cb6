/*
 * Callback for the message-send failure dialog: code 1 navigates with page code 0 and the
 * request's stored content, and any other code does nothing.
 */
package app.login;

import com.jaltavel.baselibrary.callback.CallbackInt;

import chat.ui.NavigationHelper;

class RetryCallback implements CallbackInt {
    final MsgSendRequestBack requestBack;

    RetryCallback(MsgSendRequestBack requestBack) {
        this.requestBack = requestBack;
    }

    @Override
    public void onBack(int code) {
        if (code == 1) {
            NavigationHelper.navigate(0, requestBack.content, "", 0, "", "", 0L, false);
        }

    }
}
