/*
 * Routes the base library's request results to one of three callback shapes chosen by the
 * constructor. Failures with code 2 or 7 go to SessionManager instead. With the no-argument
 * constructor nothing is forwarded, so subclasses override onFail and onSuccess and call super
 * first.
 */
package app.api;

import com.jaltavel.baselibrary.utils.http.CallbackIntString;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;
import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt;

import app.bootstrap.SessionManager;
import app.util.LogUtil;

import app.callback.RequestCallback2;

/**
 * @Describe 默认回调 返回值的处理
 */
public class CallbackAdapter extends com.jaltavel.baselibrary.utils.http.RequestBack implements RequestCallback2 {
    private CallbackIntString callbackStrInt;
    private CallbackObjectStrIntInt callbackObjStrIntInt;
    private CallbackStringIntInt callbackStrIntInt;

    public CallbackAdapter() {
    }

    @Override
    public void onFail(String msg, int code, int type) {
        LogUtil.log("当前登录返回信息:" + code + " msg:" + msg);
        // Codes 2 and 7 never reach a wrapped callback, but a subclass that calls super still runs
        // its own code afterward.
        if (code == 2 || code == 7) {
            SessionManager.getInstance().handleFail(msg, code);
            return;
        }

        // Each constructor sets at most one field, so at most one branch of this chain can fire.
        if (callbackStrInt != null) {
            callbackStrInt.onCallback(code, msg);
        } else if (callbackStrIntInt != null) {
            callbackStrIntInt.onCallback(msg, code,type);
        } else if (callbackObjStrIntInt != null) {
            // Failures carry no payload, so the object-taking callback gets null.
            callbackObjStrIntInt.onCallback(null, msg, code,type);
        }
    }

    @Override
    public void onSuccess(Object object, String msg, int code, int type) {
        if (callbackStrInt != null) {
            callbackStrInt.onCallback(code, msg);
        } else if (callbackStrIntInt != null) {
            callbackStrIntInt.onCallback(msg, code,type);
        } else if (callbackObjStrIntInt != null) {
            callbackObjStrIntInt.onCallback(object, msg, code,type);
        }
    }

    public CallbackAdapter(CallbackIntString callbackStrInt) {
        this.callbackStrInt = callbackStrInt;
    }

    public CallbackAdapter(CallbackStringIntInt callbackStrIntInt) {
        this.callbackStrIntInt = callbackStrIntInt;
    }

    public CallbackAdapter(CallbackObjectStrIntInt callbackObjStrIntInt) {
        this.callbackObjStrIntInt = callbackObjStrIntInt;
    }
}
