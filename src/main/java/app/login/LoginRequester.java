package app.login;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.api.CallbackAdapter;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;

/**
 * Phone-number login: builds the login request (type, phone, SMS code as the token) and sends it
 * through LoginPresenter, which caches the account and opens the next page.
 */
public class LoginRequester {
    private final LoginPresenter presenter = new LoginPresenter();

    public void login(Activity activity, int type, String phone, String code, int loginType, CallbackAdapter callback) {
        if (!(activity instanceof FragmentActivity)) return;
        new LoginPageManager((FragmentActivity) activity).requestLoginToken(activity, type, code, phone, 0L, "",
                request -> presenter.login(activity, request, loginType, callback));
    }
}
