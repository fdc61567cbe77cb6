/*
 * Keeps the signed-in user's home tab list in a static HomeTabObjectList and answers lookups on
 * it: tab titles, the id behind a tab type, the next tab's title, and the showScreenAge flag. init
 * checks three login flags, then serves the CacheStore copy when a callback is waiting, and
 * otherwise requests the list on a new thread. A successful request replaces the list, answers,
 * saves it to CacheStore and starts the background banner preload in BannerInitData. A failed
 * request answers from the saved copy on the main thread and keeps retrying. recycle empties the
 * list, so the next getHomeTab or getTabId goes through init again.
 */
package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.HomeTabObject;
import com.jaltavel.baselibrary.bean.HomeTabObjectList;
import com.jaltavel.baselibrary.bean.SiftInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import java.util.List;


import app.util.AppContext;
import app.util.CacheStore;
import app.util.LocalStore;
import app.util.LogUtil;

public class HomeTopIndexData implements HomeTopIndexDataImpl {

    /**
     * Tab ids compared with HomeTabObject.getA() in parseTabId.
     */
    public static final int TAB_ID_ACTIVE = 4;
    public static final int TAB_ID_LOCAL = 2;
    public static final int TAB_ID_NEWCOMER = 3;
    public static final int TAB_ID_RECOMMEND = 1;

    private static final String TAG = "HomeTopIndexData_";

    private static HomeTopIndexData ourInstance = null;
    /**
     * Static, so it outlives calls and stays until recycle; the success path, the failure path and
     * init all overwrite it.
     */
    private static HomeTabObjectList homeTabObjectList;
    private int retryCount = 0; //当前重试次数

    private HomeTopIndexData() {
    }

    public static HomeTopIndexData getInstance() {
        if (ourInstance == null) {
            synchronized (HomeTopIndexData.class) {
                ourInstance = new HomeTopIndexData();
            }
        }
        return ourInstance;
    }

    private void parseTabId(HomeTabObjectList homeTabObjectList, HomeTabType homeTabType, CallbackInt callback) {
        List<HomeTabObject> list = homeTabObjectList.getA();
        // An empty or missing tab list falls back to the recommend id 1.
        if (list == null || list.size() == 0) {
            callback.onBack(TAB_ID_RECOMMEND);//加入一个默认值
            return;
        }
        int tabId;
        for (HomeTabObject item : list) {
            if (item == null) {
                continue;
            }
            tabId = item.getA();
            // RECOMMEND_FRA matches id 1, LOCAL_FRA matches 2 or 4, and NEWCOMER matches 3. The
            // first matching tab in list order wins, so tabs [4, 2] with LOCAL_FRA answer 4. With
            // no match the callback is never called.
            if (homeTabType == HomeTabType.RECOMMEND_FRA && tabId == TAB_ID_RECOMMEND) {
                callback.onBack(tabId);
                break;
            }
            if (homeTabType == HomeTabType.LOCAL_FRA && (tabId == TAB_ID_LOCAL || tabId == TAB_ID_ACTIVE)) {
                callback.onBack(tabId);
                break;
            }
            if (homeTabType == HomeTabType.NEWCOMER && tabId == TAB_ID_NEWCOMER) {
                callback.onBack(tabId);
                break;
            }
        }
    }

    private void preloadHomeData() {
        List<HomeTabObject> homeTabObjects;
        if (homeTabObjectList == null) {
            return;
        }
        homeTabObjects = homeTabObjectList.getA();
        if (homeTabObjects == null || homeTabObjects.size() == 0) {
            return;
        }
        for (HomeTabObject item : homeTabObjects) {
            // Stops at the first tab whose status getC() equals 1.
            if (item.getC() == 1) { //如果状态可用
                item.getA();
                return;
            }
        }
    }

    private void startInit(ResultCallback callback) {
        long myUserId = CacheData.INSTANCE.getMUserId();
        // Without a positive user id nothing is requested, which also ends any retry chain.
        if (myUserId <= 0) {
            return;
        }

        ApiRequests.requestHomeTabList(myUserId, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int op) {
                super.onFail(msg, code, op);
                LogUtil.log(TAG + "onFail：" + code + "_" + "msg:" + msg);
                //从缓存加载
                homeTabObjectList = CacheStore.loadHomeTabList();
                if (homeTabObjectList != null) {
                    AppContext.mainHandler.post(() -> {
                        if (callback != null) {
                            if (homeTabObjectList != null) {
                                callback.onHomeTabResult(homeTabObjectList);
                            }
                        }
                    });
                }

                //重新请求
                int RETRY_TIME = 3;
                // The first four failures retry at once as retryCount goes 0→1→2→3→4. The fifth
                // waits 3 s, resets the count to 0 and starts again, and this repeats while the
                // user id stays positive.
                if (retryCount > RETRY_TIME) {
                    AppContext.mainHandler.postDelayed(() -> {
                        retryCount = 0;
                        startInit(callback);
                    }, 3000L);
                } else {
                    retryCount++;
                    startInit(callback);
                }
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int op) {
                super.onSuccess(o, msg, code, op);
                LogUtil.log(TAG + "onSuccess：" + o);
                if (o == null) {
                    return;
                }
                if (o instanceof HomeTabObjectList) {
                    // Unlike the failure path, the callback is called directly here rather than
                    // posted to mainHandler. The banner preload that follows uses INIT with no
                    // callback, so it only fills banner data and home-top images.
                    homeTabObjectList = (HomeTabObjectList) o;
                    if (callback != null) {
                        callback.onHomeTabResult(homeTabObjectList);
                    }
                    // 成功后 缓存 后期使用
                    CacheStore.saveHomeTabList(homeTabObjectList);

                    //预加载 banner数据
                    BannerInitData.getInstance().init(BannerLocation.INIT, null);

                    //预加载HomeFra数据
                    preloadHomeData();
                }
            }
        });
    }

    public void getHomeTab(ResultCallback callback) {
        // Answers synchronously when the list is held; otherwise init may answer now from the
        // cache, later from the network, or not at all when a login check fails.
        if (homeTabObjectList != null) {
            callback.onHomeTabResult(homeTabObjectList);
            return;
        }
        init(callback);
    }

    public String getNextTabTitle(int currentTabId) {
        if (homeTabObjectList == null) {
            return null;
        }
        List<HomeTabObject> homeTabObjects = homeTabObjectList.getA();

        if (homeTabObjects == null || homeTabObjects.size() <= 0) {
            return null;
        }
        for (HomeTabObject item : homeTabObjects) {
            // Returns the title of the first tab whose id differs from currentTabId: with tabs [1,
            // 2, 3], current 1 gives tab 2's title and current 2 gives tab 1's. An empty string
            // means every tab has that id, and null means no list.
            if (item.getA() != currentTabId) {
                return item.getB();
            }
        }
        return "";
    }

    public void getTabId(HomeTabType homeTabType, CallbackInt tabId) {
        // With no list held, a null tabId still goes through init, which loads the tabs without
        // answering anyone.
        if (homeTabObjectList != null) {
            if (tabId != null) {
                parseTabId(homeTabObjectList, homeTabType, tabId);
            }
            return;
        }
        //初始化
        init(tabList -> {
            if (tabId != null) {
                parseTabId(tabList, homeTabType, tabId);
            }
        });
    }

    public String getTitle(int tabId) {
        if (homeTabObjectList == null) {
            return null;
        }
        List<HomeTabObject> homeTabObjects = homeTabObjectList.getA();
        if (homeTabObjects == null || homeTabObjects.size() <= 0) {
            return null;
        }
        for (HomeTabObject item : homeTabObjects) {
            // Looks up the title for an exact id; the result is an empty string when the id is
            // absent and null when no list is loaded.
            if (item.getA() == tabId) {
                return item.getB();
            }
        }
        return "";
    }

    public void init(ResultCallback callback) {
        // All three login flags must pass; if any fails, the callback is never called.
        if (CacheData.INSTANCE.getMUserId() == 0) {
            LogUtil.log(TAG + "不是登录态1");
            return;
        }
        if (!CacheData.INSTANCE.isLogin()) {
            LogUtil.log(TAG + "不是登录态2");
            return;
        }
        if (!LocalStore.INSTANCE.isLoggedIn()) {
            LogUtil.log(TAG + "不是登录态3");
            return;
        }
        // 有缓存时直接使用缓存 否则后台请求
        homeTabObjectList = CacheStore.loadHomeTabList();
        // The cache is loaded into the static list even when callback is null; that case falls
        // through and still requests the network copy.
        if (homeTabObjectList != null && callback != null) {
            LogUtil.log(TAG + "初始化 使用缓存");
            callback.onHomeTabResult(homeTabObjectList);
            return;
        }

        // The request starts off the calling thread; its answer comes back through
        // CallbackAdapter.
        new Thread(() -> {
            LogUtil.log(TAG + "初始化");
            startInit(callback);
        }).start();
    }

    @Override
    public boolean showScreenAge() {
        // Returns false only when a list is loaded and its filter list getB() is null or empty;
        // with no list loaded it returns true.
        if (homeTabObjectList != null) {
            List<SiftInfo> siftList = homeTabObjectList.getB();
            if (siftList == null || siftList.size() == 0) {
                return false;
            }
        }
        return true;
    }

    public void recycle() {
        // Clears only the in-memory copy; the CacheStore copy remains, so the next init reloads
        // it.
        homeTabObjectList = null;
    }
}
