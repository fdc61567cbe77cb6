/*
 * Single shared instance that meets the phone-code contract by passing each request and callback
 * straight to ApiRequests.fetchTelCode.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.PhoneCodeRequest;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

public class LoginByPhoneManager implements LoginByPhoneImpl {

    private static LoginByPhoneManager ourInstance = null;

    public static LoginByPhoneManager getInstance() {
        if (ourInstance == null) {
            synchronized (LoginByPhoneManager.class) {
                ourInstance = new LoginByPhoneManager();
            }
        }
        return ourInstance;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private LoginByPhoneManager() {
    }

    @Override
    public void getTelCode(PhoneCodeRequest req, CallbackAdapter callback) {
        ApiRequests.fetchTelCode(req, callback);
    }

}
