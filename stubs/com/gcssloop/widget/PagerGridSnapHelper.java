// Stand-in for pager-layoutmanager (com.gcssloop.widget), not on Maven Central: a grid of rows x columns per page, pages side by side.
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/** Snaps a PagerGridLayoutManager to whole pages; a fling turns one page. */
public class PagerGridSnapHelper extends SnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int distance = manager.distanceToPage(manager.pageOfPosition(manager.getPosition(targetView)));
            out[manager.canScrollHorizontally() ? 0 : 1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getChildCount() == 0) return null;
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int first = manager.getCurrentPageIndex();
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (manager.pageOfPosition(manager.getPosition(child)) == first) return child;
        }
        return manager.getChildAt(0);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return RecyclerView.NO_POSITION;
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int page = manager.getCurrentPageIndex() + Integer.signum(velocity);
        page = Math.max(0, Math.min(page, manager.getTotalPageCount() - 1));
        return page * manager.pageSize();
    }
}
