package app.bootstrap;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;

import app.util.AppContext;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UserSession;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Ends the session when the server says it is over (code 2: the login expired, 7: signed in
 * elsewhere or banned): the server's message is shown, the stored login dropped, and the login
 * page opened from the top page, once until a page resumes again. The cached token stays for the
 * quick login, which the server refuses (code 11) once it has expired.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private boolean handling;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** A page came to the front: a later end of session may be handled again. */
    public void refresh() {
        handling = false;
    }

    public void handleFail(String msg, int code) {
        handleError(msg, code);
    }

    public synchronized void handleError(String msg, int code) {
        LogUtil.log("登录失效 code:" + code + " msg:" + msg);
        if (handling) return;
        handling = true;
        if (!TextUtils.isEmpty(msg)) ToastUtil.show(msg);
        CacheData.INSTANCE.setLogin(false);
        UserSession.setLoggedIn(false);
        V2TIMManager.getInstance().logout(null);
        Activity top = AppContext.getTopActivity();
        AppUtil.startLoginActivity(top != null ? top : AppContext.getContext(), null, top != null, 0);
    }
}
