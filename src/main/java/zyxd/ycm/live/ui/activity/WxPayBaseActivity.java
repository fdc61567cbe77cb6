/*
 * Runs WeChat's handler each time an intent arrives, in onCreate and onNewIntent. It closes after
 * any request or response.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.bootstrap.RechargeManager;
import app.bootstrap.WeChatApi;
import app.util.LogUtil;

/** WeChat pay callback: hands the pay result code to RechargeManager and closes. */
public class WxPayBaseActivity extends FragmentActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApi.handleWxIntent(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest callback intent.
        setIntent(intent);
        WeChatApi.handleWxIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.log("微信支付结果：" + resp.errCode);
        // Only responses of the pay command type reach RechargeManager. Any other type is just
        // logged, and the page closes either way.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RechargeManager.onWxPayResult(resp.errCode);
        }
        finish();
    }
}
