/*
 * Handles the reply to a message-send request. Success shows the returned message as a toast.
 * Failure code 1 shows a tip dialog whose RetryCallback can navigate with the stored content, and
 * any other code is posted on EventBus as a MsgSendDealErrorEvent.
 */
package app.login;

import android.app.Activity;

import com.jaltavel.baselibrary.utils.http.RequestBack;

import org.greenrobot.eventbus.EventBus;
import app.dialog.DialogFactory;

import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent;
import zyxd.ycm.live.utils.AppUtil;

class MsgSendRequestBack extends RequestBack {
    final PersonaController controller;
    final Activity activity;
    final String content;

    MsgSendRequestBack(PersonaController controller, Activity activity, String content) {
        this.controller = controller;
        this.activity = activity;
        this.content = content;
    }



    @Override
    public void onSuccess(Object data, String msg, int code, int source) {
        super.onSuccess(data, msg, code, source);
        AppUtil.showToast(msg);
    }

    @Override
    public void onFail(String msg, int code, int source) {
        super.onFail(msg, code, source);
        // Only code 1 gets the dialog; every other failure code goes out as an event.
        if (code == 1) {
            DialogFactory.getInstance()
                    .showTipDialog(activity, msg, "晚点再测", "去测试",
                            new RetryCallback(this));
        } else {
            EventBus.getDefault().post(new MsgSendDealErrorEvent(code, msg));
        }

    }
}
