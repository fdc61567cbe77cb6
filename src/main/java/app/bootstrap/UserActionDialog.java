/*
 * Builds and shows an action sheet for one chat partner, with pin, blacklist, profile, remark,
 * report, like and hide actions. show() inflates the layout and calls one bind method per button,
 * which sets its label and click listener from the current ImPageInfo state; it then reveals the
 * top, profile, like and hide rows and shows the dialog. Click handlers send API requests, post
 * events or navigate. Their success callbacks change the same ImPageInfo instance, and for like
 * and hide they call the bind method again, so the button flips between its two states. Several
 * handlers read or write shared fields in AppGlobals, such as the target user id, a temporary hide
 * status and a blacklist flag.
 */
package app.bootstrap;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.ImPageInfo;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.dialog.CommonDialog;

import com.jaltavel.baselibrary.base.DialogManager;

import app.event.HideChangeEvent;
import app.event.PinEvent;

import app.util.ActivityUtil;
import app.util.AppGlobals;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.UserSession;

import chat.ui.ListUtils;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.LiveRoomListener;
import zyxd.ycm.live.utils.MFGT;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户操作Dialog
 * 显示用户相关的操作选项，如拉黑、隐身、点赞等
 */
public class UserActionDialog {

    /**
     * A user with neither SVIP nor VIP gets the upsell dialog instead, and closing that dialog
     * also closes this sheet. A member sends a hide request of type 1, and tempHideStatus is then
     * reset to -1, which bindHideButton treats as no override because only 0 forces the hide
     * label.
     */
    private static void onHideClick(final ImPageInfo imPageInfo, final Activity activity,
                                    final CommonDialog dialog, final long userId, final View v) {
        if (!imPageInfo.isSvipA() && !imPageInfo.getVipA()) {
            LogUtil.log("设置隐身--弹出开通VIP弹框--是否svip--"
                    + imPageInfo.isSvipA()
                    + "--是否vip= " + imPageInfo.getVipA());
            new VipDialogManager().showOpenHideDialog(activity,type -> onVipDialogDismiss(dialog,type));
        } else {
            requestHide(activity, dialog, imPageInfo, userId, 1);
            AppGlobals.tempHideStatus = -1;
        }
    }

    /**
     * Follows the target by sending a Follow from the logged-in user, with a one-element id list
     * and an empty string. LikeCallback handles the result: it sets I1 to 1 and rebinds the
     * button.
     */
    private static void onLikeClick(long userId, Activity activity, ImPageInfo imPageInfo, CommonDialog dialog, View v) {
        List<Long> mLikes = new ArrayList<>();
        mLikes.add(userId);
        long authorId = UserSession.Instance.getUserId();
        Follow follow = new Follow(authorId, mLikes, "");
        ApiRequests.follow(activity, follow, 0,
                new LikeCallback(imPageInfo,activity,dialog,userId));
    }

    /**
     * Counterpart of onLikeClick that uses cancelFollow2; on success UnlikeCallback sets I1 back
     * to 0.
     */
    private static void onUnlikeClick(long userId, Activity activity, ImPageInfo imPageInfo, CommonDialog dialog, View v) {
        ApiRequests.cancelFollow2(activity, new CancelFollow(UserSession.Instance.getUserId(), userId), 0,
                new UnlikeCallback(imPageInfo,activity,dialog,userId));
    }

    /**
     * Opens the profile of the userId that was passed to show(), then closes the sheet.
     */
    private static void onPersonalClick(long userId, Activity activity, CommonDialog dialog, View v) {
        LogUtil.debug("详情页--跳转个人主页id= " + userId);
        MFGT.INSTANCE.gotoUserInfoActivity(activity, userId);
        DialogManager.getInstance().dismiss(dialog);
    }

    /**
     * Receives the text from the remark input; null or empty input is passed on as an empty
     * string. The user id comes from AppGlobals.targetUserId rather than from the userId given to
     * show(), and the last argument is always "0".
     */
    private static void gotoRemarkPage(Activity activity, ImPageInfo imPageInfo, String input) {
        String remarkName = TextUtils.isEmpty(input) ? "" : input;
        MFGT.INSTANCE.gotoRemarkActivity(activity, ActivityUtil.parseUserId(AppGlobals.targetUserId),
                imPageInfo.getTName(),
                remarkName, "0");
    }

    /**
     * The sheet is dismissed first. The remark input is then shown for the user parsed from
     * AppGlobals.targetUserId, and its result goes to gotoRemarkPage.
     */
    private static void onRemarkClick(CommonDialog dialog, Activity activity, ImPageInfo imPageInfo, View v) {
        DialogManager.getInstance().dismiss(dialog);
        long userId = ActivityUtil.parseUserId(AppGlobals.targetUserId);
        AppUtil.trackEvent(activity, "click_RemarkNickname_InMsgPage");
        ListUtils.showRemarkInput(userId, imPageInfo.getTName(), input -> gotoRemarkPage(activity, imPageInfo, input));
    }

    /**
     * The report page needs the H5 URL from ImPageInfo. When that URL is null or empty, a toast
     * asks the user to re-enter the page instead of opening the web view. The sheet is closed in
     * both cases.
     */
    private static void onReportClick(CommonDialog dialog, ImPageInfo imPageInfo, Activity activity, View v) {
        DialogManager.getInstance().dismiss(dialog);
        if (TextUtils.isEmpty(imPageInfo.getReportH5())) {
            ToastUtil.show("举报异常，退出页面重新进入试试");
        } else {
            MFGT.INSTANCE.gotoReportWebView(activity, imPageInfo.getReportH5(), "举报", 1);
        }
    }

    /**
     * Pinning is not done here. A PinEvent carrying userId is posted on the default EventBus for a
     * subscriber to handle, and then the sheet is closed.
     */
    private static void onPinClick(long userId, CommonDialog dialog, View v) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new PinEvent(userId));
        DialogManager.getInstance().dismiss(dialog);
    }

    /**
     * The same addBlackList call serves both adding and removing. Only on success is the local Q
     * flag inverted, and the toast and tracked event are chosen from the flag's old value: for
     * example, Q true becomes false and shows the removal toast. AppGlobals.blacklistFlag is also
     * flipped on each success, so 1 becomes 0 and any other value becomes 1. The button label is
     * not rebound here and is rebuilt on the next show().
     */
    private static void toggleBlacklist(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo) {
        ApiRequests.addBlackList(activity, ActivityUtil.getLoginUserId(), ActivityUtil.parseUserId(AppGlobals.targetUserId), null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int requestId) {
                super.onSuccess(data, msg, code, requestId);
                if (imPageInfo.getQ()) {
                    imPageInfo.setQ(false);
                    ToastUtil.show("已取消黑名单");
                    AppUtil.trackEvent(activity, "click_RemoveBlacklist_InMsgPage");
                } else {
                    imPageInfo.setQ(true);
                    ToastUtil.show("已成功加入黑名单");
                    AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage");
                }
                if (AppGlobals.blacklistFlag == 1) {
                    AppGlobals.blacklistFlag = 0;
                } else {
                    AppGlobals.blacklistFlag = 1;
                }
            }

            // On failure only the adapter's default handling runs; Q and blacklistFlag stay
            // unchanged.
            @Override
            public void onFail(String msg, int code, int requestId) {
                super.onFail(msg, code, requestId);
            }
        });
    }

    /**
     * Type 1 hides and type 2 unhides. On success, T1 becomes 0 for type 2 and 1 for any other
     * type. The hide button is then rebound, a HideChangeEvent is posted and the sheet is closed.
     * This callback changes nothing on failure.
     */
    private static void requestHide(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo, long userId, int type) {
        HideRequest request = new HideRequest(UserSession.Instance.getUserId(), userId, type);
        ApiRequests.updateStealth2(request, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int requestId) {
                if (type == 2) {
                    imPageInfo.setT1(0);
                } else {
                    imPageInfo.setT1(1);
                }
                bindHideButton(activity, dialog, imPageInfo, userId);
                org.greenrobot.eventbus.EventBus.getDefault().post(new HideChangeEvent());
                DialogManager.getInstance().dismiss(dialog);
            }
        });
    }

    /**
     * Returns without showing anything when activity or page info is null. userId identifies the
     * chat partner, but the remark and blacklist actions read AppGlobals.targetUserId instead.
     */
    public static void show(Activity activity, ImPageInfo imPageInfo, long userId) {
        if (activity == null || imPageInfo == null) {
            return;
        }

        CommonDialog dialog = new CommonDialog.DialogBuilder(activity)
                .layout(R.layout.comyuai_dialog_report)
                .cancelable(true)
                .transparent()
                .noTitle()
                .outsideCancelable(true)
                .build();

        // 绑定各项功能
        bindCancelButton(dialog);
        // Each bind reads the ImPageInfo state once, so labels reflect it as of show(); only like
        // and hide are rebound later by request callbacks.
        bindPinButton(activity, dialog, userId);
        bindBlacklistButton(activity, dialog, imPageInfo);
        bindPersonalButton(activity, dialog, userId);
        bindRemarkButton(activity, dialog, imPageInfo);
        bindReportButton(activity, dialog, imPageInfo);
        bindLikeButton(activity, dialog, imPageInfo, userId);
        bindHideButton(activity, dialog, imPageInfo, userId);


        // These rows are set visible after binding, regardless of how the layout declares them.
        View topLayout = dialog.findView(R.id.topLayout);
        topLayout.setVisibility(View.VISIBLE);
        dialog.findView(R.id.btn_personal).setVisibility(View.VISIBLE);
        dialog.findView(R.id.btn_like).setVisibility(View.VISIBLE);
        dialog.findView(R.id.btn_hide).setVisibility(View.VISIBLE);

        dialog.show();
    }

    /**
     * Confirmation step before blacklisting. The listener's exitLiveRoom callback is what runs
     * toggleBlacklist, and openLiveRed does nothing.
     */
    private static void showBlacklistConfirm(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo) {
        new DialogHelper().showCloseDialog(activity,
                "拉黑后ta将无法给你发消息 确认把ta拉黑吗？",
                "取消", "确定", new LiveRoomListener() {
                    @Override
                    public void exitLiveRoom() {
                        toggleBlacklist(activity, dialog, imPageInfo);
                    }

                    @Override
                    public void openLiveRed() {
                    }
                });

    }


    /**
     * Cancel only closes the sheet, through dismissDialog, which catches and prints any exception.
     */
    private static void bindCancelButton(CommonDialog dialog) {
        RelativeLayout cancelBtn = dialog.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private static void bindBlacklistButton(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo) {
        // Q true means the partner is already blacklisted, so the label offers removal.
        String blacklistText = imPageInfo.getQ() ? "取消黑名单" : "加入黑名单";
        TextView blackStatusView = dialog.findView(R.id.tv_black_status);
        blackStatusView.setText(blacklistText);

        RelativeLayout blacklistBtn = dialog.findView(R.id.btn_blacklist);
        blacklistBtn.setOnClickListener(v -> {
            onBlacklistClick(imPageInfo, activity, dialog, v);
        });
    }

    /**
     * Shows the hide label with a VIP badge when T1 is 0 or the temporary status in AppGlobals is
     * 0, and shows the unhide label when T1 is 1 otherwise. For example, T1 1 with tempHideStatus
     * 0 still shows hide. A T1 outside 0 and 1, with a nonzero temporary status, leaves the label
     * and listener as they were. A null argument or a negative userId skips binding entirely.
     */
    private static void bindHideButton(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo, long userId) {
        if (activity == null || dialog == null || imPageInfo == null || userId < 0) {
            LogUtil.debug("详情页--设置隐身参数有null");
            return;
        }

        int tempHideStatus = AppGlobals.tempHideStatus;
        LogUtil.debug("详情页--设置隐身参数= " + imPageInfo.getT1()
                + "--设置隐身的用户ID= " + userId
                + "_临时隐身状态= " + tempHideStatus);

        RelativeLayout hideBtn = dialog.findView(R.id.btn_hide);
        TextView hideText = dialog.findView(R.id.txt_hide);

        if (imPageInfo.getT1() == 0 || tempHideStatus == 0) {
            hideText.setText(R.string.chat_hide_ta);
            hideText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    activity.getDrawable(R.mipmap.comyuai_lib_vip_small_icon), null);
            hideBtn.setOnClickListener(v -> onHideClick(imPageInfo, activity, dialog, userId, v));

        } else if (imPageInfo.getT1() == 1) {
            hideText.setText(R.string.chat_unhide_ta);
            hideText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            hideBtn.setOnClickListener(v -> onUnhideClick(activity, dialog, imPageInfo, userId, v));
        }
    }

    /**
     * Package-private so LikeCallback and UnlikeCallback can rebind after a request succeeds. I1 0
     * means not liked and wires the follow action; any other value wires unfollow. A null argument
     * or a negative userId leaves the button untouched.
     */
    static void bindLikeButton(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo, long userId) {
        if (activity == null || dialog == null || imPageInfo == null || userId < 0) {
            LogUtil.debug("详情页--喜欢参数有null");
            return;
        }

        LogUtil.debug("详情页--喜欢参数= " + imPageInfo.getI1()
                + "--喜欢的用户ID= " + userId);

        RelativeLayout likeBtn = dialog.findView(R.id.btn_like);
        TextView likeText = dialog.findView(R.id.txt_like);

        if (imPageInfo.getI1() == 0) {
            likeText.setText(R.string.chat_like_ta);
            likeBtn.setOnClickListener(v -> onLikeClick(userId, activity, imPageInfo, dialog, v));
        } else {
            likeText.setText(R.string.chat_unlike_ta);
            likeBtn.setOnClickListener(v -> onUnlikeClick(userId, activity, imPageInfo, dialog, v));
        }
    }

    private static void bindRemarkButton(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo) {
        RelativeLayout remarkBtn = dialog.findView(R.id.btn_remark);
        remarkBtn.setOnClickListener(v -> onRemarkClick(dialog, activity, imPageInfo, v));
    }

    private static void bindReportButton(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo) {
        RelativeLayout reportBtn = dialog.findView(R.id.btn_report);
        reportBtn.setOnClickListener(v -> {
            onReportClick(dialog, imPageInfo, activity, v);
        });
    }

    private static void bindPinButton(Activity activity, CommonDialog dialog, long userId) {
        // For a null activity, or a userId of zero or less, the layout's own label is kept and no
        // pin listener is set here.
        if (activity == null || userId <= 0) return;

        // The label follows the conversation's current pinned state. The click handler is the same
        // in both cases and leaves toggling to the PinEvent subscriber.
        String pinnedText = ConversationAppHelper.checkPinnedStatus(userId) ? "取消置顶" : "置顶消息";

        dialog.setText(R.id.pinnedTv, pinnedText);
        // The listener is set on the whole top row, not just on the text view.
        dialog.setClick(R.id.topLayout, v -> onPinClick(userId, dialog, v));
    }

    private static void dismissDialog(CommonDialog dialog, View v) {
        try {
            DialogManager.getInstance().dismiss(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removal takes effect at once, while adding first goes through a confirmation dialog. In both
     * cases the sheet is dismissed right after, and later callbacks still receive this dialog and
     * page info.
     */
    private static void onBlacklistClick(ImPageInfo imPageInfo, Activity activity, CommonDialog dialog, View v) {
        if (imPageInfo.getQ()) {
            // 取消黑名单，直接执行
            toggleBlacklist(activity, dialog, imPageInfo);
        } else {
            // 加入黑名单，显示确认弹窗
            showBlacklistConfirm(activity, dialog, imPageInfo);
        }
        DialogManager.getInstance().dismiss(dialog);
    }

    /**
     * Unhide has no membership check and sends type 2, which requestHide maps to T1 0.
     */
    private static void onUnhideClick(Activity activity, CommonDialog dialog, ImPageInfo imPageInfo, long userId, View v) {
        requestHide(activity, dialog, imPageInfo, userId, 2);
    }

    /**
     * The type reported by the VIP dialog is ignored; any dismissal of it closes the sheet.
     */
    private static void onVipDialogDismiss(CommonDialog dialog, int type) {
        DialogManager.getInstance().dismiss(dialog);
    }

    private static void bindPersonalButton(Activity activity, CommonDialog dialog, long userId) {
        // A null activity or a negative userId leaves the profile row without a listener, while
        // zero is still accepted.
        if (activity == null || userId < 0) return;

        dialog.setClick(R.id.btn_personal, v -> onPersonalClick(userId, activity, dialog, v));
    }


}
