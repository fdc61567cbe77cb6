/*
 * Shows the minors-mode prompt. show reports 0 to the listener and returns when the mode is off
 * and the audit check fails, or when LocalStore says the prompt was already shown. It returns
 * silently while a dialog is open or when the activity is unusable. Otherwise it builds a
 * non-cancelable dialog whose layout and top image follow UiConfig.uiStyle, and shows it. Its
 * close, open and acknowledge buttons each dismiss it and report 0, and the open button also
 * starts YoungModelPage.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.bootstrap.UiConfig;
import app.dialog.CommonDialog;
import app.util.LocalStore;
import app.util.LogUtil;
import config.FeatureFlags;
import config.UiStyle;

import zyxd.ycm.live.page.YoungModelPage;
import zyxd.ycm.live.utils.AppInit;

/**
 * 未成年人模式弹窗
 */
public class YoungModelDialog {

    private static YoungModelDialog instance;

    private YoungModelDialog() {

    }

    public static YoungModelDialog getInstance() {
        if (instance == null) {
            synchronized (YoungModelDialog.class) {
                instance = new YoungModelDialog();
            }
        }
        return instance;
    }

    /**
     * An in-memory flag set once the dialog is shown and reset by dismissDialog; unlike the
     * LocalStore flag, it only blocks a second dialog while one is open.
     */
    private boolean shown = false;

    /**
     * 展示未成年人弹窗
     */
    public void show(Activity activity, CallbackInt listener) {
        boolean checkAppAudit = AppInit.getInstance().checkAppAudit();
        // The prompt is considered only when minors mode is enabled or checkAppAudit returns true.
        if (!LocalStore.INSTANCE.isYoungModeEnabled() && !checkAppAudit) {
            LogUtil.log("未成年人模式首页 关闭");
            if (listener != null) {
                listener.onBack(0);
            }
            return;
        }
        // This flag is set by this method after the first display, so later calls just report 0.
        if (LocalStore.INSTANCE.isYoungModeShown()) {
            LogUtil.log("未成年人模式首页 已展示");
            if (listener != null) {
                listener.onBack(0);
            }
            return;
        }
        // Returns without calling this caller's listener; only the open dialog's listener is
        // called, from its buttons.
        if (shown) {
            LogUtil.log("未成年人模式首页 展示中");
            return;
        }

        // This case also returns without a callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Because the dialog is not cancelable, its buttons are the way to close it, and each one
        // goes through dismissDialog to reset shown.
        Dialog fullScreenDialog = new CommonDialog
                .DialogBuilder(activity)
                .setLayout(getLayoutRes())
                .setCancelable(false)
                .build();
        // An exception, such as a missing view in the chosen layout, is printed; if it comes
        // before show, neither flag is set and a later call tries again.
        try {
            LinearLayout youngDialogTop = fullScreenDialog.findViewById(R.id.youngDialogTop);
            youngDialogTop.setBackgroundResource(getTopImageRes());

            LogUtil.log("未成年人模式首页 开始展示");
            fullScreenDialog.show();
            shown = true;

            bindCloseButton(fullScreenDialog, listener);
            bindOpenButton(activity, fullScreenDialog, listener);
            bindKnowButton(fullScreenDialog, listener);

            // The shown state is persisted last, after all three buttons are bound.
            LocalStore.INSTANCE.setYoungModeShown(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Explicit styles are tested first, then isUi12Style ahead of UI_BDXY, UI_FJCL and UI_FJZNYA,
     * and isUi7Style last. So UI_BDXY with isUi12Style true gets the ui12 layout. UI_MY and UI_HXL
     * share the ui12 layout.
     */
    private static int getLayoutRes() {
        if (UiConfig.uiStyle == UiStyle.UI_TCCL) {
            return R.layout.comyuai_dialog_young_model_layout;
        } else if (UiConfig.uiStyle == UiStyle.UI_FJSL) {
            return R.layout.comyuai_dialog_young_model_ui10_layout;
        } else if (UiConfig.uiStyle == UiStyle.UI_MY) {
            return R.layout.comyuai_dialog_young_model_ui12_layout;
        } else if (UiConfig.uiStyle == UiStyle.UI_HXL) {
            return R.layout.comyuai_dialog_young_model_ui12_layout;
        } else {
            if (FeatureFlags.isUi12Style()) {
                return R.layout.comyuai_dialog_young_model_ui12_layout;
            } else if (UiConfig.uiStyle == UiStyle.UI_BDXY) {
                return R.layout.comyuai_dialog_young_model_layout_bdxy;
            } else if (UiConfig.uiStyle == UiStyle.UI_FJCL) {
                return R.layout.comyuai_dialog_young_model_layout_fjcl;
            } else if (UiConfig.uiStyle == UiStyle.UI_FJZNYA) {
                return R.layout.comyuai_dialog_young_model_layout_fjcl;
            } else {
                if (FeatureFlags.isUi7Style()) {
                    return R.layout.comyuai_dialog_young_model_layout_ui7;
                } else {
                    return R.layout.comyuai_dialog_young_model_layout;
                }
            }
        }
    }

    /**
     * The top image is chosen independently of the layout: UI_HXL and UI_AXY share the ui12 image,
     * and any unlisted style gets the default one.
     */
    private static int getTopImageRes() {
        if (UiConfig.uiStyle == UiStyle.UI_FJSL) {
            return R.mipmap.comyuai_lib_young_dialog_top_ui10;
        } else if (UiConfig.uiStyle == UiStyle.UI_MY) {
            return R.mipmap.comyuai_lib_young_dialog_top_ui11;
        } else if (UiConfig.uiStyle == UiStyle.UI_HXL) {
            return R.mipmap.comyuai_lib_young_dialog_top_ui12;
        } else if (UiConfig.uiStyle == UiStyle.UI_AXY) {
            return R.mipmap.comyuai_lib_young_dialog_top_ui12;
        } else if (UiConfig.uiStyle == UiStyle.UI_BDXY) {
            return R.mipmap.comyuai_lib_young_dialog_top_ui14;
        } else {
            return R.mipmap.comyuai_lib_young_dialog_top;
        }
    }


    private void bindCloseButton(Dialog fullScreenDialog, CallbackInt listener) {
        LinearLayout youngModelClose = fullScreenDialog.findViewById(R.id.youngModelClose);
        youngModelClose.setOnClickListener(v -> onCloseClick(fullScreenDialog, listener, v));
    }

    private void onCloseClick(Dialog fullScreenDialog, CallbackInt listener, View v) {
        dismissDialog(fullScreenDialog);

        if (listener != null) {
            listener.onBack(0);
        }
    }

    private void bindOpenButton(Activity activity, Dialog fullScreenDialog, CallbackInt listener) {
        TextView youngModelOpen = fullScreenDialog.findViewById(R.id.youngModelOpen);
        youngModelOpen.setOnClickListener(v -> onOpenClick(fullScreenDialog, activity, listener, v));
    }

    /**
     * Dismisses before starting YoungModelPage; the listener gets the same 0 as the other buttons,
     * so the caller cannot tell which one was pressed.
     */
    private void onOpenClick(Dialog fullScreenDialog, Activity activity, CallbackInt listener, View v) {
        dismissDialog(fullScreenDialog);

        Intent intent = new Intent(activity, YoungModelPage.class);
        activity.startActivity(intent);

        if (listener != null) {
            listener.onBack(0);
        }


    }

    private void bindKnowButton(Dialog fullScreenDialog, CallbackInt listener) {
        TextView youngModelIKnow = fullScreenDialog.findViewById(R.id.youngModelIKnow);
        youngModelIKnow.setOnClickListener(v -> {
            onKnowClick(fullScreenDialog, v);
            // The listener gets 0 when this button is clicked, as with close or open.
            if (listener != null) {
                listener.onBack(0);
            }
        });
    }

    private void onKnowClick(Dialog fullScreenDialog, View v) {
        dismissDialog(fullScreenDialog);
    }

    private void dismissDialog(Dialog fullScreenDialog) {
        try {
            // The flag is reset before dismiss, so it clears even if dismiss throws.
            shown = false;
            fullScreenDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
