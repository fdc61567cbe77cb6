/*
 * Shows a non-cancelable AlertDialog through one shared instance and returns it. Every public
 * method ends in createConfirmDialog; the others differ only in name or in passing a null title.
 * The callback receives 0 for the negative button and 1 for the positive one. When the activity is
 * null, finishing or destroyed, nothing is built and null is returned.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallbackInt;

public class DialogFactory {
    private static final DialogFactory INSTANCE = new DialogFactory();

    public static DialogFactory get() {
        return INSTANCE;
    }

    public static DialogFactory getInstance() {
        return INSTANCE;
    }

    public Dialog createConfirmDialog(Activity activity, String title, String message, String cancel, String sure, CallbackInt callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // Back press and outside taps cannot close it, so the dialog goes away only through a
        // button or by the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        // A null or empty title or message is left unset rather than set blank.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // A null or empty cancel label leaves out the negative button, as UpdateDialog does for a
        // forced update, giving a single-button dialog.
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, (d, w) -> {
                if (callback != null) callback.onBack(0);
            });
        }
        builder.setPositiveButton(sure, (d, w) -> {
            if (callback != null) callback.onBack(1);
        });
        // Created and then shown, so the returned dialog is already visible and the caller can
        // keep it to dismiss later.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public Dialog createUpdateDialog(Activity activity, String title, String message, String cancel, String sure, CallbackInt callback) {
        return createConfirmDialog(activity, title, message, cancel, sure, callback);
    }

    public Dialog showConfirmDialog(Activity activity, String title, String message, String cancel, String sure, CallbackInt callback) {
        return createConfirmDialog(activity, title, message, cancel, sure, callback);
    }

    /**
     * This and the next two variants pass a null title, so no title is set.
     */
    public Dialog showConfirmDialog(Activity activity, String message, String cancel, String sure, CallbackInt callback) {
        return createConfirmDialog(activity, null, message, cancel, sure, callback);
    }

    public Dialog showConfirm(Activity activity, String message, String cancel, String sure, CallbackInt callback) {
        return createConfirmDialog(activity, null, message, cancel, sure, callback);
    }

    public Dialog showTipDialog(Activity activity, String message, String cancel, String sure, CallbackInt callback) {
        return createConfirmDialog(activity, null, message, cancel, sure, callback);
    }

    public Dialog showDialog(Activity activity, String title, String message, String cancel, String sure, CallbackInt callback) {
        return createConfirmDialog(activity, title, message, cancel, sure, callback);
    }
}
