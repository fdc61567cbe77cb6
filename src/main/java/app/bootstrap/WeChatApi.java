/*
 * Holds one static WeChat SDK handle, created lazily by registerWx; every public method creates it
 * from the given context on first use. registerWx also registers the app id and a receiver for
 * WeChat's refresh broadcast. It unregisters any earlier receiver first, so repeated calls leave
 * one receiver. Login, payment and generic requests all go through sendReq, and their exceptions
 * are printed rather than thrown.
 */
package app.bootstrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.event.ClickEvent;

import app.util.AnalyticsTracker;
import app.util.CommonUtil;
import app.util.LocalStore;
import app.util.LogUtil;

public class WeChatApi {
    private static IWXAPI api;
    private static BroadcastReceiver receiver;

    public static void handleWxIntent(Context context, Intent intent, IWXAPIEventHandler eventHandler) {
        if (api == null) registerWx(context);
        try {
            // Dispatches WeChat's returned intent, such as a login or payment result, to
            // eventHandler.
            api.handleIntent(intent, eventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerWx(Context context) {
        if (context == null) return;
        try {
            // The application context lets the SDK handle and receiver outlive any single
            // activity.
            Context ctx = context.getApplicationContext();
            if (ctx == null) return;
            if (receiver != null) {
                LogUtil.log("注销全局广播");
                // Without this, each registerWx call would add another receiver for the same
                // broadcast.
                ctx.unregisterReceiver(receiver);
                receiver = null;
            }
            // Re-registers the app whenever WeChat asks for a refresh
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    try {
                        LogUtil.log("注册全局广播2");
                        api.registerApp(UiConfig.getWxAppId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The third argument asks the SDK to check WeChat's signature.
            api = WXAPIFactory.createWXAPI(ctx, UiConfig.getWxAppId(), true);
            api.registerApp(UiConfig.getWxAppId());
            IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            LogUtil.log("注册全局广播1");
            ctx.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isWxInstalled(Context context) {
        if (api == null) registerWx(context);
        return api.isWXAppInstalled();
    }

    public static void loginWx(Context context) {
        if (api == null) registerWx(context);
        // Only proceeds when CommonUtil.isClickAllowed(3000) returns true, so rapid repeats do not
        // send duplicate auth requests.
        if (CommonUtil.isClickAllowed(3000)) {
            try {
                AnalyticsTracker.trackEvent(ClickEvent.Click_Wechat_RegisterBT_InLoginPage);
                // The login-started flag is stored before the request is sent, so it is already
                // set when the response comes back.
                LocalStore.instance.setWxLoginStarted(true);
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo requests authorization to read the user's profile.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void payWx(Context context, PayReq request) {
        if (api == null) registerWx(context);
        try {
            // Only sends the request; the payment outcome comes back later through handleWxIntent.
            api.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendWxRequest(Context context, BaseReq request) {
        // Sends any prepared request, such as a share, through the same lazily created handle.
        if (api == null) registerWx(context);
        try {
            api.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
