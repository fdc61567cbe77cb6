/*
 * Adapts conversation events and queries from IMConversationManagerTwo to the
 * V2ConversationListener and V2TIMValueCallback forms used elsewhere in the app. A lazily created
 * singleton builds one ConversationListener when it is constructed, installs it on
 * IMConversationManagerTwo, and registers itself in ServiceRegistry under
 * IMConversationManagerApi. Each incoming event is passed to every V2ConversationListener in a
 * shared list, in the order they were added. Query methods wrap the caller's callback in a
 * null-checking V2 callback, then wrap that in an IMCallback handed to IMConversationManagerTwo,
 * so each result comes back through two adapter layers.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import app.im.V2ConversationListener;

import app.service.IMConversationManagerApi;
import app.common.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtil;

import zyxd.ycm.live.utils.NetUtil;

public class IMConversationManagerImplTwo implements IMConversationManagerApi {
    /**
     * The single bridge listener. It is built once by initListener and reused, so a later
     * initListener call installs the same instance again rather than a new one.
     */
    private ConversationListener mConversationListener;
    /**
     * Receivers of forwarded events. Filled by addConversationListener and setConversationListener
     * and emptied by removeConversationListener; each event loop walks it in insertion order.
     */
    private final List<V2ConversationListener> mV2TIMConversationListenerList = new ArrayList<>();

    /**
     * 将内部接口ConversationListener对应的回调转换为V2ConversationListener对应的各个不同的回调
     */
    private void initListener() {
        // The guard keeps one listener instance, but the install at the end of the method still
        // runs on every call.
        if (mConversationListener == null) {
            LogUtil.log("获取列表消息：initListener2");
            mConversationListener = new ConversationListener() {
                @Override
                public void onConversationChanged(List<Conversation> conversationList) {
                    LogUtil.log("获取列表消息：onConversationChanged");
                    for (V2ConversationListener listener : mV2TIMConversationListenerList) {
                        listener.onConversationChanged(conversationList);
                    }
                    // Changed and new-conversation events both call NetUtil.update(true) after
                    // forwarding; the unread-count and sync events do not.
                    NetUtil.update(true);
                }

                @Override
                public void onNewConversation(List<Conversation> conversationList) {
                    LogUtil.log("获取列表消息：onNewConversation"+conversationList.size());
                    for (V2ConversationListener listener : mV2TIMConversationListenerList) {
                        listener.onNewConversation(conversationList);
                    }
                    NetUtil.update(true);
                }

                @Override
                public void onUnreadMessageCountChanged(UnreadMessageCountResult unreadMessageCountResultList) {
                    for (V2ConversationListener listener : mV2TIMConversationListenerList) {
                        // Only the total count is taken from the result object, so listeners
                        // receive a single number rather than the whole result.
                        listener.onTotalUnreadMessageCountChanged(unreadMessageCountResultList.getTotalUnreadCount());
                    }
                }

                @Override
                public void onSyncServerStart() {
                    LogUtil.log("获取列表消息：onSyncServerStart");
                    for (V2ConversationListener listener : mV2TIMConversationListenerList) {
                        listener.onSyncServerStart();
                    }
                }

                @Override
                public void onSyncServerFinish() {
                    LogUtil.log("获取列表消息：onSyncServerFinish");
                    for (V2ConversationListener listener : mV2TIMConversationListenerList) {
                        listener.onSyncServerFinish();
                    }
                }

                @Override
                public void onSyncServerFailed() {
                    LogUtil.log("获取列表消息：onSyncServerFailed");
                    for (V2ConversationListener listener : mV2TIMConversationListenerList) {
                        listener.onSyncServerFailed();
                    }
                }
            };
        }
        // IMConversationManagerTwo keeps one listener, so this replaces whatever it held. Events
        // reach it through the internal listener that IMConversationManagerTwo.init installs on
        // the native layer.
        IMConversationManagerTwo.getInstance().setConversationListener(mConversationListener);
    }


    @Override
    public void addConversationListener(V2ConversationListener listener) {
        // Null and duplicate listeners are ignored, so adding the same listener twice through this
        // method still delivers each event to it only once.
        if (listener != null && !mV2TIMConversationListenerList.contains(listener)) {
            mV2TIMConversationListenerList.add(listener);
        }
    }

    /**
     * Private and reached only through the holder, so listener setup and registration run a single
     * time, on the first getInstance call.
     */
    private IMConversationManagerImplTwo(){
        LogUtil.log("获取列表消息：initListener");
        initListener();
        // Lets other code find this instance by the IMConversationManagerApi interface instead of
        // calling getInstance directly.
        ServiceRegistry.INSTANCE.register(IMConversationManagerApi.class, this);
    }

    static IMConversationManagerImplTwo getInstance() {
        return V2TIMConversationManagerImplHolder.v2TIMConversationManagerImpl;
    }

    /**
     * Unlike addConversationListener, this does no duplicate check. A listener set twice gets
     * every event twice, and one removeConversationListener call removes only its first entry.
     */
    public void setConversationListener(V2ConversationListener listener) {
        if (listener != null) {
            mV2TIMConversationListenerList.add(listener);
        }
    }

    /**
     * Holder idiom: JVM class initialization creates the instance lazily and exactly once, without
     * explicit locking.
     */
    private static class V2TIMConversationManagerImplHolder {
        private static final IMConversationManagerImplTwo v2TIMConversationManagerImpl = new IMConversationManagerImplTwo();
    }

    @Override
    public void getConversation(String conversationID, V2TIMValueCallback<Conversation> callback) {
        // Drops results when the caller passed a null callback, so the IMCallback below can
        // forward without checking.
        V2TIMValueCallback<Conversation> v2callback = new V2TIMValueCallback<Conversation>() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(Conversation conversation) {
                if (callback != null) {
                    callback.onSuccess(conversation);
                }
            }
        };
        // For example, if the SDK is not initialized, IMConversationManagerTwo calls fail(6013,
        // "sdk not init"), which reaches v2callback.onError and then the caller's onError with the
        // same code and text.
        IMConversationManagerTwo.getInstance().getConversation(conversationID, new IMCallback<Conversation>(v2callback) {
                    @Override
                    public void success(Conversation conversation) {
                        v2callback.onSuccess(conversation);
                    }

                    @Override
                    public void fail(int code, String desc) {
                        v2callback.onError(code, desc);
                    }
                }
        );
    }

    /**
     * nextSeq and count are passed through unchanged as the paging cursor and page size.
     */
    public void getConversationList(long nextSeq, final int count, final V2TIMValueCallback<ConversationResult> callback) {
        V2TIMValueCallback<ConversationResult> v2callback = new V2TIMValueCallback<ConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(ConversationResult conversationResult) {
                if (callback != null) {
                    callback.onSuccess(conversationResult);
                }
            }
        };
        IMConversationManagerTwo.getInstance().getConversationList(nextSeq, count, new IMCallback<ConversationResult>(v2callback) {
            @Override
            public void success(ConversationResult conversationResult) {
                v2callback.onSuccess(conversationResult);
            }

            @Override
            public void fail(int code, String desc) {
                v2callback.onError(code, desc);
            }
        });
        // Runs after every list request is handed off, whatever its outcome, including when the
        // request has already failed because the SDK is not initialized.
        BaseManager.getInstance().checkTUIComponent(2L);
    }


    @Override
    public void removeConversationListener(V2ConversationListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice via
        // setConversationListener stays registered once.
        if (listener != null && mV2TIMConversationListenerList.contains(listener)) {
            mV2TIMConversationListenerList.remove(listener);
        }
    }
}
