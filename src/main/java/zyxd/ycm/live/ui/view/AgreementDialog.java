/*
 * Builds a full-screen privacy agreement overlay. It inflates the dialog layout, fills the text
 * with the app name and consent terms, and turns the two bracketed document titles into red
 * clickable spans. Agree, refuse and link taps are reported as integer codes through the
 * CallbackInt. The activity is held only through a WeakReference, and both show paths check that
 * it is still alive and not finishing. The root view consumes every touch, so taps never reach
 * views beneath the overlay.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.lang.ref.WeakReference;

import app.util.CommonUtil;
import app.util.LogUtil;

/**
 * 隐私协议
 */
public class AgreementDialog extends BaseView {
    /**
     * Each instance keeps its own callback. Codes sent: 0
     * agree, 1 refuse, 2 user agreement link, 3 privacy link.
     */
    private CallbackInt callbackInt;
    private AgreementCallback callback3;
    /**
     * Weak, so the overlay does not keep the activity reachable; read only through getActivity.
     */
    private WeakReference<Activity> activityRef;

    public AgreementDialog(Activity activity) {
        super(activity);
        // 1. 清理旧的引用
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        // 2. 创建新的WeakReference
        activityRef = new WeakReference<>(activity);
        // 3. 初始化View
        initView(activity);
    }

    /**
     * Returns null when the reference is cleared, the activity has been collected, or it is
     * finishing, so callers skip showing on a closing screen.
     */
    private Activity getActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private void initView(Activity activity) {
        String content = "感谢您使用" + activity.getResources().getString(R.string.mapp_name) + "，欢迎您点击查看《用户服务协议》和《隐私政策》，如您同意，请点击“同意”并接受我们的服务，感谢您的信任！\n" +
                "我们非常重视隐私和个人信息保护。在您使用的过程中，我们可能会对您部分个人信息进行收集、使用和共享。\n" +
                "1.我们可能会申请系统设备权限或第三方SDK收集您的信息（包括但不限于IMEI、IMSI、设备MAC地址、软件列表、传感器列表、设备序列号、android\u00a0ID）以及收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
                "2.我们可能会申请位置权限，用于帮助您在发布的信息中展示位置或丰富信息推荐维度。\n" +
                "3.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。\n" +
                "4.未经您同意，我们不会出售或出租您的任何信息。\n" +
                "5.您可以访问、更正、删除个人信息，我们提供账户注销、投诉方式。";

        View dialogView = View.inflate(activity, R.layout.comyuai_dialog_agreement, null);
        // If inflation gives nothing, the overlay stays empty and no buttons or links are wired.
        if (dialogView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogView.setLayoutParams(params);
        TextView textView = dialogView.findViewById(R.id.agreementContent);
        textView.setText(content);
        // consumeTouch always returns true, so every touch on the dialog background is swallowed.
        dialogView.setOnTouchListener((view, event) -> consumeTouch(view, event));
        addView(dialogView);
        // Must run after setText, since setListener reads the text back to find where the titles
        // sit.
        setListener(dialogView.findViewById(R.id.agreementContent));
        LinearLayout parentView = dialogView.findViewById(R.id.agreementContainer);
        CommonUtil.setRoundBackground(parentView, "#ffffff", "#ffffff", 30);
        dialogView.findViewById(R.id.agreementBt).setOnClickListener(view -> onAgreementClick(view));
        dialogView.findViewById(R.id.refuseBt).setOnClickListener(view -> onRefuseClick(view));
    }

    private void onAgreementClick(View view) {
        if (callbackInt != null) {
            callbackInt.onBack(0);
        }
    }

    private void onRefuseClick(View view) {
        if (callbackInt != null) {
            callbackInt.onBack(1);
        }
    }

    /**
     * Does nothing if getActivity returns null, so a finishing screen never receives the overlay.
     */
    public void showDialog() {
        if (getActivity() != null) {
            CommonUtil.showView(getActivity(), this, null);
        }
    }

    /**
     * Adds the overlay over the activity's existing content at full width and height, with the
     * same alive-and-not-finishing check.
     */
    public void attachToActivity() {
        if (getActivity() != null) {
            getActivity().addContentView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setListener(TextView textView) {
        String privateContent = textView.getText().toString();
        // Both titles must appear in the text: indexOf returns -1 otherwise, and the resulting
        // span range is rejected by setSpan.
        int agreementIndex = privateContent.indexOf("《用户服务协议》");
        int privateIndex = privateContent.indexOf("《隐私政策》");
        SpannableString spannableString = new SpannableString(privateContent);
        // The span lengths match the titles including their book-title marks: 《用户服务协议》 is 8
        // characters and 《隐私政策》 is 6.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.info("点击xxxx");
                if (callbackInt != null) {
                    callbackInt.onBack(2);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn red with no underline, replacing the default link style.
                ds.setColor(Color.parseColor("#EB4040"));
                ds.setUnderlineText(false);
            }
        }, agreementIndex, agreementIndex + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callbackInt != null) {
                    callbackInt.onBack(3);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#EB4040"));
                ds.setUnderlineText(false);
            }
        }, privateIndex, privateIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    public interface AgreementCallback {
        void callback();
    }

    public void setCallback(AgreementCallback callback) {
        this.callback3 = callback;
    }

    public void setCallbackInt(CallbackInt callback) {
        // This sets the callback for this AgreementDialog only.
        this.callbackInt = callback;
    }
}
