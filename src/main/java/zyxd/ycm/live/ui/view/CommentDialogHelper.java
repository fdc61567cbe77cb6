/*
 * Shows a bottom sheet with one top-level comment and its replies, and lets the user reply to that
 * comment or open its action menu. showCommentDialog builds the sheet and binds the header,
 * adapter and listeners. It keeps the adapter, count view and dynamic id in fields, so
 * refreshCount can update an open sheet from outside. A tap on the comment opens the shared reply
 * input. A long press opens CommentActionDialog: code 2 also opens the input, and any other code
 * closes the sheet. Sent replies go through submitComment and reload the detail page data.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.adapter2.DynamicCommentReplyAdapter;

import app.bootstrap.CommentInputManager;

import app.dialog.CommonDialog;

import app.bootstrap.CommentDraftHolder;

import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.LogUtil;

import java.util.List;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.utils.MFGT;

public class CommentDialogHelper {
    /**
     * A single input manager is shared by every reply made from this helper. reset releases it.
     */
    private final CommentInputManager commentPopup = new CommentInputManager();

    /**
     * Set on each showCommentDialog call and read when a reply is bound or sent. It becomes null
     * after reset.
     */
    private String dynamicId;
    private DynamicCommentReplyAdapter adapter;
    private TextView commentCountView;

    public void showCommentDialog(final Activity activity, DynamicDetailCommentInfo firstComment, List<DynamicDetailCommentSecondInfo> chatList, final String dynamicId, final CallbackInt callback, boolean manager, Callback dialogDismissAction) {
        if (firstComment == null) {
            return;
        }
        // An empty or null reply list shows nothing, even when the top-level comment exists.
        if (chatList == null || chatList.size() == 0) {
            return;
        }

        int size = chatList.size();

        this.dynamicId = dynamicId;
        CommonDialog dialog = new CommonDialog.DialogBuilder(activity)
                .setLayout(R.layout.comyuai_comment_detail_dialog_view)
                .setCanceledOnTouchOutside(true)
                .setFullWidth()
                .setCancelable(true)
                .setBottom()
                .build();
        View parentView = dialog.findViewById(R.id.commentDialogParent);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parentView.getLayoutParams();
        // The height is half the screen plus the bottom inset. For example, a 2000 px screen with
        // a 100 px inset gives 1100 px.
        layoutParams.height = CommonUtil.getScreenHeight(activity) / 2 + CommonUtil.getBottomHeight();
        parentView.setLayoutParams(layoutParams);

        commentCountView = dialog.findViewById(R.id.commentDialogCount);

        TextView name = dialog.findViewById(R.id.dynamicDetailCommentUserName);
        TextView time = dialog.findViewById(R.id.dynamicDetailCommentTime);
        TextView content = dialog.findViewById(R.id.dynamicDetailCommentContent);

        // The count is the reply list size at build time. refreshCount replaces it later.
        commentCountView.setText("全部回复（" + size + ")");
        name.setText(firstComment.getD());
        content.setText(firstComment.getC());
        time.setText(firstComment.getE());

        bindUserIcon(activity, parentView, firstComment);

        RecyclerView recyclerView = dialog.findViewById(R.id.commentDialogRecycleView);

        adapter = new DynamicCommentReplyAdapter(activity, recyclerView, parentView, chatList, dynamicId, manager, callback);
        CommonUtil.initRecyclerView(activity, recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        bindClickParent(activity, recyclerView, firstComment, parentView, dynamicId, callback);
        bindLongClick(activity, recyclerView, parentView, dialog, firstComment, manager, callback);

        dialog.show();

        // This listener clears the adapter and count-view fields, so a refreshCount call after the
        // sheet closes changes nothing.
        dialog.setOnDismissListener(dialog1 -> onDialogDismissed(dialogDismissAction, dialog1));
    }

    private void onDialogDismissed(Callback dialogDismissAction, @SuppressWarnings("unused") DialogInterface dialog) {
        commentCountView = null;
        adapter = null;
        if (dialogDismissAction != null) {
            dialogDismissAction.callback();
        }
    }

    /**
     * Each step is skipped when its field is null, which is the case after dismissal or reset. For
     * example, size 5 sets the label to show 5.
     */
    public void refreshCount(int size) {
        LogUtil.log("刷新评论弹窗 size:" + size);
        if (adapter != null) {
            LogUtil.log("刷新评论弹窗");
            adapter.notifyDataSetChanged();
        }
        if (commentCountView != null) {
            commentCountView.setText("全部回复(" + size + ")");
        }
    }

    /**
     * Closes any open reply input through the adapter before dropping it, then releases the input
     * manager. The next showCommentDialog sets all fields again.
     */
    public void reset() {
        if (adapter != null) {
            adapter.dismissInput();
        }
        commentPopup.release();
        adapter = null;
        commentCountView = null;
        dynamicId = null;
    }

    private void bindLongClick(final Activity activity, final RecyclerView recyclerView, final View parentView, final Dialog dialog, final DynamicDetailCommentInfo firstComment, final boolean manager, final CallbackInt callback) {
        parentView.findViewById(R.id.dynamicDetailCommentClickParent).setOnLongClickListener(clickView -> onLongPress(activity, firstComment, manager, recyclerView, parentView, callback, dialog, clickView));
    }

    private boolean onLongPress(Activity activity, DynamicDetailCommentInfo firstComment, boolean manager, RecyclerView recyclerView, View parentView, CallbackInt callback, Dialog dialog, @SuppressWarnings("unused") View clickView) {
        // The dynamic id comes from the page singleton, not the field. deleteLocal is true, so
        // delete always goes through the confirmation sheet. Returning true consumes the long
        // press so no click follows.
        new CommentActionDialog().showActionDialog(activity, firstComment.getA(), DynamicDetailPageData.getInstance().getDynamicId(), firstComment.getB(), firstComment.isSelfComment(), manager, true, dialogType -> onActionChosen(activity, recyclerView, firstComment, parentView, callback, dialog, dialogType));
        return true;
    }

    private void onActionChosen(Activity activity, RecyclerView recyclerView, DynamicDetailCommentInfo firstComment, View parentView, CallbackInt callback, Dialog dialog, int type) {
        // Code 2 comes from the reply entry. Any other code, such as 1 after a delete, closes this
        // sheet and resets the helper.
        if (type == 2) {
            showReplyDialog(activity, recyclerView, firstComment, parentView, callback);
        } else {
            dialog.dismiss();
            reset();
        }
    }

    private void showReplyDialog(Activity activity, RecyclerView recyclerView, DynamicDetailCommentInfo firstComment, View parentView, CallbackInt callback) {
        CommentDraftHolder.update(activity, null);
        LogUtil.log("评论弹框设置底部间距 点击评论");
        String nickName = "回复 " + firstComment.getD() + ":";
        // The reply targets getB() as the comment id, the same value sendComment later puts in the
        // request.
        commentPopup.bindInput(activity, parentView, recyclerView, null, 0, 0, nickName, dynamicId, firstComment.getB(), true, 6);
        commentPopup.setSendCallback((datas, sendType) -> onReplySelected(activity, firstComment, callback, datas, sendType));
    }

    private static void onUserIconClick(DynamicDetailCommentInfo firstComment, Activity activity, @SuppressWarnings("unused") View clickView) {
        // Taps do nothing when getH() equals CommonUtil.getSelfId(). Otherwise navigation to
        // getA() happens only when shouldBlockClick returns false.
        if (firstComment.getH() == CommonUtil.getSelfId()) return;
        boolean safeFlag = CommonUtil.shouldBlockClick(activity);
        if (!safeFlag) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, firstComment.getA());
        }
    }


    private void onReplySelected(Activity activity, DynamicDetailCommentInfo firstComment, CallbackInt callback, String datas, int sendType) {
        LogUtil.log("当前点击回复：dat:" + datas);
        // 将输入框的内容发送出去
        if (sendType == 1) {
            sendComment(activity, firstComment, dynamicId, datas, callback);
        }
    }

    private void onParentClick(Activity activity, RecyclerView recyclerView, DynamicDetailCommentInfo firstComment, View parentView, CallbackInt callback, @SuppressWarnings("unused") View clickView) {
        showReplyDialog(activity, recyclerView, firstComment, parentView, callback);
    }

    private void bindClickParent(Activity activity, RecyclerView recyclerView, DynamicDetailCommentInfo firstComment, View parentView, String dynamicId, CallbackInt callback) {
        parentView.findViewById(R.id.dynamicDetailCommentClickParent).setOnClickListener(clickView -> onParentClick(activity, recyclerView, firstComment, parentView, callback, clickView));
    }

    private void bindUserIcon(final Activity activity, View parentView, final DynamicDetailCommentInfo firstComment) {
        ImageView iconView = parentView.findViewById(R.id.dynamicDetailCommentUserIcon);
        ImageLoader.loadImage(iconView, firstComment.getG());
        iconView.setOnClickListener(clickView -> onUserIconClick(firstComment, activity, clickView));
    }

    private void sendComment(Activity activity, DynamicDetailCommentInfo firstComment, String dynamicId, String commentContent, CallbackInt callback) {
        // The request carries the signed-in user id, the dynamic id, getB() and the typed text.
        // There is no failure override, so a failure shows only what CallbackAdapter does.
        ApiRequests.submitComment(new DynamicCommentRequest(CommonUtil.getUserId(), dynamicId, firstComment.getB(), commentContent), new CallbackAdapter() {
            @Override
            public void onSuccess(Object bean, String msg, int strCode, int intCode) {
                super.onSuccess(bean, msg, strCode, intCode);
                LogUtil.log("评论提交成功");
                // The page data reloads on every success, before the draft check.
                DynamicDetailPageData.getInstance().load(CommonUtil.getUserId(), dynamicId);
                // The draft is cleared and the caller receives code 1 only when CommentDraftHolder
                // still holds a draft. Otherwise the method stops after the reload.
                if (CommentDraftHolder.getDraft() == null) return;
                CommentDraftHolder.update(activity, null);
                CommentDraftHolder.setDraft(null);
                callback.onBack(1);
            }
        });
    }

    /**
     * Returns null before the first sheet is shown and after reset.
     */
    public String getDynamicId2() {
        return dynamicId;
    }

}
