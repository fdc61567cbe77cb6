package app.bootstrap;

import android.app.Activity;

/** The daily fate ("缘分") pop-up shown when the user's sex is 0. */
public class MaleFateDialog {
    public static void show(Activity activity) {
        DialogFlags.fateDialogShowing = true;
        FateDialog dialog = new FateDialog();
        dialog.setAutoShow(true);
        DailyFateDialogManager.getInstance().setDialog(dialog);
        dialog.show(activity, 0, result -> DialogFlags.fateDialogShowing = false);
    }
}
