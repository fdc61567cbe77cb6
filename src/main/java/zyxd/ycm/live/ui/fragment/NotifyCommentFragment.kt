/*
 * Shows a paged list of comment interaction notices in a RecyclerView, fetched with
 * DynamicNotifyReq type 2, and lets the user open a notice's detail or reply to it. Data enters
 * through requestData, which runs on resume, on reconnect, on pull-to-refresh, on load-more and on
 * retry. It writes into dynamicNotifyList, the list the adapter draws. pageIndex and totalPages
 * carry paging state between responses and the load-more listener, while selectedPosition, set by
 * a child click, is read by showReplyDialog and later by submitReply when the user sends.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.DynamicCommentRequest
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import app.api.ApiRequests
import app.api.CallbackAdapter
import kotlinx.android.synthetic.main.comyuai_fragment_dynamic_notify.*
import org.greenrobot.eventbus.ThreadMode
import app.adapter2.DynamicNotifyAdapter
import app.bootstrap.CommentDraftHolder
import org.greenrobot.eventbus.Subscribe
import app.event.NetworkChangeEvent2
import app.bootstrap.CommentInputManager
import app.bootstrap.DynamicNotifyManager
import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class NotifyCommentFragment : BaseFragment() {

    /**
     * Next page to request: reset to 1 on refresh and overwritten from each successful response.
     */
    private var pageIndex: Int = 1
    private val logTag: String = "互动通知_评论_"
    private var totalPages: Int = 1
    /**
     * Index into dynamicNotifyList of the last item whose child view was tapped; both the reply
     * input and the submitted comment target this item.
     */
    private var selectedPosition: Int = 0
    /**
     * Built lazily on first use in initRecyclerView, with the list object that dynamicNotifyList
     * holds at that moment; the 1 is passed as is.
     */
    private val adapter by lazy { DynamicNotifyAdapter(dynamicNotifyList, 1) }
    private var dynamicNotifyList: MutableList<DynamicNotifyMsg> = mutableListOf()

    private fun showReplyDialog() {
        // The !! makes this throw if the fragment has no activity or the activity layout lacks
        // dynamicCommentInput, so it must only run while attached.
        val etInput = activity?.findViewById<EditText>(R.id.dynamicCommentInput)!!
        val commentInputManager = CommentInputManager()
        val notifyLine = adapter.getViewByPosition(selectedPosition, R.id.notifyLine)
        // Binds the input to the list and to the selected row's notifyLine view, using the
        // selected item's k (as text) and m, the same two values submitReply later puts into the
        // request.
        commentInputManager.bindInput(
            activity, null, dynamicNotifyRl, notifyLine, 0, 0, "期待你的回复...",
            dynamicNotifyList[selectedPosition].k.toString(), dynamicNotifyList[selectedPosition].m, true, 7
        )
        // Only the send type from this callback is used; the text itself is read from etInput at
        // send time.
        commentInputManager.setSendCallback { _, sendType ->
            submitReply(etInput, this, sendType)
        }
    }

    class ReplyCallback(private val fragment: NotifyCommentFragment) : CallbackAdapter() {

        /**
         * After a successful reply, any stored draft is cleared, both through saveDraft with null
         * and in the in-memory copy, and then the input view is hidden.
         */
        override fun onSuccess(message: Any?, msg: String?, position: Int, cid: Int) {
            super.onSuccess(message, msg, position, cid)
            ToastUtil.show("回复成功")
            if (CommentDraftHolder.getDraft() != null) {
                CommentDraftHolder.saveDraft(fragment.activity, null)
                CommentDraftHolder.setDraft(null)
            }
            DynamicNotifyManager.getInstance()?.hideInputView(fragment.activity)
        }
    }

    private fun submitReply(etInput: EditText, fragment: NotifyCommentFragment, sendType: Int) {
        // Send types other than 1 do nothing.
        if (sendType == 1) {
            val trim = CommonUtil.getInputText(etInput)
            val commentRequest =
                DynamicCommentRequest(
                    CacheData.mUserId,
                    fragment.dynamicNotifyList[fragment.selectedPosition].k.toString(),
                    fragment.dynamicNotifyList[fragment.selectedPosition].m, trim
                )
            // The request carries the current user id, the selected item's k and m, and the text
            // from CommonUtil.getInputText; a new ReplyCallback handles the result.
            ApiRequests.submitComment(commentRequest, ReplyCallback(fragment))
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_fragment_dynamic_notify
    }

    companion object {
        fun newInstance(
            cid: Int
        ): NotifyCommentFragment {
            val args = Bundle()
            // Stored in the arguments Bundle under the key "cid", so the value is restored if the
            // system recreates the fragment.
            args.putInt("cid", cid)
            val fragment = NotifyCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        // The RecyclerView and adapter are set up before the refresh listeners, since those
        // listeners can call requestData, which updates the adapter.
        initRecyclerView()
        initRefreshLayout()
    }

    private fun initRefreshLayout() {
        BusinessHelper.getSmartRefreshLayout(dynamicNotifyRefresh, activity)
        dynamicNotifyRefresh.setOnRefreshListener {
            LogUtil.print(logTag + "onRefresh")
            // When CommonUtil.isRefreshAllowed(5000) returns false, no request is made, but
            // finishRefresh(500) still runs so the header closes after 500 ms.
            if (CommonUtil.isRefreshAllowed(5000)) {
                pageIndex = 1
                requestData()
            }
            it.finishRefresh(500)
        }

        dynamicNotifyRefresh.setOnLoadMoreListener {
            LogUtil.print(logTag + "onLoadMore_当前页码= " + pageIndex + "_总= " + totalPages)
            val classicsFooter = dynamicNotifyRefresh.refreshFooter as? ClassicsFooter
            // Example: after page 3 of 3 loads, pageIndex becomes 4, so 4 <= 3 fails and the
            // footer switches to no-more-data without sending a request.
            if (pageIndex <= totalPages) {
                requestData()
                classicsFooter?.setNoMoreData(false)
            } else {
                classicsFooter?.setNoMoreData(true)
            }
            it.finishLoadMore(500)
        }

    }

    private fun initRecyclerView() {
        val rl = dynamicNotifyRl
        rl.isNestedScrollingEnabled = true
        rl.adapter = adapter
        rl.layoutManager = LinearLayoutManager(
            rl.context,
            LinearLayoutManager.VERTICAL, false
        )
        rl.setHasFixedSize(true)
        adapter.setOnItemClickListener { _, _, position ->
            LogUtil.log(logTag + "跳转动态详情：pos= " + position + "__数据2= " + dynamicNotifyList[position])
            // The whole list and the tapped position are handed over, so the detail screen is
            // chosen by index into dynamicNotifyList.
            DynamicNotifyManager.getInstance()?.jumpToDynamicDetailAt(
                activity,
                dynamicNotifyList,
                position
            )
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            selectedPosition = position
            when (view.id) {
                R.id.notifyReplay -> {
                    // The j check runs first; when j is true, a toast is shown and p is never
                    // examined.
                    if (dynamicNotifyList[position].j) {
                        ToastUtil.show("该动态已被删除")
                        return@setOnItemChildClickListener
                    }
                    // The reply input opens only when p is false and
                    // CommonUtil.isClickAllowed(1000) returns true.
                    if (!dynamicNotifyList[position].p) {
                        if (CommonUtil.isClickAllowed(1000)) showReplyDialog()
                    } else {
                        ToastUtil.show("该评论已被删除，无法回复")
                    }
                }
            }
        }
    }

    override fun loadData() {

    }

    // 处理网络变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onNetworkChangeEvent2(event: NetworkChangeEvent2) {
        LogUtil.log(logTag + "网络情况= " + event.isConnected)
        // requestData sends the current pageIndex, so after earlier loads this asks for the page
        // after the last one loaded rather than for page 1.
        if (event.isConnected) {
            requestData()
        } else {
            showNetworkError()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume checks connectivity with the application context, then either shows the
        // error view in state 0 or reloads with the current pageIndex.
        if (!NetworkUtils2.isContextOnline(
                AppContext.getContext()
            )
        ) {
            showNetworkError()
        } else {
            requestData()
        }
    }

    private fun showNetworkError() {
        DynamicNotifyManager.getInstance()?.showErrorView(
            activity,
            0,
            dynamicNotifyList,
            1
        ) { code -> handleRetry(code) }
    }

    private fun handleRetry(code: Int) {
        LogUtil.log(logTag + "点击按钮重试状态返回= " + code)
        // Only code 1 triggers a reload; any other code is only logged.
        if (code == 1) {
            LogUtil.log(logTag + "有网络点击重试刷新数据= " + code)
            requestData()
        }
    }

    private fun requestData() {
        ApiRequests.requestInteractNotifyList(
            DynamicNotifyReq(CacheData.mUserId, 2, pageIndex),
            object : CallbackAdapter() {
                override fun onSuccess(data: Any?, message: String?, status: Int, type: Int) {
                    super.onSuccess(data, message, status, type)

                    LogUtil.log(logTag + "互动通知评论数据= " + data)
                    // With null data, the paging state and list stay unchanged, but the error view
                    // update and adapter refresh below still run.
                    if (data != null) {
                        val dynamicNotifyMsgList = data as DynamicNotifyMsgList
                        totalPages = dynamicNotifyMsgList.c
                        pageIndex = dynamicNotifyMsgList.b
                        val list = dynamicNotifyMsgList.a
                        if (!list.isNullOrEmpty()) {
                            // Example: a response with b = 1, c = 3 and five items replaces the
                            // list, sets totalPages to 3 and leaves pageIndex at 2 after the
                            // increment; an empty item list leaves pageIndex equal to b, with no
                            // increment.
                            if (pageIndex == 1) {
                                // 回到第一页时整体替换列表
                                dynamicNotifyList.clear()
                                dynamicNotifyList.addAll(list)
                                DynamicNotifyManager.getInstance()?.getUserMoney()?.n = 0
                                LogUtil.log(logTag + "当前页为1= " + pageIndex + "---列表= " + dynamicNotifyList)
                            } else {
                                // Later pages are combined with the current list by getDedList,
                                // and the returned list becomes the field's new value.
                                val dedList =
                                    DynamicNotifyManager.getInstance()?.getDedList(
                                        dynamicNotifyList,
                                        list
                                    )
                                dynamicNotifyList = dedList!!
                            }
                            pageIndex++
                            LogUtil.log(logTag + "个数：" + list.size + "  allSize:" + dynamicNotifyList.size)
                        }
                    }
                    // Runs after every successful response with state 1, whether or not data
                    // arrived.
                    DynamicNotifyManager.getInstance()?.showErrorView(activity, 1, dynamicNotifyList, 1, null)
                    adapter.notifyDataSetChanged()
                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
