/*
 * Reacts to a successful unfollow request started from the user action dialog. It clears the liked
 * state on the shared page info, refreshes the like button from that state and then closes the
 * dialog.
 */
package app.bootstrap;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.ImPageInfo;

import app.api.CallbackAdapter;

import app.dialog.CommonDialog;

import com.jaltavel.baselibrary.base.DialogManager;

/**
 * 取消点赞回调
 */
class UnlikeCallback extends CallbackAdapter {
    final ImPageInfo info;
    final Activity activity;
    final CommonDialog dialog;
    final long userId;

    UnlikeCallback(ImPageInfo info, Activity activity, CommonDialog dialog, long userId) {
        this.info = info;
        this.activity = activity;
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public void onSuccess(Object object, String msg, int code, int type) {
        info.setI1(0);
        // Rebinding after I1 is set to 0 switches the label and listener back to the like path.
        UserActionDialog.bindLikeButton(activity, dialog, info, userId);
        DialogManager.getInstance().dismiss(dialog);
    }
}
