/*
 * Reads the SDK conversation list page by page and wraps each conversation in an IMConversation.
 * When the SDK reports the end, it hands the whole list to NewConversationTask and calls the
 * callback. A generation counter ties every page request to the load that started it: load and
 * onDestroy both bump it, so pages of an older load stop when they come back.
 */
package com.tencent.imsdk.conversation;

import com.jaltavel.baselibrary.callback.Callback;
import com.tencent.imsdk.common.IMCallback;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtil;

/** Pages the SDK's conversation list into NewConversationTask; onDestroy drops a load in flight. */
public class ConversationLoader {
    private static final ConversationLoader INSTANCE = new ConversationLoader();
    private static final int PAGE_SIZE = 100;
    /**
     * Bumped under the object's lock by load and onDestroy. Example: load gives 1 and a second
     * load gives 2, so a page of the first load returns, sees 2 and is ignored.
     */
    private int generation;

    public static ConversationLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void load(Callback callback) {
        generation++;
        loadPage(generation, 0, new ArrayList<>(), callback);
    }

    /**
     * Recurses through the SDK callback with the cursor the SDK returns, starting at 0 and asking
     * for up to PAGE_SIZE conversations per page. All pages of one load share the same loaded
     * list. A failed page is logged and ends the load without storing anything or calling
     * callback.
     */
    private void loadPage(int gen, long nextSeq, List<IMConversation> loaded, Callback callback) {
        IMConversationManagerTwo.getInstance().getConversationList(nextSeq, PAGE_SIZE, new IMCallback<ConversationResult>(null) {
            @Override
            public void success(ConversationResult result) {
                if (gen != generation) {
                    return;
                }
                for (Conversation c : result.getConversationList()) {
                    IMConversation item = new IMConversation();
                    item.setConversation(c);
                    item.update();
                    item.setUnreadCount(c.getUnreadMessageCount());
                    loaded.add(item);
                }
                if (result.isFinished()) {
                    NewConversationTask.getInstance().setConversationList(loaded);
                    if (callback != null) {
                        callback.callback();
                    }
                } else {
                    loadPage(gen, result.getNextSeq(), loaded, callback);
                }
            }

            @Override
            public void fail(int code, String desc) {
                LogUtil.log("获取会话列表失败：" + code + " " + desc);
            }
        });
    }

    public synchronized void onDestroy() {
        generation++;
    }
}
