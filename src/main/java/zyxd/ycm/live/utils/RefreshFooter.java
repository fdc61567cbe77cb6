/*
 * Customises the SmartRefreshLayout classic footer's title for load-more states. onStateChanged
 * sets progress labels as the footer passes through pull, release and loading, and onFinish sets a
 * success or failure label. After setNoMore(true), both methods show the no-more text instead.
 * onFinish returns 500, the milliseconds the footer stays visible before it retracts.
 */
package zyxd.ycm.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class RefreshFooter extends com.scwang.smartrefresh.layout.footer.ClassicsFooter {
    /**
     * When true, this overrides every state and finish label with the no-more text.
     */
    private boolean isNoMore = false;

    public RefreshFooter(Context context) {
        super(context);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        super.onFinish(refreshLayout, success);
        if (success) {
            mTitleText.setText("加载完成");
        } else {
            mTitleText.setText("加载失败");
        }
        // Checked after the success or failure text, so the no-more label wins when both apply.
        if (isNoMore) {
            mTitleText.setText("没有更多了");
        }
        return 500;//延迟500毫秒之后再弹回
    }

    /**
     * @param refreshLayout 刷新布局器对象
     * @param oldState      刷新控件旧的状态
     * @param newState      刷新控件新的状态
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Returning before the switch keeps state labels from replacing the no-more text.
        if (isNoMore) {
            mTitleText.setText("没有更多了");
            return;
        }
        // States that only break keep whatever text super.onStateChanged set.
        switch (newState) {
            case None: //闲置状态
                break;
            case PullDownToRefresh://下拉开始刷新
                break;
            case PullDownCanceled://下拉直接放弃刷新
                break;
            case ReleaseToRefresh://释放立即刷新
                break;
            case RefreshReleased://刷新被释放
                break;
            case Refreshing://正在刷新
                mTitleText.setText("正在刷新...");
                break;
            case RefreshFinish://刷新完成
                break;

            case PullUpToLoad://上拉开始加载
                mTitleText.setText("...努力加载中...");
                break;
            case PullUpCanceled://上拉直接放弃加载
                break;
            case ReleaseToLoad://释放立即加载
                mTitleText.setText("释放立即加载");
                break;
            // LoadReleased falls through to Loading, so both show the same label.
            case LoadReleased://加载被释放
            case Loading://正在加载
                mTitleText.setText("正在加载...");
                break;
            case LoadFinish://加载完成
                mTitleText.setText("加载完成");
                break;

            case TwoLevel://二级刷新
                break;
            case TwoLevelReleased://二级刷新被释放
                break;

        }
    }

    /**
     * The new value takes effect at the next state change or finish, not immediately.
     */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
    }
}
