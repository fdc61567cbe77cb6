/*
 * Sends the user to a login, registration, home or verification page chosen by a numeric
 * requestPage code. Each public entry point uses the given activity if it is still alive.
 * Otherwise it waits for the top activity through AppContext.withTopActivity and runs the same
 * routing there. In the routing, some codes hand off to AppUtil helpers and return. The rest map
 * to an activity class, which is started and may then finish the current page. The WithExtras path
 * adds showSkip and fromActivity extras and passes different source values to AppUtil.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.util.ActivityTracker;

import com.jaltavel.baselibrary.callback.AuthListener;

import app.util.LogUtil;
import app.util.AppContext;

import zyxd.ycm.live.ui.activity.ActivityPhoneVerify;
import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.activity.RealNameVerifyActivity;
import zyxd.ycm.live.ui.activity.RealPersonVerifyActivity;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.ui.activity.VideoSureActivity;
import zyxd.ycm.live.utils.AppUtil;

public class VerifyNavigator {
    private static AuthListener listener;

    /**
     * True only for code 6 when the top activity's name contains "MainActivity"; it keeps the
     * current page from being finished.
     */
    private static boolean isOnMainPage(Activity activity, int requestPage) {
        if (requestPage == 6) {
            String currentActivity = ActivityTracker.getTopActivityName(activity);
            if (!TextUtils.isEmpty(currentActivity)) {
                if (currentActivity.contains("MainActivity")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes without extras.
     */
    public static void checkLogin(Activity activity, int requestPage, boolean shouldFinish) {
        if (activity != null && !activity.isFinishing()) {
            startVerifyPage(activity, requestPage, shouldFinish);
        } else {
            LogUtil.log("ZyDomestic_登录认证状态：activity null");
            // With a null or finishing activity, routing runs later against whatever activity
            // AppContext supplies.
            AppContext.withTopActivity(resumeActivity -> resumeVerifyPage(requestPage, shouldFinish, resumeActivity));
        }
    }

    public static void checkLoginWithFrom(Activity activity, int requestPage, boolean shouldFinish, boolean showSkip, String fromActivity) {
        if (activity != null && !activity.isFinishing()) {
            startVerifyPageWithExtras(activity, requestPage, shouldFinish, showSkip, fromActivity);
        } else {
            AppContext.withTopActivity(resumeActivity -> resumeVerifyPageWithExtras(requestPage, shouldFinish, showSkip, fromActivity, resumeActivity));
        }
    }

    /**
     * Uses the same routing as checkLogin; flag only goes into the log.
     */
    public static void checkLoginWithFlag(Activity activity, int requestPage, boolean shouldFinish, int flag) {
        LogUtil.log("ZyDomestic_登录认证状态：activity flag:" + flag);
        if (activity != null && !activity.isFinishing()) {
            startVerifyPage(activity, requestPage, shouldFinish);
        } else {
            LogUtil.log("ZyDomestic_登录认证状态：activity null");
            AppContext.withTopActivity(resumeActivity -> resumeVerifyPageFlag(requestPage, shouldFinish, resumeActivity));
        }
    }

    /**
     * Codes 0 and 13 open registration with source values 1 and 2, 6 opens home and 9 opens login;
     * these return at once. Codes 1, 2, 3, 4, 12, 11, 15 and 7 pick a class to start.
     */
    private static void startVerifyPage(Activity activity, int requestPage, boolean shouldFinish) {
        Class<?> targetClass = null;
        switch (requestPage) {
            case 0:
                AppUtil.startRegisterActivity(activity, shouldFinish, 1);
                return;
            case 1:
                targetClass = ActivityPhoneVerify.class;
                break;
            case 2:
                targetClass = RealNameVerifyActivity.class;
                break;
            case 3:
                targetClass = VideoSureActivity.class;
                break;
            case 4:
            case 12:
                targetClass = VerifyCentreActivity.class;
                break;
            case 6:
                AppUtil.startHomeActivity(activity, null, shouldFinish, 0);
                return;
            case 11:
                targetClass = EditMyInfoActivity.class;
                break;
            case 9:
                AppUtil.startLoginActivity(activity, null, shouldFinish, 1);
                return;
            case 15:
                targetClass = RealPersonVerifyActivity.class;
                break;
            case 13:
                AppUtil.startRegisterActivity(activity, shouldFinish, 2);
                return;
            case 7:
                targetClass = LoginByPhoneActivity.class;
                break;
        }
        try {
            LogUtil.log("ZyDomestic_登录认证状态：startActivity");
            // A code not in the switch leaves targetClass null, which the Intent constructor does
            // not accept; the exception lands in the catch, so nothing starts or finishes.
            activity.startActivity(new Intent(activity, targetClass));
            if (isOnMainPage(activity, requestPage)) return;
            if (shouldFinish) {
                // Keep the current page when it is the page just started
                if (targetClass != null) {
                    String targetName = targetClass.getSimpleName();
                    String currentName = activity.getClass().getSimpleName();
                    LogUtil.log("ZyDomestic_登录认证状态：startActivity finishPage:" + currentName + "_startPage:" + targetName);
                    // Example: from VerifyCentreActivity, code 4 with shouldFinish true starts
                    // VerifyCentreActivity again, the names match, and the current page is not
                    // finished.
                    if (targetName.equals(currentName)) return;
                }
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the same classes as startVerifyPage, but registration gets source values 3 and 4, home
     * gets 2 and login gets 5.
     */
    private static void startVerifyPageWithExtras(Activity activity, int requestPage, boolean shouldFinish, boolean showSkip, String fromActivity) {
        Class<?> targetClass = null;
        switch (requestPage) {
            case 0:
                AppUtil.startRegisterActivity(activity, shouldFinish, 3);
                return;
            case 6:
                AppUtil.startHomeActivity(activity, null, shouldFinish, 2);
                return;
            case 1:
                targetClass = ActivityPhoneVerify.class;
                break;
            case 2:
                targetClass = RealNameVerifyActivity.class;
                break;
            case 3:
                targetClass = VideoSureActivity.class;
                break;
            case 9:
                AppUtil.startLoginActivity(activity, null, shouldFinish, 5);
                return;
            case 4:
            case 12:
                targetClass = VerifyCentreActivity.class;
                break;
            case 11:
                targetClass = EditMyInfoActivity.class;
                break;
            case 15:
                targetClass = RealPersonVerifyActivity.class;
                break;
            case 13:
                AppUtil.startRegisterActivity(activity, shouldFinish, 4);
                return;
            case 7:
                targetClass = LoginByPhoneActivity.class;
                break;
        }
        try {
            Intent intent = new Intent(activity, targetClass);
            // The target page reads these extras under the keys "showSkip" and "fromActivity".
            intent.putExtra("showSkip", showSkip);
            intent.putExtra("fromActivity", fromActivity);
            activity.startActivity(intent);
            if (isOnMainPage(activity, requestPage)) return;
            if (shouldFinish) {
                if (targetClass != null) {
                    String targetName = targetClass.getSimpleName();
                    String currentName = activity.getClass().getSimpleName();
                    LogUtil.log("ZyDomestic_登录认证状态：startActivity finishPage:" + currentName + "_startPage:" + targetName);
                    if (targetName.equals(currentName)) return;
                }
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reorders arguments so the top-activity callback can supply the activity last.
     */
    private static void resumeVerifyPage(int requestPage, boolean shouldFinish, Activity activity) {
        startVerifyPage(activity, requestPage, shouldFinish);
    }

    private static void resumeVerifyPageWithExtras(int requestPage, boolean shouldFinish, boolean showSkip, String fromActivity, Activity activity) {
        startVerifyPageWithExtras(activity, requestPage, shouldFinish, showSkip, fromActivity);
    }

    private static void resumeVerifyPageFlag(int requestPage, boolean shouldFinish, Activity activity) {
        startVerifyPage(activity, requestPage, shouldFinish);
    }

    /**
     * Replaces any previously stored listener.
     */
    public static void setAuthListener(AuthListener authListener) {
        VerifyNavigator.listener = authListener;
    }
}
