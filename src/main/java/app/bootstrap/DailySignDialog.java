/*
 * Shows a seven-day sign-in dialog, sends the sign-in request when its confirm button is tapped,
 * then shows a reward dialog. show() blocks reentry with the static showing and loading flags,
 * fetches task data through TaskInfoManager when none is held, and hands it to showSignDialog.
 * showSignDialog builds the style-specific layout, and fillSignDialog sets each day item's state
 * and records selectedReward and selectedDay. On a successful request the sign dialog is
 * dismissed, and showRewardDialog reads those same static fields to choose its layout and amount.
 * Every resource and colour choice is a chain of FeatureFlags checks in which the first match
 * wins.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.SignInfo;
import com.jaltavel.baselibrary.bean.TaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;
import app.callback.UpdateCallback;

import app.api.ApiRequests;
import app.api.CallbackAdapter;
import app.dialog.CommonDialog;
import app.util.AppContext;
import app.util.CommonUtil;
import app.util.DrawableUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import app.track.EventTracker;
import app.track.TrackEvent;

import config.FeatureFlags;
import config.UiStyle;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * 签到弹窗
 */
public class DailySignDialog {
    /**
     * Caller's callback from show(). Each close or confirm path calls onBack(0) and then nulls it,
     * so it fires at most once until the next show() replaces it.
     */
    private static CallbackInt callback;//回调
    /**
     * When non-null, both buttons of the reward dialog call it with onBack(1) before they notify
     * the caller's callback.
     */
    private static CallbackInt awardCallback;//领奖弹窗关闭后的回调
    /**
     * True from a successful dlg.show() until that dialog is dismissed. While it is true, show()
     * returns without doing anything.
     */
    private static boolean showing;//是否展示中
    /**
     * True while show() waits on TaskInfoManager.loadTaskInfo, so a second show() during the fetch
     * does not start another load.
     */
    private static boolean loading;//数据加载中
    /**
     * Gold amount of the selected day, set by fillSignDialog. It is reset to the empty string on
     * every fill, so it stays empty when no item is selected.
     */
    private static String selectedReward;//当前今天的金币
    /**
     * Day number 1 to 7 of the selected item, or -1 if none. showRewardDialog picks a separate
     * layout when it is 7.
     */
    private static int selectedDay;//当前选中的天数
    /**
     * Prefix for every debug log line written here.
     */
    private static String logTag = "签到弹框--";//TAG

    /**
     * The flag check runs before the callback is stored. A rejected call therefore keeps the
     * earlier caller's callback in place and never notifies the new caller.
     */
    public static void show(Activity activity, CallbackInt callbackInt) {
        if (showing || loading) {
            LogUtil.debug(logTag + "签到弹框正在显示--" + showing);
            return;
        }
        callback = callbackInt;
        TaskResponds taskResponds = TaskInfoManager.getTaskResponds();

        // With no data held, the fetch runs first. The dialog appears only if onUpdate reports
        // code 1 and data is then available. Any other code just clears loading, so nothing is
        // shown and the stored callback is not called.
        if (taskResponds == null) {
            LogUtil.debug(logTag + "数据为空重新请求数据--");
            loading = true;
            TaskInfoManager.loadTaskInfo(new UpdateCallback() {
                @Override
                public void onUpdate(int code) {
                    // Cleared before the code check so that a failed fetch does not block later
                    // show() calls.
                    loading = false;
                    if (code == 1) {
                        TaskResponds info = TaskInfoManager.getTaskResponds();
                        if (info != null) {
                            showSignDialog(activity, info);
                        }
                    }
                }
            });
        } else {
            showSignDialog(activity, taskResponds);
        }
    }

    /**
     * 显示签到弹框
     *
     * @param activity
     * @param taskResponds
     */
    private static void showSignDialog(Activity activity, TaskResponds taskResponds) {
        // A null or finishing activity gets no dialog. showing stays false, so a later show() can
        // try again.
        if (activity == null || activity.isFinishing()) return;
        // Built with setCancelable(false). The close button and a successful sign-in are the paths
        // here that dismiss it.
        CommonDialog dlg = new CommonDialog.DialogBuilder(activity, R.style.theme_dialog)
                .setLayout(getDialogLayout())
                .setCancelable(false)
                .applyWindowStyle()
                .build();
        try {
            // The dialog is filled before show(). An exception from a missing view or bad data
            // skips show() and leaves showing false.
            fillSignDialog(activity, dlg, taskResponds);
            dlg.show();
            // Set only after show() returns, so the flag reflects a dialog that actually appeared.
            showing = true;
            EventTracker.getInstance().track(TrackEvent.pop_SignIn.getKey());
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }

        // Attached after show(), but it still covers every later dismiss, including the one from
        // onSignSuccess. That returns showing to false so show() works again.
        dlg.setOnDismissListener(dialog -> {
            LogUtil.debug(logTag + "重置showing为false");
            showing = false;
        });
    }

    /**
     * 绑定确认领取按钮
     *
     * @param activity
     * @param dlg
     * @param taskResponds
     */
    private static void bindConfirmButton(Activity activity, CommonDialog dlg, TaskResponds taskResponds) {
        // getD() true means today is already signed, so the button shows the come-back-tomorrow
        // label at half opacity. signInfo is used without a check, so getB() must return a value
        // here.
        if (activity == null || dlg == null || taskResponds == null) return;
        SignInfo signInfo = taskResponds.getB();
        boolean isToday = signInfo.getD();
        TextView textView = dlg.findViewById(R.id.dailySignConfirm);
        if (isToday) {
            textView.setText("明日再来");
            textView.setAlpha(0.5f);
        } else {
            textView.setText("立即签到");
        }
        textView.setOnClickListener(v -> {
            LogUtil.debug(logTag + "领取按钮点击事件");
            // The guard compares the label text rather than signInfo. After onSignSuccess sets
            // that same label, another tap shows the toast instead of sending a second request.
            if (textView.getText().equals("明日再来")) {
                ToastUtil.show("今日已签到，请明日再来");
                return;
            }
            trackSignClick(activity, taskResponds);
            // selectedReward is read at tap time, so it carries the value fillSignDialog computed
            // for this dialog.
            requestDailySign(activity, dlg, taskResponds, textView, signInfo, selectedReward);
        });
    }


    /**
     * SVIP takes precedence: a response with both getI() and getH() true logs only the SVIP event.
     * With neither flag set, the plain event is logged.
     */
    private static void trackSignClick(Activity activity, TaskResponds taskResponds) {
        if (activity == null || taskResponds == null) return;
        if (taskResponds.getI()) {
            AppUtil.trackEvent(activity, "click_SignInBT_SVIP");
        } else if (taskResponds.getH()) {
            AppUtil.trackEvent(activity, "click_SignInBT_VIP");
        } else {
            AppUtil.trackEvent(activity, "click_SignInBT");
        }
    }

    /**
     * Background of an already-signed day (state 0). Checks run in order and the first true one
     * wins. Several styles share the ui12 or fjcl drawable, and any unmatched style gets the ui7
     * drawable.
     */
    private static int getSignedItemBackground() {
        if (FeatureFlags.isUi8Style()) {
            return R.drawable.comyuai_bg_sign_item_ui8;
        } else if (FeatureFlags.isUiAxy()) {
            return R.drawable.comyuai_bg_sign_item1_uiaxy;
        } else if (FeatureFlags.isUi9Style()) {
            return R.drawable.comyuai_bg_sign_item3_ui9;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.drawable.comyuai_bg_sign_item3_ui12;
        } else if (FeatureFlags.isUi11()) {
            return R.drawable.comyuai_bg_sign_item3_ui12;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.drawable.comyuai_bg_sign_item3_ui12;
        } else if (FeatureFlags.isUi6Style()) {
            return R.drawable.comyuai_bg_sign_item3_ui6;
        } else if (FeatureFlags.isUi14()) {
            return R.drawable.comyuai_bg_sign_item_ui14;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            return R.drawable.comyuai_bg_sign_item3_fjcl;
        } else if (FeatureFlags.usesFjclStyle()) {
            return R.drawable.comyuai_bg_sign_item3_fjcl;
        } else if (FeatureFlags.isUiLele()) {
            return R.drawable.comyuai_bg_sign_item_uilele;
        } else {
            return R.drawable.comyuai_bg_sign_item_ui7;
        }
    }

    /**
     * Background of today's unsigned item (state 1). The same first-match rule applies, and the
     * fallback is the ui7 drawable.
     */
    private static int getTodayItemBackground() {
        if (FeatureFlags.isUi8Style()) {
            return R.drawable.comyuai_bg_sign_item_ui8;
        } else if (FeatureFlags.isUiAxy()) {
            return R.drawable.comyuai_bg_sign_item_uiaxy;
        } else if (FeatureFlags.isUi9Style()) {
            return R.drawable.comyuai_bg_sign_item_ui9;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.drawable.comyuai_bg_sign_item_ui10;
        } else if (FeatureFlags.isUi11()) {
            return R.drawable.comyuai_bg_sign_item_ui12;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.drawable.comyuai_bg_sign_item_ui12;
        } else if (FeatureFlags.isUi6Style()) {
            return R.drawable.comyuai_bg_sign_item_ui6;
        } else if (FeatureFlags.isUi14()) {
            return R.drawable.comyuai_bg_sign_item_ui14;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            return R.drawable.comyuai_bg_sign_item_fjcl;
        } else if (FeatureFlags.usesFjclStyle()) {
            return R.drawable.comyuai_bg_sign_item_fjcl;
        } else if (FeatureFlags.isUiLele()) {
            return R.drawable.comyuai_bg_sign_item2_uilele;
        } else {
            return R.drawable.comyuai_bg_sign_item_ui7;
        }
    }

    /**
     * Background of days after today (state 2). Unlike the other two getters, this chain has no
     * separate UI14 or usesFjclStyle branch. Instead FJCL, FJZNYA, FJJY, BDXY and LXYH all map to
     * the item3_ui14 drawable.
     */
    private static int getFutureItemBackground() {
        if (FeatureFlags.isUi8Style()) {
            return R.drawable.comyuai_bg_sign_item3_ui8;
        } else if (FeatureFlags.isUiAxy()) {
            return R.drawable.comyuai_bg_sign_item3_uiaxy;
        } else if (FeatureFlags.isUi9Style()) {
            return R.drawable.comyuai_bg_sign_item3_ui9;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.drawable.comyuai_bg_sign_item3_ui12;
        } else if (FeatureFlags.isUi11()) {
            return R.drawable.comyuai_bg_sign_item3_ui12;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.drawable.comyuai_bg_sign_item3_ui12;
        } else if (FeatureFlags.isUi6Style()) {
            return R.drawable.comyuai_bg_sign_item3_ui6;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_FJJY, UiStyle.UI_BDXY, UiStyle.UI_LXYH)) {
            return R.drawable.comyuai_bg_sign_item3_ui14;
        } else if (FeatureFlags.isUiLele()) {
            return R.drawable.comyuai_bg_sign_item3_uilele;
        } else {
            return R.drawable.comyuai_bg_sign_item3_ui7;
        }
    }

    /**
     * Text colour for days after today. The long style list is checked first, then UI8; anything
     * else gets the fallback colour.
     */
    private static int getFutureTextColor() {
        if (FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MEIAI, UiStyle.UI_AXY, UiStyle.UI_LL, UiStyle.UI_MY, UiStyle.UI_TCCL, UiStyle.UI_LXYH, UiStyle.UI_FJSL, UiStyle.UI_BDXY, UiStyle.UI_LXLLA, UiStyle.UI_SPYL, UiStyle.UI_FJCL, UiStyle.UI_FJJY, UiStyle.UI_FJZNYA, UiStyle.UI_LELE)) {
            return R.color.color_666666;
        } else if (FeatureFlags.isUi8Style()) {
            return R.color.color_1D2129;
        } else {
            return R.color.color_FF2B4D;
        }
    }

    /**
     * Text colour for signed days, chosen by first match, with white as the fallback.
     */
    private static int getSignedTextColor() {
        if (FeatureFlags.isAnyOf(UiStyle.UI_AXY, UiStyle.UI_TCCL, UiStyle.UI_LXLLA, UiStyle.UI_FJSL, UiStyle.UI_MY, UiStyle.UI_HXL, UiStyle.UI_MEIAI, UiStyle.UI_LELE, UiStyle.UI_SPYL)) {
            return R.color.color_666666;
        } else if (FeatureFlags.isUi6Style()) {
            return R.color.color_9C9C9C;
        } else if (FeatureFlags.isUi14()) {
            return R.color.color_F04833;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            return R.color.color_FF6F00;
        } else if (FeatureFlags.usesFjclStyle()) {
            return R.color.color_FF6F00;
        } else {
            return R.color.white;
        }

    }

    /**
     * Text colour for today's unsigned item. AXY is checked only after UI14 and FJCL/FJJY, and
     * unmatched styles fall back to white.
     */
    private static int getTodayTextColor() {
        if (FeatureFlags.isUi9Style()) {
            return R.color.color_FF556D;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.color.color_8A5EFF;
        } else if (FeatureFlags.isUi11()) {
            return R.color.color_FF5973;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.color.color_FF5973;
        } else if (FeatureFlags.isUi6Style()) {
            return R.color.color_FF556D;
        } else if (FeatureFlags.isUi14()) {
            return R.color.color_F04833;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            return R.color.color_FF6F00;
        } else if (FeatureFlags.isUiAxy()) {
            return R.color.main_color;
        } else if (FeatureFlags.usesFjclStyle()) {
            return R.color.color_FF6F00;
        } else if (FeatureFlags.isUiLele()) {
            return R.color.color_FF199D;
        } else {
            return R.color.white;
        }
    }


    /**
     * 更新签到状态UI
     */
    private static void updateSignItemState(Activity activity, TaskResponds taskResponds, View signItemTopFl, View itemLayout, TextView goldTv, TextView dayTv, int status) {
        // Applies one of three visual states to a day item. It returns without change when the
        // activity, the task data or any of the guarded views is null.
        if (activity == null || taskResponds == null || signItemTopFl == null || itemLayout == null || goldTv == null)
            return;

        boolean isSvipOrVip = taskResponds.getI() || taskResponds.getH();
        // The highlight drawable replaces the style background only for VIP or SVIP users in the
        // UI8 style, and only in states 0 and 1. State 2 always uses the style background.
        boolean shouldUseHighlight = isSvipOrVip && FeatureFlags.isUi8Style();

        // 0: 已签到, 1: 今日可签到, 2: 今日后面
        LogUtil.debug(logTag + "更新签到状态UI--tag= " + status);
        // Any status other than 0, 1 or 2 only logs, so the item keeps its layout defaults.
        switch (status) {
            case 0:
                // 已签到
                LogUtil.debug(logTag + "更新已签到状态UI--");
                // The top frame is visible only on signed items; both other states hide it.
                signItemTopFl.setVisibility(View.VISIBLE);
                if (shouldUseHighlight) {
                    itemLayout.setBackgroundResource(R.drawable.comyuai_shape_bg_sign_item4);
                } else {
                    itemLayout.setBackgroundResource(getSignedItemBackground());
                }
                goldTv.setTextColor(activity.getColor(getSignedTextColor()));
                dayTv.setTextColor(activity.getColor(getSignedTextColor()));
                break;
            case 1:
                // 今日可签到
                LogUtil.debug(logTag + "更新可签到状态UI--");
                signItemTopFl.setVisibility(View.GONE);
                if (shouldUseHighlight) {
                    itemLayout.setBackgroundResource(R.drawable.comyuai_shape_bg_sign_item4);
                } else {
                    itemLayout.setBackgroundResource(getTodayItemBackground());
                }
                goldTv.setTextColor(activity.getColor(getTodayTextColor()));
                dayTv.setTextColor(activity.getColor(getTodayTextColor()));
                break;
            case 2:
                // 未签到
                LogUtil.debug(logTag + "更新未签到状态UI--");
                signItemTopFl.setVisibility(View.GONE);
                itemLayout.setBackgroundResource(getFutureItemBackground());
                goldTv.setTextColor(activity.getColor(getFutureTextColor()));
                dayTv.setTextColor(activity.getColor(getFutureTextColor()));
                break;
        }
    }

    /**
     * 获取确认领取对话框的布局资源
     *
     * @return 对话框布局资源ID
     */
    private static int getConfirmLayout() {
        // Reward-dialog layout for any day other than 7. showRewardDialog picks the day-7 layout
        // itself and does not call this in that case.
        if (FeatureFlags.isUi11()) {
            return R.layout.comyuai_daily_sign_confirm_ui11;
        } else if (FeatureFlags.isUi8Style()) {
            return R.layout.comyuai_daily_sign_confirm_ui8;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.layout.comyuai_daily_sign_confirm_ui10;
        } else if (FeatureFlags.isUi14()) {
            return R.layout.comyuai_daily_sign_confirm_ui14;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            return R.layout.comyuai_daily_sign_confirm_fjcl;
        } else if (FeatureFlags.isUiLele()) {
            return R.layout.comyuai_daily_sign_confirm_uilele;
        } else {
            return R.layout.comyuai_daily_sign_confirm;
        }
    }

    /**
     * 获取顶部背景图片资源
     *
     * @param taskResponds 任务响应数据
     * @return 顶部背景图片资源ID
     */
    private static int getTopBackground(TaskResponds taskResponds) {
        // Starts at 0 and stays 0 when no style branch matches. Passing 0 to setImageResource or
        // setBackgroundResource leaves no image or background rather than throwing.
        int bgRes = 0;
        // Within each style, SVIP wins over VIP, and the plain image is used when neither is set.
        boolean isSvip = taskResponds.getI();
        boolean isVip = taskResponds.getH();

        // Images are computed here for styles such as UI7, UI9 and UI6, but fillSignDialog applies
        // the result only for the styles listed in its switch.
        if (FeatureFlags.isUi9Style()) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_ui9;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_ui9;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_ui9;
        } else if (FeatureFlags.isUi7Style()) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_ui7;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_ui7;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_ui7;
        } else if (FeatureFlags.isUi11()) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_ui11;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_ui11;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_ui11;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_ui12;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_ui12;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_ui12;
        } else if (FeatureFlags.isUi8Style()) {
            if (isSvip) bgRes = R.mipmap.comyuai_ic_bg_sign_top_svip_ui8;
            else if (isVip) bgRes = R.mipmap.comyuai_ic_bg_sign_top_vip_ui8;
            else bgRes = R.mipmap.comyuai_ic_bg_sign_top_ui8;
        } else if (FeatureFlags.isUiAxy()) {
            if (isSvip) bgRes = R.mipmap.comyuai_ic_bg_sign_top_svip_uiaxy;
            else if (isVip) bgRes = R.mipmap.comyuai_ic_bg_sign_top_vip_uiaxy;
            else bgRes = R.mipmap.comyuai_ic_bg_sign_top_uiaxy;
        } else if (FeatureFlags.isUi6Style()) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_ui6;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_ui6;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_ui6;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_ui10;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_ui10;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_ui10;
        } else if (FeatureFlags.isUi14()) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_ui14;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_ui14;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_ui14;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_fjcl;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_fjcl;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_fjcl;
        } else if (FeatureFlags.usesFjclStyle()) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_fjcl;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_fjcl;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_fjcl;
        } else if (FeatureFlags.isUiLele()) {
            if (isSvip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_svip_uilele;
            else if (isVip) bgRes = R.mipmap.comyuai_lib_bg_sign_top_vip_uilele;
            else bgRes = R.mipmap.comyuai_lib_bg_sign_top_uilele;
        }

        return bgRes;
    }

    /**
     * 获取对话框布局资源
     *
     * @return 对话框布局资源ID
     */
    private static int getDialogLayout() {
        // Root layout of the sign dialog. Whatever it returns must contain dailySignLine1,
        // dailySignLine2, dailySignDay, dailySignConfirm and dailySignClose, because
        // fillSignDialog and bindConfirmButton use those views directly.
        if (FeatureFlags.isUi8Style()) {
            return R.layout.comyuai_daily_sign_dialog_ui8;
        } else if (FeatureFlags.isUi9Style()) {
            return R.layout.comyuai_daily_sign_dialog_ui9;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.layout.comyuai_daily_sign_dialog_ui10;
        } else if (FeatureFlags.isUi11()) {
            return R.layout.comyuai_daily_sign_dialog_ui11;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.layout.comyuai_daily_sign_dialog_ui12;
        } else if (FeatureFlags.isUi6Style()) {
            return R.layout.comyuai_daily_sign_dialog_ui6;
        } else if (FeatureFlags.isUi14()) {
            return R.layout.comyuai_daily_sign_dialog_ui14;
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            return R.layout.comyuai_daily_sign_dialog_fjcl;
        } else if (FeatureFlags.isUiAxy()) {
            return R.layout.comyuai_daily_sign_dialog_axy;
        } else if (FeatureFlags.usesFjclStyle()) {
            return R.layout.comyuai_daily_sign_dialog_fjcl;
        } else if (FeatureFlags.isUiLele()) {
            return R.layout.comyuai_daily_sign_dialog_uilele;
        } else {
            return R.layout.comyuai_daily_sign_dialog_ui7;
        }
    }

    /**
     * 填充签到弹窗内容
     *
     * @param activity     activity
     * @param dlg          dialog
     * @param taskResponds TaskResponds
     */
    private static void fillSignDialog(Activity activity, CommonDialog dlg, TaskResponds taskResponds) {

        // 根据样式设置背景
        switch (UiConfig.style) {
            // The top image goes to a different view per style: signTopIconIv, signTopBg, or the
            // contentLayout background. Styles not listed skip this step and keep the layout's own
            // image.
            case UI_MY:
            case UI_HXL:
            case UI_BDXY:
            case UI_MEIAI:
            case UI_FJJY:
            case UI_FJCL:
                ((ImageView) dlg.getView(R.id.signTopIconIv)).setImageResource(getTopBackground(taskResponds));
                break;
            case UI_LL:
            case UI_YDD:
                ((ImageView) dlg.getView(R.id.signTopBg)).setImageResource(getTopBackground(taskResponds));
                break;
            case UI_AY:
            case UI_AXY:
            case UI_TCCL:
                dlg.getView(R.id.contentLayout).setBackgroundResource(getTopBackground(taskResponds));
                break;
            default:
                break;
        }
        SignInfo signInfo = taskResponds.getB();
        // Capacity 7 is only a size hint. The real item count is the total number of children in
        // the two rows.
        List<LinearLayout> layouts = new ArrayList<>(7);

        LinearLayout container1 = dlg.findViewById(R.id.dailySignLine1);
        LinearLayout container2 = dlg.findViewById(R.id.dailySignLine2);

        // Row 1 children come before row 2, so list index i is day i + 1 across both rows. For
        // example, with four items in row 1, the first child of row 2 is day 5. Every child must
        // be a LinearLayout or the cast throws.
        for (int j = 0; j < container1.getChildCount(); j++) {
            layouts.add((LinearLayout) container1.getChildAt(j));
        }
        for (int j = 0; j < container2.getChildCount(); j++) {
            layouts.add((LinearLayout) container2.getChildAt(j));
        }
        // Only the part after the colon is kept. The day part is ignored, so position alone
        // decides which day an amount belongs to.
        List<String> rewards = signInfo.getB(); // 每项格式为 天数:金币
        List<String> goldList = new ArrayList<>();

        for (String s : rewards) {
            if (TextUtils.isEmpty(s)) continue;
            // Entries that are empty or do not split into exactly two parts are skipped. For
            // example, "3:" splits into one part because split drops trailing empty strings. A
            // skipped entry shifts later amounts one slot left: "1:10", "", "3:30" puts 30 on day
            // 2.
            String[] parts = s.split(":");
            if (parts.length != 2) continue;
            goldList.add(parts[1]);
        }

        // Together with getD(), this streak count decides every item's state in the loop below.
        int continueSignNum = signInfo.getC(); // 当前连续签到天数
        boolean isToday = signInfo.getD();
        // Reset before the loop so that values from an earlier dialog do not carry over when no
        // item matches.
        selectedReward = "";
        selectedDay = -1;

        // 更新连续签到天数显示
        TextView dailySignDay = dlg.findViewById(R.id.dailySignDay);

        // 根据样式更新连续签到天数显示
        if (FeatureFlags.isUi7Style()) {
            // UI7 shows a full sentence and the listed styles show only the number. Other styles
            // leave the layout text unchanged.
            dailySignDay.setText("已连续签到" + continueSignNum + "天");
        } else if (FeatureFlags.isAnyOf(UiStyle.UI_LL, UiStyle.UI_TCCL, UiStyle.UI_HXL, UiStyle.UI_MEIAI, UiStyle.UI_FJCL, UiStyle.UI_FJJY, UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_AXY, UiStyle.UI_FJZNYA)) {
            dailySignDay.setText(String.valueOf(continueSignNum));
        }

        //显示签到信息
        bindConfirmButton(activity, dlg, taskResponds);

        // Closing without signing clears showing here as well as in the dismiss listener. It then
        // notifies the caller with 0 once.
        dlg.findViewById(R.id.dailySignClose).setOnClickListener(v -> {
            try {
                showing = false;
                dlg.dismiss();
                if (callback != null) {
                    callback.onBack(0);
                    callback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        for (int i = 0; i < layouts.size(); i++) {
            LinearLayout itemLayout = layouts.get(i);
            View llNewSign = itemLayout.findViewById(R.id.llNewSign);
            View signItemTopFl = itemLayout.findViewById(R.id.signItemTopFl);
            ImageView iconIv = itemLayout.findViewById(R.id.signIcon);
            View signedIv = itemLayout.findViewById(R.id.signedIv);
            TextView dayTv = itemLayout.findViewById(R.id.tvSignDay);
            // Day numbers are 1-based. The label may later be replaced by the today text or the
            // signed text.
            int day = i + 1;
            dayTv.setText("第" + day + "天");
            TextView goldTv = itemLayout.findViewById(R.id.tvSignGold);

            // Items beyond the parsed amounts keep whatever gold text the layout has.
            if (i < goldList.size()) {
                String gold = goldList.get(i);
                goldTv.setText("金币x" + gold);
            }

            // AXY keeps the layout icons. In other styles, days 1 to 4 get the coin icon, and days
            // 5, 6 and any day past 7 get the second coin icon. Day 7 gets a box icon only in UI7,
            // UI9, UI6 or UI14 and otherwise keeps its layout icon.
            if (!FeatureFlags.isUiAxy()) {
                if (day <= 4) {
                    iconIv.setImageResource(R.mipmap.comyuai_lib_icon_coins_sign_item);
                } else if (day == 7) {
                    if (FeatureFlags.isUi7Style()) {
                        iconIv.setImageResource(R.mipmap.comyuai_app_ic_box_sign_item_ui7);
                    } else if (FeatureFlags.isUi9Style()) {
                        iconIv.setImageResource(R.mipmap.comyuai_app_ic_box_sign_item_ui9);
                    } else if (FeatureFlags.isUi6Style()) {
                        iconIv.setImageResource(R.mipmap.comyuai_app_ic_box_sign_item_ui6);
                    } else if (FeatureFlags.isUi14()) {
                        iconIv.setImageResource(R.mipmap.comyuai_app_ic_box_sign_item_ui14);
                    }
                } else {
                    iconIv.setImageResource(R.mipmap.comyuai_lib_icon_coins2_sign_item);
                }
            }


            // When today is already signed, days up to the streak count are marked signed, the
            // rest are future, and the streak's last day becomes the selection. For example, a
            // count of 3 gives days 1 to 3 signed, day 3 selected and days 4 to 7 future. With a
            // count of 0 no item matches, so the selection stays "" and -1.
            if (isToday) {
                // 今日已领取
                if (day == continueSignNum) {
                    selectedReward = i < goldList.size() ? goldList.get(i) : "";
                    selectedDay = day;
                }
                if (day <= continueSignNum) {
                    LogUtil.debug(logTag + "已签到的天数状态--hasSign= " + isToday);
                    markSigned(dayTv);
                    DrawableUtils.INSTANCE.show(signedIv);
                    updateSignItemState(activity, taskResponds, signItemTopFl, llNewSign, goldTv, dayTv, 0);
                } else {
                    LogUtil.debug(logTag + "未签到的天数状态--hasSign= " + isToday);
                    //  未签到
                    updateSignItemState(activity, taskResponds, signItemTopFl, llNewSign, goldTv, dayTv, 2);
                }
            } else {
                // 未领取，连续签到后面一天是今天
                if (day == 1 && continueSignNum == 0 || day == continueSignNum + 1) {
                    // When today is not yet signed, the item right after the streak becomes
                    // today's pick. Because && binds before ||, the day == 1 && continueSignNum ==
                    // 0 clause matches the same item as day == continueSignNum + 1. For example, a
                    // count of 2 gives days 1 and 2 signed, day 3 labelled today and selected, and
                    // days 4 to 7 future.
                    LogUtil.debug(logTag + "今日未领取天数状态--hasSign= " + isToday);
                    //  今日未领取
                    selectedReward = i < goldList.size() ? goldList.get(i) : "";
                    selectedDay = day;
                    dayTv.setText("今天");
                    updateSignItemState(activity, taskResponds, signItemTopFl, llNewSign, goldTv, dayTv, 1);
                } else {
                    // With a count of 7 or more, no item reaches the today branch. selectedReward
                    // then stays empty and selectedDay stays -1, so the reward dialog shows only
                    // its prefix.
                    if (day <= continueSignNum) {
                        LogUtil.debug(logTag + "今日可签到前面状态--hasSign= " + isToday);
                        //  已签到
                        markSigned(dayTv);
                        DrawableUtils.INSTANCE.show(signedIv);
                        updateSignItemState(activity, taskResponds, signItemTopFl, llNewSign, goldTv, dayTv, 0);
                    }
                    // Day continueSignNum + 1 is excluded here because the outer test already
                    // handled it.
                    if (day > continueSignNum + 1) {
                        LogUtil.debug(logTag + "今日可签到后面状态--hasSign= " + isToday);
                        //  未签到
                        updateSignItemState(activity, taskResponds, signItemTopFl, llNewSign, goldTv, dayTv, 2);
                    }
                }
            }
        }
    }

    // 已签到标记
    private static void markSigned(TextView dayTv) {
        // Only UI7 and AXY replace the day label with the signed text. Other styles keep the
        // day-number label and mark signed items through signedIv and colours.
        if (dayTv == null) return;
        // 根据样式设置签到文本
        if (FeatureFlags.isUi7Style() || FeatureFlags.isUiAxy()) dayTv.setText("已签到");
    }

    /**
     * 请求签到接口
     *
     * @param activity     当前Activity实例
     * @param dlg          对话框实例
     * @param taskResponds 任务响应数据
     * @param textView     确认签到按钮
     * @param signInfo     签到信息实体类
     * @param reward       今日签到的金币数
     */
    private static void requestDailySign(Activity activity, Dialog dlg, TaskResponds taskResponds, TextView textView, SignInfo signInfo, String reward) {
        // Both results are posted to AppContext.mainHandler because they touch views and open
        // dialogs. The arguments are the ones captured at tap time.
        ApiRequests.reportDailySign(new CallbackAdapter() {
            @Override
            public void onFail(String msg, int reason, int code) {
                super.onFail(msg, reason, code);
                AppContext.mainHandler.post(() -> showError(reason, msg));
            }

            @Override
            public void onSuccess(Object bean, String msg, int baseCode, int code) {
                super.onSuccess(bean, msg, baseCode, code);
                AppContext.mainHandler.post(() -> onSignSuccess(textView, dlg, activity, taskResponds, signInfo, reward));
            }

            private void onSignSuccess(TextView textView, Dialog dlg, Activity activity, TaskResponds taskResponds, SignInfo signInfo, String reward) {
                LogUtil.info("每日签到任务 成功");
                // Setting this label makes the click guard in bindConfirmButton reject further
                // taps, although the dialog is dismissed right after.
                textView.setText("明日再来");
                textView.setAlpha(0.6f);
                LogUtil.info("每日签到任务 更新数据");
                // Refreshes the held task data with no callback, so the next show() uses the new
                // sign state once it arrives. Nothing here waits for it.
                TaskInfoManager.loadTaskInfo(null);
                try {
                    // Dismissing fires the listener from showSignDialog, which resets showing. The
                    // caller's callback is left for the reward dialog to notify.
                    dlg.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.info("每日签到任务 展示确认弹窗");
                // Passes taskResponds and signInfo as they were before the refresh.
                showRewardDialog(activity, taskResponds, signInfo, reward);

            }

            private void showError(int reason, String msg) {
                // Errors are handled against whatever activity is on top at that moment, not
                // necessarily the one that opened the dialog.
                SettingUtil.INSTANCE.dealWithError(reason, 0, AppContext.getTopActivity(), msg);
            }
        });
    }

    /**
     * 签到成功后的领取弹窗
     *
     * @param activity     Activity上下文，用于判断页面状态和界面跳转
     * @param taskResponds 任务响应实体类，包含任务相关信息如会员状态等
     * @param signInfo     签到信息实体类
     * @param reward       今日签到的金币数
     */
    private static void showRewardDialog(Activity activity, TaskResponds taskResponds, SignInfo signInfo, String reward) {
        // With a null or finishing activity, no reward dialog appears and the stored callback is
        // neither called nor cleared.
        if (activity == null || activity.isFinishing()) {
            LogUtil.info("每日签到任务 展示确认弹窗，页面被回收");
            return;
        }
        // Day 7 uses comyuai_daily_sign_confirm2 in every style. Other days, and the -1
        // no-selection value, use getConfirmLayout().
        int layout = selectedDay != -1 && selectedDay == 7 ? R.layout.comyuai_daily_sign_confirm2 : getConfirmLayout();
        CommonDialog dlg = new CommonDialog.DialogBuilder(activity, R.style.theme_dialog)
                .setLayout(layout)
                .setCancelable(false)
                .applyWindowStyle()
                .build();
        TextView dailySignRewardsCoins = dlg.findViewById(R.id.dailySignRewardsCoins);
        // An empty reward, as when no day was selected, leaves just the prefix.
        dailySignRewardsCoins.setText("金币x" + reward);

        // 设置关闭按钮点击事件
        dlg.findViewById(R.id.dailySignClose).setOnClickListener(v -> {
            try {
                // Close and confirm send the same notifications: awardCallback gets 1 when set,
                // then the caller's callback gets 0 once and is cleared.
                dlg.dismiss();
                if (awardCallback != null) {
                    awardCallback.onBack(1);
                }
                if (callback != null) {
                    callback.onBack(0);
                    callback = null;
                }
                EventTracker.getInstance().track(TrackEvent.click_closeBT_Award_SignIn.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        dlg.findViewById(R.id.dailySignConfirm).setOnClickListener(v -> {
            try {
                // Opens the daily reward screen only when the dialog is not already shown from it,
                // so that screen is not opened on top of itself.
                if (!(activity instanceof DailyRewardActivity)) {
                    LogUtil.debug(logTag + "没在每日奖励页面跳转该页面");
                    // 跳转到每日奖励界面
                    CommonUtil.startActivity(activity, DailyRewardActivity.class, false);
                }
                // Dismissed after the screen is started; the notifications that follow match the
                // close button's.
                dlg.dismiss();
                if (awardCallback != null) {
                    awardCallback.onBack(1);
                }
                if (callback != null) {
                    callback.onBack(0);
                    callback = null;
                }
                EventTracker.getInstance().track(TrackEvent.click_BT_Award_SignIn.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        try {
            // A failing show() only logs. In that case neither button ever runs and the caller's
            // callback stays stored.
            dlg.show();
            EventTracker.getInstance().track(TrackEvent.pop_Award_SignIn.getKey());
            LogUtil.info("每日签到任务 展示确认弹窗，展示中");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
