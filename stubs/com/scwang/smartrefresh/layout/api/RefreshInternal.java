// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no Maven Central package serves.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {
    View getView();

    void setPrimaryColors(int... colors);

    /** Called when a refresh or load ends; returns the delay in ms before the view springs back. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
