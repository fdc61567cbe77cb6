/*
 * Text view whose background is drawn by a RoundDelegate, with shortcuts for its fill and outline
 * colours.
 */
package com.jaltavel.baselibrary.widget.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundTextView extends AppCompatTextView implements CustomLayoutView {
    private final RoundDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundDelegate(this, context, attrs);
        // Paints only if the attributes set a fill, gradient or stroke.
        delegate.refresh();
    }

    @Override
    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds changes rebuild the background for height-dependent corners.
        if (changed) delegate.refresh();
    }

    public void setBgColor(int color) {
        // Going through the delegate also clears any gradient and repaints.
        getDelegate().setBackgroundColor(color);
    }

    public void setStrokeColor(int color) {
        getDelegate().setStrokeColor(color);
    }
}
