/*
 * Thin entry layer over the native ConversationManager for conversation events and queries. init
 * must run to install an internal listener on the native layer. That listener passes each event to
 * the single ConversationListener set from outside, and drops the event when none is set. Queries
 * first check that BaseManager is initialized and fail with 6013 "sdk not init" without touching
 * the native layer; otherwise IDs are turned into a ConversationKey and passed, with the callback,
 * to native calls. getConversationV2 instead queries V2TIMManager and only writes the results to
 * the log.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import app.util.LogUtil;

public class IMConversationManagerTwo {
    private static final String TAG = "ConversationManager";

    /**
     * External event target. It may be set before or after init, because the internal listener
     * reads this field each time an event arrives.
     */
    private ConversationListener mConversationListener;
    /**
     * Created once and reused, so a repeated init installs the same object on the native layer.
     */
    private ConversationListener mInternalConversationListener;

    /**
     * 设置会话监听器
     *
     * @param listener 会话监听器
     */
    public void setConversationListener(ConversationListener listener) {
        // Only one listener is kept: a new call replaces the previous one, and null stops
        // forwarding.
        mConversationListener = listener;
    }


    private void initInternalConversationListener() {
        if (mInternalConversationListener == null) {
            mInternalConversationListener = new ConversationListener() {
                @Override
                public void onConversationChanged(List<Conversation> conversationList) {
                    // Events that arrive before any external listener is set are discarded here,
                    // not queued.
                    if (mConversationListener != null) {
                        mConversationListener.onConversationChanged(conversationList);
                    }
                }

                @Override
                public void onNewConversation(List<Conversation> conversationList) {
                    if (mConversationListener != null) {
                        mConversationListener.onNewConversation(conversationList);
                    }
                }

                @Override
                public void onUnreadMessageCountChanged(UnreadMessageCountResult unreadMessageCountResultList) {
                    if (mConversationListener != null) {
                        mConversationListener.onUnreadMessageCountChanged(unreadMessageCountResultList);
                    }
                }

                @Override
                public void onSyncServerStart() {
                    if (mConversationListener != null) {
                        mConversationListener.onSyncServerStart();
                    }
                }

                @Override
                public void onSyncServerFinish() {
                    if (mConversationListener != null) {
                        mConversationListener.onSyncServerFinish();
                    }
                }

                @Override
                public void onSyncServerFailed() {
                    if (mConversationListener != null) {
                        mConversationListener.onSyncServerFailed();
                    }
                }
            };
        }
        // Runs on every init call, not just the first, installing the same internal instance
        // again.
        ConversationManager.getInstance().nativeSetConversationListener(mInternalConversationListener);
    }

    /**
     * Until this runs, native events have no path to mConversationListener.
     */
    public void init(){
        LogUtil.log("获取会话消息成功 init");
        initInternalConversationListener();
    }

    public static IMConversationManagerTwo getInstance() {
        return ConversationManagerHolder.conversationManager;
    }

    private static class ConversationManagerHolder {
        private static final IMConversationManagerTwo conversationManager = new IMConversationManagerTwo();
    }

    public void getConversation(String conversationID, IMCallback<Conversation> callback) {
        // With a null callback the failure is silent; the method just returns.
        if (!BaseManager.getInstance().isInited()) {
            if (callback != null) {
                callback.fail(6013, "sdk not init");
            }
            return;
        }
        // The caller's IMCallback goes straight to the native layer, which reports success or
        // failure through it.
        ConversationManager.getInstance().nativeGetConversationInfo(getConversationKey(conversationID), callback);
    }

    /**
     * 获取会话索引
     *
     * @param conversationID 会话ID
     * @return 会话索引
     */
    protected ConversationKey getConversationKey(String conversationID) {
        ConversationKey conversationKey = new ConversationKey();
        // A null or empty ID returns a key with its fields left at their defaults, with neither
        // type nor ID set.
        if (TextUtils.isEmpty(conversationID)) {
            return conversationKey;
        }
        // Every non-empty ID gets type 2, so "abc" becomes a key with type 2 and ID "abc".
        conversationKey.setConversationType(2);
        conversationKey.setConversationID(conversationID);
        return conversationKey;
    }

    public void getConversationList(long nextSeq, final int count, final IMCallback<ConversationResult> callback) {
        if (!BaseManager.getInstance().isInited()) {
            if (callback != null) {
                callback.fail(6013, "sdk not init");
            }
            return;
        }
        // nextSeq and count are not validated here; the native layer receives them as given.
        ConversationManager.getInstance().nativeGetConversationList(nextSeq, count, callback);
    }


    /**
     * Uses the V2TIMManager conversation manager rather than the native one and skips the
     * initialization check. On success it logs nextSeq, the finished flag and each conversation's
     * show name under the "imsdk" tag; on error it logs the code and description.
     */
    public void getConversationV2(long nextSeq, int count, final IMCallback<ConversationResult> callback){
        V2TIMManager.getConversationManager()
                .getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                        Log.i("imsdk", "success nextSeq:" + v2TIMConversationResult.getNextSeq() + ", isFinish:" + v2TIMConversationResult.isFinished());
                        for (V2TIMConversation v2TIMConversation : v2TIMConversationResult.getConversationList()){
                            Log.i("imsdk", "success showName:" + v2TIMConversation.getShowName());
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.i("imsdk", "failure, code:" + code + ", desc:" + desc);
                    }
                });
    }


}
