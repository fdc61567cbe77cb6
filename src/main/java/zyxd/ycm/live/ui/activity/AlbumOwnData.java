/*
 * Fetches the current user's album, using the cached user id as both viewer and owner.
 * requestPhotoInfo hands the raw PicOrVideoList to its callback. requestPhotoList builds full
 * photo URLs into the static photoList, which getPhotoList returns. Both deliver results on the
 * main handler. On failure they show a toast and never invoke the callback.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackListString;

import app.api.CallbackAdapter;
import app.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.AppContext;

import zyxd.ycm.live.data.CacheData;

public class AlbumOwnData {

    /**
     * Null until the first successful requestPhotoList. Each later success clears and refills this
     * same instance, so a list a caller already holds changes under it.
     */
    private static List<String> photoList;
    public static void requestPhotoInfo(CallBackObj callBackObj) {
        long userId = CacheData.INSTANCE.getMUserId();
        ApiRequests.getAlbumList(userId, userId, null, new CallbackAdapter() {
            @Override
            public void onFail(String errInfo, int type, int code) {
                super.onFail(errInfo, type, code);
                ToastUtil.showToast(errInfo);
            }

            @Override
            public void onSuccess(Object object, String msg, int model, int service) {
                super.onSuccess(object, msg, model, service);
                // A null result, or one that is not a PicOrVideoList, returns without calling the
                // callback.
                if (object == null) {
                    return;
                }
                if (object instanceof PicOrVideoList) { //针对于照片返回类型
                    AppContext.mainHandler.post(() -> {
                        if (callBackObj != null) {
                            callBackObj.onBack(object);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求自己的相册数据
     */
    public static void requestPhotoList(CallbackListString callBack) {
        long userId = CacheData.INSTANCE.getMUserId();
        ApiRequests.getAlbumList(userId, userId, null, new CallbackAdapter() {
            @Override
            public void onFail(String errInfo, int type, int code) {
                super.onFail(errInfo, type, code);
                ToastUtil.showToast(errInfo);
            }

            @Override
            public void onSuccess(Object object, String msg, int model, int service) {
                super.onSuccess(object, msg, model, service);
                if (object == null) {
                    return;
                }
                if (object instanceof PicOrVideoList) { //针对于照片返回类型
                    // Keys from getC() come first and keys from getB() after them. With C = [x]
                    // and B = [y] the result is [prefix+id+"_x", prefix+id+"_y"].
                    List<String> listTotal = new ArrayList<>();
                    if (photoList != null) {
                        photoList.clear();
                    } else {
                        photoList = new ArrayList<>();
                    }
                    PicOrVideoList list = (PicOrVideoList) object;
                    List<String> noPublicList = list.getC();

                    if (noPublicList != null && noPublicList.size() > 0) {
                        listTotal.addAll(noPublicList);
                    }
                    List<String> openList = list.getB();
                    if (openList != null && openList.size() > 0) {
                        listTotal.addAll(openList);
                    }

                    if (listTotal.size() > 0) {
                        for (String key : listTotal) {
                            String url = list.getA() + userId + "_" + key;
                            LogUtil.logInfo("相册信息链接：" + url);
                            photoList.add(url);
                        }
                    }
                    // An album with no keys still delivers the list, empty rather than null.
                    AppContext.mainHandler.post(() -> {
                        if (callBack != null) {
                            callBack.onCallback(photoList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns null before any successful request, and otherwise the same shared instance.
     */
    public static List<String> getPhotoList() {
        return photoList;
    }
}
