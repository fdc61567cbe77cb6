/*
 * Resolves a device advertising identifier from several sources and caches it in UserSession.
 * getId() prefers a stored Huawei OAID, then the stored general OAID, then TrackAgent's id, which
 * it saves when used. initByUm() first starts the Huawei lookup. Unless an OAID is already stored,
 * it then asks Umeng, first initialising analytics and waiting 5 seconds if Umeng is not yet
 * initialised. On Huawei builds, a limited or invalid Huawei id falls back to the MdidSdkHelper
 * lookup.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.track.TrackAgent;

import java.util.Arrays;
import java.util.List;

import zyxd.ycm.live.manager.InitSdkPlat;

import app.util.AppConfig2;
import app.util.AppContext;
import app.util.CommonUtil;
import app.util.ContextHolder;
import app.util.LogUtil;
import app.util.UserSession;

public class OaidUtil {
    private final static String TAG = "OaidUtil_";

    /**
     * These placeholder values count as missing. The match is case-sensitive, so "Unknown" is not
     * treated as empty.
     */
    private final static List<String> emptyList = Arrays.asList("null", "NULL", "unknown", "UNKNOWN", "unKnow");
    private static boolean isEmpty(String da) {
        if (TextUtils.isEmpty(da)) {
            return true;
        }
        if (emptyList.contains(da)) {
            return true;
        }
        return false;
    }

    public static String getId() {
        String id = UserSession.INSTANCE.getHuaWeiOaid();
        // 取本地的数据
        if (!isEmpty(id)) {
            return id;
        }

        id = UserSession.INSTANCE.getOaid();
        // TrackAgent is consulted only when the general OAID is missing. If it is also missing,
        // the empty or placeholder value is returned as is.
        if (isEmpty(id)) {
            // 本地没有时尝试获取热云的
            String trackId = TrackAgent.getId();
            if (!isEmpty(trackId)) {
                LogUtil.print("我的马甲 热云：" + trackId);
                UserSession.INSTANCE.setOaid(trackId);
                id = trackId;
            }
        }
        return id;
    }

    public static void initByUm(Context context) {
        // The Huawei lookup runs on its own thread, so its result is usually not stored yet when
        // the check below runs.
        initByHuaWei();

        if (!isEmpty(UserSession.INSTANCE.getOaid())) {
            return;
        }

        if (!UMConfigure.isInit) {
            InitSdkPlat.INSTANCE.initAnalytics(ContextHolder.companion.getContext2());
            // The Umeng query waits 5000 ms so the analytics initialisation started above has time
            // to complete.
            AppContext.handler.postDelayed(OaidUtil::startInitByUm, 5000);
        } else {
            startInitByUm();
        }
    }

    private static void startInitByUm() {
        try {
            UMConfigure.getOaid(ContextHolder.companion.getContext2(), oaid -> {
                // An id is stored only if it is not a placeholder and also passes
                // CommonUtil.isValidId.
                if (!isEmpty(oaid)) {
                    LogUtil.print("我的马甲 友盟：" + oaid);
                    if (CommonUtil.isValidId(oaid)) {
                        UserSession.INSTANCE.setOaid(oaid);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initByHuaWei() {
        // On non-Huawei builds this returns without starting the MdidSdkHelper fallback either.
        if (!AppConfig2.isHuaWei()) {
            return;
        }

        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(ContextHolder.companion.getContext2().getApplicationContext());
                String id = info.getId();
                boolean isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                LogUtil.print(TAG + "我的马甲  HuaWei:" + id + ", isLimit=" + isLimitAdTrackingEnabled);
                // An id is accepted only when ad tracking is not limited. It goes into the Huawei
                // slot, which getId() checks first.
                if (!isLimitAdTrackingEnabled && CommonUtil.isValidId(id)) {
                    UserSession.INSTANCE.setHuaWeiOaid(id);
                    return;
                }
                initOaid(ContextHolder.companion.getApplication2());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static void initOaid(Context context) {
        try {
            MdidSdkHelper.InitSdk(context, true, (isSupport, idSupplier) -> {
                // With no supplier, nothing is stored and the OAID stays as it was.
                if (idSupplier == null) {
                    return;
                }
                String oaid = idSupplier.getOAID();
                if (CommonUtil.isValidId(oaid)) {
                    UserSession.INSTANCE.setOaid(oaid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
