/*
 * Shows a paged list of like notifications and keeps it in step with the server through
 * pull-to-refresh, load-more, resume and network-change events. Every load goes through
 * requestData, which sends the shared pageNo. Its callback stores the returned page number and
 * total page count, then fills or extends msgList. pageNo is advanced only after a page that
 * contains items. initView must run before the refresh listeners fire, since those listeners call
 * requestData and the callback notifies the adapter.
 */
package zyxd.ycm.live.ui.fragment

import app.adapter2.DynamicNotifyAdapter
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.DynamicNotifyManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import app.event.NetworkChangeEvent2
import kotlinx.android.synthetic.main.comyuai_fragment_dynamic_notify.*
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 互动-点赞通知
 */
class NotifyLikesFragment : BaseFragment() {
    private val logPrefix = "互动通知_点赞_"
    private var msgList = mutableListOf<DynamicNotifyMsg>() //点赞列表
    /**
     * Holds the next page to fetch: it is overwritten from the response and then advanced, so
     * after page 1 loads it holds 2.
     */
    private var pageNo = 1//页码
    private var totalPages = 1//总页数

    /**
     * Built on first access of adapter, wrapping the msgList object that exists at that moment.
     */
    private val adapterLazy = lazy {
        DynamicNotifyAdapter(msgList, 0)
    }

    /**
     * 初始化刷新组件
     */
    private fun initRefresh() {
        BusinessHelper.getSmartRefreshLayout(dynamicNotifyRefresh, activity)
        dynamicNotifyRefresh.setOnRefreshListener { refreshLayout ->//下拉刷新
            LogUtil.d("${logPrefix}onRefresh")
            // A reload from page 1 is sent only when CommonUtil.isIntervalElapsed(5000) returns
            // true; otherwise the gesture just closes the spinner.
            if (CommonUtil.isIntervalElapsed(5000)) {
                LogUtil.i("${logPrefix}刷新太频繁")
                pageNo = 1
                requestData()
            }
            refreshLayout.finishRefresh(500)
        }
        dynamicNotifyRefresh.setOnLoadMoreListener { refreshLayout ->//上拉加载
            LogUtil.d("${logPrefix}onLoadMore_当前页码= ${pageNo}_总= $totalPages")
            val refreshFooterIs = dynamicNotifyRefresh.refreshFooter
            val footer = if (refreshFooterIs is ClassicsFooter)
                refreshFooterIs
            else null
            // Because pageNo already points past the last loaded page, with 3 total pages the
            // requests go for 2 and then 3, and at 4 the footer switches to no more data.
            if (pageNo <= totalPages) {
                requestData()
                footer?.setNoMoreData(false)
            } else {
                footer?.setNoMoreData(true)
                LogUtil.i("${logPrefix}数据 没有更多了")
            }
            refreshLayout.finishLoadMore(500)
        }
    }

    /**
     * 请求点赞通知数据
     */
    private fun requestData() {
        ApiRequests.requestInteractNotifyList(
            DynamicNotifyReq(CacheData.mUserId, 1, pageNo), object : CallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    LogUtil.i("${logPrefix}互动通知点赞数据= $data")
                    if (data != null) {
                        val messList = data as DynamicNotifyMsgList
                        // The server's page and total overwrite local state before the list is
                        // touched.
                        totalPages = messList.c//获取总页数
                        pageNo = messList.b//获取页码
                        val newList = messList.a//点赞列表
                        if (!newList.isNullOrEmpty()) {
                            if (pageNo == 1) {//请求首页数据
                                msgList.clear()
                                msgList.addAll(newList)
                                // A first page replaces the whole list and sets m to 0 on the
                                // getUserMoney result.
                                DynamicNotifyManager.getInstance()?.getUserMoney()?.apply {
                                    m = 0
                                }
                                LogUtil.i("${logPrefix}当前页为1= $pageNo---列表= $msgList")
                            } else {
                                // Later pages go through getDedList, and msgList is rebound to the
                                // list it returns.
                                msgList = DynamicNotifyManager.getInstance()?.getDedList(msgList, newList)!!
                            }
                            // An empty or null page leaves pageNo unchanged, so the same page is
                            // requested again next time.
                            pageNo++//当前页码+1
                            LogUtil.i("${logPrefix}个数：" + newList.size + "  allSize:" + msgList.size)
                        }
                    }
                    // This runs for every success, including null data, so the state view and the
                    // adapter are refreshed even when nothing was added.
                    DynamicNotifyManager.getInstance()?.showErrorView(activity, 1, msgList, 0, null)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * 初始化recyclerView的配置和监听
     */
    private fun initRecyclerView() {
        dynamicNotifyRl.apply {
            isNestedScrollingEnabled = true
            adapter = this@NotifyLikesFragment.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }
        adapter.setOnItemClickListener { _, _, position ->
            LogUtil.i("${logPrefix}跳转动态详情：pos= ${position}__数据1= ${msgList[position]}")
            // The whole list and the position are passed, so the manager resolves the tapped item
            // itself.
            DynamicNotifyManager.getInstance()?.jumpToDynamicDetailAt(activity, msgList, position)
        }
    }

    override fun initView() {
        initRecyclerView()
        initRefresh()
    }

    override fun loadData() {}

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_fragment_dynamic_notify
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, so requestData and showError run there; a reconnect requests
     * the current pageNo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(networkChangeEvent: NetworkChangeEvent2) {
        LogUtil.i("${logPrefix}网络情况= ${networkChangeEvent.isConnected}")
        if (networkChangeEvent.isConnected) {
            requestData()
        } else {
            showError()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume either requests data for the current pageNo or shows the error view,
        // depending on connectivity at that moment.
        if (!NetworkUtils2.isContextConnected(AppContext.getContext())) showError() else requestData()
        DynamicNotifyManager.getInstance()?.hideInputView(activity)
    }

    /**
     * Each access resolves through adapterLazy, so all callers share one instance.
     */
    private val adapter: DynamicNotifyAdapter
        get() = adapterLazy.value

    private fun showError() {
        // Mode 0 shows the error state with a retry handler; only a result of 1 triggers a new
        // request.
        DynamicNotifyManager.getInstance()?.showErrorView(activity, 0, msgList, 0) { res ->
            LogUtil.i("${logPrefix}点击按钮重试状态返回= $res")
            if (res == 1) requestData() //重试
        }
    }

    /**
     * companion:伴生对象
     * 在Kotlin里没有静态方法，只有顶层方法。如果你需要写一个能够在没有类的实例的情况下调用，
     * 但却需要访问类内部的函数（比如：工厂方法），那么你可以把它写成这个类的对象声明里的一个成员。
     */
    companion object Factory {
        /**
         * The cid is stored only in the arguments bundle.
         */
        fun newInstance(cid: Int): NotifyLikesFragment {
            return NotifyLikesFragment().apply {
                arguments = Bundle().apply {
                    putInt("cid", cid)
                }
            }
        }
    }
}
