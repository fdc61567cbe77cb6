/*
 * Click listener that passes a tap, with the owner, activity, dialog and user id captured at
 * construction, to CommentActionDialog.handleReport. That call closes the menu and opens the
 * complaint page for that user id.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.View;

import app.dialog.CommonDialog;

/**
 * 举报按钮的点击监听，交给 {@link CommentActionDialog} 处理。
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final CommentActionDialog owner;
    public final Activity activity;
    public final CommonDialog dialog;
    public final long userId;

    public DeleteClickListener(CommentActionDialog owner, Activity activity,
                               CommonDialog dialog, long userId) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public final void onClick(View clickView) {
        CommentActionDialog.handleReport(owner, activity, dialog, userId, clickView);
    }
}
