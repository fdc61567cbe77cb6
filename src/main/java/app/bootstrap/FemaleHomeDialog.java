package app.bootstrap;

import android.app.Activity;

import app.util.LogUtil;

/** The home page's pop-up for women: the operating adverts, one after another. */
public class FemaleHomeDialog {
    public static void show(Activity activity) {
        DialogFlags.homeDialogShowing = true;
        LogUtil.d("HomeDialogWoman_advertisement");
        new HomeDialogLoader().loadAdvert(activity, type -> {
            DialogFlags.homeDialogShowing = false;
            if (type == 1) {
                zyxd.ycm.live.utils.HomeInit.getInstance().setShowIndex();
                show(activity);
            }
        });
    }
}
