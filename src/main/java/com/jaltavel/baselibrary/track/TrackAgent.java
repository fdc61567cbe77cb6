/*
 * Wraps two tracking SDKs, UMConfigure/MobclickAgent and Tracking, behind static helpers that
 * start them, report login, register, payment and custom events, and read device identifiers. init
 * throttles repeat calls and runs startInit on a new thread. After a channel-dependent delay,
 * startInit sets isInit and may save the Tracking OAID into UserSession; every identifier getter
 * returns "" until then. The key and channel passed to init are stored in UserInfoStore, so the
 * event methods can re-run init with them before posting their own report 5000 ms later.
 * getOaidByUm separately fetches an OAID through UMConfigure, starting that SDK first when needed,
 * and caches it in UserSession.
 */
package com.jaltavel.baselibrary.track;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.callback.CallbackString;

import java.util.Arrays;
import java.util.List;

import app.util.AppConfig2;
import app.util.AppContext;
import app.util.CommonUtil;
import app.util.ContextHolder;
import app.util.LogUtil;
import app.util.UserInfoStore;
import app.util.UserSession;

public class TrackAgent {

    /**
     * Time in ms of the last init call that was let through; 0 means init has never run, and calls
     * within 3000 ms of it are dropped.
     */
    private static long lastInitTime = 0;
    /**
     * Set only on the main handler once the post-init delay in startInit has passed, not when init
     * is called, so the getters below answer "" during that window.
     */
    private static boolean isInit = false;

    /**
     * Placeholder values that isEmpty treats like a missing string; matching is exact and
     * case-sensitive.
     */
    private static final List<String> emptyList = Arrays.asList("null", "NULL", "unknown", "UNKNOWN", "unKnow");

    /**
     * True for null, "" or an exact entry of emptyList: "unKnow" gives true while "Unknown" gives
     * false, since List.contains compares with equals.
     */
    public static boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            return emptyList.contains(str);
        }
    }

    /**
     * Reads the OAID straight from Tracking on each call once isInit is set, with no placeholder
     * filtering.
     */
    public static String getId() {
        if (!isInit) {
            return "";
        }
        String id = Tracking.getOaid(Utils.getApp());
        LogUtil.info("Tracking 热云getId:" + id);
        LogUtil.info("我的马甲 Track2：" + id);
        return id;
    }

    /**
     * Hands the listener a cached UserSession OAID if one is present and not a placeholder;
     * otherwise asks UMConfigure, whose callback both caches a usable value and passes its result
     * on.
     */
    public static void getOaidByUm(CallbackString listener) {
        String oaid = UserSession.INSTANCE.getOaid();
        // With a null listener the cached value is ignored and a fresh query still runs, so the
        // call only refreshes the cache.
        if (!isEmpty(oaid) && listener != null) {
            listener.onBack(oaid);
            return;
        }

        try {
            Log.d("ZyDomestic_", "ZyDomestic_初始化友盟");
            // When UMConfigure has not been started, initUm starts it and the query waits 5000 ms
            // on the main handler; an SDK that is already started is queried at once.
            if (!UMConfigure.isInit) {
                initUm();
                AppContext.mainHandler.postDelayed(() -> {
                    LogUtil.verbose("我的马甲友盟开始获取");
                    getOaidByUmStart(listener);
                }, 5000);
            } else {
                getOaidByUmStart(listener);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queries UMConfigure for the OAID with the context from ContextHolder; the callback runs
     * whenever the SDK delivers a result.
     */
    private static void getOaidByUmStart(CallbackString listener) {
        try {
            UMConfigure.getOaid(ContextHolder.INSTANCE.getContextRef(), result -> {
                LogUtil.verbose("我的马甲友盟开始获取:" + result);
                // Overseas builds cache only values that CommonUtil.isOaidValid accepts; other
                // builds cache anything isEmpty does not reject.
                if (AppConfig2.isOverseas()) {
                    if (CommonUtil.isOaidValid(result)) {
                        UserSession.INSTANCE.setOaid(result);
                    }
                } else {
                    if (!TrackAgent.isEmpty(result)) {
                        UserSession.INSTANCE.setOaid(result);
                    }
                }
                // The listener gets the raw result even when it was not cached, so callers can
                // receive placeholders or invalid values.
                if (listener != null) {
                    listener.onBack(result);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts UMConfigure as a phone device with the app key and channel from AppConfig2, then
     * turns on automatic page collection and process events; any exception is printed and
     * swallowed.
     */
    public static void initUm() {
        try {
            UMConfigure.setLogEnabled(AppConfig2.isLogEnabled());
            UMConfigure.init(ContextHolder.INSTANCE.getApplicationRef(), AppConfig2.getUmAppKey(), AppConfig2.getChannel(),
                    UMConfigure.DEVICE_TYPE_PHONE, "yidui");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Throttles restarts: a call less than 3000 ms after the last accepted one returns at once;
     * otherwise the time is recorded and startInit runs. Example: calls at t=0, t=1000 and t=4000
     * start twice, at 0 and 4000, since 1000 − 0 < 3000 but 4000 − 0 ≥ 3000.
     */
    public static void init(String appKey,String channel){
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

        // startInit runs on a fresh thread for each accepted call, so init returns before the SDK
        // is set up.
        new Thread(() -> {
            LogUtil.info("开始初始化，热云");
            startInit(appKey, channel);
        }).start();
    }

    private static void startInit(String appKey, String channel) {
        LogUtil.info("Tracking 热云init:" + appKey);
        setdebug(false);  //关闭调试模式

        // Saved so that initReYun can re-run init with the same key and channel from the event
        // methods.
        UserInfoStore.INSTANCE.setReRunKey(appKey);
        UserInfoStore.INSTANCE.setChannelKey(channel);

        // preInit with the app key is called before initWithKeyAndChannelId.
        Tracking.preInit(AppContext.getAppContext(), appKey);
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
        long delayTime = 2500;
        // Wait before reading the OAID: 2500 ms by default, and for a channel containing "huawei"
        // the value of UserSession.getDelayTime, or 3500 ms when that is 0. Example: channel
        // "huawei_x" with a session delay of 0 waits 3500 ms, and with 6000 it waits 6000 ms.
        if (!TextUtils.isEmpty(appChannel) && appChannel.contains("huawei")) {
            //华为渠道
            int sessionDelay = UserSession.INSTANCE.getDelayTime();
            if (sessionDelay == 0) {
                delayTime = 3500;
            } else {
                delayTime = sessionDelay;
            }
        }
        LogUtil.info("我的马甲 Track,delayTime：" + delayTime);
        Tracking.initWithKeyAndChannelId(ContextHolder.INSTANCE.getApplicationRef(), parameters);
        // After the delay, on the main handler, isInit is set and the Tracking OAID is saved as
        // the track OAID if it is non-empty; overseas builds also require CommonUtil.isOaidValid
        // to accept it.
        AppContext.mainHandler.postDelayed(() -> {
            isInit = true;
            String oaid = Tracking.getOaid(Utils.getApp());
            LogUtil.info("我的马甲 Track：" + oaid);
            if (AppConfig2.isOverseas()) {
                if (!TextUtils.isEmpty(oaid)) {
                    if (CommonUtil.isOaidValid(oaid)) {
                        UserSession.INSTANCE.setTrackOaid(oaid);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(oaid)) {
                    UserSession.INSTANCE.setTrackOaid(oaid);
                }
            }
        }, delayTime);
    }

    /*热云初始化*/
    private static void initReYun() {
        // Re-runs init with the key and channel saved by startInit; the 3000 ms throttle in init
        // absorbs calls that come close together.
        String reYunKey = UserInfoStore.INSTANCE.getReRunKey();
        String channelKey = UserInfoStore.INSTANCE.getChannelKey();
        TrackAgent.init(reYunKey, channelKey);
    }

    /*热云统计登录事件*/
    public static void setLoginSuccessBusiness(long accID) {
        LogUtil.verbose("Tracking 热云 Login Prepare:" + accID);

        // Each event method calls initReYun first and sends its event 5000 ms later on the main
        // handler, which is longer than the 2500 and 3500 ms defaults in startInit.
        initReYun();

        AppContext.mainHandler.postDelayed(() -> {
            LogUtil.verbose("Tracking 热云 Login Start:" + accID);
            Tracking.setLoginSuccessBusiness(String.valueOf(accID));
        }, 5000);

    }

    /*热云统计充值事件*/
    public static void setPayment(String valueId, String PayType, String CurrencyType, float chargeValues) {
        LogUtil.verbose("Tracking 热云setPayment Prepare:" + chargeValues);
        // Same pattern: the payment is sent 5000 ms after initReYun.
        initReYun();
        AppContext.mainHandler.postDelayed(() -> {
            LogUtil.verbose("Tracking 热云setPayment Start:" + chargeValues);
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
        // Sent at once, without initReYun or a delay, so it depends on an earlier init.
        Tracking.setEvent(eventId);
    }

    public static void setdebug(Boolean debug) {
        Tracking.setDebugMode(debug);
    }

    /*用户设备*/
    public static String getDeviceId() {
        // Falls back from the Tracking OAID to getAppId and then to getImei2, treating null or the
        // exact string "unknown" as missing; if all three are missing it returns "". Example: an
        // OAID of "unknown" with a non-null AppId returns the AppId.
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

    /**
     * Same chain as getDeviceId without the getAppId step: the OAID first, then getImei2, else "".
     */
    public static String getImei() {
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

    /**
     * Returns Tracking.getAppId unless it is null or exactly "unknown", in which case it returns
     * "".
     */
    public static String getAndroidId() {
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
