/*
 * A second static wrapper around the Tracking SDK, with the same throttled init, delayed event
 * reports and identifier getters, plus trackPerson, which reports a fixed small payment. It keeps
 * its own lastInitTime and isInit but writes the same UserInfoStore key and channel fields as
 * TrackAgent, so initReYun in either class reads whichever startInit ran last. Here the Huawei
 * delay is a fixed 3500 ms. After that delay the OAID is saved with UserSession.setOaid, checked
 * by TrackAgent.isEmpty, or by CommonUtil.isOaidValid for overseas builds.
 */
package com.jaltavel.baselibrary.track;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import app.util.AppConfig2;
import app.util.AppContext;
import app.util.CommonUtil;
import app.util.ContextHolder;
import app.util.LogUtil;
import app.util.UserInfoStore;
import app.util.UserSession;

public class TrackAgent2 {

    /**
     * Own throttle clock, separate from TrackAgent's; 0 means init has never run, and calls within
     * 3000 ms of the last accepted one are dropped.
     */
    private static long lastInitTime = 0;
    /**
     * Set on the main handler after the startInit delay; getId, getDeviceId, getImei and
     * getAndroidId return "" until then.
     */
    private static boolean isInit = false;

    public static String getId() {
        if (!isInit) {
            return "";
        }
        String id = Tracking.getOaid(Utils.getApp());
        LogUtil.info("Tracking 热云getId:" + id);
        LogUtil.info("我的马甲Track2：" + id);
        return id;
    }

    /**
     * Example: calls at t=0 and t=2000 start once; a call at t=3500 starts again and becomes the
     * new reference time.
     */
    public static void init(Application application, String appKey, String channel) {
        if (lastInitTime != 0) {//初始化过了
            if (System.currentTimeMillis() - lastInitTime < 3000) {
                LogUtil.info("开始初始化，热云,已经初始化");
                return;
            } else {
                lastInitTime = System.currentTimeMillis();
            }
        }
        if (lastInitTime == 0) {
            lastInitTime = System.currentTimeMillis();
        }

        // The setup runs on a new thread, so init returns before the SDK is configured.
        new Thread(() -> {
            LogUtil.info("开始初始化，热云");
            startInit(application, appKey, channel);
        }).start();
    }

    private static void startInit(Application application, String appKey, String channel) {
        LogUtil.info("Tracking 热云init:" + appKey);
        setdebug(false);  //关闭调试模式

        // These are the same UserInfoStore fields TrackAgent writes, so the last startInit to run
        // in either class decides what both initReYun methods use.
        UserInfoStore.INSTANCE.setReRunKey(appKey);
        UserInfoStore.INSTANCE.setChannelKey(channel);

        InitParameters parameters = new InitParameters();
        parameters.appKey = appKey;
        parameters.channelId = channel;
        String savedOaid = UserSession.INSTANCE.getSavedOaid();
        // The SDK gets null rather than "" when no OAID has been saved.
        if (TextUtils.isEmpty(savedOaid)) {
            parameters.oaid = null;
        } else {
            parameters.oaid = savedOaid;
        }

        String appChannel = AppConfig2.getChannel();
        // 2500 ms by default and 3500 ms when the channel contains "huawei"; there is no session
        // override in this class.
        long delayTime = 2500;
        if (!TextUtils.isEmpty(appChannel) && appChannel.contains("huawei")) {
            //华为渠道
            delayTime = 3500;
        }
        LogUtil.info("我的马甲 Track,delayTime：" + delayTime);
        Tracking.initWithKeyAndChannelId(ContextHolder.INSTANCE.getApplicationRef(), parameters);
        // After the delay isInit is set and the OAID is cached with UserSession.setOaid, the value
        // TrackAgent.getOaidByUm later returns as its cached OAID.
        AppContext.mainHandler.postDelayed(() -> {
            isInit = true;
            String oaid = Tracking.getOaid(Utils.getApp());
            LogUtil.info("我的马甲 Track：" + oaid);

            LogUtil.info("热云统计 激活：" + oaid);
            // Overseas builds keep only values that CommonUtil.isOaidValid accepts; other builds
            // keep anything TrackAgent.isEmpty does not treat as null, empty or a placeholder.
            if (AppConfig2.isOverseas()) {
                if (CommonUtil.isOaidValid(oaid)) {
                    UserSession.INSTANCE.setOaid(oaid);
                }
            } else {
                if (!TrackAgent.isEmpty(oaid)) {
                    UserSession.INSTANCE.setOaid(oaid);
                }
            }
        }, delayTime);
    }

    /*热云初始化*/
    private static void initReYun() {
        // Re-runs init with the stored key and channel; within 3000 ms of the last accepted init
        // this does nothing.
        Application application = ContextHolder.INSTANCE.getApplicationRef();
        String reYunKey = UserInfoStore.INSTANCE.getReRunKey();
        String channelKey = UserInfoStore.INSTANCE.getChannelKey();
        TrackAgent2.init(application, reYunKey, channelKey);
    }

    /*热云统计登录事件*/
    public static void setLoginSuccessBusiness(long accID) {
        LogUtil.verbose("Tracking 热云 Login Prepare:" + accID);

        initReYun();

        // The event is sent 5000 ms after initReYun, which is longer than either delay in
        // startInit.
        AppContext.mainHandler.postDelayed(() -> {
            LogUtil.verbose("Tracking 热云 Login Start:" + accID);
            Tracking.setLoginSuccessBusiness(String.valueOf(accID));
        }, 5000);

    }

    /*热云统计充值事件*/
    public static void setPayment(String valueId, String PayType, String CurrencyType, float chargeValues) {
        LogUtil.verbose("Tracking 热云setPayment Prepare:" + chargeValues);
        initReYun();
        // Same delayed pattern as the login event, so trackPerson payments also arrive 5000 ms
        // after the call.
        AppContext.mainHandler.postDelayed(() -> {
            LogUtil.verbose("Tracking 热云setPayment Start:" + chargeValues);
            LogUtil.verbose("Tracking_付费人数统计：" + valueId);
            LogUtil.verbose("热云统计 付费 成功：" + valueId);
            Tracking.setPayment(valueId, PayType, CurrencyType, chargeValues);
        }, 5000);

    }

    /*热云统计注册事件*/
    public static void setRegisterWithAccountID(long accID) {
        LogUtil.verbose("Tracking 热云 Register Prepare:" + accID);

        initReYun();

        AppContext.mainHandler.postDelayed(() -> {
            LogUtil.verbose("Tracking 热云 Register Start:" + accID);
            Tracking.setRegisterWithAccountID(String.valueOf(accID));
        }, 5000);

    }

    /*热云统计事件*/
    public static void setEvent(String eventId) {
        // Sent immediately, without re-running init.
        Tracking.setEvent(eventId);
    }

    public static void setdebug(Boolean debug) {
        Tracking.setDebugMode(debug);
    }

    /*用户设备*/
    public static String getDeviceId() {
        // Falls back from the OAID to getAppId and then to getImei2, treating null or exactly
        // "unknown" as missing, and returns "" if none is present.
        if (!isInit) {
            return "";
        }
        String id = "";
        if (Tracking.getOaid(Utils.getApp()) == null
                || Tracking.getOaid(Utils.getApp()).equals("unknown")) {

            if (Tracking.getAppId() == null || Tracking.getAppId().equals("unknown")) {

                if (Tracking.getImei2() == null || Tracking.getImei2().equals("unknown")) {

                } else {
                    id = Tracking.getImei2();
                    LogUtil.debug("统计的用户设备 Imei2:" + id);
                }

            } else {
                id = Tracking.getAppId();
                LogUtil.debug("统计的用户设备 AppId:" + id);
            }
        } else {
            id = Tracking.getOaid(Utils.getApp());
            LogUtil.debug("统计的用户设备 DeviceId:" + id);
        }

        LogUtil.debug("统计的用户设备 ID:" + id);
        return id;
    }

    public static String getImei() {
        // The OAID first, then getImei2, else ""; getAppId is not consulted.
        if (!isInit) {
            return "";
        }
        String result = "";
        if (Tracking.getOaid(Utils.getApp()) == null
                || Tracking.getOaid(Utils.getApp()).equals("unknown")) {
            if (Tracking.getImei2() == null || Tracking.getImei2().equals("unknown")) {

            } else {
                result = Tracking.getImei2();
                LogUtil.debug("统计的用户设备 Imei2:" + result);
            }
        } else {
            result = Tracking.getOaid(Utils.getApp());
            LogUtil.debug("统计的用户设备 DeviceId:" + result);
        }

        return result;
    }

    /*热云统计付费人数*/
    public static void trackPerson() {
        // Reports a payment with the id from CommonUtil.getPaymentCount, a fixed pay type, CNY
        // currency and an amount of 0.01 through setPayment, so it also re-runs init and is sent
        // 5000 ms later.
        String valueId = CommonUtil.getPaymentCount();
        LogUtil.verbose("热云统计 付费 获取信息");
        LogUtil.verbose("Tracking_付费人数统计：" + valueId);

        String PayType = "aliipay";
        String CurrencyType = "CNY";
        float chargeValues = 0.01f;
        TrackAgent2.setPayment(valueId, PayType, CurrencyType, chargeValues);

    }

    public static String getAndroidId() {
        // Returns Tracking.getAppId unless it is null or exactly "unknown", in which case it
        // returns "".
        if (!isInit) {
            return "";
        }
        String id = "";
        if (Tracking.getAppId() == null || Tracking.getAppId().equals("unknown")) {

        } else {
            id = Tracking.getAppId();
            LogUtil.debug("统计的用户设备 AppId:" + id);
        }

        return id;
    }

}
