/*
 * ConstraintLayout whose background comes from a RoundDelegate.
 */
package com.jaltavel.baselibrary.widget.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RoundConstraintLayout extends ConstraintLayout implements CustomLayoutView {
    private final RoundDelegate delegate;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundDelegate(this, context, attrs);
        // Applies the XML-declared fill, gradient or stroke; with none of them the background is
        // left as it is.
        delegate.refresh();
    }

    @Override
    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size changes rebuild the drawable, which the half-height radius needs since it reads the
        // current height.
        if (changed) delegate.refresh();
    }
}
