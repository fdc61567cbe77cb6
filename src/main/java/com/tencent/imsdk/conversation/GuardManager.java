/*
 * Holds intimacy level data in two forms: a static map from level name to icon resource, and a
 * singleton list of IntimacyLevelInfo merged with server results and saved to CacheStore. request
 * fetches levels through ApiRequests and hands successful responses to parser, while initIntimacy
 * fills an empty list from the cache. Per-conversation lookups, reply checks and task registration
 * are forwarded to IntimacyTaskManager. queryIntimacyInfo instead reads one cached entry from MMKV
 * under a key built from the id.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.IntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;
import com.jaltavel.baselibrary.callback.Callback;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.util.CacheStore;
import app.util.FamilyCache;
import app.util.LogUtil;
import app.util.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//亲密度内部管理类
public class GuardManager {

    private static final HashMap<String, Integer> intimacyResMap = new HashMap<>(); //亲密度资源

    private GuardManager() {
    }

    private static GuardManager ourInstance;

    /**
     * Returns 0 for an empty name, an unknown name or a null map value, so 0 means no icon; "守护伴侣"
     * returns the guard icon.
     */
    public static int getIntimacyIcon(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }

        if (intimacyResMap.containsKey(name)) {
            Integer icon = intimacyResMap.get(name);
            if (icon != null) {
                return icon;
            }
        }

        return 0;
    }

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static GuardManager getInstance() {
        if (ourInstance == null) {
            synchronized (GuardManager.class) {
                ourInstance = new GuardManager();
            }
        }
        return ourInstance;
    }

    static {
        // Only these four level names have icons; any other name falls through to 0 in
        // getIntimacyIcon.
        intimacyResMap.put("如胶似漆", R.mipmap.comyuai_lib_intimacy_icon_level_6_7);
        intimacyResMap.put("比翼双飞", R.mipmap.comyuai_lib_intimacy_icon_level_8);
        intimacyResMap.put("日久天长", R.mipmap.comyuai_lib_intimacy_icon_level_9);
        intimacyResMap.put("守护伴侣", R.mipmap.comyuai_lib_intimacy_icon_guard);
    }

    private final List<IntimacyLevelInfo> intimacyList = new ArrayList<>(); //亲密等级

    /**
     * Loads from CacheStore only while the list is empty, and a null or empty cache leaves it
     * untouched.
     */
    private void initIntimacy() {
        if (intimacyList != null && intimacyList.size() > 0) {
            return;
        }

        List<IntimacyLevelInfo> infoList = CacheStore.getIntimacyList();
        if (infoList != null && infoList.size() > 0) {
            intimacyList.clear();
            intimacyList.addAll(infoList);
        }
    }

    /**
     * Merges a response into intimacyList by equal getA values. With the list holding entries
     * whose getA is 1 and 2 and a response holding 2 and 3, the entry for 2 is replaced at its
     * index and 3 is appended, giving 1, new 2, 3.
     */
    private void parser(IntimacyInfoRespond info) {
        List<IntimacyLevelInfo> intimacyInfoLevelList = info.getA();
        if (intimacyInfoLevelList == null || intimacyInfoLevelList.size() == 0) {
            return;
        }

        // The first result is copied in and the method returns before the save at the end, so this
        // path leaves CacheStore unchanged.
        if (intimacyList.size() == 0) {
            intimacyList.addAll(intimacyInfoLevelList);
            return;
        }

        int length = intimacyList.size();

        // newList collects the replacements and additions while oldList stays a fixed snapshot for
        // matching. Two response entries with the same getA that is absent from the snapshot are
        // therefore both appended.
        List<IntimacyLevelInfo> newList = new ArrayList<>(intimacyList);
        List<IntimacyLevelInfo> oldList = new ArrayList<>(intimacyList);

        for (IntimacyLevelInfo novelInfo : intimacyInfoLevelList) {

            if (novelInfo == null) {
                continue;
            }

            boolean isNovel = false;
            for (int i = 0; i < length; i++) {

                if (i >= oldList.size()) {
                    break;
                }
                try {
                    IntimacyLevelInfo oldInfo = oldList.get(i);
                    if (oldInfo == null) {
                        continue;
                    }
                    // Every old entry with this getA is replaced, not just the first one found.
                    if (novelInfo.getA() == oldInfo.getA()) {
                        isNovel = true;
                        LogUtil.log("获取用户亲密等级 更新：" + novelInfo.getA());
                        newList.set(i, novelInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!isNovel) {
                LogUtil.log("获取用户亲密等级 新增：" + novelInfo.getA());
                newList.add(novelInfo);
            }
        }

        try {
            if (newList.size() > 0) {
                intimacyList.clear();
                intimacyList.addAll(newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the merge path reaches this save, and it stores the merged list.
        CacheStore.saveIntimacyList(intimacyList);
    }

    private synchronized void request(final List<String> list, final Callback callback) {
        ApiRequests.getIntimacyInfoList(list, null, 0, new CallbackAdapter() {
            @Override
            public void onFail(String fail, int what, int requestFlag) {
                super.onFail(fail, what, requestFlag);

                LogUtil.log("获取用户亲密等级 结果：" + fail);
            }

            @Override
            public void onSuccess(Object object, String tips, int requestFlag, int resultCode) {
                super.onSuccess(object, tips, requestFlag, resultCode);

                LogUtil.log("获取用户亲密等级 结果：" + object.toString());
                // Responses of any other type are ignored and the callback is not run; failures
                // only log. Parsing runs on its own thread, and the callback is invoked right
                // after that thread starts, without waiting for it.
                if (object instanceof IntimacyInfoRespond) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            parser((IntimacyInfoRespond) object);
                        }
                    }).start();

                    if (callback != null) {
                        callback.callback();
                    }
                }
            }
        });
    }

    //新对话添加监听
    public synchronized void addTask(List<Conversation> list, final Callback callback) {
        // A null callback means nothing is registered.
        if (callback != null) {
            IntimacyTaskManager.getInstance().addTask(list, callback);
        }
    }

    public IntimacyLevelInfo queryIntimacyInfo(String id) {
        try {
            // Exceptions while building the key or reading MMKV are printed and turned into a null
            // result.
            final String key = FamilyCache.INSTANCE.buildKey("key_intimacy_cache_", id);
            return MmkvStore.INSTANCE.getMsgParcelable(key, IntimacyLevelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public IntimacyLevelInfo getIntimacyInfo(String id) {
        return IntimacyTaskManager.getInstance().getMedalInfo(id);
    }

    public boolean isReply(Conversation conversationInfo, int originId) {
        return IntimacyTaskManager.getInstance().isReply(conversationInfo, originId);
    }

    public void recycle() {
    }
}
