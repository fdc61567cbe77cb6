/*
 * Chains home-page popups through HomeDialogLoader: the float window comes first, and whenever it
 * closes the advert dialog is loaded. DialogFlags.advertShowing is set while either popup is
 * loading or shown, and each close handler clears it. When an advert closes with type 1,
 * HomeInit's show index is advanced and the next advert is loaded, repeating until another type
 * comes back.
 */
package app.bootstrap;

import android.app.Activity;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.util.LogUtil;

import zyxd.ycm.live.utils.HomeInit;

/**
 * 首页女性角色弹窗加载辅助
 */
public class HomeGirlDialog {

    private static void showAdvertDialog(final Activity activity) {
        DialogFlags.advertShowing = true;
        LogUtil.d("HomeDialogGirl_advertisement");
        CallbackInt cb = type -> onAdvertDialogBack(activity,type);
        new HomeDialogLoader().loadAdvert(activity,cb);
    }

    public static void showFloatWindow(Activity activity) {
        DialogFlags.advertShowing = true;
        LogUtil.d("HomeDialogGirl_悬浮窗");
        CallbackInt cb = type -> onFloatWindowBack(activity,type);

        new HomeDialogLoader().loadFloatWindow(activity,cb);
    }

    private static void onAdvertDialogBack(Activity activity,int type) {
        DialogFlags.advertShowing = false;
        LogUtil.d("HomeDialogGirl_advertisement app_back");
        if (type == 1){
            HomeInit.getInstance().setShowIndex();
            showAdvertDialog(activity);
        }
    }

    private static void onFloatWindowBack(Activity activity,int type) {
        DialogFlags.advertShowing = false;
        LogUtil.d("HomeDialogGirl_悬浮窗 app_back");
        showAdvertDialog(activity);
    }
}
