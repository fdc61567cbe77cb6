package app.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import zyxd.ycm.live.ui.view.AgreementDialog;
import zyxd.ycm.live.web.MyWebPageTwo;

/**
 * Shows the privacy agreement (AgreementDialog) over an activity and answers true once the user
 * agrees, false when the user refuses. The links open the agreement pages.
 */
public class AgreementDialog2 {

    public void show(Activity activity, boolean isNumberShown, CallbackBoolean callback) {
        show(activity, null, null, callback);
    }

    public void show(Activity activity, String agreeText, String refuseText, CallbackBoolean callback) {
        AgreementDialog dialog = new AgreementDialog(activity);
        if (agreeText != null) {
            ((TextView) dialog.findViewById(R.id.agreementBt)).setText(agreeText);
        }
        if (refuseText != null) {
            ((TextView) dialog.findViewById(R.id.refuseBt)).setText(refuseText);
        }
        dialog.setCallbackInt(which -> {
            if (which == 0 || which == 1) {
                ViewGroup parent = (ViewGroup) dialog.getParent();
                if (parent != null) {
                    parent.removeView(dialog);
                }
                callback.onBack(which == 0);
            } else {
                // 2 the user agreement, 3 the privacy policy: web_type 2 and 1 of MyWebPageTwo
                Intent intent = new Intent(activity, MyWebPageTwo.class);
                intent.putExtra("web_type", which == 2 ? 2 : 1);
                activity.startActivity(intent);
            }
        });
        dialog.showDialog();
    }
}
