/*
 * Holds the banner lists for the app's screens and hands each screen its list through a
 * CallbackListBanner, keyed by BannerLocation. getBannerInfo chooses between the list in memory, a
 * network request through ApiRequests and the copy saved in CacheStore. A successful request
 * replaces the in-memory BannerList, saves it, preloads the home-top images and then answers.
 * Downloaded bitmaps go into a static map keyed by image URL, which getImage and getLoveStoryImage
 * read. One optional loadCallback fires when the next preloaded bitmap arrives and is cleared
 * after any answer, and loginOut drops the list, the bitmaps and that callback.
 */
package zyxd.ycm.live.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackListBanner;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ContextHolder;
import app.util.LogUtil;
import app.util.CacheStore;

import app.util.ImageLoader;

import zyxd.ycm.live.utils.NetUtil;

public class BannerInitData {

    private static final String TAG = "BannerInitData_";

    /**
     * volatile pairs with the double-checked lock in getInstance so other threads see a fully
     * built instance.
     */
    private static volatile BannerInitData ourInstance = null;

    private BannerInitData() {
    }

    /**
     * Static and shared by all callers; entries stay until loginOut clears them, even when the
     * banner list is replaced.
     */
    private static Map<String, Bitmap> imageMap = new HashMap<>();

    /**
     * Null until a request succeeds or the cache is read, and stays null if neither yields data.
     */
    private BannerList bannerDataList;

    /**
     * 回调
     */
    private void callbackData(BannerLocation bannerLocation, CallbackListBanner callback) {
        // INIT is used for background preloading, so INIT or a null callback gets no answer; the
        // pending load callback is still dropped.
        if (callback == null || bannerLocation == BannerLocation.INIT) {
            loadCallback = null;
            return;
        }
        // With no data at all the caller still gets an answer: an empty list rather than null.
        if (bannerDataList == null) {
            callback.onBack(new ArrayList<>());
            return;
        }
        switch (bannerLocation) {
            case DYNAMIC:
                callback.onBack(bannerDataList.getA());
                // Only DYNAMIC also starts downloading its own images; the other locations rely on
                // the home-top preload in parser.
                preloadImage(bannerDataList.getA());
                break;
            case CHAT_PAGE_TOP:
                callback.onBack(bannerDataList.getJ());
                break;
            case CHAT_PAGE_AD:
                callback.onBack(bannerDataList.getC());
                break;
            case CHAT_PAGE_AD_FAMILY:
                callback.onBack(bannerDataList.getL());
                break;
            case CHAT_PAGE_AD_FAMILY2:
                callback.onBack(bannerDataList.getP());
                break;
            case SPLASH://开屏
                callback.onBack(bannerDataList.getD());
                break;
            case HOME_DIALOG:
                callback.onBack(bannerDataList.getE());
                break;
            case HOME_TOP:
                callback.onBack(bannerDataList.getF());
                break;
            case FAMILY_SQUARE:
                callback.onBack(bannerDataList.getK());
                break;
            case MINE:
                callback.onBack(bannerDataList.getI());
                break;
            case HOME_INSERT:
                callback.onBack(bannerDataList.getHomeBanner());
                break;
            case TASK_PAGE_TOP:
                callback.onBack(bannerDataList.getTaskBanner());
                break;
            case RECHARGE:
                callback.onBack(bannerDataList.getN());
                break;
            case VOICE_ROOM:
                callback.onBack(bannerDataList.getO());
                break;
        }
        // Any answer, including the empty one above, ends the wait registered through
        // setLoadCallback.
        loadCallback = null;
    }

    public static BannerInitData getInstance() {
        if (ourInstance == null) {
            synchronized (BannerInitData.class) {
                if (ourInstance == null) {
                    ourInstance = new BannerInitData();
                }
            }
        }
        return ourInstance;
    }

    private void parser(BannerLocation bannerLocation, CallbackListBanner callback) {
        // The HOME_TOP list (getF) is preloaded whatever location asked, before the caller is
        // answered.
        preloadImage(bannerDataList.getF());
        callbackData(bannerLocation, callback);
    }

    private void preloadImage(List<BannerBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Downloads run one at a time: each finished bitmap removes the head of this copy and
        // recurses on the rest, so [A, B, C] loads A, then B, then C; the copy leaves the caller's
        // list untouched.
        List<BannerBean> loadList = new ArrayList<>(list);
        BannerBean bannerBean = list.get(0);
        String imgUrl = bannerBean.getImg();
        // The chain stops at the first URL already in the map, so later images in the list are not
        // fetched in this pass.
        if (imageMap.containsKey(imgUrl)) {
            return;
        }
        ImageLoader.preloadImageSilently(imgUrl);
        ImageLoader.getInstance().loadBitmap(imgUrl, bitmap -> {
            LogUtil.log(TAG + "当前banner下载成功");
            if (bitmap != null) {
                imageMap.put(imgUrl, bitmap);
            }
            // loadCallback fires at most once, on the first bitmap completion after it was set,
            // even when that bitmap is null.
            if (loadCallback != null) {
                loadCallback.callback();
            }
            loadCallback = null;
            if (loadList.size() > 0) {
                loadList.remove(0);
            }
            preloadImage(loadList);
        });
    }

    public BannerList getBannerDataList() {
        // Lazily falls back to the saved copy, so this can still return null when nothing was ever
        // saved.
        if (bannerDataList == null) {
            bannerDataList = getCacheData();
        }
        return bannerDataList;
    }

    public void getBannerInfo(BannerLocation bannerLocation, CallbackListBanner calllback) {
        // Memory data answers at once except for CHAT_PAGE_TOP, which refetches when online. When
        // offline with no memory data, the saved copy is used. If there is no saved copy either, a
        // request is still made, and a failure answers with an empty list through callbackData.
        if (bannerDataList != null && bannerLocation != BannerLocation.CHAT_PAGE_TOP) { //从聊天首页过来不走缓存
            callbackData(bannerLocation, calllback);
        } else {
            if (NetUtil.isConnect(ContextHolder.Companion.getContextRef())) {
                init(bannerLocation, calllback);
            } else {
                bannerDataList = getCacheData();
                if (bannerDataList != null) {
                    callbackData(bannerLocation, calllback);
                } else {
                    init(bannerLocation, calllback);
                }
            }
        }
    }

    public Bitmap getImage(String imgUrl) {
        return imageMap.containsKey(imgUrl) ? imageMap.get(imgUrl) : null;
    }

    /**
     * Returns null on the first call for an unseen URL while the download runs; once it finishes,
     * a later call with the same URL gets the bitmap.
     */
    public Bitmap getLoveStoryImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        if (imageMap.containsKey(imgUrl)) {
            return imageMap.get(imgUrl);
        }
        ImageLoader.getInstance().loadBitmap(imgUrl, bitmap -> {
            if (bitmap != null) {
                imageMap.put(imgUrl, bitmap);
            }
        });
        return null;
    }

    public void init(BannerLocation bannerLocation, CallbackListBanner calllback) {
        LogUtil.log("初始化");
        startInit(bannerLocation, calllback);
    }

    public void loginOut() {
        if (bannerDataList != null) {
            bannerDataList = null;
        }
        if (imageMap != null) {
            imageMap.clear();
        }
        loadCallback = null;
    }

    private void startInit(BannerLocation bannerLocation, CallbackListBanner calllback) {
        ApiRequests.getBannerList(new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int op) {
                super.onFail(msg, code, op);
                LogUtil.log(TAG + "onFail:" + code + "_" + msg);
                // Failure answers from whatever list is already in memory, or with an empty list
                // if there is none.
                callbackData(bannerLocation, calllback);
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int op) {
                super.onSuccess(o, msg, code, op);
                LogUtil.log(TAG + "onSuccess:" + o);
                // A null or non-BannerList result returns without answering, so the callback is
                // not called in that case.
                if (o == null) {
                    return;
                }
                if (o instanceof BannerList) {
                    bannerDataList = (BannerList) o;
                    CacheStore.saveBannerList(bannerDataList);
                    parser(bannerLocation, calllback);
                }
            }
        });
    }

    public BannerList getCacheData() {
        return CacheStore.loadBannerList();
    }

    /**
     * Single pending listener, set by setLoadCallback and cleared by callbackData, loginOut or the
     * next bitmap completion.
     */
    private Callback loadCallback;

    public void setLoadCallback(Callback callback) {
        // The callback runs at once in both branches; it is kept for a second call only when no
        // bitmap is cached yet, and then the next preloaded bitmap calls it again.
        if (imageMap.size() > 0) {
            callback.callback();
            loadCallback = null;
            return;
        }
        callback.callback();
        this.loadCallback = callback;
    }
}
