/*
 * Keeps one shared copy of the love-story entry response and hands it to callers through
 * CallBackObj. getData answers from memory when a response is held. Otherwise, when the device is
 * offline, it first answers from the JSON stored in CacheData, and in every such case it then
 * starts a network request on a computation thread. A successful request replaces the in-memory
 * copy, rewrites the stored JSON and posts the callback through AppContext.handler. recycle drops
 * the held copy so the next getData goes back to the cache or the network.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.common.RxTaskRunner;

import app.util.AppContext;
import app.util.ClickThrottle;
import app.util.ContextHolder;
import app.util.LogUtil;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.NetUtil;

public class LoveStoryEnterData {
    // 共用一份 缓存数据
    private static LoveStoryEnterData ourInstance;
    /**
     * Null until a cached or fetched response arrives, and again after recycle; while it is set,
     * getData returns it with no request.
     */
    private LoveStoryEnterInfoRespond respond;

    private boolean backFromShareWeb = false;

    private LoveStoryEnterData() {
    }

    public static LoveStoryEnterData getInstance() {
        if (ourInstance == null) {
            synchronized (LoveStoryEnterData.class) {
                ourInstance = new LoveStoryEnterData();
            }
        }
        return ourInstance;
    }

    public void getData(CallBackObj callBackObj) {
        if (respond != null) {
            if (callBackObj != null)
                callBackObj.onBack(respond);
            return;
        }
        // 有网络--直接请求，无网络--取本地缓存
        if (!NetUtil.isConnect(ContextHolder.Companion.getContextRef())) {
            String loveStoryInfo = CacheData.INSTANCE.getLoveStoryInfo();
            LogUtil.log("爱情故事缓存 数据：1");
            try {
                // A missing or empty cache leaves respond null and runs no callback here; a parse
                // failure is caught and also leaves respond unchanged.
                if (loveStoryInfo != null && !TextUtils.isEmpty(loveStoryInfo)) {
                    respond = new Gson().fromJson(loveStoryInfo, LoveStoryEnterInfoRespond.class);
                    LogUtil.log("爱情故事缓存 数据2");
                    if (callBackObj != null) {
                        LogUtil.log("爱情故事缓存 数据3");
                        callBackObj.onBack(respond);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even after an offline cache hit, so the same callback can be invoked twice: once
        // with the cached data and again if the request later succeeds.
        startInit(callBackObj);
    }

    public void recycle() {
        backFromShareWeb = false;
        respond = null;
    }

    public LoveStoryEnterInfoRespond getData() {
        return respond;
    }

    private void request(CallBackObj callBackObj) {
        ApiRequests.getLoveStoryEntry(new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int type, int cmd) {
                super.onSuccess(data, message, type, cmd);
                if (data == null) {
                    return;
                }
                // Other data types and onFail leave respond and the stored JSON untouched and
                // never call the callback.
                if (data instanceof LoveStoryEnterInfoRespond) {
                    respond = (LoveStoryEnterInfoRespond) data;
                    String respondString=new Gson().toJson(respond);
                    CacheData.INSTANCE.setLoveStoryInfo(respondString);
                    AppContext.handler.post(()->{
                        if (callBackObj!=null){
                            callBackObj.onBack(respond);
                        }
                    });
                }
            }

            @Override
            public void onFail(String message, int type, int cmd) {
                super.onFail(message, type, cmd);
            }
        });
    }

    private void startInit(CallBackObj callBackObj) {
        RxTaskRunner.INSTANCE.runTaskOnComputation(() -> {
            // When the throttle reports a call too soon after the previous one, no request is sent
            // and this path never calls the callback.
            if (!ClickThrottle.isFastClick()) {
                request(callBackObj);
            }
            return null;
        });
    }

    /**
     * Prefetch with no callback; a success only fills respond and the stored JSON.
     */
    public void init() {
        startInit(null);
    }

    public boolean isBackFromShareWeb() {
        return backFromShareWeb;
    }

    public void setBackFromShareWeb(boolean backFromShareWeb) {
        this.backFromShareWeb = backFromShareWeb;
    }
}
