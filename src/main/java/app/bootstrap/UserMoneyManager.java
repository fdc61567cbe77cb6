/*
 * Keeps one lazily created cache of the current user's money record. getUserMoney returns the
 * cached record, and while it is null each call starts a background load and still returns null.
 * loadUserMoney calls the package API on a new thread and stores the result. It then copies fields
 * into AppGlobals, FamilyCache, UserInfoStore, CacheData and UserSession, and finally posts a
 * UserMoneyEvent so that listeners can read the fresh values.
 */
package app.bootstrap;

import com.jaltavel.baselibrary.bean.UserMoney;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.util.AppGlobals;
import app.util.FamilyCache;
import app.util.LogUtil;
import app.util.UserInfoStore;
import app.util.UserSession;

import app.util.EventDispatcher;

import com.jaltavel.baselibrary.event.UserMoneyEvent;

import zyxd.ycm.live.data.CacheData;

public class UserMoneyManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UserMoneyManager instance;

    private UserMoney userMoney;

    private UserMoneyManager() {

    }

    public static UserMoneyManager getInstance() {
        if (instance == null) {
            synchronized (UserMoneyManager.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new UserMoneyManager();
                }
            }
        }
        return instance;
    }

    public UserMoney getUserMoney() {
        // The first call returns null and only starts a load, and every call made before a
        // response arrives starts another one.
        if (null == userMoney) {
            loadUserMoney();
        }
        return userMoney;
    }

    public void setUserMoney(UserMoney value) {
        this.userMoney = value;
    }

    /**
     * 请求接口获取最新数据
     */
    public void loadUserMoney() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiRequests.getUserPackage2(null, new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int extra) {
                        super.onSuccess(data, msg, code, extra);
                        LogUtil.log("UserPkgInfoManager_获取当前背包信息：" + data.toString());
                        // Only success is handled, so a failed request leaves the previous cached
                        // value in place.
                        userMoney = (UserMoney) data;
                        AppGlobals.moneyTimestamp = userMoney.getG();
                        FamilyCache.saveGold(userMoney.getA());
                        UserInfoStore.instance.setTimestamp(userMoney.getG());
                        CacheData.INSTANCE.setIschattag(userMoney.getJ());
                        UserSession session = UserSession.instance;
                        session.setUserMoneyP(userMoney.getP());
                        session.setUserMoneyE(userMoney.getE());
                        // The event is posted last so that observers see every field already
                        // updated.
                        EventDispatcher.getDefault().post(new UserMoneyEvent());
                    }
                });
            }
        }).start();
    }
}
