/*
 * Fetches the server address configuration, stores the base URL, server type and related settings,
 * and handles the splash advert that comes with it. Callers enter through checkAndRequest or reset
 * into requestDomain, which uses the static loading flag to block overlapping requests.
 * fetchDomain then sends the request, and its callbacks store the result, retry failures and
 * report 1 or 0 to the newest UpdateCallback. All state is static, so loading, lastStartTime,
 * failCount and updateListener are shared by every caller.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.UrlRequest;
import com.jaltavel.baselibrary.bean.UrlRespond;
import com.jaltavel.baselibrary.event.EventDomainState;
import com.jaltavel.baselibrary.eventbus.EventUpdatePhoneBt;

import app.api.CallbackAdapter;

import java.io.File;

import app.callback.UpdateCallback;

import app.util.AppContext;
import app.util.AppDirectory;
import app.util.CommonUtil;
import app.util.DateFormatter;
import app.util.FileUtil2;
import app.util.LocalStore;
import app.util.LogUtil;
import app.util.ToastUtil;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.service.AdvertiseService;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 服务器域名管理器
 * <p>
 * 负责获取前缀链接、检测开屏广告资源及重置 Retrofit 服务
 */
public class ServerDomainManager {

    private static ServerDomainManager instance;

    /**
     * Start time of the last request, read by isWithinCooldown. It is 0 until the first request,
     * so the first check passes.
     */
    private static long lastStartTime = 0;
    /**
     * Counts failures across requests. Only reset clears it; a success does not.
     */
    private static int failCount = 0;
    /**
     * True while a request is in flight. It is cleared by both result paths, by the fast-click
     * guard, and by the 30-second check in requestDomain.
     */
    private static boolean loading = false;
    /**
     * The most recent caller's callback. Results go here in preference to the callback captured
     * with a request.
     */
    private static UpdateCallback updateListener;

    private ServerDomainManager() {
    }

    /** 
     * 单例
     */
    public static ServerDomainManager getInstance() {
        if (null == instance) {
            synchronized (ServerDomainManager.class) {
                instance = new ServerDomainManager();
            }
        }
        return instance;
    }

    /** 
     * 重置并重新获取服务器域名
     */
    public void reset(Activity activity) {
        // Clears the stored address state before asking again. The request runs with no callback,
        // so its result is reported to no one.
        failCount = 0;
        updateListener = null;
        RetrofitHelper.INSTANCE.reset();
        UiConfig.cachedSplash = null;

        CommonUtil.setBaseUrl(activity, null);
        CommonUtil.setServerType(-1);
        CacheData.INSTANCE.setVipAgreement("");
        requestDomain(activity, null);
    }

    /** 
     * 设置服务器域名
     */
    public void checkAndRequest(Activity activity, UpdateCallback callback) {
        // Only a server type of -1 (no domain fetched yet) starts a domain request; any other value
        // reports 1 at once without one.
        if (CommonUtil.getServerType() != -1) {
            if (null != callback) {
                callback.onUpdate(1);
            }
        } else {
            requestDomain(activity, callback);
        }
    }

    /** 
     * 同步更新逻辑
     */
    private synchronized void requestDomain(Activity activity, UpdateCallback callback) {
        synchronized (ServerDomainManager.class) {
            updateListener = callback;
            // Once 30 seconds or more have passed since the last start, loading is forced false,
            // so a request that never answered cannot block new ones. For example, a request
            // started 40 seconds ago no longer counts as loading.
            if (isWithinCooldown()) {
                loading = false;
            }
            // A request still running reports 0 to this caller and shows a toast instead of
            // starting another.
            if (loading) {
                notifyUpdate(0, callback);
                AppUtil.showToast("正在加载中，请稍候！");
                return;
            }
            // A null activity falls back to the current activity.
            Activity currentActivity = (activity == null) ? AppContext.getCurrentActivity() : activity;
            loading = true;
            // Server type -1 marks the address as unknown, so any checkAndRequest call made
            // meanwhile comes here and meets the loading guard.
            CommonUtil.setServerType(-1);
            lastStartTime = System.currentTimeMillis();
            RetrofitHelper.INSTANCE.reset();
            fetchDomain(currentActivity, callback);
        }
    }

    /** 
     * 通知
     */
    private void notifyUpdate(int result, UpdateCallback callback) {
        // requestDomain overwrites updateListener on each call, so the result of an earlier
        // request reaches whichever caller registered last.
        if (updateListener != null) {
            updateListener.onUpdate(result);
        } else if (callback != null) {
            callback.onUpdate(result);
        }
    }

    /**
     * 延迟是否完成
     */
    private boolean isWithinCooldown() {
        // True when 30000 ms or more have passed since lastStartTime, so the previous request is
        // then no longer treated as running.
        return System.currentTimeMillis() - lastStartTime >= 30 * 1000;
    }

    /** 
     * 更新手机登录状态
     */
    private void updatePhoneLoginState(int type) {
        // Nothing changes unless UiConfig.isPhoneLoginEnabled() returns true. Then server type 0
        // shows phone login, any other type hides it, and the type is posted on EventBus.
        boolean flag = UiConfig.isPhoneLoginEnabled();
        if (flag) {
            if (type == 0) {
                CacheData.INSTANCE.setShowPhoneLogin(true);
            } else {
                CacheData.INSTANCE.setShowPhoneLogin(false);
            }
            EventUpdatePhoneBt event = new EventUpdatePhoneBt();
            event.setState(type);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    }

    /** 
     * 处理开屏广告
     */
    private void handleSplashAd(Context context, UrlRespond respond) {
        // An empty image address clears the cached advert fields and deletes the local splash
        // image. Otherwise the address and jump link are saved and the download check runs.
        if (TextUtils.isEmpty(respond.getI())) {
            LogUtil.i("FishManger---下载广告图---活动图片为空--清除当前活动缓存");

            CacheData.INSTANCE.setAdvertisePictureUrl("");
            CacheData.INSTANCE.setAdvertiseExpirationTime("");
            CacheData.INSTANCE.setAdvertiseJumpUrl("");

            String url = AppDirectory.Companion.getInstance().getPath(AppDirectory.DirType.images) + "/yidui_splash/advertise.jpg";
            FileUtil2.deleteFile(url);
        } else {
            LogUtil.i("未登录---闪屏图片不为空---" + respond.getI() + "\n--跳转链接--" + respond.getK() + "--活动时间--" + respond.getJ());
            LogUtil.d("当前开屏的链接 缓存：" + respond.getI());
            LocalStore.instance.saveSplashUrl(respond.getI());
            if (TextUtils.isEmpty(respond.getK())) {
                CacheData.INSTANCE.setAdvertiseJumpUrl("");
            } else {
                CacheData.INSTANCE.setAdvertiseJumpUrl(respond.getK());
            }
            checkAdDownload(context, respond.getI(), respond.getJ());
        }
    }

    /** 
     * 检测下载广告文件
     */
    public void checkAdDownload(Context context, String downloadUrl, String downloadTime) {
        if (context == null) context = AppContext.getContext();
        String imagePath = AppDirectory.Companion.getInstance().getPath(AppDirectory.DirType.images) + "/yidui_splash/advertise.jpg";
        String url = CacheData.INSTANCE.getAdvertisePictureUrl();
        // The download is skipped only when the local image exists and the cached picture address
        // equals the new one. A changed address or a missing file starts AdvertiseService with the
        // address and time as extras.
        if (new File(imagePath).exists() && url.equals(downloadUrl)) {
            LogUtil.i("不需要下载广告图---" + imagePath + "---" + url);
        } else {
            LogUtil.i("需要下载广告图---" + imagePath + "---" + url);
            startAdService(context, downloadUrl, downloadTime);
        }
    }

    /** 
     * 开启检测
     */
    private void startAdService(Context context, String advUrl, String advExceptionTime) {
        Intent intent = new Intent(context, AdvertiseService.class);
        intent.putExtra("advUrl", advUrl);
        intent.putExtra("advExceptionTime", advExceptionTime);
        context.startService(intent);
    }

    /** 
     * 获取域名（核心逻辑）
     */
    private void fetchDomain(Activity activity, UpdateCallback callback) {
        CallbackAdapter mCallback = new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int isErrorToast) {
                // Each failure clears loading, reports 0 and posts EventDomainState(false). At
                // failCount 1 and 2 a retry is scheduled 3 s later through requestDomain, and the
                // third failure stops retrying.
                loading = false;
                notifyUpdate(0, callback);
                failCount++;
                ToastUtil.show(msg);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventDomainState(false));
                // 失败次数小于3时延迟3秒重试
                if (failCount < 3)
                    AppContext.mainHandler.postDelayed(() -> retry(activity, callback), 3000);
            }

            @Override
            public void onSuccess(Object bean, String msg, int code, int isErrorToast) {
                super.onSuccess(bean, msg, code, isErrorToast);
                loading = false;
                // A null result clears loading but reports nothing to the callback.
                if (bean == null) {
                    return;
                }
                UrlRespond respond = (UrlRespond) bean;
                // The raw response is saved as JSON before it is applied. A serialization error is
                // logged and does not stop the steps that follow.
                try {
                    LogUtil.d("获取前缀链接结果信息：存储");
                    Gson gson = new Gson();
                    String json = gson.toJson(respond);
                    LogUtil.d("获取前缀链接结果信息：" + json);
                    LocalStore.instance.saveDomainJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("获取前缀链接结果信息：失败：" + e.getMessage());
                }
                int type = respond.getA();
                // Server type 0 clears the check-server flag, and any other value sets it.
                if (type == 0) {
                    CacheData.INSTANCE.setCheckServer(false);
                } else {
                    CacheData.INSTANCE.setCheckServer(true);
                }
                updatePhoneLoginState(type);
                String prefix = respond.getB();
                String url = "";
                // An empty prefix picks a fixed default address by server type. A given prefix
                // gets "/" appended.
                if (TextUtils.isEmpty(prefix)) {
                    if (type == 0) {
                        url = "https://gateway.service.example/";
                    } else {
                        url = "https://h5.service.example/";
                    }
                } else {
                    url = prefix + "/";
                }
                Log.d("ZyDomestic_", "ZyDomestic_服务器类型:" + type + " 男女包：" + respond.getG() + " url:" + url);
                // The base URL and server type are stored before Retrofit is reset and 1 is
                // reported, so the success callback sees the new settings.
                CommonUtil.setBaseUrl(activity, url);
                CommonUtil.setServerType(type);
                CommonUtil.saveGenderPack(activity, respond.getG());
                CommonUtil.setConfigD(activity, respond.getD());
                CommonUtil.setConfigE(activity, respond.getE());
                CommonUtil.setConfigF(activity, respond.getF());
                CacheData.INSTANCE.setVipAgreement(respond.getH());
                handleSplashAd(activity, respond);
                RetrofitHelper.INSTANCE.reset();
                notifyUpdate(1, callback);
            }

            private void retry(Activity activity, UpdateCallback callback) {
                // Retries go back through requestDomain, so they pass the same loading and
                // cooldown checks as a fresh call.
                requestDomain(activity, callback);
            }
        };
        // The request is sent only when CommonUtil.isFastClick(1000) returns true. Otherwise 0 is
        // reported and loading is cleared.
        if (CommonUtil.isFastClick(1000)) {
            long userId = CacheData.INSTANCE.getMUserId();
            String timeStamp = DateFormatter.formatDate(activity);
            UrlRequest request = new UrlRequest(userId, timeStamp, "uik_fjznya_yyb");
            FindPresenter presenter = new FindPresenter();
            presenter.getUrlPrefix(request, mCallback);
        } else {
            loading = false;
            notifyUpdate(0, callback);
        }
    }
}
