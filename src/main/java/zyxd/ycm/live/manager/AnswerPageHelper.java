/*
 * Handles the dialogs that follow reporting a video call. requestReport sends the report, and a
 * successful reply that carries a VideoComeReportRes opens a notice dialog with its text.
 * Confirming that notice sends CONFIRM straight to the caller's listener. Cancelling it opens a
 * second confirmation, and only that dialog's CANCEL reaches the listener. Every dialog shares one
 * DialogBuilder, so each show path resets it first, and detachView resets it when the view goes
 * away.
 */
package zyxd.ycm.live.manager;

import android.text.TextUtils;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.VideoComeReportRes;

import io.reactivex.disposables.Disposable;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.dialog.DialogAction;
import app.dialog.DialogBuilder;
import app.dialog.DialogCallback;

import app.refresh.AnswerPageView;

import zyxd.ycm.live.base.BasePresenter2;

public class AnswerPageHelper extends BasePresenter2<AnswerPageView> {
    private final DialogBuilder dialog = new DialogBuilder();
    /**
     * Set when a warning is shown and cleared only on CONFIRM, so any other outcome keeps later
     * warnings suppressed.
     */
    private boolean warningShown = false;


    private void onWarningAction(DialogAction action) {
        if (action == DialogAction.CONFIRM) {
            this.warningShown = false;
        }
    }

    /**
     * From the leave dialog only CANCEL reaches the listener, and only if there is one; CONFIRM
     * and every other action are dropped.
     */
    private static void dispatchAction(DialogCallback listener, DialogAction action) {
        if (action == DialogAction.CANCEL && listener != null) {
            listener.onAction(action);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        this.dialog.reset();
    }

    /**
     * A CANCEL from the report notice is not passed on yet. It asks again through showLeaveDialog,
     * so the listener sees CANCEL only after the second dialog.
     */
    private void handleResult(DialogCallback listener, DialogAction action) {
        switch (action) {
            case CANCEL:
                showLeaveDialog(listener);
                break;
            case CONFIRM:
                if (listener != null) {
                    listener.onAction(DialogAction.CONFIRM);
                }
                break;
            default:
                break;
        }
    }

    private void showLeaveDialog(DialogCallback listener) {
        // Clears the settings left by the notice dialog that opened this one, such as its close
        // button and callback.
        this.dialog.reset();
        DialogCallback callback = action -> dispatchAction(listener, action);
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCallback(callback);
        this.dialog.show(R.layout.comyuai_dialog_style_9_layout, "", "缘分不易，确定要挂断吗？", "留下", "去意已决");
    }

    private void showReportDialog(VideoComeReportRes res, DialogCallback listener) {
        if (res == null) {
            return;
        }
        // The reset runs before the empty-message check, so an empty message still clears whatever
        // the builder held.
        dialog.reset();
        String message = res.getA();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogCallback callback = action -> handleResult(listener, action);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setShowCloseButton(true);
        dialog.setCallback(callback);
        dialog.show(R.layout.comyuai_dialog_style_8_layout, "温馨提示", message, "确定", "取消");
    }

    public void requestReport(long videoId, int reportType, DialogCallback listener) {
        Disposable disposable = ApiRequests.reportVideoCome(videoId, reportType, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int extra) {
                super.onSuccess(data, message, code, extra);
                // A null payload or any other type is ignored and no dialog appears.
                if (data instanceof VideoComeReportRes) {
                    VideoComeReportRes res = (VideoComeReportRes) data;
                    showReportDialog(res, listener);
                }
            }

            @Override
            public void onFail(String message, int code, int extra) {
                super.onFail(message, code, extra);
            }
        });
        // Only a non-null subscription is handed to the base presenter.
        if (disposable != null) {
            addDisposable(disposable);
        }
    }

    public void showWarning(String message) {
        if (this.warningShown) {
            return;
        }
        // An empty message returns before the flag is set, so it does not block a later real
        // warning.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        this.dialog.reset();
        this.warningShown = true;
        DialogCallback callback = action -> onWarningAction(action);
        this.dialog.setCallback(callback);
        this.dialog.show(R.layout.comyuai_dialog_style_10_layout, "警告", message, "我知道了", "");
    }
}
