/*
 * Fetches intimacy info for the C2C users of a batch of conversations in one request. Each
 * returned entry is stored in MMKV under a key built from "key_intimacy_cache_" and that entry's
 * getA() value, and getMedalInfo reads an entry back by the string it is given. isReply tells
 * whether a conversation's last message came from the other side.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.IntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;
import com.jaltavel.baselibrary.callback.Callback;
import com.tencent.imsdk.message.Message;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.util.FamilyCache;
import app.util.MmkvStore;

public class IntimacyTaskManager {
    private static final IntimacyTaskManager INSTANCE = new IntimacyTaskManager();

    public static IntimacyTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(List<Conversation> list, Callback callback) {
        List<String> ids = new ArrayList<>();
        for (Conversation conversation : list) {
            if (!TextUtils.isEmpty(conversation.getC2cUserID())) ids.add(conversation.getC2cUserID());
        }
        // With no C2C user ids, no request is made and callback is not called. Otherwise callback
        // runs after a success, whether or not the response held any entries.
        if (ids.isEmpty()) return;
        ApiRequests.getIntimacyInfoList(ids, null, 0, new CallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int type) {
                super.onSuccess(object, msg, code, type);
                if (object instanceof IntimacyInfoRespond && ((IntimacyInfoRespond) object).getA() != null) {
                    for (IntimacyLevelInfo info : ((IntimacyInfoRespond) object).getA()) {
                        MmkvStore.INSTANCE.putMsgParcelable(FamilyCache.INSTANCE.buildKey("key_intimacy_cache_", info.getA()), info);
                    }
                }
                callback.callback();
            }
        });
    }

    public IntimacyLevelInfo getMedalInfo(String id) {
        // Uses the same key scheme as addTask, so id must equal the getA() value the entry was
        // stored under.
        return MmkvStore.INSTANCE.getMsgParcelable(FamilyCache.INSTANCE.buildKey("key_intimacy_cache_", id), IntimacyLevelInfo.class);
    }

    public boolean isReply(Conversation conversation, int originId) {
        Message last = conversation.getLastMessage();
        // True only when there is a last message and it was received rather than sent by this
        // user.
        return last != null && !last.isMessageSender();
    }
}
