/*
 * Declares the call that requests a phone verification code and reports back through a callback.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.PhoneCodeRequest;

import app.api.CallbackAdapter;

public interface LoginByPhoneImpl {
    void getTelCode(PhoneCodeRequest request, CallbackAdapter callback);
}
