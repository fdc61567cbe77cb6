/*
 * Shows "@ me" interaction notifications in a vertical list with pull-to-refresh and load-more.
 * requestData runs on every onResume when online, on network reconnect events, and on the refresh
 * and load-more gestures. Its CallbackAdapter copies page and totalPages from the server, replaces
 * or merges dataList, and redraws the adapter. dataList is shared: the adapter is built over it,
 * and DynamicNotifyManager reads it for the error view and for opening the detail page. Offline
 * states go to showNetworkError, whose retry callback calls requestData again.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import app.api.ApiRequests
import app.api.CallbackAdapter
import org.greenrobot.eventbus.ThreadMode
import app.adapter2.DynamicNotifyAdapter
import org.greenrobot.eventbus.Subscribe
import app.event.NetworkChangeEvent2
import app.bootstrap.DynamicNotifyManager
import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class NotifyAitFragment :BaseFragment(){
    private var dataList: MutableList<DynamicNotifyMsg> = mutableListOf()
    /**
     * page holds the next page to request; each non-empty response overwrites it with the server's
     * page number and then adds one.
     */
    private var page=1
    /**
     * Comes from field c of the response; it starts at 1, so a load-more before any response still
     * sends a request.
     */
    private var totalPages=1
    /**
     * Created lazily on first access in initRecycler, wrapping the current dataList with the value
     * 2.
     */
    private val adapter: DynamicNotifyAdapter by lazy {
        DynamicNotifyAdapter(dataList, 2)
    }

    companion object {
        fun newInstance(cid: Int): NotifyAitFragment {
            val fragment = NotifyAitFragment()
            val args = Bundle()
            args.putInt("cid", cid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_fragment_dynamic_notify
    }

    /**
     * Both helpers call requireView, so this must run after the view is created.
     */
    override fun initView() {
        initRecycler()
        initRefresh()
    }

    /**
     * Left empty; loading happens in onResume instead.
     */
    override fun loadData() {

    }

    private val tag = "互动通知_@我_"
    private fun initRefresh() {
        BusinessHelper.getSmartRefreshLayout(
            requireView().findViewById(R.id.dynamicNotifyRefresh),
            activity
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
            .setOnRefreshListener {
                // A refresh sends a request only if isIntervalPassed(5000) allows it; the spinner
                // is closed after 500 ms either way.
                if (CommonUtil.isIntervalPassed(5000)) {
                    LogUtil.print(tag+"onRefresh")
                    page=1
                    requestData()
                }
                LogUtil.log(tag+"刷新太频繁")
                it.finishRefresh(500)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
            .setOnLoadMoreListener {
                LogUtil.print(tag+"onLoadMore_当前页码= $page"+"_总= $totalPages")
                val refreshFooter =
                    requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
                        .getRefreshFooter()
                val footer: ClassicsFooter? = refreshFooter as? ClassicsFooter
                // Because page is one past the last loaded page, with totalPages 3 and page 3
                // loaded, page is 4 and the footer shows no more data.
                if (page<=totalPages){
                    requestData()
                    footer?.setNoMoreData(false)
                }else{
                    footer?.setNoMoreData(true)
                }


                // The footer closes after 500 ms whether or not the request has finished.
                it.finishLoadMore(500)
            }
    }

    private fun initRecycler() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl)

        recyclerView.apply {
            isNestedScrollingEnabled = true
            adapter = this@NotifyAitFragment.adapter
            layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.VERTICAL, false
            )
            setHasFixedSize(true)
        }
        // position indexes dataList directly, which assumes the adapter shows the same list.
        adapter.setOnItemClickListener { adapter1, view, position ->
            //跳转动态详情
            LogUtil.log(tag+"跳转动态详情：pos= $position" + "__数据3= ${dataList[position]}")
            DynamicNotifyManager.getInstance()
                ?.jumpToDynamicDetailAt(activity, dataList, position)
        }
    }

    private fun requestData(){
        // Built from the cached user id, the fixed value 3 and the current page.
        DynamicNotifyReq(CacheData.mUserId, 3,page).let {
            ApiRequests.requestInteractNotifyList(
                it, object : CallbackAdapter() {
                    override fun onSuccess(data: Any?, message: String?, code: Int, state: Int) {
                        super.onSuccess(data, message, code, state)
                        LogUtil.log(tag+"互动通知艾特数据= $data")
                        if (data != null) {
                            // Any non-null data of another type would throw a ClassCastException
                            // here.
                            val dynamicNotifyMsgData:DynamicNotifyMsgList= data as DynamicNotifyMsgList
                            totalPages=dynamicNotifyMsgData.c
                            page=dynamicNotifyMsgData.b
                            val items = dynamicNotifyMsgData.a
                            // A null or empty page leaves dataList and page unchanged, though
                            // totalPages has already been updated.
                            if (items?.isNotEmpty() == true) {
                                // Page 1 replaces the whole list and sets field o of the
                                // getUserMoney result to 0.
                                if (page==1){
                                    dataList.clear()
                                    dataList.addAll(items)
                                    DynamicNotifyManager.getInstance()?.getUserMoney()?.o = 0L
                                    LogUtil.log(tag+"当前页为1= $page---列表= $dataList")
                                }else{
                                    // Later pages are merged through getDedList; the !! throws if
                                    // the manager or its result is null.
                                    dataList =
                                        DynamicNotifyManager.getInstance()?.getDedList(dataList, items)!!
                                }
                                // For example, a server page b of 2 leaves page at 3 for the next
                                // load-more.
                                page++
                                val allSize = dataList.size
                                val eachCount = items.size
                                LogUtil.log(tag+"个数：${eachCount}" + "  allSize:${allSize}")
                            }

                        }
                        // Runs after every successful response, even an empty one, with state 1
                        // and the current list, before the adapter is redrawn.
                        DynamicNotifyManager.getInstance()?.showErrorView(activity, 1, dataList,
                            2, null)
                        // A full redraw, because the list may have been replaced or merged.
                        adapter.notifyDataSetChanged()
                    }


                }
            )
        }
    }
    /**
     * Called on the main thread by EventBus. A reconnect calls requestData with the current page,
     * which after a load is the next page, not page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent2) {
        LogUtil.log(tag+"网络情况= ${event.isConnected}")
        if (event.isConnected) {
            requestData()
        }else{
            showNetworkError()
        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume either shows the offline view or requests the current page.
        if (!NetworkUtils2.isContextOnline(AppContext.get())) {
            showNetworkError()
        }else{
            requestData()
        }
        DynamicNotifyManager.getInstance()?.hideInputView(activity)
    }

    private fun showNetworkError() {
        // State 0 marks the offline view; the retry callback reloads only when it reports 1.
        DynamicNotifyManager.getInstance()?.showErrorView(activity, 0, dataList,
            2){
            LogUtil.log(tag+"点击按钮重试状态返回= $it")
            if (it == 1) {
                LogUtil.log(tag+"有网络点击重试刷新数据= $it")
                requestData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
