/*
 * LinearLayout with a RoundDelegate-drawn rounded background.
 */
package com.jaltavel.baselibrary.widget.round;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout implements CustomLayoutView {
    private final RoundDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundDelegate(this, context, attrs);
        // Paints from the XML attributes only when one of fill, gradient or stroke was given.
        delegate.refresh();
    }

    @Override
    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A changed layout recomputes the drawable so radii tied to height follow the new size.
        if (changed) delegate.refresh();
    }
}
