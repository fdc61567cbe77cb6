/*
 * Shows a bottom confirmation sheet for deleting one comment and, on confirm, sends the delete
 * request. It reuses the action-menu layout and relabels the delete entry as the confirm button;
 * the cancel entry only closes the sheet. On success the sheet closes, the detail page data
 * reloads and the caller gets code 1. On failure the message is toasted and the page data reloads.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.CommentDeleteReq;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.dialog.CommonDialog;

import app.util.CommonUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;

public class CommentDeleteHelper {

    public void showDeleteDialog(final Activity activity, final String dynamicId, final String commentId, final CallbackInt callback) {
        // If either id is missing, no sheet is shown and the callback never fires.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(commentId)) {
            return;
        }
        CommonDialog dialog = new CommonDialog.DialogBuilder(activity)
                .setLayout(R.layout.comyuai_comment_delete_dialog_view)
                .setCanceledOnTouchOutside(false)
                .setFullWidth()
                .setCancelable(true)
                .setBottom()
                .build();
        dialog.findViewById(R.id.dialogCancel).setOnClickListener(clickView -> dismissDialog(dialog, clickView));
        TextView delete = dialog.findViewById(R.id.dialogDelete);
        delete.setText("确认删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page-level user id is read at tap time, not when the sheet is built. A value
                // of 0 aborts the delete with only a log line.
                long userId = DynamicDetailPageData.getInstance().getUserId();
                if (userId == 0) {
                    LogUtil.log("删除评论：userId=0");
                    return;
                }
                // The request uses the signed-in user's id from CommonUtil. The page id read above
                // is used only for the reloads.
                ApiRequests.deleteComment(new CommentDeleteReq(CommonUtil.getUserId(), commentId), new CallbackAdapter() {
                    @Override
                    public void onFail(String msg, int resultCode, int positionCode) {
                        super.onFail(msg, resultCode, positionCode);
                        ToastUtil.show(msg);
                        LogUtil.log("删除评论：" + msg);
                        DynamicDetailPageData.getInstance().load(userId, dynamicId);
                    }

                    @Override
                    public void onSuccess(Object bean, String msg, int strCode, int intCode) {
                        super.onSuccess(bean, msg, strCode, intCode);
                        LogUtil.log("删除评论：成功" + msg);
                        ToastUtil.show("删除成功");
                        // Called directly here. The cancel path wraps dismiss in a try/catch
                        // instead.
                        dialog.dismiss();
                        DynamicDetailPageData.getInstance().load(userId, dynamicId);
                        if (callback != null) {
                            callback.onBack(1);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private static void dismissDialog(CommonDialog dialog, @SuppressWarnings("unused") View clickView) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
