/*
 * Fetches the current user's profile on a background thread and copies its fields into
 * process-wide stores: the singleton keeps the UserInfo, RemarkNameCache.currentUser points to it,
 * and values go into AppGlobals, CacheData, UserSession and LocalStore. After a successful load
 * with a non-null caller callback, the callback runs on AppContext.handler, followed by
 * initShowUnRead, which hands the task-reward flag to the registered CallbackBoolean. A
 * UserInfoUpdate event is posted on the default EventBus after every successful load. recycle()
 * clears both the profile and the callback, so initShowUnRead does nothing until the next
 * successful load.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.UserInfo;
import com.jaltavel.baselibrary.bean.UserInfoUpdate;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.utils.http.RequestCallback;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.common.RemarkNameCache;

import org.greenrobot.eventbus.EventBus;

import app.util.AppContext;
import app.util.AppGlobals;
import app.util.LocalStore;
import app.util.LogUtil;
import app.util.UserSession;

import zyxd.ycm.live.data.CacheData;

public class MyUserInfoInit {
    private final static String TAG = "MyUserInfoInit_";
    public final static int INIT_SUCCESS = 1;
    public final static int INIT_FAIL = 0;
    private static MyUserInfoInit ourInstance;

    public UserInfo getInfo() {
        return info;
    }

    /**
     * Holds the last profile loaded successfully. It is null before the first load and after
     * recycle(), and a failed request leaves it unchanged.
     */
    private UserInfo info;

    /**
     * Receives isHaveTaskReward from initShowUnRead, and is cleared by recycle().
     */
    private CallbackBoolean showUnReadCallback;

    public void setShowUnReadCallback(CallbackBoolean showUnReadCallback) {
        this.showUnReadCallback = showUnReadCallback;
    }

    public static MyUserInfoInit getInstance() {
        if (ourInstance == null) {
            synchronized (MyUserInfoInit.class) {
                ourInstance = new MyUserInfoInit();
            }
        }
        return ourInstance;
    }

    public void initShowUnRead() {
        // Without a loaded profile there is no flag to report, so the callback is not called.
        if (info == null) {
            return;
        }
        // 更新任务是否完成
        boolean isHaveTaskReward = info.isHaveTaskReward();
        LogUtil.log(TAG + "任务未完成：" + isHaveTaskReward);
        if (showUnReadCallback != null) {
            showUnReadCallback.onBack(isHaveTaskReward);
        }
    }

    private MyUserInfoInit() {
    }

    public void recycle() {
        info = null;
        showUnReadCallback = null;
    }

    public void updateHomeConfig(RequestCallback requestCallback) {
        // The request is started on a new thread, and its results reach the caller through
        // AppContext.handler rather than on this thread.
        new Thread(() -> {
            startInitHomeConfig(requestCallback);
        }).start();
    }

    private void startInitHomeConfig(RequestCallback callback) {
        ApiRequests.getMyPersonalInfo(null, 0, new CallbackAdapter() {
            @Override
            public void onFail(String message, int code, int subcode) {
                super.onFail(message, code, subcode);
                // On failure no cache is touched and the error is forwarded on the handler.
                RequestCallback tempCallback = callback;
                if (tempCallback != null) {
                    AppContext.handler.post(() -> {
                        if (tempCallback != null) {
                            tempCallback.onFail(message, code, subcode);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object data, String message, int code, int subcode) {
                super.onSuccess(data, message, code, subcode);
                // A null or non-UserInfo result changes nothing and calls neither onSuccess nor
                // onFail, so the caller gets no response.
                if (data == null) {
                    return;
                }
                if (data instanceof UserInfo) {
                    info = (UserInfo) data;
                    RemarkNameCache.currentUser = info;
                    // 保存缓存数据
                    AppGlobals.syncHelloMsg = info.isSyncHelloMsg();
                    AppGlobals.authHello = info.getAuthHello(); // 开场白
                    AppGlobals.locationState = info.getShowLocation();
                    AppGlobals.locationIpState = info.getShowIpLocation(); // ip地址归属地开关
                    AppGlobals.wealthState = info.getHideLev(); // 隐身等级
                    AppGlobals.superWomanState = info.getSuperWomanSwitch();
                    AppGlobals.superWomanEligible = info.isSuperUser();
                    AppGlobals.b1 = info.getB1();
                    AppGlobals.exchangeContactEnabled = info.getWechatInOff();
                    // 设置手机号码
                    if (info.getPhoneNum() == null) {
                        CacheData.INSTANCE.setSetPhoneNumber("");
                    } else {
                        CacheData.INSTANCE.setSetPhoneNumber(info.getPhoneNum());
                    }
                    // 设置微信号码
                    if (info.getWechatId() == null) {
                        CacheData.INSTANCE.setSetWeChatId("");
                    } else {
                        CacheData.INSTANCE.setSetWeChatId(info.getWechatId());
                    }
                    // 保存性别
                    CacheData.INSTANCE.setMSex(info.getB());
                    CacheData.INSTANCE.setMsgAuth(info.getMsgAuth());
                    // 设置用户头像
                    CacheData.INSTANCE.setMAvatar(info.getL());
                    CacheData.INSTANCE.setVip(info.isVip());
                    CacheData.INSTANCE.setVipExpirationTime(info.getVipTimestamp());
                    CacheData.INSTANCE.setSVip(info.isSvip());
                    CacheData.INSTANCE.setSvipExpirationTime(info.getSVipTimestamp());
                    LogUtil.write(TAG + "勿扰模式入口开关--" + info.getQuietModel() + "--是否客户端混流：" + info.getMixedFlow());
                    UserSession.INSTANCE.setQuietModel(info.getQuietModel());
                    UserSession.INSTANCE.setMixedFlow(info.getMixedFlow());
                    LocalStore.INSTANCE.setTeenModel(info.getTeenModel());
                    // 设置魅力值等级
                    CacheData.INSTANCE.setUserCharmLevel(info.getCharmLev());
                    // 设置视频上限
                    if (CacheData.INSTANCE.getMSex() == 0) {
                        CacheData.INSTANCE.setVideoTime(info.getLimitSecond());
                    }
                    // initShowUnRead runs only inside this posted block, so a load with a null
                    // callback does not refresh the unread indicator.
                    if (callback != null) {
                        AppContext.handler.post(() -> {
                            if (callback != null) {
                                callback.onSuccess(data, message, code, subcode);
                            }
                            initShowUnRead();
                        });
                    }
                    // This is posted on the current thread right after the handler post is queued,
                    // so subscribers may run before the caller's callback.
                    EventBus.getDefault().post(new UserInfoUpdate());
                }
            }
        });
    }
}
