/*
 * Holds the app's startup settings, which init fetches from the server and the getters read. Until
 * a request succeeds, every getter returns its default.
 */
package zyxd.ycm.live.utils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.AppInitResult;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.util.LogUtil;
import zyxd.ycm.live.data.CacheData;

public class AppInit {
    public static boolean domainFail = false;

    private static final AppInit instance = new AppInit();
    private AppInitResult initInfo;
    private boolean loading;

    private AppInit() {
    }

    public static AppInit getInstance() {
        return instance;
    }

    public synchronized void init() {
        // The request is skipped when settings are already loaded or one is in flight, so repeated
        // calls send at most one at a time.
        if (initInfo != null || loading) {
            return;
        }
        loading = true;
        ApiRequests.initApp(new CallbackAdapter((data, msg, code, type) -> {
            // Locks the same monitor as init and resetInit; on failure initInfo stays null, so the
            // next init call tries again.
            synchronized (AppInit.this) {
                loading = false;
                if (code == 0 && data != null) {
                    Gson gson = new Gson();
                    initInfo = gson.fromJson(gson.toJson(data), AppInitResult.class);
                    domainFail = false;
                } else {
                    domainFail = true;
                    LogUtil.info("应用启动初始化失败:" + msg);
                }
            }
        }));
    }

    public synchronized void resetInit() {
        initInfo = null;
        loading = false;
        init();
    }

    public AppInitResult getInitInfo() {
        return initInfo;
    }

    public boolean isCheckServer() {
        return CacheData.INSTANCE.isCheckServer();
    }

    public boolean checkAppAudit() {
        // Returns false until the settings are loaded, and true only when getA() returns 1.
        return initInfo != null && initInfo.getA() == 1;
    }

    public int checkCodeLength() {
        return initInfo == null ? 0 : initInfo.getB();
    }

    public String defaultIconGirl() {
        return initInfo == null || initInfo.getC() == null ? "" : initInfo.getC();
    }
}
