/*
 * Bottom sheet shown for a long-pressed conversation, offering pin or unpin, delete, message
 * management, mark all read and cancel. The constructor builds and wires the content at once: the
 * inflated layout sits above a full-size background layer inside a FrameLayout, and a tap on that
 * layer closes the sheet. Every action dismisses the sheet. Pinning is passed to
 * IMAgentManager.setPinned, while delete first opens a second confirmation dialog and calls
 * IMAgentManager.deleteConversation only when the user confirms.
 */
package com.tencent.imsdk.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravario.ku.R;

import app.util.DrawableUtils;
import app.util.LogUtil;

import com.jaltavel.baselibrary.base.DialogManager;

import zyxd.ycm.live.page.ConversationManagerPage;
import zyxd.ycm.live.ui.view.CommonDialog;
import zyxd.ycm.live.utils.BusinessHelper;

public class ConversationLongCkDialog extends CommonDialog {

    public ConversationLongCkDialog(Context context, IMConversation conversation) {
        super(context);
        // Content is built inside the constructor, so the sheet is populated as soon as the object
        // exists.
        show(context,conversation);
    }

    private void show(Context context, IMConversation conversation) {
        View view = LayoutInflater.from(context).inflate(R.layout.comyuai_dialog_conversation_long_click_view, null);

        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mainParams.gravity = Gravity.BOTTOM;
        frameLayout.setLayoutParams(mainParams);

        // Added to the frame before the inflated view, so it lies underneath it and only receives
        // taps that land outside the sheet.
        RelativeLayout bgLayout = new RelativeLayout(context);
        bgLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        frameLayout.addView(bgLayout);
        frameLayout.addView(view);
        setContentView(frameLayout);
        fromBottom();

        // Runs after setContentView so the label it changes is part of the shown layout. A pinned
        // conversation shows "取消置顶" (unpin), an unpinned one "置顶消息" (pin).
        updateTopState(conversation.isPinned());

        bgLayout.setOnClickListener(v -> {
            frameLayout.removeAllViews();
            dismiss();
        });

        //置顶消息
        setOnClick(R.id.conversationTopBt, v -> {
            IMAgentManager.setPinned(conversation);
            dismiss();
        });

        //删除会话
        setOnClick(R.id.conversationDeleteBt, v -> {
            // Deletion is not done here; delete only opens the confirmation dialog, which remains
            // after this sheet is dismissed.
            delete(conversation);
            dismiss();
        });

        //消息管理
        setOnClick(R.id.conversationClear, v -> {
            // The sheet is dismissed before ConversationManagerPage is started, using the context
            // passed to the constructor.
            dismiss();
            context.startActivity(new Intent(context, ConversationManagerPage.class));
        });

        //标记全部已读
        setOnClick(R.id.conversationReadBt, v -> {
            BusinessHelper.clearMessage();
            dismiss();
        });

        //取消
        setOnClick(R.id.conversationCancelBt, v -> dismiss());
    }

    private void updateTopState(boolean isPinned) {
        TextView topText = (TextView) getItemView(R.id.conversationTopText);
        if (isPinned) {
            topText.setText("取消置顶");
        } else {
            topText.setText("置顶消息");
        }
    }

    /**
     * Confirmation dialog for marking everything read: confirming closes it, marks system
     * conversations read through SystemConversationManager, then calls IMAgent.setAllRead;
     * cancelling only closes it.
     */
    private void allRead() {
        CommonDialog commonDialog = new CommonDialog(getContext(), R.layout.comyuai_dialog_close_live);
        commonDialog.show();

        TextView title = (TextView) commonDialog.getView(R.id.tv_title);
        title.setText("标记全部消息已读后，消息提示会清除。确定标记全部消息为已读吗？");

        TextView btnSure = (TextView) commonDialog.getView(R.id.btn_sure);
        btnSure.setOnClickListener(v -> {
            LogUtil.log("标记全部已读");
            DialogManager.getInstance().closeDialog(commonDialog);
            SystemConversationManager.getInstance().updateAllRead();
            IMAgent.setAllRead();
        });

        TextView btnCancel = (TextView) commonDialog.getView(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            LogUtil.log("标记全部取消");
            DialogManager.getInstance().closeDialog(commonDialog);
        });
    }

    /**
     * Confirmation dialog for deleting one conversation. The extra content text is hidden so only
     * the title question shows, and the conversation is removed only when the confirm button is
     * pressed.
     */
    private void delete(IMConversation conversation) {
        CommonDialog commonDialog = new CommonDialog(getContext(), R.layout.comyuai_dialog_close_live);
        commonDialog.show();

        TextView title = (TextView) commonDialog.getView(R.id.tv_title);
        title.setText("确定删除这条对话？");
        TextView content = (TextView) commonDialog.getView(R.id.contentTv);

        DrawableUtils.INSTANCE.hideView(content);

        TextView btnSure = (TextView) commonDialog.getView(R.id.btn_sure);
        btnSure.setOnClickListener(v -> {
            LogUtil.log("标记全部已读");
            DialogManager.getInstance().closeDialog(commonDialog);
            IMAgentManager.deleteConversation(conversation);
        });

        TextView btnCancel = (TextView) commonDialog.getView(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            LogUtil.log("标记全部取消");
            DialogManager.getInstance().closeDialog(commonDialog);
        });
    }
}
