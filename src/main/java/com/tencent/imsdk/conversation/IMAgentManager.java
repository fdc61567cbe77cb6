/*
 * Pins, unpins and deletes IM conversations through ConversationManager. Each V2TIMCallback is
 * wrapped in an IMCallback, and on success EventBus receives a PinnedEvent so listeners can
 * refresh. Errors only show a toast or write a log.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.V2TIMCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.event.PinnedEvent;

import app.util.LogUtil;

import zyxd.ycm.live.utils.AppUtil;

public class IMAgentManager {

    /**
     * Shared across calls. It holds the target state of the most recent setPinned. Each request's
     * callbacks read the state captured for that request.
     */
    static boolean isPinned = true; //是否置顶

    /**
     * 设置置顶消息
     */
    public static void setPinned(final IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // The target is the opposite of the current state: a pinned conversation gives pinned
        // false, so it is unpinned and success shows "取消置顶成功".
        final boolean pinned = !conversation.isPinned();
        isPinned = pinned;
        final V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (pinned) {
                    AppUtil.showToast("置顶失败");
                } else {
                    AppUtil.showToast("取消置顶失败");
                }
                LogUtil.log("设置置顶消息状态失败：" + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                if (pinned) {
                    AppUtil.showToast("置顶成功");
                } else {
                    AppUtil.showToast("取消置顶成功");
                }
                LogUtil.log("设置置顶消息状态成功");
                // Event code 0 with no conversation follows a successful pin change.
                EventBus.getDefault().post(new PinnedEvent(0, null));
            }
        };

        IMCallback imCallback = new IMCallback<V2TIMCallback>(callback) {
        };
        ConversationManager.getInstance().pinConversation(conversation.getConversationKey(), pinned, imCallback);
    }

    public static void deleteConversation(final IMConversation conversation) {
        if (conversation == null) {
            return;
        }

        // A null key returns silently, so no callback, toast or event follows.
        ConversationKey key = conversation.getConversationKey();
        if (key == null) {
            return;
        }

        LogUtil.log("移除对话框成功-1");

        final V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.log("移除对话框成功0");
                LogUtil.log("删除会话状态成功:" + conversation.getC2cNickname());
                List conversations = new ArrayList<>();
                conversations.add(conversation.getConversation());
                // The conversation is also dropped from NewConversationTask before event code 1 is
                // posted with it.
                NewConversationTask.getInstance().remove(conversations,9);
                EventBus.getDefault().post(new PinnedEvent(1, conversation));
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.log("删除会话状态状态失败：" + code + " " + desc);
            }
        };

        IMCallback imCallback = new IMCallback<V2TIMCallback>(callback) {
        };
        ArrayList<ConversationKey> keys = new ArrayList<>();
        keys.add(key);
        ConversationManager.getInstance().deleteConversationList(keys, true, imCallback);
    }

}
