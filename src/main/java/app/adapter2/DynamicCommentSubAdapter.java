/*
 * Shows the second-level replies under a comment in a RecyclerView, with a reply panel placed by a
 * computed vertical offset. Binding fills avatar, name, time, content and an author tag, then sets
 * tap and long-press listeners. A tap, or action code 2 from the long-press dialog, goes to
 * showReplyPanel. That method signals callback2 with 3 and then 4, binds the shared
 * CommentInputManager and forwards the panel's dismiss codes to callback2. Sending with replyId 1
 * posts the reply, reloads page data and, if a draft existed, clears it and calls callback with 1.
 */
package app.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.DynamicCommentRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentSecondInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import java.util.List;

import app.bootstrap.CommentInputManager;

import app.common.RemarkNameCache;
import app.bootstrap.CommentDraftHolder;
import app.option.GlideImageKt;
import app.util.CommonUtil;
import app.util.LogUtil;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentActionDialog;
import zyxd.ycm.live.utils.MFGT;

/**
 * 动态 - 评论 - 二级评论适配器
 */

public class DynamicCommentSubAdapter extends RecyclerView.Adapter<DynamicCommentSubAdapter.DynamicCommentViewHolder> {

    private final RecyclerView recyclerView;
    /**
     * One input manager shared by all rows; each showReplyPanel rebinds it and replaces its send
     * and dismiss callbacks.
     */
    private final CommentInputManager commentHelper = new CommentInputManager();
    private final Activity activity;
    private final List<DynamicDetailCommentSecondInfo> replies;
    private final String dynamicId;
    private final CallbackInt callback;
    private final boolean canReply;
    /**
     * anchorView is handed to the input manager. secondAnchorView is only measured: its height
     * enters the panel offset.
     */
    private final View anchorView ,secondAnchorView;

    /**
     * Receives 3 and 4 before the panel opens, plus every dismiss code the input manager reports;
     * it may be null, and each use checks for that.
     */
    private final CallbackInt callback2;

    public DynamicCommentSubAdapter(Activity activity, RecyclerView recyclerView, View anchorView, View secondAnchorView,List<DynamicDetailCommentSecondInfo> replies, String dynamicId, CallbackInt callback, boolean canReply, CallbackInt callback2) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.anchorView = anchorView;
        this.secondAnchorView = secondAnchorView;
        this.replies = replies;
        this.dynamicId = dynamicId;
        this.callback = callback;
        this.canReply = canReply;
        this.callback2 = callback2;
    }

    /**
     * A null comment opens nothing and sends no codes.
     */
    private void showReplyPanel(DynamicDetailCommentSecondInfo comment) {
        if (comment == null) return;
        if (callback2 != null){
            callback2.onBack(3);
            callback2.onBack(4);
        }
        String hint = "回复 " + comment.getNickname() + ":";
        // The offset is the status bar height plus 54dp in pixels plus twice secondAnchorView's
        // height. For example, a 72px status bar, density 3 (54dp = 162px) and a 100px anchor give
        // 72 + 162 + 200 = 434. An anchor not yet laid out reports height 0 and adds nothing.
        int offset = CommonUtil.getStatusBarHeight();
        offset+=CommonUtil.dpToPx(54.0F);
        offset += (secondAnchorView.getHeight()*2);

        // Unlike the expanded-reply list, the second argument is null and anchorView goes in the
        // fourth slot with the computed offset; the final argument is 5.
        commentHelper.bindInput(activity, null, recyclerView, anchorView,offset,0, hint, dynamicId, comment.getCommentId(), true, 5);
        commentHelper.setSendCallback((content, replyId) -> onReplyResult(comment,content,replyId));
        // Dismiss codes pass straight to callback2 through notifyCallback.
        commentHelper.setDismissCallback(code -> notifyCallback(code));
    }

    @NonNull
    @Override
    public DynamicCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.comyuai_dynamic_detail_comment_item_child, parent, false);
        return new DynamicCommentViewHolder(view);
    }



    private void bindClickLayout(DynamicCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        View view = holder.findView(R.id.subCommonLayout);
        view.setOnClickListener(v -> onContentClick(comment, v));
    }

    private void onContentClick(DynamicDetailCommentSecondInfo comment, View view) {
        showReplyPanel(comment);
    }

    private void bindAvatar(DynamicCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        ImageView avatarView = holder.findView(R.id.dynamicDetailCommentReplyUserIcon);
        // The third argument is true when the comment's user id is the current user per
        // RemarkNameCache; 8f, 0 and true are passed as given.
        GlideImageKt.loadImageAuto(avatarView, comment.getAvatar(), RemarkNameCache.isCurrentUser(comment.getUserId()), 8f,0,true);
        avatarView.setOnClickListener(v -> openUserProfile(comment, v));
    }

    private void notifyCallback(int  code) {
        if (callback2 != null){
            callback2.onBack(code);
        }
    }

    /**
     * Does nothing for the signed-in user's own comments, judged by owner id. Otherwise it
     * navigates by user id, and only while the activity is valid.
     */
    private void openUserProfile(DynamicDetailCommentSecondInfo comment, View view) {
        if (comment.getOwnerId() == CommonUtil.getMyId()){
            return;
        }
        if (!CommonUtil.isActivityInvalid(activity)) {
            MFGT.INSTANCE.gotoUserInfoActivity(activity, comment.getUserId());
        }
    }

    /**
     * Releases the shared input manager; call it when the host screen closes.
     */
    public void dismissInput() {
        commentHelper.release();
    }

    /**
     * Returns true so a long press does not also trigger the tap listener. The dynamic id sent to
     * the dialog comes from DynamicDetailPageData.
     */
    private boolean onLongPressMenu(DynamicDetailCommentSecondInfo comment, View view) {
        CommentActionDialog dialog = new CommentActionDialog();
        String myDynamicId = DynamicDetailPageData.getInstance().getDynamicId();
        dialog.showActionDialog(activity,comment.getUserId(),myDynamicId, comment.getCommentId(),comment.isSelfComment(),canReply, false,code-> onMenuAction(comment,code));
        return true;
    }

    /**
     * Only code 2 is handled here; any other code from the dialog, including 1, leaves the list
     * unchanged.
     */
    private void onMenuAction(DynamicDetailCommentSecondInfo comment, int code) {
        if (code == 2){
            showReplyPanel(comment);
        }

    }

    /**
     * Any replyId other than 1 is ignored.
     */
    private void onReplyResult(DynamicDetailCommentSecondInfo comment, String content, int replyId) {
        if (replyId == 1){
            submitReply(comment,content);
        }
    }

    /**
     * On success the detail page reloads for this dynamic. The draft is cleared, and callback
     * fires with 1, only when a draft was present; failures use CallbackAdapter's default
     * behaviour.
     */
    private void submitReply(DynamicDetailCommentSecondInfo comment, String content) {
        ApiRequests.submitComment(new DynamicCommentRequest(CommonUtil.getCurrentUserId(), dynamicId, comment.getCommentId(), content), new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int requestId) {
                super.onSuccess(data, msg, code, requestId);
                LogUtil.log("评论提交成功");
                DynamicDetailPageData.getInstance().load(CommonUtil.getCurrentUserId(),dynamicId);
                if (CommentDraftHolder.getDraft() != null){
                    CommentDraftHolder.saveDraft(activity,null);
                    CommentDraftHolder.setDraft(null);
                    callback.onBack(1);
                }
            }
        });
    }

    private void bindLongPress(DynamicCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        View view = holder.findView(R.id.subCommonLayout);
        view.setOnLongClickListener(v -> onLongPressMenu(comment,v));
    }

    /**
     * A non-empty reply-to name such as "Bo" with content "hi" shows "回复 Bo：hi" with "Bo："
     * coloured #8E8E93; otherwise only the content is shown.
     */
    private void bindContent(DynamicCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        String content = comment.getContent();
        String name = comment.getReplyToName();

        TextView contentTv = holder.findView(R.id.dynamicDetailCommentReply2Content);

        if (!TextUtils.isEmpty(name)){
            name = name + "：";
            String str = "回复 "  + name;
            String text = str + content;
            contentTv.setText(text);
            CommonUtil.setHighlightText(contentTv,text,name,"#8E8E93");
        }else {
            contentTv.setText(content);
        }
    }

    private void bindAuthorTag(DynamicCommentViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        TextView authorView = holder.findView(R.id.dynamicDetailCommentReplyAuthor);
        // Hidden first so a recycled row does not keep an earlier row's tag. It is shown again
        // only when the replier's id matches the post author's id.
        authorView.setVisibility(View.GONE);

        LogUtil.log("当前数据的用户id:"+comment.getUserId()+"_"+DynamicDetailPageData.getInstance().getUserId());
        if (comment.getUserId() == DynamicDetailPageData.getInstance().getUserId()){
            authorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicCommentViewHolder holder, int position) {
        DynamicDetailCommentSecondInfo comment = replies.get(position);
        bindAvatar(holder, comment);

        TextView nicknameTv = holder.findView(R.id.dynamicDetailCommentReplyUserName);
        nicknameTv.setText(comment.getNickname());

        TextView timeTv = holder.findView(R.id.dynamicDetailCommentReplyTime);
        timeTv.setText(comment.getCreateTime());
        //设置动态详情的回复内容
        bindContent(holder,comment);
        LogUtil.log("当前的二级评论信息,内容："+comment.getContent());
        bindAuthorTag(holder,comment);
        bindClickLayout(holder,comment);
        bindLongPress(holder,comment);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (replies != null){
            LogUtil.log("当前的二级评论信息 size:"+replies.size());
            return replies.size();
        }
        return 0;
    }

    /**
     * findView looks children up from the root on every call; nothing is cached.
     */
    public static class DynamicCommentViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        public DynamicCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public <T extends View> T findView(int id) {
            return rootView.findViewById(id);
        }
    }
}
