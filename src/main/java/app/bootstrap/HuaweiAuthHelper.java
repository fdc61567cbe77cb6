/*
 * Sends the user's Huawei authorization choice to the server. On success it records the choice in
 * a per-user local cache, stores it as the message auth value and shows a toast that matches the
 * choice. On failure it shows the server message. The cache is a comma-separated string of
 * "uid_result" entries, one entry per user.
 */
package app.bootstrap;

import android.text.TextUtils;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.util.LogUtil;
import app.util.ToastUtil;

import zyxd.ycm.live.data.CacheData;

public class HuaweiAuthHelper {

    /**
     * Rebuilds the cache string. It drops empty items and this user's old entry, then appends
     * "uid_result". For example, cache "7_1,9_0" with uid 7 and result 0 becomes "9_0,7_0". Only
     * the _1 and _0 suffixes are removed, so an entry such as "7_2" would be kept.
     */
    private static void saveHuaWeiAuthInfo(int result) {
        long uid = CacheData.INSTANCE.getMUserId();
        String local = CacheData.INSTANCE.getShowHuaWeiAuthorInfo();
        String newStr;
        if (!TextUtils.isEmpty(local)) {
            String[] arr = local.split(",");
            String nocontainStr = "";
            for (String item : arr) {
                if (!TextUtils.isEmpty(item)) {
                    if (!item.equals(uid + "_1") && !item.equals(uid + "_0")) {
                        if (TextUtils.isEmpty(nocontainStr)) {
                            nocontainStr = item;
                        } else {
                            nocontainStr = nocontainStr + "," + item;
                        }
                    }
                }
            }
            newStr = nocontainStr + "," + uid + "_" + result;
        } else {
            newStr = uid + "_" + result;
        }
        LogUtil.debug("华为授权状态,缓存：" + newStr);
        CacheData.INSTANCE.setShowHuaWeiAuthorInfo(newStr);
    }
    public static void sendHuaWeiAuth(final int authType) {
        ApiRequests.requestHuaweiAuth(authType, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object dataObj, String msg, int code, int tag) {
                super.onSuccess(dataObj, msg, code, tag);
                // The local cache is updated before the auth value and the toast, and only after
                // the server accepts the change.
                cacheHuaWeiAuth(authType);
                CacheData.INSTANCE.setMsgAuth(authType);
                // An authType of 1 gives the "recommended" toast; every other value gives the "no
                // longer recommended" toast.
                if (authType == 1) {
                    ToastUtil.show("系统已将你推荐给女用户");
                } else {
                    ToastUtil.show("系统将不再把你推荐给女用户");
                }
            }
            @Override
            public void onFail(String msg, int code, int tag) {
                super.onFail(msg, code, tag);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Package-level entry to the private cache writer, so other code in this package can record a
     * state without sending a request.
     */
    static void cacheHuaWeiAuth(int authType) {
        HuaweiAuthHelper.saveHuaWeiAuthInfo(authType);
    }
}
