/*
 * Registers the app with the device vendor's push service and passes the resulting token and a
 * business id to the Tencent IM SDK as its offline push config. initByBrand picks one vendor. The
 * Huawei, Honor, OPPO and vivo paths store the business id and, once a non-empty token arrives,
 * the token in LocalStore, then call setOfflinePushConfig, which reads both back. The shared
 * offlinePushReady flag becomes true only after the IM SDK reports success. After that, later
 * token deliveries skip resubmitting the config.
 */
package offlinepush;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorInstanceId;
import com.hihonor.push.sdk.HonorMessaging;
import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import kotlin.Unit;

import app.common.RxTaskRunner;
import app.util.AppContext;
import app.util.ContextHolder;
import app.util.DateFormatter;
import app.util.LocalStore;
import app.util.LogUtil;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.IMFunc;

public class OfflinePushAgent {
    private static OfflinePushAgent instance;
    private final String logPrefix = "PushOffLineAgent_";
    /**
     * Starts false on every process start and is set only in setOfflinePushConfig's onSuccess
     * callback. While it is false, each successful token delivery triggers another submission.
     */
    private boolean offlinePushReady = false;

    private OfflinePushAgent() {
    }

    public static OfflinePushAgent getInstance() {
        if (instance == null) {
            synchronized (OfflinePushAgent.class) {
                instance = new OfflinePushAgent();
            }
        }
        return instance;
    }

    public void onAppStart(Context context) {
    }

    /**
     * Checks run in the order vivo, OPPO, Xiaomi, Huawei, Honor, and only the first match is
     * initialized. A device matching none registers with no push service.
     */
    public void initByBrand(Context context) {
        if (BrandChecker.isVivo()) {
            initVivo(context);
        } else if (BrandChecker.isOppo()) {
            initOppo(context);
        } else if (IMFunc.isBrandXiaoMi()) {
            initXiaomi(context);
        } else if (IMFunc.isBrandHuawei()) {
            initHuawei(context);
        } else if (IMFunc.isBrandHonor()) {
            initHonor(context);
        }
    }

    public void initHonor(Context context) {
        // The business id is stored before the token request starts, so setOfflinePushConfig,
        // which needs both, can proceed as soon as a token arrives.
        LocalStore.INSTANCE.saveBusinessId(AppUtil.toLong(""));
        HonorMessaging.getInstance(context).turnOnPush()
                .addOnCompleteListener(this::onHonorPushComplete);
        RxTaskRunner.INSTANCE.runTaskOnComputation(() -> fetchHonorToken(context));
    }

    /**
     * Only logs the result. A failed turnOnPush does not stop the token fetch started alongside
     * it.
     */
    private void onHonorPushComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            LogUtil.debug(logPrefix, "huawei turnOnPush Complete");
        } else {
            LogUtil.debug(logPrefix, "huawei turnOnPush failed: ret=" + task.getException().getMessage());
        }
    }

    /**
     * getPushToken is called synchronously, so initHonor runs this on the computation scheduler.
     * It returns null as the Unit the Kotlin lambda expects. An empty token or an ApiException
     * leaves the stored token and the config untouched.
     */
    private Unit fetchHonorToken(Context context) {
        try {
            String token = HonorInstanceId.getInstance(context).getPushToken();
            LogUtil.debug(logPrefix, "Honor get pushToken " + token);
            if (!TextUtils.isEmpty(token)) {
                LocalStore.INSTANCE.saveToken(token);
                if (!offlinePushReady) {
                    setOfflinePushConfig();
                }
            }
        } catch (ApiException e) {
            LogUtil.debug(logPrefix, "Honor get pushToken failed, " + e);
        }
        return null;
    }

    /**
     * Follows the same sequence as initHonor. The business id is saved first, then turnOnPush and
     * the background token fetch run independently.
     */
    public void initHuawei(Context context) {
        LocalStore.INSTANCE.saveBusinessId(AppUtil.toLong(""));
        HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(this::onHuaweiPushComplete);
        RxTaskRunner.INSTANCE.runTaskOnComputation(() -> fetchHuaweiToken(context));
    }

    private void onHuaweiPushComplete(com.huawei.hmf.tasks.Task task) {
        if (task.isSuccessful()) {
            LogUtil.debug(logPrefix, "huawei turnOnPush Complete");
        } else {
            LogUtil.debug(logPrefix, "huawei turnOnPush failed: ret=" + task.getException().getMessage());
        }
    }

    /**
     * A token is pushed to the IM SDK only if it is non-empty and no earlier submission succeeded.
     * A failure is logged and otherwise ignored.
     */
    private Unit fetchHuaweiToken(Context context) {
        try {
            String token = HmsInstanceId.getInstance(context).getToken("", "HCM");
            LogUtil.debug(logPrefix, "huawei get token:" + token);

            if (!TextUtils.isEmpty(token)) {
                LocalStore.INSTANCE.saveToken(token);
                if (!offlinePushReady) {
                    setOfflinePushConfig();
                }
            }
        } catch (com.huawei.hms.common.ApiException e) {
            LogUtil.debug(logPrefix, "huawei get token failed, " + e);
        }
        return null;
    }

    /**
     * On devices where isSupportPush is false, this returns before anything is stored or
     * registered.
     */
    public void initOppo(Context context) {
        LogUtil.info(logPrefix + "init oppo ");
        boolean isSupport = HeytapPushManager.isSupportPush(context);
        LogUtil.info(logPrefix + "init oppo isSupport:" + isSupport);
        if (!isSupport) {
            return;
        }

        ICallBackResultService callBack = new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerId) {
                LogUtil.info(logPrefix + "onRegister" + ",code:" + code + "_" + registerId);
                // Code 0 means success. The business id is saved even when the register id is
                // empty; setOfflinePushConfig then returns early unless a token from an earlier
                // run is stored.
                if (code == 0) {
                    // 注册成功，保存注册ID并设置离线推送
                    if (!TextUtils.isEmpty(registerId)) {
                        LocalStore.INSTANCE.saveToken(registerId);
                    }
                    LocalStore.INSTANCE.saveBusinessId(AppUtil.toLong(""));
                    if (!offlinePushReady) {
                        setOfflinePushConfig();
                    }
                }
            }

            @Override
            public void onUnRegister(int code) {
                LogUtil.info(logPrefix + "onUnRegister" + ",code:" + code);
            }

            @Override
            public void onSetPushTime(int code, String mSetPushTimeResult) {
                LogUtil.info(logPrefix + "onSetPushTime" + ",code:" + code + "_" + mSetPushTimeResult);
            }

            @Override
            public void onGetPushStatus(int code, int status) {
                LogUtil.info(logPrefix + "onGetPushStatus" + ",code:" + code + "_" + status);
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
                LogUtil.info(logPrefix + "onGetNotificationStatus" + ",code:" + code + "_" + status);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.info(logPrefix + "onError" + ",code:" + code + "_" + msg);
            }
        };
        // 注册接口
        AppContext.handler.post(() -> registerOppo(context, callBack));
    }

    /**
     * Any exception from init or register is printed and swallowed. In that case callBack may
     * never be invoked and nothing is stored.
     */
    private static void registerOppo(Context context, ICallBackResultService callBack) {
        try {
            HeytapPushManager.init(context, true);
            HeytapPushManager.register(context, "", "", callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsupported devices return right after initialize, before any token or business id is saved.
     */
    public void initVivo(final Context context) {
        PushClient.getInstance(context).initialize();
        boolean isSupport = PushClient.getInstance(context).isSupport();
        LogUtil.info(logPrefix + "turnOnPush_isSupport:" + isSupport);
        if (!isSupport) {
            LogUtil.info(logPrefix + "turnOnPush_un Support");
            return;
        }
        String vivoAppId = "YOUR_VIVO_APP_ID";
        String vivoAppKey = "YOUR_VIVO_APP_KEY";
        String vivoBusinessId = "YOUR_VIVO_BUSINESS_ID";
        // This check only logs; execution continues to turnOnPush either way.
        if (TextUtils.isEmpty(vivoAppId) || TextUtils.isEmpty(vivoAppKey) || TextUtils.isEmpty(vivoBusinessId)) {
            LogUtil.info(logPrefix + "turnOnPush_isSupport: pushId is empty");
        }
        LogUtil.info(logPrefix + "turnOnPush_AppIdViVo:" + vivoAppId);
        // The app key is logged as "***" when non-empty, while the app id and business id are
        // logged as they are.
        LogUtil.info(logPrefix + "turnOnPush_AppKeyViVo:" + (TextUtils.isEmpty(vivoAppKey) ? "" : "***"));
        LogUtil.info(logPrefix + "turnOnPush_BuzIdViVo:" + vivoBusinessId);
        PushClient.getInstance(context).turnOnPush((state) -> onVivoTurnOnResult(context, state));
    }

    /**
     * A state of 0 is treated as success; any other state is only logged. The business id comes
     * from AppUtil.toLong on the configured id string. If that yields 0, setOfflinePushConfig
     * stops at its first check.
     */
    private void onVivoTurnOnResult(Context context, int state) {
        LogUtil.info(logPrefix + "turnOnPush_state:" + state);
        if (state == 0) {
            String regId = PushClient.getInstance(context).getRegId();
            LogUtil.info(logPrefix + "turnOnPush_RegId:" + regId);
            if (!TextUtils.isEmpty(regId)) {
                LocalStore.INSTANCE.saveToken(regId);
            }
            LocalStore.INSTANCE.saveBusinessId(AppUtil.toLong("YOUR_VIVO_BUSINESS_ID"));
            if (!offlinePushReady) {
                setOfflinePushConfig();
            }
        }
    }

    /**
     * This only registers with MiPush. It never saves a token or calls setOfflinePushConfig, so
     * the config step depends on a token being stored elsewhere.
     */
    public void initXiaomi(Context context) {
        try {
            String appId = "";
            String appKey = "";
            MiPushClient.registerPush(context, appId, appKey);
            // The business id is saved only after registerPush returns. If registerPush throws,
            // nothing is stored.
            LocalStore.INSTANCE.saveBusinessId(AppUtil.toLong(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are read from LocalStore, so a token saved in an earlier run can still be used.
     * If businessId is 0 or the token is empty, it logs "OpenFail" and returns. For example,
     * businessId 0 with token "abc" logs "OpenFail,bid:0" and submits nothing.
     */
    public void setOfflinePushConfig() {
        LocalStore store = LocalStore.INSTANCE;
        long businessId = store.getBusinessId();
        String token = store.getToken();
        if (businessId == 0 || TextUtils.isEmpty(token)) {
            LogUtil.info(logPrefix + "OpenFail,bid:" + businessId);
            return;
        }
        LogUtil.info(logPrefix + "token:" + token);
        // The context comes from ContextHolder, not from the vendor init call, and the package
        // name is only logged.
        Context context = ContextHolder.Companion.getApplication();
        String packageName = DateFormatter.getPackageName(context);
        LogUtil.info(logPrefix + "pkgName:" + packageName);
        LogUtil.info(logPrefix + "businessID:" + businessId);
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(businessId, token);
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // From here on, the vendor token callbacks skip setOfflinePushConfig for the rest
                // of the process.
                offlinePushReady = true;
                LogUtil.info(logPrefix + "setOfflinePushToken success");
            }

            @Override
            public void onError(int code, String desc) {
                // The flag stays false, so the next successful token delivery from any vendor path
                // submits the config again.
                LogUtil.info(logPrefix + "setOfflinePushToken err code = " + code);
            }
        });
    }
}
