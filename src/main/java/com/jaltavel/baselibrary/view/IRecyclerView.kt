/*
 * Wraps a RecyclerView in a SmartRefreshLayout for pull-to-refresh and load-more, with a
 * PlaceholderView stacked on top for loading, empty and error states. It also keeps a page counter
 * for paged loading: a refresh sets page to 1 before the caller's listener runs, finishLoad or
 * updateLoadMore advance it after data arrives, and loadFailed puts it back to the page that
 * failed. The finish methods end the refresh or load-more animation and set the no-more-data flag
 * from hasMore. Most other calls forward to the inner RecyclerView or refresh layout.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.widget.PlaceholderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter

class IRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val smartRefreshLayout: SmartRefreshLayout? = SmartRefreshLayout(context)
    val recyclerView: RecyclerView = RecyclerView(context)
    val placeholderView: PlaceholderView? = PlaceholderView(context)
    /**
     * Next page to request; 1 is the first page, as isFirstPage and the refresh listener assume.
     */
    var page = 1
    private var itemDivider: RecyclerView.ItemDecoration? = null

    val refreshFooterNullable: RefreshFooter?
        get() = smartRefreshLayout?.refreshFooter

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        smartRefreshLayout?.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(smartRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added last, so the placeholder is drawn over the list and covers it while visible.
        addView(placeholderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setup() = setupView()

    fun setupView() {
        // The divider is added only when the list has no decoration yet, so calling setup again
        // does not stack copies; setItemDivider must come first.
        itemDivider?.let { if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(it) }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    fun setItemDivider(decoration: RecyclerView.ItemDecoration) {
        itemDivider = decoration
    }

    fun setRefreshFooter(footer: RefreshFooter) {
        smartRefreshLayout?.setRefreshFooter(footer)
    }

    fun setOnRefreshListener(listener: () -> Unit) {
        // page goes back to 1 before the listener runs, so the listener can read page to request
        // the first page.
        smartRefreshLayout?.setOnRefreshListener { page = 1; listener() }
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        smartRefreshLayout?.setOnLoadMoreListener { listener() }
    }

    fun setIsEnableRefresh(enable: Boolean) {
        smartRefreshLayout?.setEnableRefresh(enable)
    }

    fun setIsEnableLoadMore(enable: Boolean) {
        smartRefreshLayout?.setEnableLoadMore(enable)
    }

    fun setIsEnableOverScrollBounce(enable: Boolean) {
        smartRefreshLayout?.setEnableOverScrollDrag(enable)
    }

    /**
     * Turning it off only restores over-scroll drag; refresh and load-more stay disabled until
     * they are set again.
     */
    fun setIsEnablePureScrollMode(enable: Boolean) {
        if (enable) {
            setIsEnableRefresh(false)
            setIsEnableLoadMore(false)
        }
        smartRefreshLayout?.setEnableOverScrollDrag(enable)
    }

    fun isFirstPage() = page == 1

    @JvmOverloads
    fun resetPage(first: Int = 1) {
        page = first
    }

    fun resetLoadState() {
        smartRefreshLayout?.setNoMoreData(false)
    }

    fun autoRefresh() {
        smartRefreshLayout?.autoRefresh()
    }

    fun autoRefreshAnimationOnly() {
        smartRefreshLayout?.autoRefreshAnimationOnly()
    }

    @JvmOverloads
    fun finishRefresh(hasMore: Boolean = true) {
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.setNoMoreData(!hasMore)
    }

    @JvmOverloads
    fun finishLoad(hasMore: Boolean, nextPage: Int = page + 1) {
        page = nextPage
        finishLoading(hasMore)
    }

    @JvmOverloads
    fun finishLoading(hasMore: Boolean = true) {
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.setNoMoreData(!hasMore)
    }

    fun updateLoadMore(hasMore: Boolean, currentPage: Int) {
        // With currentPage 3, hasMore gives page 4; otherwise page stays 3 and load-more reports
        // no more data.
        page = if (hasMore) currentPage + 1 else currentPage
        smartRefreshLayout?.setNoMoreData(!hasMore)
    }

    @JvmOverloads
    fun loadFailed(showError: Boolean, failedPage: Int = page) {
        page = failedPage
        smartRefreshLayout?.finishRefresh(false)
        smartRefreshLayout?.finishLoadMore(false)
        // Both animations end as failed. The error state shows only when the list is empty or has
        // no adapter, so a failed load-more keeps the loaded items visible.
        if (showError && (recyclerView.adapter?.itemCount ?: 0) == 0) placeholderView?.showError()
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    /**
     * Only a BaseQuickAdapter takes a footer, and only when it has none yet.
     */
    fun addFooterView(view: View) {
        (recyclerView.adapter as? BaseQuickAdapter<*, *>)?.apply { if (!hasFooterLayout()) addFooterView(view) }
    }

    fun removeFooterView(view: View) {
        (recyclerView.adapter as? BaseQuickAdapter<*, *>)?.removeFooterView(view)
    }

    val layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager

    fun initRefreshLayout() {
        smartRefreshLayout?.setEnableRefresh(true)
        smartRefreshLayout?.setEnableLoadMore(true)
    }

    fun setWrapperAdapter(adapter: RecyclerView.Adapter<*>?) = setAdapter(adapter)

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) = recyclerView.addOnScrollListener(listener)

    fun notifyItemChanged(position: Int) {
        recyclerView.adapter?.notifyItemChanged(position)
    }

    /**
     * True while the placeholder is showing any state over the list.
     */
    fun needRefresh(): Boolean = placeholderView?.visibility == View.VISIBLE

    /** The loading state over the list until the first page arrives. */
    fun startLoading() = placeholderView?.showLoading()

    /** Paging starts again from the first page. */
    fun refresh() = resetPage()
}
