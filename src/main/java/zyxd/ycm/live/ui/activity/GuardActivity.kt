/*
 * Shows the current user's guard records in a paged, pull-to-refresh list inside a fragment, and
 * opens a chat when a row's guardLayout child is tapped. initViews attaches the fragment to
 * RankPresenter, wires the refresh layout and RecyclerView, then asks for the first page. Results
 * come back through getGuardListSuccess, which replaces the list on page 1 and appends on later
 * pages. currentPage and totalPage are shared between the listeners and that callback: refresh
 * resets currentPage to 1, load-more asks for currentPage + 1, and only a reply updates both
 * counters.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter2.GuardianAdapter
import app.refresh.GuardView
import app.util.CommonUtil
import app.util.LogUtil
import chat.ui.ChatNavigator
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordInfo
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import kotlinx.android.synthetic.main.comyuai_activity_guardian_layout.*
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.imlib.base.ChatInfo
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.utils.BusinessHelper

/*
    守护列表页
 */
class GuardActivity : BaseSimpleFragment(), GuardView {

    //日志tag
    private val TAG = "守护列表："

    //守护数据
    private var mGuardList: MutableList<GuardRecordInfo> = mutableListOf()

    //守护人数据查询条件
    private var currentPage = 1
    /**
     * Both counters start at 1, so a load-more before the first reply shows the no-more footer
     * instead of requesting.
     */
    private var totalPage = 1

    //请求Presenter
    private val mPresenter by lazy { RankPresenter() }

    //守护列表适配器
    private val mAdapter by lazy { GuardianAdapter(mGuardList) }


    //初始化View的点击事件
    private fun initViewListener() {
        // The no-more footer starts hidden and is only made visible by the load-more listener once
        // the last page is loaded.
        guardianNoMore.visibility = View.GONE
        //初始化刷新加载监听

        BusinessHelper.getSmartRefreshLayout(guardianFresh, context)
        //刷新
        guardianFresh.setOnRefreshListener { refreshLayout ->
            if (CommonUtil.isRefreshAllowed(5000)) {
                LogUtil.log(TAG, "刷新中")
                // Asking for page 1 lets the success callback clear the list instead of appending
                // to it.
                currentPage = 1
                requestData()
            } else {
                LogUtil.log("${TAG}刷新太频繁")
            }
            refreshLayout.finishRefresh(1000)
        }
        //加载更多
        guardianFresh.setOnLoadMoreListener { refreshLayout ->
            LogUtil.log(TAG, "加载更多")
            // The load-more spinner is closed on a fixed delay, not when the reply arrives.
            refreshLayout.finishLoadMore(500)
            // Example: after a reply for page 2 of 3 this requests page 3; once currentPage equals
            // totalPage the footer is shown instead.
            if (currentPage < totalPage) {
                mPresenter.requestGuardList(GuardRequest(CacheData.mUserId, currentPage + 1))
            } else {
                guardianNoMore.visibility = View.VISIBLE
            }
        }

        //列表加载
        guardianRecycler.apply {
            this.isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            this.setHasFixedSize(true)
            // Checking the count keeps a second decoration from stacking if this setup runs again
            // on the same RecyclerView.
            if (guardianRecycler.itemDecorationCount == 0) {
                this.addItemDecoration(SpaceItemDecoration(0, 30))
            }
        }

        //列表事件监听
        mAdapter.setOnItemChildClickListener { _, view, position ->
            LogUtil.log(TAG, "选中的用户")
            // Only taps on the guardLayout child open a chat; other child clicks are just logged.
            when (view.id) {
                R.id.guardLayout -> {
                    //跳转聊天页
                    jumpToChatPage(position)
                }
            }
        }
    }

    //跳转到聊天页
    private fun jumpToChatPage(i: Int) {
        // position indexes straight into mGuardList, the same list the adapter shows, so both stay
        // in step as long as every change is followed by notifyDataSetChanged.
        val item = mGuardList[i] ?: return
        LogUtil.log(TAG, "进入聊天页：${item}")
        val chatInfo = ChatInfo()
        chatInfo.id = item.userId.toString()
        chatInfo.chatName = item.name
        chatInfo.type = 1
        ChatNavigator.openChat(item.userId,item.icon)
    }

    // 请求数据
    fun requestData() {
        // Sends whatever page currentPage holds; used for the first load and for refresh, while
        // load-more builds its own request.
        mPresenter.requestGuardList(GuardRequest(CacheData.mUserId, currentPage))
    }

    //守护列表请求成功
    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {
        LogUtil.log(TAG, "请求列表成功--${guardRecordList.a}")
        //无数据提示
        if (guardRecordList.a.size > 0) {
            nullLl.visibility = View.GONE
        } else {
            // The empty-state text depends on CacheData.mSex: 0 picks guard_me_null, any other
            // value me_guard_null.
            nullTip.text = CommonUtil.getString(if (CacheData.mSex == 0) R.string.guard_me_null else R.string.me_guard_null)
            nullIcon.setImageResource(R.mipmap.comyuai_lib_icon_null_chat_love_me)
            nullLl.visibility = View.VISIBLE
        }

        //刷新数据
        totalPage = guardRecordList.c
        // Because the page comes from the reply, load-more only advances once its response
        // arrives; a failed request leaves both counters as they were.
        currentPage = guardRecordList.b
        // Page 1 replaces the whole list (first load or refresh); any later page is appended.
        if (currentPage == 1) {
            mGuardList.clear()
            mGuardList.addAll(guardRecordList.a)
        } else {
            mGuardList.addAll(guardRecordList.a)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * These GuardView callbacks are not used by this list, so they are left empty.
     */
    override fun getvisiterListSuccess(rankList: VisiterList) {

    }

    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {

    }

    override fun initViews(view: View) {
        //初始化内容
        mPresenter.attachView(this)
        //初始化View监听
        initViewListener()
        //请求数据
        requestData()
    }

    /**
     * No loading indicator or error display is shown; a failed request leaves the list unchanged.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(code: Int, subCode: Int, msg: String) {

    }

    override fun attachLayoutRes() = R.layout.comyuai_activity_guardian_layout
}
