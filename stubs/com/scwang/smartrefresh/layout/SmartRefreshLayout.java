// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no Maven Central package serves.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Holds a content view with a header above and a footer below it; no drag gestures. */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;
    protected RefreshState mState = RefreshState.None;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    /**
     * setDragRate and setEnableOverScrollDrag only store their values. With no drag handling here,
     * nothing reads mDragRate or mEnableOverScrollDrag, unlike the library.
     */
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mFooterNoMoreData = false;
    protected float mDragRate = .5f;
    protected int[] mPrimaryColors;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) mRefreshHeader = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && mRefreshFooter == null) mRefreshFooter = (RefreshFooter) child;
            else if (mRefreshContent == null) mRefreshContent = child;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRefreshContent == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            mRefreshContent = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
            mRefreshFooter.setNoMoreData(mFooterNoMoreData);
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void checkAutoLoadMore() {
        if (mEnableAutoLoadMore && mRefreshContent != null && !mRefreshContent.canScrollVertically(1)
                && mRefreshContent.canScrollVertically(-1)) {
            autoLoadMore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            if (child == mRefreshContent) {
                int hSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && lp.height == LayoutParams.WRAP_CONTENT
                        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY);
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY), hSpec);
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (lp.height > 0) child.measure(child.getMeasuredWidthAndState(), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = mRefreshHeader == null ? null : mRefreshHeader.getView();
        View footer = mRefreshFooter == null ? null : mRefreshFooter.getView();
        int spinner = 0;
        // The content jumps down by the header height, or up by the footer height, with no slide;
        // the library animates this offset while pulling, opening and closing.
        if (header != null && (mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased || mState == RefreshState.RefreshFinish)) {
            spinner = header.getMeasuredHeight();
        } else if (footer != null && (mState == RefreshState.Loading || mState == RefreshState.LoadReleased || mState == RefreshState.LoadFinish)) {
            spinner = -footer.getMeasuredHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + spinner;
        int bottom = top + (mRefreshContent == null ? 0 : mRefreshContent.getMeasuredHeight());
        if (mRefreshContent != null) {
            mRefreshContent.layout(left, top, left + mRefreshContent.getMeasuredWidth(), bottom);
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
        requestLayout();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        if (mRefreshHeader != null) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), new MarginLayoutParams(width == 0 ? LayoutParams.MATCH_PARENT : width, height == 0 ? LayoutParams.WRAP_CONTENT : height));
            if (mPrimaryColors != null) header.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        return setRefreshFooter(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height) {
        if (mRefreshFooter != null) removeView(mRefreshFooter.getView());
        mRefreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new MarginLayoutParams(width == 0 ? LayoutParams.MATCH_PARENT : width, height == 0 ? LayoutParams.WRAP_CONTENT : height));
            if (mPrimaryColors != null) footer.setPrimaryColors(mPrimaryColors);
            footer.setNoMoreData(mFooterNoMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        mPrimaryColors = colors;
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
        if (mRefreshFooter != null) mRefreshFooter.setPrimaryColors(colors);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        // Both states are set at once, without the library's animation that opens the header
        // first. The refresh listener then runs on a later turn of the main loop.
        notifyStateChanged(RefreshState.RefreshReleased);
        notifyStateChanged(RefreshState.Refreshing);
        mHandler.post(() -> {
            if (mState != RefreshState.Refreshing) return;
            if (mRefreshListener != null) mRefreshListener.onRefresh(this);
            else finishRefresh(3000);
        });
        return true;
    }

    /** Shows the refreshing header without calling the refresh listener. */
    @Override
    public boolean autoRefreshAnimationOnly() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        notifyStateChanged(RefreshState.RefreshReleased);
        notifyStateChanged(RefreshState.Refreshing);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) return false;
        // The footer is likewise shown at once, with no opening animation as in the library.
        notifyStateChanged(RefreshState.LoadReleased);
        notifyStateChanged(RefreshState.Loading);
        mHandler.post(() -> {
            if (mState != RefreshState.Loading) return;
            if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
            else finishLoadMore(2000);
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        mHandler.postDelayed(() -> {
            if (mState != RefreshState.Refreshing) return;
            int back = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
            notifyStateChanged(RefreshState.RefreshFinish);
            // The layout snaps back to None after the delay that onFinish returns, without the
            // library's closing animation; finishLoadMore does the same for the footer.
            mHandler.postDelayed(() -> notifyStateChanged(RefreshState.None), back);
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        mHandler.postDelayed(() -> {
            if (mState != RefreshState.Loading) {
                if (noMoreData) setNoMoreData(true);
                return;
            }
            int back = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, success);
            notifyStateChanged(RefreshState.LoadFinish);
            mHandler.postDelayed(() -> {
                notifyStateChanged(RefreshState.None);
                if (noMoreData) setNoMoreData(true);
            }, back);
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }
}
