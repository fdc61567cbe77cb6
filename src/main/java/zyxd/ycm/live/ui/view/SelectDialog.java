/*
 * Two-button choice dialog that reports the user's answer through an UpdateCallback and supports
 * the same substring styling as IKnowDialog. Confirm reports 1 and leaves closing to the listener;
 * without a listener it just closes. Cancel reports 0, closes the dialog and then finishes
 * whichever activity ActivityUtils returns as current. The three text views are held through weak
 * references, which initView clears before inflating.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravario.ku.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.callback.UpdateCallback;

import app.util.ActivityUtils;
import app.util.CommonUtil;

import zyxd.ycm.live.bean.TextSpecialStyle;

public class SelectDialog extends Dialog {

    /**
     * May be null. Then confirm only dismisses, and cancel still dismisses and finishes the
     * current activity.
     */
    private UpdateCallback listener;

    private WeakReference<TextView> okView;
    private WeakReference<TextView> cancelView;
    private WeakReference<TextView> contentView;

    public SelectDialog(Context context, UpdateCallback listener) {
        super(context, R.style.myVideoDialogThem);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        // The references are still null during construction, so this has no effect on the first
        // call.
        clearViews();
        View inflate = LayoutInflater.from(context).inflate(R.layout.comyuai_dialog_select_layout, null);
        TextView textView = inflate.findViewById(R.id.selectContent);
        contentView = new WeakReference<>(textView);
        TextView okView = inflate.findViewById(R.id.selectSure);
        this.okView = new WeakReference<>(okView);
        okView.setOnClickListener(this::onSureClick);
        TextView cancelView = inflate.findViewById(R.id.selectCancel);
        this.cancelView = new WeakReference<>(cancelView);
        cancelView.setOnClickListener(this::onCancelClick);
        setContentView(inflate);
    }

    private void onSureClick(@SuppressWarnings("unused") View view) {
        // With a listener, the dialog stays open until the listener dismisses it.
        if (listener != null) {
            listener.onUpdate(1);
        } else {
            dismiss();
        }
    }

    private void onCancelClick(@SuppressWarnings("unused") View view) {
        if (listener != null) {
            listener.onUpdate(0);
        }
        // Dismiss runs whether or not a listener exists, and the finish step follows it. A
        // listener that receives 0 must expect the current activity to close.
        dismiss();
        Activity activity = ActivityUtils.INSTANCE.findCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void clearViews() {
        if(okView != null){
            okView.clear();
            okView = null;
        }
        if(cancelView != null){
            cancelView.clear();
            cancelView = null;
        }
        if(contentView != null){
            contentView.clear();
            contentView = null;
        }
    }

    public TextView getContentView() {
        return contentView != null ? contentView.get() : null;
    }

    public void setSpecialStyles(ArrayList<TextSpecialStyle> specialStyles) {
        if (specialStyles == null) return;
        TextView tv = getContentView();
        if (tv == null) return;
        String content = CommonUtil.getTextContent(tv);
        SpannableString spannableString = new SpannableString(content);
        for (TextSpecialStyle specialStyle : specialStyles) {
            String style = specialStyle.getContent();
            if (TextUtils.isEmpty(style)) continue;
            // Only the first match is styled. For example, "OK" inside "Tap OK to continue" spans
            // 4 to 6; a substring not found is skipped.
            int start = content.indexOf(style);
            if (start < 0) continue;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (!TextUtils.isEmpty(specialStyle.getColor())) {
                        // parseColor throws IllegalArgumentException for a color string it cannot
                        // parse.
                        ds.setColor(Color.parseColor(specialStyle.getColor()));
                    }
                    ds.setUnderlineText(specialStyle.isUnderLine());
                    ds.setFakeBoldText(specialStyle.isBold());
                    // Sizes pass through CommonUtil.convertSize. A value of 0 or below keeps the
                    // view's size.
                    if (specialStyle.getTextSize() > 0) {
                        ds.setTextSize(CommonUtil.convertSize(specialStyle.getTextSize()));
                    }
                }

                @Override
                public void onClick(View widget) {

                }
            }, start, start + style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
        // The movement method lets the spans receive taps; their onClick does nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
