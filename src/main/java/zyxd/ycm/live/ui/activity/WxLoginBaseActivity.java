/*
 * Receives WeChat SDK results through WeChatApi.handleWxIntent, both on creation and when a new
 * intent reaches a live instance. A successful SendAuth response yields a code that goes one of
 * two ways, chosen by CacheData's wxlogin flag. For income, it becomes a binding request with the
 * user id. Otherwise, LoginPageManager turns it into a login request that LoginPresenter sends.
 * Failures show a toast; on the income path they also post WxRefreshEvent.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.bootstrap.WeChatApi;
import app.login.LoginPageManager;
import app.util.LocalStore;
import app.util.LogUtil;
import app.util.ToastUtil;
import event.WxAuthEvent;
import event.WxRefreshEvent;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;

/**
 * WeChat auth callback. The code logs in (type 2), or, when the income page asked (wxlogin 1),
 * is sent to the server as the cash-out WeChat binding.
 */
public class WxLoginBaseActivity extends FragmentActivity implements IWXAPIEventHandler {
    private final LoginPresenter presenter = new LoginPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApi.handleWxIntent(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see this result rather than the one
        // the activity was created with.
        setIntent(intent);
        WeChatApi.handleWxIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cleared before any branch, so it resets whatever the outcome.
        LocalStore.INSTANCE.setWxLoginStarted(false);
        // The flag is read here and never reset in this class, so it steers later responses too
        // until something else changes it.
        boolean forIncome = CacheData.INSTANCE.getWxlogin() == 1;
        LogUtil.log("ZyDomestic_WxBaseActivity_onResp:" + resp.errCode + " income:" + forIncome);
        // Anything but a SendAuth response with ERR_OK ends here. ERR_USER_CANCEL gets the cancel
        // text; every other code, and an OK response of another type, gets the generic failure
        // text.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.show(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信授权" : "微信授权失败");
            if (forIncome) EventBus.getDefault().post(new WxRefreshEvent());
            finish();
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        if (forIncome) {
            // Success posts WxAuthEvent before closing; failure shows the server message and
            // closes without posting any event.
            ApiRequests.loadWechatAuthInfo(this, CacheData.INSTANCE.getMUserId(), code, null, new CallbackAdapter() {
                @Override
                public void onSuccess(Object object, String msg, int code, int state) {
                    EventBus.getDefault().post(new WxAuthEvent());
                    finish();
                }

                @Override
                public void onFail(String msg, int code, int state) {
                    ToastUtil.show(msg);
                    finish();
                }
            });
            return;
        }
        // Login type 2 is passed both to the token request and to presenter.login. The fields
        // other than the code go in empty or zero.
        new LoginPageManager(this).requestLoginToken(this, 2, code, "", 0L, "",
                request -> presenter.login(this, request, 2, new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object object, String msg, int code, int state) {
                        finish();
                    }

                    @Override
                    public void onFail(String msg, int code, int state) {
                        ToastUtil.show(msg);
                        finish();
                    }
                }));
    }
}
