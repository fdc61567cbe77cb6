/*
 * Single-button notice dialog whose message view can get styled spans over chosen substrings. The
 * content view is held through a weak reference. The button either runs the stored callback or
 * asks DialogManager to dismiss the dialog. setSpecialStyles reads the view's current text, so the
 * text must be set before styles are applied.
 */
package zyxd.ycm.live.ui.view;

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
import com.jaltavel.baselibrary.callback.Callback;

import java.lang.ref.WeakReference;
import java.util.List;

import com.jaltavel.baselibrary.base.DialogManager;

import app.util.CommonUtil;

import zyxd.ycm.live.bean.TextSpecialStyle;

public class IKnowDialog extends Dialog {

    private Callback callback;
    private WeakReference<TextView> contentView;

    public IKnowDialog(Context context) {
        super(context, R.style.myVideoDialogThem);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.comyuai_dialog_iknow_layout, null);
        TextView textView = inflate.findViewById(R.id.iKnowContent);

        // Clears any earlier reference before storing the newly inflated view.
        if (contentView != null) {
            contentView.clear();
            contentView = null;
        }
        contentView = new WeakReference<>(textView);

        inflate.findViewById(R.id.iKnowButton).setOnClickListener(this::onKnowClick);
        setContentView(inflate);
    }

    private void onKnowClick(@SuppressWarnings("unused") View view) {
        // When a callback exists, it runs instead of the dismissal, so closing the dialog is then
        // up to the callback.
        if (callback != null) {
            callback.callback();
        } else {
            DialogManager.getInstance().dismiss(this);
        }
    }

    public TextView getContentView() {
        return contentView != null ? contentView.get() : null;
    }

    public void setSpecialStyles(List<TextSpecialStyle> specialStyles) {
        // A null list, or a content view that is no longer reachable, leaves the text unchanged.
        if (specialStyles == null) return;
        TextView tv = getContentView();
        if (tv == null) return;
        String content = CommonUtil.getTextContent(tv);
        SpannableString spannableString = new SpannableString(content);
        for (TextSpecialStyle specialStyle : specialStyles) {
            String style = specialStyle.getContent();
            if (TextUtils.isEmpty(style)) continue;
            // Only the first occurrence is styled. For example, style "terms" in "Read the terms"
            // spans 9 to 14; a substring not found is skipped.
            int start = content.indexOf(style);
            if (start < 0) continue;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (!TextUtils.isEmpty(specialStyle.getColor())) {
                        // Color.parseColor throws IllegalArgumentException for a color string it
                        // cannot parse.
                        ds.setColor(Color.parseColor(specialStyle.getColor()));
                    }
                    ds.setUnderlineText(specialStyle.isUnderLine());
                    ds.setFakeBoldText(specialStyle.isBold());
                    // Sizes of 0 or below keep the view's own text size.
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
        // LinkMovementMethod routes taps to the spans, whose onClick does nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
