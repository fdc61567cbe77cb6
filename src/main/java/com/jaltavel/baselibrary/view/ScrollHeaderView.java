/*
 * A ClassicsHeader with no behavior of its own; the two constructors let it be built in code or
 * inflated from layout XML.
 */
package com.jaltavel.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ScrollHeaderView extends ClassicsHeader {
    public ScrollHeaderView(Context context) {
        super(context);
    }

    public ScrollHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
