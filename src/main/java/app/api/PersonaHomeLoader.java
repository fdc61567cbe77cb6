/*
 * Loads a user's home page data through FindPresenter from the viewer's id and the target's id. A
 * non-positive id makes the call return with no request and no reply. A call made while a request
 * is pending and under 10 seconds old is also dropped. Each reply goes to the callback passed with
 * its own request, always with type 0.
 */
package app.api;

import com.jaltavel.baselibrary.bean.PersonaRequest;

import app.callback.RequestCallback2;

import app.util.LogUtil;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class PersonaHomeLoader {

    private long lastLoadTime;
    private static boolean loading;

    private void requestPersona(long myId, long userId, RequestCallback2 callback) {
        new FindPresenter().getPersona(new PersonaRequest(myId, userId), new CallbackAdapter() {
            @Override
            public void onFail(String data, int code, int msg) {
                super.onFail(data, code, msg);
                loading = false;
                if (callback != null) {
                    // type is always reported as 0, whatever the reply carried.
                    callback.onFail(data, code, 0);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                loading = false;
                if (callback != null) {
                    callback.onSuccess(data, msg, code, 0);
                }
            }
        });
    }

    public synchronized void loadPersonaHome(long myId, long userId, RequestCallback2 callback) {
        synchronized (MyLocationReporter.class) {
            if (myId <= 0 || userId <= 0) {
                return;
            }
            if (canRequest()) {
                loading = false;
            }
            if (loading) {
                LogUtil.log("正在获取个人主页信息");
                return;
            }
            lastLoadTime = System.currentTimeMillis();
            loading = true;
            requestPersona(myId, userId, callback);
        }
    }

    private boolean canRequest() {
        // Example: a last load at 1,000 ms and a current time of 11,000 give 10,000, so a new
        // request is allowed.
        return System.currentTimeMillis() - lastLoadTime >= 1000 * 10;
    }
}
