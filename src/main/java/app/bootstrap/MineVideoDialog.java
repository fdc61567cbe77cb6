/*
 * Loads the profile-page video popup through HomeDialogLoader and keeps DialogFlags.videoShowing
 * true until the popup closes, whatever the close type.
 */
package app.bootstrap;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.util.LogUtil;

/**
 * 我的页 视频弹窗辅助
 */
public class MineVideoDialog {
    public static void showVideoDialog(Activity activity) {
        DialogFlags.videoShowing = true;
        LogUtil.d("HomeMineDialogGirl_videoShowDialog");
        CallbackInt cb = type -> onVideoDialogBack(type);
        new HomeDialogLoader().loadVideoDialog(activity,cb);
    }

    private static void onVideoDialogBack(int type) {
        DialogFlags.videoShowing = false;
        LogUtil.d("HomeMineDialogGirl_videoShowDialog app_back");
    }

}
