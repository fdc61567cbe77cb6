// Stand-in for pager-layoutmanager (com.gcssloop.widget), not on Maven Central: a grid of rows x columns per page, pages side by side.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offset;
    private int pageCount = -1;
    private int pageIndex = -1;
    private boolean changeSelectInScrolling = true;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        pageCount = -1;
        pageIndex = -1;
    }

    public void setChangeSelectInScrolling(boolean changeSelectInScrolling) {
        this.changeSelectInScrolling = changeSelectInScrolling;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    int pageSize() {
        return rows * columns;
    }

    private int pageExtent() {
        return orientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getTotalPageCount() {
        return (getItemCount() + pageSize() - 1) / pageSize();
    }

    public int getCurrentPageIndex() {
        int extent = pageExtent();
        return extent <= 0 ? 0 : Math.round((float) offset / extent);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
        } else {
            offset = Math.min(offset, Math.max(0, (getTotalPageCount() - 1) * pageExtent()));
            fill(recycler);
        }
        notifyPages(true);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageW = getWidth() - getPaddingLeft() - getPaddingRight();
        int pageH = getHeight() - getPaddingTop() - getPaddingBottom();
        int cellW = pageW / columns;
        int cellH = pageH / rows;
        boolean horizontal = orientation == HORIZONTAL;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / pageSize();
            int row = (i % pageSize()) / columns;
            int column = i % columns;
            int left = (horizontal ? page * pageW - offset : 0) + column * cellW;
            int top = (horizontal ? 0 : page * pageH - offset) + row * cellH;
            if (left + cellW <= 0 || left >= pageW || top + cellH <= 0 || top >= pageH) continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, pageW - cellW, pageH - cellH);
            layoutDecoratedWithMargins(view, getPaddingLeft() + left, getPaddingTop() + top,
                    getPaddingLeft() + left + cellW, getPaddingTop() + top + cellH);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void notifyPages(boolean select) {
        if (pageListener == null) return;
        int count = getTotalPageCount();
        if (count != pageCount) {
            pageCount = count;
            pageListener.onPageSizeChanged(count);
        }
        int index = getCurrentPageIndex();
        if (select && index != pageIndex) {
            pageIndex = index;
            pageListener.onPageSelect(index);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int max = Math.max(0, (getTotalPageCount() - 1) * pageExtent());
        int consumed = Math.max(-offset, Math.min(delta, max - offset));
        offset += consumed;
        fill(recycler);
        notifyPages(changeSelectInScrolling);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) notifyPages(true);
    }

    int distanceToPage(int page) {
        return page * pageExtent() - offset;
    }

    int pageOfPosition(int position) {
        return position / pageSize();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int distance = distanceToPage(pageOfPosition(targetPosition));
        float sign = Math.signum(distance);
        return orientation == HORIZONTAL ? new PointF(sign, 0) : new PointF(0, sign);
    }

    @Override
    public void scrollToPosition(int position) {
        offset = pageOfPosition(position) * pageExtent();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(pageOfPosition(position) * pageSize());
        startSmoothScroll(scroller);
    }
}
