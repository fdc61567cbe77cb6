/*
 * Turns the Intent that opens the app from a vendor push notification into an OfflineMessageBean.
 * parseIntent first looks for an "ext" string extra and parses it as a container JSON whose entity
 * becomes the result. When "ext" is empty, it falls back by device brand. On Xiaomi it reads the
 * "ext" key from the extra map of the serialized "key_message" object through reflection. On OPPO
 * it reads the "entity" extra as a bare message JSON. checkBean returns its argument unchanged, so
 * the parsed bean is the result.
 */
package offlinepush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.ImMsgInfo;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import app.util.JsonUtils;
import app.util.LogUtil;

import zyxd.fish.chat.data.bean.OfflineMessageBean;
import zyxd.fish.chat.data.bean.OfflineMessageContainerBean;
import zyxd.ycm.live.utils.IMFunc;

public class OfflineMessageParser {

    private static final String TAG = "b";

    /**
     * Logs every extra while scanning and returns the string form of the "entity" value. Returns
     * null when the bundle has no such key.
     */
    private static String getEntityFromBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        if (keys != null) {
            for (String k : keys) {
                Object value = bundle.get(k);
                LogUtil.debug(TAG, "push custom data " + "key: " + k + " value: " + value);
                if (TextUtils.equals("entity", k)) {
                    return value.toString();
                }
            }
        }
        return null;
    }

    /**
     * Empty input returns null before Gson is used. The JSON is mapped directly onto
     * OfflineMessageBean, with no container wrapper.
     */
    private static OfflineMessageBean parseMessageBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        OfflineMessageBean offlineMessageBean = new Gson().fromJson(jsonStr, OfflineMessageBean.class);
        return checkBean(offlineMessageBean);
    }


    /**
     * Expects a wrapper holding "info" and "entity". A parse exception is logged and becomes a
     * null result.
     */
    public static OfflineMessageBean parseOfflineContainer(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        OfflineMessageContainerBean offlineMessageContainerBean = null;
        try {
            offlineMessageContainerBean = JsonUtils.INSTANCE.fromJson2(jsonStr, OfflineMessageContainerBean.class);
        } catch (Exception e) {
            LogUtil.debug(TAG, "getOfflineMessageBeanFromContainer: " + e.getMessage());
        }
        if (offlineMessageContainerBean == null) {
            return null;
        }
        // The call flag is set only when both parts exist. It is true exactly when callType is 2,
        // so a callType of 1 gives false.
        if (offlineMessageContainerBean.info != null && offlineMessageContainerBean.entity != null) {
            offlineMessageContainerBean.entity.setCall(offlineMessageContainerBean.info.getCallType() == 2);
        }
        return checkBean(offlineMessageContainerBean.entity);
    }


    /**
     * getExtra is looked up by reflection on whatever object is stored under "key_message". A
     * missing key or missing method throws inside the try, is logged, and ends in an empty string.
     */
    private static String getXiaomiExtra(Bundle bundle) {
        Map ext = null;
        try {
            Serializable object = bundle.getSerializable("key_message");
            Method method = object.getClass().getMethod("getExtra");
            ext = (Map) method.invoke(object);
        } catch (Exception e) {
            LogUtil.debug(TAG, "getXiaomiMessage e = " + e);
        }
        if (ext == null) {
            LogUtil.debug(TAG, "getXiaomiMessage is null");
            return "";
        }
        Object extValue = ext.get("ext");
        LogUtil.debug(TAG, "getXiaomiMessage ext: " + extValue);
        // An empty string rather than null is returned; parseOfflineContainer treats both as empty
        // and returns null.
        return extValue == null ? "" : extValue.toString();
    }

    public static OfflineMessageBean parseIntent(Intent intent) {
        LogUtil.debug(TAG, "intent: " + intent);
        if (intent == null) {
            return null;
        }
        String ext;
        LogUtil.debug(TAG, "parse OEM push");
        Bundle bundle = intent.getExtras();
        LogUtil.debug(TAG, "bundle: " + bundle);
        if (bundle == null) {
            LogUtil.debug(TAG, "bundle is null");
            return null;
        }
        ext = bundle.getString("ext");
        LogUtil.debug(TAG, "push custom data " + "ext: " + ext);

        // The brand fallbacks apply only when "ext" is absent or empty. A non-empty "ext" is
        // parsed as a container on every brand.
        if (TextUtils.isEmpty(ext)) {
            if (IMFunc.isBrandXiaoMi()) {
                ext = getXiaomiExtra(bundle);
                return parseOfflineContainer(ext);
            } else if (IMFunc.isBrandOppo()) {
                ext = getEntityFromBundle(bundle);

                return parseMessageBean(ext);
            } else {
                LogUtil.debug(TAG, "ext is null");
                return null;
            }
        } else {
            return parseOfflineContainer(ext);
        }
    }

    private static OfflineMessageBean checkBean(OfflineMessageBean bean) {
        return bean;
    }
}
