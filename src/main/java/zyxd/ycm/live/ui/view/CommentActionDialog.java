/*
 * Builds and shows a bottom menu for one comment with cancel, reply, report and delete entries,
 * and sends each tap to its handler. Reply is hidden for the user's own comment, and delete is
 * shown only for the owner or an admin. Reply closes the menu and reports code 2 to the caller
 * after 300 ms. Delete either hands off to CommentDeleteHelper for a confirmation sheet or calls
 * the delete API directly, reporting code 1 on success. Every close goes through dismissDialog.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.common.RxTaskRunner;

import app.dialog.CommonDialog;

import kotlin.Unit;

import app.util.AppDialogUtils;
import app.util.CommonUtil;
import app.util.DrawableUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

public class CommentActionDialog {
    /**
     * Returns early when the activity is null, destroyed or finishing, so no dismiss is tried on a
     * dead window. A null dialog is ignored, and any exception from dismiss is printed and
     * swallowed.
     */
    final void dismissDialog(Activity activity, CommonDialog dialog) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the menu first, then opens the complaint page for the given user id, passing the
     * fixed argument 7.
     */
    private void reportUser(Activity context, CommonDialog dialog, long userId, @SuppressWarnings("unused") View clickView) {
        dismissDialog(context, dialog);
        AppDialogUtils.openComplaintWeb(context, userId, 7);

    }

    public void showActionDialog(final Activity activity, long userId, final String dynamicId, final String commentId, boolean isSelf, boolean isAdmin, boolean deleteLocal, final CallbackInt callback) {
        // If either id is missing, no menu is built and the callback never fires.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(commentId)) {
            return;
        }

        // The delete listener checks this page-level id, not the userId argument, so delete taps
        // do nothing while the detail page data holds 0.
        long userId2 = DynamicDetailPageData.getInstance().getUserId();

        CommonDialog dialog = new CommonDialog.DialogBuilder(activity)
                .setLayout(R.layout.comyuai_comment_delete_dialog_view)
                .setCanceledOnTouchOutside(false)
                .setFullWidth()
                .setCancelable(true)
                .setBottom()
                .build();
        dialog.findViewById(R.id.dialogCancel).setOnClickListener(clickView -> onCancelClick(activity, dialog, clickView));

        View reply = dialog.findViewById(R.id.dialogReply);
        View line = dialog.findViewById(R.id.lineView);
        View jubao = dialog.findViewById(R.id.dialogReport);

        // Reply and its divider line are hidden together. The report entry stays visible in every
        // case.
        DrawableUtils.INSTANCE.setVisible(reply, !isSelf);
        DrawableUtils.INSTANCE.setVisible(line, !isSelf);

        jubao.setOnClickListener(new DeleteClickListener(this, activity, dialog, userId));

        reply.setOnClickListener(clickView -> onReplyClick(activity, dialog, callback, clickView));

        View delete = dialog.findViewById(R.id.dialogDelete);
        // For example, isSelf false and isAdmin true shows both delete and reply, while both false
        // hides delete.
        DrawableUtils.INSTANCE.setVisible(delete, isSelf || isAdmin);
        delete.setOnClickListener(new CommentActionClickListener(this, userId2, deleteLocal, activity, dialog, dynamicId, commentId, callback));

        dialog.show();
    }

    /**
     * Static entry for DeleteClickListener, which is a separate class and cannot reach the private
     * reportUser.
     */
    public static void handleReport(CommentActionDialog owner, Activity activity, CommonDialog dialog, long userId, View clickView) {
        owner.reportUser(activity, dialog, userId, clickView);
    }

    private void onReplyClick(Activity activity, CommonDialog dialog, CallbackInt callback, @SuppressWarnings("unused") View clickView) {
        dismissDialog(activity, dialog);
        if (callback != null) {
            // The callback runs 300 ms after the dismissal, so the caller handles code 2 only once
            // the menu has closed.
            RxTaskRunner.INSTANCE.runTaskDelayed(300L, () -> notifyCallback(callback));
        }
    }

    private static Unit notifyCallback(CallbackInt callback) {
        callback.onBack(2);
        return null;
    }

    private void onCancelClick(Activity activity, CommonDialog dialog, @SuppressWarnings("unused") View clickView) {
        dismissDialog(activity, dialog);
    }

    /**
     * Captures every value a delete tap needs when the menu is built.
     */
    class CommentActionClickListener implements View.OnClickListener {

        final CommentActionDialog owner;
        final long userId;
        final boolean localDelete;

        final Activity activity;

        final CommonDialog dialog;

        final String dynamicId;
        final String commentId;

        final CallbackInt callback;

        @Override
        public void onClick(View clickView) {
            if (userId == 0) {
                LogUtil.log("删除评论：userId=0");
                return;
            }
            // With local delete, this menu is replaced by a confirmation sheet, which sends the
            // request itself. Without local delete, the request goes out at once with no
            // confirmation.
            if (localDelete) {
                // 关闭当前弹窗后再弹出确认删除弹窗
                owner.dismissDialog(activity, dialog);
                new CommentDeleteHelper().showDeleteDialog(activity, dynamicId, commentId, callback);
                return;
            }

            // The request carries the signed-in user's id and the comment id. dynamicId is used
            // only afterwards, to reload the page.
            ApiRequests.deleteComment(new CommentDeleteReq(CommonUtil.getUserId(), commentId), new DeleteCallback(this));
        }

        CommentActionClickListener(CommentActionDialog owner, long userId, boolean deleteLocal, Activity activity, CommonDialog dialog, String dynamicId, String commentId, CallbackInt callback) {
            this.owner = owner;
            this.userId = userId;
            this.localDelete = deleteLocal;
            this.activity = activity;
            this.dialog = dialog;
            this.dynamicId = dynamicId;
            this.commentId = commentId;
            this.callback = callback;
        }

        class DeleteCallback extends CallbackAdapter {
            final CommentActionClickListener outerCommentActionClickListener;

            @Override
            public void onFail(String msg, int strCode, int intCode) {
                super.onFail(msg, strCode, intCode);
                ToastUtil.show(msg);
                LogUtil.log("删除评论：" + msg);
                DynamicDetailPageData.getInstance().load(outerCommentActionClickListener.userId, outerCommentActionClickListener.dynamicId);
            }

            @Override
            public void onSuccess(Object bean, String msg, int strCode, int intCode) {
                super.onSuccess(bean, msg, strCode, intCode);
                LogUtil.log("删除评论：成功" + msg);
                ToastUtil.show("删除成功");
                outerCommentActionClickListener.owner.dismissDialog(outerCommentActionClickListener.activity, outerCommentActionClickListener.dialog);
                DynamicDetailPageData.getInstance().load(outerCommentActionClickListener.userId, outerCommentActionClickListener.dynamicId);
                if (outerCommentActionClickListener.callback != null) {
                    outerCommentActionClickListener.callback.onBack(1);
                }
            }

            DeleteCallback(CommentActionClickListener outer) {
                this.outerCommentActionClickListener = outer;
            }
        }
    }
}
