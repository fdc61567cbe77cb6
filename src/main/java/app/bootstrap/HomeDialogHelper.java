/*
 * Decides which home-screen popup to show and when. Each public entry point except requestSignIn
 * first checks a DialogFlags "showing" flag and returns early when it is set. It then either shows
 * a dialog at once or runs SplashHelper.check and, when that calls back, picks a dialog from the
 * cached sex value. Nothing is stored here; state is only read from DialogFlags, LocalStore and
 * CacheData, plus one write to the push permission state.
 */
package app.bootstrap;

import android.app.Activity;

import app.util.LocalStore;
import app.util.LogUtil;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppInit;

public class HomeDialogHelper {

    public static void showPushPermissionDialog(Activity activity) {
        if (DialogFlags.homeDialogShowing || activity == null) {
            LogUtil.debug("HomeDialog_正在展示");
            return;
        }
        // A stored state of 0 is changed to 2 and nothing is shown on this call, so only a later
        // call reaches the splash check.
        if (LocalStore.INSTANCE.getPushPermissionState() == 0) {
            LogUtil.debug("HomeDialog_正在申请推送权限");
            LocalStore.INSTANCE.setPushPermissionState(2);
            return;
        } else {
            SplashHelper helper = new SplashHelper();
            // The int that check passes back is ignored; the dialog is chosen from the cached sex
            // alone.
            helper.check(activity, result -> showHomeDialog(activity, result));
        }
    }


    private static void showHomeDialog(Activity activity, int result) {
        int maleType = CacheData.INSTANCE.getMSex();
        // A sex value of 0 opens HomeGirlDialog's float window; any other value opens
        // FemaleHomeDialog.
        if (maleType == 0) {
            HomeGirlDialog.showFloatWindow(activity);
        } else {
            FemaleHomeDialog.show(activity);
        }
    }

    // 缘分
    public static void showAppAuditDialog(Activity activity) {
        if (DialogFlags.fateDialogShowing) {
            LogUtil.debug("HomeDialog_正在展示--缘分");
            return;
        }
        // When the audit check passes, MaleFateDialog is shown at once, skipping both the splash
        // check and the sex switch.
        if (AppInit.getInstance().checkAppAudit()) {
            MaleFateDialog.show(activity);
        } else {
            SplashHelper helper = new SplashHelper();
            helper.check(activity, result -> showFateDialog(activity, result));
        }
    }

    private static void showFateDialog(Activity activity, int result) {
        LogUtil.debug("HomeDialog_准备展示--缘分");
        int maleType = CacheData.INSTANCE.getMSex();
        if (maleType == 0) {
            MaleFateDialog.show(activity);
        } else {
            FemaleFateDialog.show(activity);
        }
    }


    // 我的弹窗
    public static void showMineDialog(Activity activity) {
        if (DialogFlags.mineDialogShowing) {
            LogUtil.debug("HomeDialog_正在展示--我的");
            return;
        }
        LogUtil.debug("HomeDialog_准备展示--我的--性别= " + CacheData.INSTANCE.getMSex());
        // Unlike the other entry points, this dialog does not depend on the cached sex, which is
        // only logged.
        MineVideoDialog.showVideoDialog(activity);
    }

    /** The daily sign-in dialog, from the mine page. */
    public static void requestSignIn(Activity activity) {
        DailySignDialog.show(activity, null);
    }
}
