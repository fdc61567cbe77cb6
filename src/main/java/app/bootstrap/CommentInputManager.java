/*
 * Drives a comment input bar inside a page: bindInput finds the bar's container, chooses between a
 * like row and a text row, and wires touch and click listeners. Touching the text field, or
 * binding with isEdit, registers a keyboard-height callback with CommentDraftHolder. Each height
 * report flows through onKeyboardShown into adjustInputMargin, which sizes a spacer and then
 * either shows the text row or collapses the bar. Collapsing fires the one-shot dismiss and
 * keyboard callbacks and unregisters the draft callback. FromType selects per-page layout rules,
 * and the static scrollScheduled flag, shared by every instance, limits list scrolling to once per
 * bind.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackStringInt;

import app.bootstrap.CommentDraftHolder;

import app.util.AppContext;
import app.util.CommonUtil;
import app.util.LogUtil;

import zyxd.ycm.live.base.BasePage;

/**
 * 评论输入框管理类
 */
public class CommentInputManager {

    /**
     * Receives (text, 1) from the send row and ("", 2) from the like row. bindInput clears it, so
     * setSendCallback must be called after bindInput for either report to be delivered.
     */
    private CallbackStringInt sendCallback;
    /**
     * Used once: when the bar collapses while a draft callback is registered, it is called with 1
     * and then set to null.
     */
    private CallbackInt keyboardCallback;
    /**
     * Used once: resetInputLayout calls it with 3 and then clears it, so later collapses stay
     * silent until setDismissCallback is called again.
     */
    private CallbackInt dismissCallback;

    // 静态标记，控制只滚动一次，防止滚动过多
    private static boolean scrollScheduled = false;

    /**
     * 初始化评论输入框
     */
    public void bindInput(final Activity activity, final View parentView, final RecyclerView recyclerView, final View topView,
                          final int viewHeight, final int type, final String commentContent, final String commentData, final String commentTotal,
                          boolean isEdit, final int FromType) {

        sendCallback = null;
        scrollScheduled = false;  // 重置滚动标记
        View commentParent = null;
        // A given parentView is searched first, and without one the lookup covers the whole
        // activity layout. If the container is missing, the bind ends with nothing wired.
        if (parentView != null) {
            commentParent = parentView.findViewById(R.id.dynamicCommentInputParent);
        } else {
            commentParent = activity.findViewById(R.id.dynamicCommentInputParent);
        }
        if (null == commentParent) {
            return;
        }
        commentParent.setVisibility(View.VISIBLE);
        View commentLikeLayout = commentParent.findViewById(R.id.dynamicCommentInputLikeParent);
        ImageView commentLikeImg = commentLikeLayout.findViewById(R.id.dynamicCommentInputLikeIcon);
        TextView commentLikeText = commentLikeLayout.findViewById(R.id.dynamicCommentInputLikeText);
        View commentLayout = commentParent.findViewById(R.id.dynamicCommentParent);
        TextView commentTV = commentLayout.findViewById(R.id.dynamicCommentSend);
        // Pages that extend BasePage get the send TextView registered with their inputHelper.
        if (activity instanceof BasePage) {
            ((BasePage) activity).inputHelper.addViews(commentTV);
        }

        EditText commentET = commentParent.findViewById(R.id.dynamicCommentInput);
        // An empty commentContent keeps the layout's default hint.
        if (!TextUtils.isEmpty(commentContent)) {
            commentET.setHint(commentContent);
        }


        // Type 1 opens in like mode: the text row stays hidden until a keyboard height arrives and
        // showCommentInput swaps the rows.
        if (type == 1) {
            commentLayout.setVisibility(View.GONE);
            commentLikeLayout.setVisibility(View.VISIBLE);
        }

        bindTouchListener(activity, parentView, recyclerView, commentParent, topView,
                commentET, commentLayout, commentLikeLayout,
                commentTV, commentLikeText, commentLikeImg,
                viewHeight, type, FromType);
        // With isEdit, the keyboard-height callback is registered now instead of waiting for the
        // first touch on the field.
        if (isEdit) {
            prepareInput(activity, parentView, recyclerView, commentParent, topView,
                    commentET, commentLayout, commentLikeLayout,
                    commentTV, commentLikeText, commentLikeImg,
                    viewHeight, type, FromType);
        }

        bindLikeClick(commentLikeLayout);
        bindSendClick(commentLayout, commentET, commentData, commentTotal);
    }

    /**
     * Drops all three callbacks. The listeners already set on views stay attached and keep calling
     * into this object.
     */
    public void release() {
        sendCallback = null;
        keyboardCallback = null;
        dismissCallback = null;
    }

    /**
     * 初始化评论回退
     */
    private void prepareInput(final Activity activity, final View parentView, final RecyclerView recyclerView, final View commentParent, final View topView,
                              EditText commentET, View commentLayout, View commentLikeLayout, TextView commentTV, TextView commentLikeText, ImageView commentLikeImg,
                              int viewHeight, int type, int FromType) {
        // 重置滚动标记，允许新的滚动操作
        scrollScheduled = false;

        // Each call registers a new lambda. It carries this bind's views and settings into
        // onKeyboardShown together with the reported keyboard height.
        CommentDraftHolder.bindDraft(activity, commentET);
        CommentDraftHolder.setCallback(curSoftHeight -> onKeyboardShown(activity,commentTV, commentET, parentView, recyclerView, commentParent, topView, commentLayout, commentLikeLayout,
                commentLikeText, commentLikeImg, viewHeight, type, FromType,
                curSoftHeight));
    }

    private boolean onInputTouch(final Activity activity, final View parentView, final RecyclerView recyclerView, final View commentParent, final View topView,
                                 EditText commentET, View commentLayout, View commentLikeLayout, TextView commentTV, TextView commentLikeText, ImageView commentLikeImg,
                                 int viewHeight, int type, int FromType, View v, MotionEvent event) {
        // When CommentDraftHolder.consumeEvent() returns true, the touch ends here without
        // registering the keyboard callback again.
        if (CommentDraftHolder.consumeEvent()) {
            return true;
        }
        prepareInput(activity, parentView, recyclerView, commentParent, topView,
                commentET, commentLayout, commentLikeLayout,
                commentTV, commentLikeText, commentLikeImg,
                viewHeight, type, FromType);
        // Returning true consumes every touch, so the EditText's own onTouchEvent does not run for
        // it.
        return true;
    }

    private void onLikeClick(View v) {
        // The like report is sent only when CommonUtil.isFastClick(1000) returns true and a send
        // callback is set.
        if (CommonUtil.isFastClick(1000)) {
            if (sendCallback != null) {
                sendCallback.onBack("", 2);
            }
        }
    }

    private void onSendClick(EditText commentET, View v) {
        if (CommonUtil.isFastClick(1000)) {
            if (sendCallback != null) {
                String content = CommonUtil.getTextString(commentET);
                // Zero-length text is dropped here, so the dimmed send button set by
                // updateSendAlpha never delivers an empty comment.
                if (!TextUtils.isEmpty(content)) {
                    sendCallback.onBack(content, 1);
                }
            }
        }
    }

    private void onKeyboardShown(final Activity activity, TextView commentTV, EditText commentET, final View parentView, final RecyclerView recyclerView,
                                 final View commentParent, final View topView, View commentLayout, View commentLikeLayout, TextView commentLikeText, final ImageView commentLikeImg,
                                 final int viewHeight, int type, int FromType,
                                 int curSoftHeight) {

        // A zero height while CommonUtil.isKeyboardVisible still reports true is ignored; every
        // other height update adjusts the layout.
        boolean softKeyboardVisible = CommonUtil.isKeyboardVisible(activity);
        if (softKeyboardVisible && curSoftHeight <= 0) {
            return;
        }
        // 更新发送按钮的可用性
        updateSendAlpha(commentTV, commentET);
        // 针对不同的样式，处理切换键盘时，与输入框之间的绑定，
        // 比如高度，位置，
        adjustInputMargin(activity, parentView, recyclerView, commentParent, topView, commentET,
                commentLayout,
                commentLikeLayout, commentTV, commentLikeText, commentLikeImg,
                viewHeight, type, curSoftHeight, FromType);
    }

    /**
     * Returns the view's top edge in screen pixels, or 0 for a null view.
     */
    private int getViewScreenY(Activity activity, View v) {
        if (v == null) {
            return 0;
        }
        int[] screenPosition = new int[2];
        v.getLocationOnScreen(screenPosition);
        return screenPosition[1];
    }

    /**
     * 调整输入框布局
     */
    @SuppressLint("ClickableViewAccessibility")
    private void adjustInputMargin(final Activity activity, final View parentView, final RecyclerView recyclerView, final View commentParent,
                                   final View topView, final EditText commentET, View commentLayout, View commentLikeLayout,
                                   TextView commentTV, TextView commentLikeText, ImageView commentLikeImg,
                                   int viewHeight, int type, int curSoftHeight, int FromType) {
        // FromType 6 leaves the spacer alone. It relies instead on the list's bottom margin, which
        // showCommentInput and resetInputLayout set.
        if (FromType != 6) {
            View margin = commentParent.findViewById(R.id.dynamicCommentInputMargin);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) margin.getLayoutParams();

            // A zero or negative height is clamped to 0, so the collapse branch below runs.
            if (curSoftHeight <= 0) {
                curSoftHeight = 0;
            } else {
                // dp(48) is taken off for FromType 1 and 2 in both orientations, and for FromType
                // 4 only in portrait. For example, a height of 800 with dp(48) equal to 144 gives
                // a spacer of 656.
                if (CommonUtil.isLandscape(activity)) {
                    //横屏
                    if (FromType == 1 || FromType == 2) {
                        curSoftHeight -= CommonUtil.dp(48);
                    }
                } else {
                    if (FromType == 1 || FromType == 2 || FromType == 4) {
                        curSoftHeight -= CommonUtil.dp(48);
                    }
                }
            }

            // The spacer's height follows the adjusted keyboard height and is 0 once collapsed.
            params.height = curSoftHeight;
            margin.setLayoutParams(params);
            LogUtil.d("当前的虚拟键盘是否展示,是否可见:" + commentET.hasFocus());

        }

        // 键盘高度为0时收起输入框
        if (curSoftHeight == 0) {
            resetInputLayout(activity, parentView, recyclerView, commentParent, commentET,
                    commentLayout, commentLikeLayout, type, FromType);
        } else {
            showCommentInput(activity, parentView, recyclerView, commentParent, commentET, topView,
                    commentLayout, commentLikeLayout, viewHeight, type, FromType);
        }
    }

    /**
     * Collapses the bar after the keyboard reports height 0 or after the list is touched.
     */
    private void resetInputLayout(final Activity activity, View parentView, final RecyclerView recyclerView, View commentParent,
                                  EditText commentET, View commentLayout, View commentLikeLayout,
                                  int type, int FromType) {
        // FromType 5 keeps the bar visible and returns it to the like row. Every other type hides
        // the whole container.
        if (FromType == 5) {
            commentLikeLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
        } else {
            commentParent.setVisibility(View.GONE);
        }

        LogUtil.d("CommentInputManager_评论弹框设置底部间距 收键盘");

        // FromType 6 shrinks the list's bottom margin back to dp(20), undoing the dp(60) set when
        // the input opened.
        if (FromType == 6) {
            if (recyclerView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                if (params != null) {
                    LogUtil.d("CommentInputManager_评论弹框设置底部间距 收评论弹框");
                    params.bottomMargin = CommonUtil.dp(20);
                    recyclerView.setLayoutParams(params);
                }
            }
        }

        if (dismissCallback != null) {
            dismissCallback.onBack(3);
            dismissCallback = null;
        }

        // The callback is unregistered before the release, so a second collapse in the same
        // session, such as a keyboard close followed by a list touch, skips the release and the
        // keyboard report.
        if (CommentDraftHolder.getCallback() != null) {
            CommentDraftHolder.setCallback(null);
            CommentDraftHolder.releaseDraft(activity, commentET);
            if (keyboardCallback != null) {
                keyboardCallback.onBack(1);
                keyboardCallback = null;
            }
        }

    }

    /**
     * Switches to the text row and widens the list's bottom margin for FromType 6. It also arms a
     * one-touch collapse on the list and schedules the first scroll.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showCommentInput(final Activity activity, final View parentView, final RecyclerView recyclerView,
                                  final View commentParent, final EditText commentET, final View topView,
                                  View commentLayout, View commentLikeLayout,
                                  int viewHeight, int type, int FromType) {
        commentLayout.setVisibility(View.VISIBLE);
        commentLikeLayout.setVisibility(View.GONE);
        LogUtil.d("CommentInputManager_评论弹框设置底部间距:" + FromType);
        if (recyclerView == null) {
            LogUtil.d("CommentInputManager_评论弹框设置底部间距 recyclerView==null");
        }
        if (FromType == 6) {
            if (recyclerView != null) {
                LogUtil.d("CommentInputManager_评论弹框设置底部间距");
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                if (params != null) {
                    params.bottomMargin = CommonUtil.dp(60);
                    recyclerView.setLayoutParams(params);
                }
            }
        }

        if (recyclerView != null) {
            // The listener is installed again on each height report, and the first touch on the
            // list collapses the input.
            recyclerView.setOnTouchListener((v, event) -> onScrollTouch(recyclerView,activity, parentView, commentParent, commentET, commentLayout, commentLikeLayout, type, FromType, v, event));
        }
        if (recyclerView != null && topView != null) {
            // 防止重复滚动，只在第一次出现时滚动
            if (scrollScheduled) {
                return;
            }
            // Set before posting, so further height reports during the 100 ms delay queue no
            // second scroll. Only bindInput and prepareInput clear it.
            scrollScheduled = true;
            // Positions are read 100 ms later rather than now, so the visibility and margin
            // changes above can be laid out first.
            AppContext.mainHandler.postDelayed(() -> scrollToInput(activity, topView, commentParent, recyclerView), 100);
        }
    }

    private boolean onScrollTouch(final RecyclerView recyclerView,Activity activity, View parentView, View commentParent,
                               EditText commentET, View commentLayout, View commentLikeLayout,
                               int type, int FromType, View v, MotionEvent event) {
        LogUtil.d("CommentInputManager_点击滑动页面测试");
        // The listener removes itself first so that only the first touch collapses the bar.
        // Returning true keeps that touch from scrolling the list.
        recyclerView.setOnTouchListener(null);
        resetInputLayout(activity, parentView, recyclerView, commentParent, commentET, commentLayout, commentLikeLayout, type, FromType);
        return true;
    }


    private void scrollToInput(Activity activity, View topView, View commentParent, RecyclerView recyclerView) {
        int topViewY = getViewScreenY(activity, topView);
        int inputViewY = getViewScreenY(activity, commentParent);

        int scrollSize = 0;
        // Both branches give topViewY - inputViewY, and equal positions give 0. For example,
        // topView at 1200 and the bar at 900 scroll by 300, while topView at 500 scrolls by -400.
        if (topViewY > inputViewY) {
            //分割线出现在屏幕上方
            scrollSize = topViewY - inputViewY;
        }
        if (topViewY < inputViewY) {
            scrollSize = -(inputViewY - topViewY);
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(0, scrollSize);
        }
        LogUtil.d("CommentInputManager_分割线的位置topViewY：" + topViewY + "_输入框的位置inputViewY：" + inputViewY + "_滚动距离scrollSize：" + scrollSize +
                "_RecycleView高度：" + recyclerView.getHeight() + "_视图高度：" + commentParent.getHeight());
    }

    /**
     * Dims the send text to 0.3 when the field is empty and restores full opacity otherwise. It
     * runs on each keyboard-height report, not on text changes.
     */
    private void updateSendAlpha(TextView commentTV, EditText commentET) {
        String textString = CommonUtil.getTextString(commentET);
        if (TextUtils.isEmpty(textString)) {
            commentTV.setAlpha(0.3f);
        } else {
            commentTV.setAlpha(1f);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListener(final Activity activity, final View parentView, final RecyclerView recyclerView, final View commentParent, final View topView,
                                   EditText commentET, View commentLayout, View commentLikeLayout, TextView commentTV, TextView commentLikeText, ImageView commentLikeImg,
                                   int viewHeight, int type, int FromType) {

        // A static nested listener holds explicit references and forwards each touch to
        // onInputTouch.
        commentET.setOnTouchListener(new InputTouchListener(this, activity, parentView, recyclerView, commentParent, topView,
                commentET, commentLayout, commentLikeLayout,
                commentTV, commentLikeText, commentLikeImg,
                viewHeight, type, FromType));
    }

    /**
     * 点赞
     */
    private void bindLikeClick(View commentLikeLayout) {
        commentLikeLayout.setOnClickListener(v -> onLikeClick(v));
    }

    private void bindSendClick(View sendLayout, EditText commentET, String data, String total) {
        // The whole send row is the click target, not only the send text.
        sendLayout.setOnClickListener(v -> onSendClick(commentET, v));
    }

    /**
     * 发送回调
     */
    public void setSendCallback(CallbackStringInt sendCallback) {
        this.sendCallback = sendCallback;
    }

    /**
     * 界面关闭回调
     */
    public void setDismissCallback(CallbackInt dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Holds every view and setting of one bind so onTouch can pass them to onInputTouch. The
     * activity and views stay reachable for as long as the EditText keeps this listener.
     */
    private static class InputTouchListener implements View.OnTouchListener {
        private final CommentInputManager manager;
        private final Activity activity;
        private final View parentView;
        private final RecyclerView recyclerView;
        private final View commentParent;
        private final View topView;
        private final EditText commentET;
        private final View commentLayout;
        private final View commentLikeLayout;
        private final TextView commentTV;
        private final TextView commentLikeText;
        private final ImageView commentLikeImg;
        private final int viewHeight;
        private final int type;
        private final int FromType;

        public InputTouchListener(CommentInputManager manager, Activity activity, View parentView, RecyclerView recyclerView,
                                  View commentParent, View topView, EditText commentET, View commentLayout, View commentLikeLayout,
                                  TextView commentTV, TextView commentLikeText, ImageView commentLikeImg,
                                  int viewHeight, int type, int FromType) {
            this.manager = manager;
            this.activity = activity;
            this.parentView = parentView;
            this.recyclerView = recyclerView;
            this.commentParent = commentParent;
            this.topView = topView;
            this.commentET = commentET;
            this.commentLayout = commentLayout;
            this.commentLikeLayout = commentLikeLayout;
            this.commentTV = commentTV;
            this.commentLikeText = commentLikeText;
            this.commentLikeImg = commentLikeImg;
            this.viewHeight = viewHeight;
            this.type = type;
            this.FromType = FromType;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return this.manager.onInputTouch(this.activity, this.parentView, this.recyclerView, this.commentParent, this.topView,
                    this.commentET, this.commentLayout, this.commentLikeLayout, this.commentTV, this.commentLikeText,
                    this.commentLikeImg, this.viewHeight, this.type, this.FromType, v, event);
        }
    }
}
