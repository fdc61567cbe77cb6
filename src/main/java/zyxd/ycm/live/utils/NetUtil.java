/*
 * Tracks network connectivity and passes changes on to tagged listeners and the EventBus. init()
 * replaces any earlier NetworkChangeReceiver with a fresh one for connectivity broadcasts.
 * update() filters repeats through lastIsAvailable, so listeners and a NetworkChangeEvent fire
 * only when the state flips, while update2() notifies listeners and posts NetworkChangeEvent2 on
 * every call. Listeners sit in a static map keyed by tag, so adding a second callback under the
 * same tag replaces the first.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.event.NetworkChangeEvent;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import app.event.NetworkChangeEvent2;

import app.util.ContextHolder;
import app.util.LogUtil;
import app.util.NetworkUtils2;

import zyxd.ycm.live.event.NetworkChangeReceiver;

public class NetUtil {
    /**
     * Starts false and is reset to false by unRegister, so after init the first update(true)
     * notifies while an update(false) is treated as no change.
     */
    private static boolean lastIsAvailable = false;
    private static NetworkChangeReceiver receiver;
    private static HashMap<String, CallbackBoolean> netStateCallbackMap = new HashMap<>();
    /**
     * A snapshot taken before dispatch, so a callback that adds or removes listeners does not
     * modify the map being iterated.
     */
    private static HashMap<String, CallbackBoolean> tempNetStateCallbackMap = new HashMap<>();

    public static void addListener(String tag, CallbackBoolean callback) {
        if (TextUtils.isEmpty(tag) || callback == null) {
            return;
        }
        netStateCallbackMap.put(tag, callback);
    }

    public static void init(Context context) {
        // Unregistering first keeps a repeated init() from leaving the previous receiver
        // registered.
        unRegister(context);
        registerReceiver(context);
    }

    private static void netStateCallback(boolean isConnect) {
        tempNetStateCallbackMap.clear();
        if (netStateCallbackMap.size() <= 0) {
            return;
        }
        try {
            tempNetStateCallbackMap.putAll(netStateCallbackMap);
            Set<String> keys = tempNetStateCallbackMap.keySet();
            for (String key : keys) {
                CallbackBoolean callback = tempNetStateCallbackMap.get(key);
                if (callback != null) {
                    callback.onBack(isConnect);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void registerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new NetworkChangeReceiver();
            // Registers on the ContextHolder context; the context argument is not used here.
            ContextHolder.companion.getContext2().registerReceiver(receiver, filter);
            LogUtil.log("网络状态变化：注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeListener(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            int s = netStateCallbackMap.size();
            if (s == 0) {
                return;
            }
            if (netStateCallbackMap.containsKey(tag)) {
                netStateCallbackMap.remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void unRegister(Context mContext) {
        try {
            lastIsAvailable = false;
            if (receiver != null) {
                LogUtil.log("网络状态变化：注销");
                mContext.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(boolean isAvailable) {
        LogUtil.log("网络状态变化：" + isAvailable);
        // For example, with lastIsAvailable true, update(true) returns here and update(false) goes
        // on to notify.
        if (isAvailable && lastIsAvailable) {
            LogUtil.log("网络状态变化：无变化");
            return;
        }
        if (!isAvailable && !lastIsAvailable) {
            LogUtil.log("网络状态变化：无变化");
            return;
        }
        LogUtil.log("网络状态变化：发送网络变化通知");
        // The new state is stored before dispatch, so callbacks that call isLastIsAvailable() see
        // the value being reported.
        lastIsAvailable = isAvailable;
        netStateCallback(isAvailable);
        EventBus.getDefault().post(new NetworkChangeEvent(isAvailable));
    }

    public static void update2(boolean isAvailable) {
        LogUtil.log("网络变化：2--=" + isAvailable);
        netStateCallback(isAvailable);
        EventBus.getDefault().post(new NetworkChangeEvent2(isAvailable));
    }

    public static boolean isConnect(Context mContext) {
        // A null context is reported as connected; otherwise the ContextHolder context is checked,
        // not the argument.
        if (mContext == null) {
            return true;
        }
        return NetworkUtils2.isContextOnline(ContextHolder.companion.getContext2());
    }

    public static boolean isLastIsAvailable() {
        return lastIsAvailable;
    }
}
