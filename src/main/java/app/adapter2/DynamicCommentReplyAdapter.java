/*
 * Shows the expanded list of second-level replies under one comment of a post, in a RecyclerView.
 * Each bind fills avatar, nickname, time, an author tag and the reply text, then wires three
 * listeners. A tap opens a reply input. A long press opens an action dialog that can open the
 * input or drop the row. One CommentInputManager is shared by every row and rebound each time the
 * input opens. Its send callback ends in submitReply, which posts the reply, reloads the page
 * data, clears any saved draft and reports back through the callback.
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

import app.bootstrap.CommentDraftHolder;
import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.LogUtil;

import zyxd.ycm.live.ui.activity.DynamicDetailPageData;
import zyxd.ycm.live.ui.view.CommentActionDialog;
import zyxd.ycm.live.utils.MFGT;

/**
 * 动态 - 评论 -展开评论适配器
 */

public class DynamicCommentReplyAdapter extends RecyclerView.Adapter<DynamicCommentReplyAdapter.DynamicCommentReplyViewHolder> {

    private final RecyclerView recyclerView;
    /**
     * A single input manager for the whole list; each showReplyInput rebinds it and replaces its
     * send callback, so the most recently opened row decides which comment a sent reply targets.
     */
    private final CommentInputManager commentHelper = new CommentInputManager();
    private final Activity activity;
    /**
     * Held by reference, so removals made in onMenuAction also change the caller's list.
     */
    private final List<DynamicDetailCommentSecondInfo> replies;
    private final String dynamicId;
    private final CallbackInt callback;
    private boolean canReply;
    private final View anchorView;

    public DynamicCommentReplyAdapter(Activity activity, RecyclerView recyclerView, View anchorView, List<DynamicDetailCommentSecondInfo> replies, String dynamicId, boolean canReply, CallbackInt callback) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.anchorView = anchorView;
        this.replies = replies;
        this.dynamicId = dynamicId;
        this.callback = callback;
        this.canReply = canReply;
    }

    /**
     * Builds the hint from the target's nickname, e.g. nickname "Ann" gives "回复 Ann:". It then
     * binds the shared input to anchorView and the list with no extra view and zero offsets,
     * targeting this comment's id, with true and 6 as the final arguments. The send callback is
     * set after binding, so it applies to this comment.
     */
    private void showReplyInput(DynamicDetailCommentSecondInfo comment) {
        String hint = "回复 " + comment.getNickname() + ":";
        commentHelper.bindInput(activity, anchorView, recyclerView, null, 0, 0, hint, dynamicId, comment.getCommentId(), true, 6);
        commentHelper.setSendCallback((content, replyId) -> onReplyResult(comment, content, replyId));
    }

    @NonNull
    @Override
    public DynamicCommentReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.comyuai_dynamic_detail_comment_item_child2, parent, false);
        return new DynamicCommentReplyViewHolder(view);
    }

    /**
     * Listeners are set again on every bind so a recycled holder acts on the comment it now shows,
     * not the one it showed before.
     */
    private void bindReplyClick(DynamicCommentReplyViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        View parentView = holder.findView(R.id.dynamicDetailCommentReply2Parent);
        parentView.setOnClickListener(v -> onReplyClick(comment, v));
    }

    private void onReplyClick(DynamicDetailCommentSecondInfo comment, View view) {
        showReplyInput(comment);
    }

    private void bindAvatar(DynamicCommentReplyViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        ImageView avatarView = holder.findView(R.id.dynamicDetailCommentReplyUserIcon);
        ImageLoader.loadImage(avatarView, comment.getAvatar());
        avatarView.setOnClickListener(v -> openUserProfile(comment, v));
    }

    /**
     * Tapping an avatar does nothing when the comment's owner id equals the signed-in id.
     * Otherwise it opens that user's page only while the activity is still valid. The check uses
     * the owner id but navigation uses the user id.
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
     * Releases the shared input manager; the host should call this when the list goes away.
     */
    public void dismissInput() {
        commentHelper.release();
    }

    /**
     * Returning true consumes the long press so the row's click listener does not also open the
     * input. The dialog gets the dynamic id held by DynamicDetailPageData rather than this
     * adapter's dynamicId.
     */
    private boolean onLongPressMenu(DynamicDetailCommentSecondInfo comment,DynamicCommentReplyViewHolder holder, View view) {
        CommentActionDialog dialog = new CommentActionDialog();
        String myDynamicId = DynamicDetailPageData.getInstance().getDynamicId();
        dialog.showActionDialog(activity,comment.getUserId(),myDynamicId, comment.getCommentId(),comment.isSelfComment(),canReply, false,code-> onMenuAction(comment,holder,code));
        return true;
    }

    /**
     * Code 2 from the dialog opens the reply input and code 1 removes the row; other codes do
     * nothing. Removal only edits the local list and uses the holder's current adapter position,
     * so it stays correct after earlier rows have moved. No request is sent here.
     */
    private void onMenuAction(DynamicDetailCommentSecondInfo comment,DynamicCommentReplyViewHolder holder, int code) {
        if (code == 2){
            showReplyInput(comment);
        }else if (code == 1){
            if (replies != null ){
                replies.remove(comment);
                notifyItemRemoved(holder.getAdapterPosition());
            }
        }

    }

    /**
     * Only a replyId of 1 from the input triggers a submit; every other value is ignored.
     */
    private void onReplyResult(DynamicDetailCommentSecondInfo comment, String content, int replyId) {
        if (replyId == 1){
            submitReply(comment,content);
        }
    }

    /**
     * The request carries the current user id, this dynamic's id, the parent comment id and the
     * typed text. On success the page data reloads. Only when a draft exists is it cleared, both
     * the saved copy and the in-memory one, and then callback.onBack(1) runs. Failure keeps
     * CallbackAdapter's default handling.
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

    private void bindLongPress(DynamicCommentReplyViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        View view = holder.findView(R.id.dynamicDetailCommentReply2Parent);
        view.setOnLongClickListener(v -> onLongPressMenu(comment,holder,v));
    }

    /**
     * With a reply-to name such as "Bo" and content "hi", the text becomes "回复 Bo：hi", and "Bo："
     * is drawn in #8E8E93. An empty or null name shows the content alone.
     */
    private void bindContent(DynamicCommentReplyViewHolder holder, DynamicDetailCommentSecondInfo comment) {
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

    private void bindAuthorTag(DynamicCommentReplyViewHolder holder, DynamicDetailCommentSecondInfo comment) {
        TextView authorView = holder.findView(R.id.dynamicDetailCommentReplyAuthor);
        // Reset to GONE first because a recycled holder may still show the tag from a previous
        // row.
        authorView.setVisibility(View.GONE);

        // The tag appears only when the replier's id equals the user id held by
        // DynamicDetailPageData for the post.
        if (comment.getUserId() == DynamicDetailPageData.getInstance().getUserId()){
            authorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the static fields first, then the author tag and content, and last the tap and
     * long-press listeners. The avatar is loaded here and again inside bindAvatar.
     */
    @Override
    public void onBindViewHolder(@NonNull DynamicCommentReplyViewHolder holder, int position) {
        DynamicDetailCommentSecondInfo comment = replies.get(position);
        View view = holder.findView(R.id.dynamicDetailCommentReplyUserIcon);
        ImageLoader.loadImage((ImageView) view, comment.getAvatar());

        TextView nicknameTv = holder.findView(R.id.dynamicDetailCommentReplyUserName);
        nicknameTv.setText(comment.getNickname());

        TextView timeTv = holder.findView(R.id.dynamicDetailCommentReplyTime);
        timeTv.setText(comment.getCreateTime());

        bindAvatar(holder, comment);
        bindAuthorTag(holder,comment);
        //设置动态详情的回复内容
        bindContent(holder,comment);
        LogUtil.log("当前的二级评论信息,内容："+comment.getContent());
        bindReplyClick(holder, comment);
        bindLongPress(holder,comment);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never runs against it.
        if (replies != null){
            LogUtil.log("当前的二级评论信息 size:"+replies.size());
            return replies.size();
        }
        return 0;
    }

    /**
     * Keeps only the item root; findView searches it on each call instead of caching child views.
     */
    public static class DynamicCommentReplyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        public DynamicCommentReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public <T extends View> T findView(int id) {
            return rootView.findViewById(id);
        }
    }
}
