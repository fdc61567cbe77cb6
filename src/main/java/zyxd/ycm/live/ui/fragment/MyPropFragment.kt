/*
 * Shows the user's props as a paged grid, either unexpired props or expired gifts, chosen by the
 * mode passed to newInstance. initViews sets up the refresh layout, grid and spacing, then
 * requests the first page. requestPage picks the endpoint by mode and passes the fragment itself
 * as the ListCallback, so results come back through onSuccess, onFail or showError. Each of those
 * stops the refresh and load-more animations, and page decides whether the data replaces the list
 * or is appended. refreshEmptyState then switches between the placeholder and the list. mode must
 * be set before initViews runs, because adapter.setMode reads it there.
 */
package zyxd.ycm.live.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyPropBeanInfo
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.api.ApiRequests
import app.option.ViewUtils
import app.option.initRefreshLayout
import app.adapter2.MyPropAdapter
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.callback.ListCallback
import com.jaltavel.baselibrary.view.ItemSpaceDecoration
import zyxd.ycm.live.R

class MyPropFragment : BaseSimpleFragment(), ListCallback<MyPropBeanInfo> {

    /**
     * mode is a plain field assigned only in newInstance, so it is not kept in the fragment's
     * arguments.
     */
    private var mode = 0//是否是过期礼物 0未过期道具、1是过期礼物
    private val adapter = MyPropAdapter()
    /**
     * page is the next page to request: it starts at 1, is reset to 1 by pull-to-refresh and grows
     * by one after each successful response.
     */
    private var page = 1

    companion object {
        fun newInstance(mode: Int): MyPropFragment {
            return MyPropFragment().apply {
                this.mode = mode
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_recycler_view
    }

    override fun initViews(view: View) {
        val topLayoutRoot = this.view?.findViewById<LinearLayout>(R.id.topLayoutRoot)
        if (topLayoutRoot != null) {
            ViewUtils.adjustTopLayout(topLayoutRoot)
        }

        adapter.setMode(mode)
        // The first block resets page to 1, so its response goes through setList and replaces the
        // list; the second block keeps page, so its response is appended.
        initRefreshLayout({
            page = 1
            requestPage()
        }) { requestPage() }

        val recyclerView = this.view?.findViewById<RecyclerView>(R.id.mRecyclerView)
        if (recyclerView != null) {
            recyclerView.layoutManager =
                GridLayoutFactory.createLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter

            val minSpace = ViewUtils.dpToPx(15)
            val smallSpace = ViewUtils.dpToPx(6)
            recyclerView.addItemDecoration(
                ItemSpaceDecoration(minSpace, minSpace, smallSpace, smallSpace)
            )
        }

        requestPage()
    }

    override fun onFail(message: String?) {
        finishRefresh()
        // No-more-data is set only when the failure message exactly equals "暂无数据"; any other
        // failure message turns it off again.
        refreshLayout?.setNoMoreData(TextUtils.equals(message, "暂无数据"))
        refreshEmptyState()
    }

    override fun showError(message: String?) {
        finishRefresh()
        refreshEmptyState()
    }

    override fun onSuccess(data: List<MyPropBeanInfo>) {
        finishRefresh()
        // Only an empty page turns off further loading; a full last page leaves load-more enabled
        // until an empty page arrives.
        refreshLayout?.setNoMoreData(data.isEmpty())
        appendData(data)
    }

    private fun finishRefresh() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    private fun requestPage() {
        if (mode == 0) {
            ApiRequests.requestCommonPropList(page, this)
        } else {
            ApiRequests.requestExpiredGiftList(page, this)
        }
    }

    private val propMap = mutableMapOf<String, MyPropBeanInfo>()

    private fun appendData(data: List<MyPropBeanInfo>) {
        // After a refresh, page 1 goes through setList and page becomes 2; the next load-more
        // calls addData and page becomes 3.
        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }

        refreshEmptyState()
        // page advances even when data is empty.
        page++
    }

    private fun refreshEmptyState() {
        if (adapter.data.isEmpty()) {
            val placeholderView = view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
            placeholderView?.showEmpty(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_common, "暂无道具哦~")
        } else {
            // The expired-mode footer is added only once; checking footerLayoutCount stops
            // repeated calls from stacking footers.
            if (mode == 1 && adapter.footerLayoutCount == 0) {
                val footerView = layoutInflater.inflate(com.dravario.ku.R.layout.comyuai_footer_poop_list, null)
                val footerTv = footerView.findViewById<TextView>(com.dravario.ku.R.id.footerTv)
                footerTv.text = "只展示过期60天内的道具"
                adapter.addFooterView(footerView)
            }
            val placeholderView = view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
            placeholderView?.hideStates()
        }
    }

    /**
     * Looked up on each access, so it is null before the view exists or after it is destroyed.
     */
    override val refreshLayout: SmartRefreshLayout?
        get() = view?.findViewById(R.id.smart_refresh)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
