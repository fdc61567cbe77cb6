/*
 * Shows the signed-in user's call history as a paged list, loading pages through RankPresenter and
 * rendering them with CallRecordAdapter over the shared mCallRecordsList. start() fetches the
 * current page, pull-to-refresh and network recovery reset currentPage to 1, and load-more asks
 * for the page after currentPage. getCallRecordListSuccess clears the list only when the response
 * says page 1, then appends and redraws. Tapping a row opens a chat with that caller, and tapping
 * its video button starts a video call. An EventTask message and an OpenGiftEvent flag each lead
 * to a "refused repeatedly" dialog; the flag's dialog waits for onResume.
 */
package zyxd.ycm.live.ui.activity

import adapter.CallRecordAdapter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.VideoCallLauncher
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.CallRecord
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.event.task.EventMsg
import com.jaltavel.baselibrary.event.task.EventReceiver
import com.jaltavel.baselibrary.event.task.EventTask
import app.refresh.GuardView
import app.event.OpenGiftEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppContext
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.CommonDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 通话记录列表页
 */
class CallRecordsActivity : BaseActivity(), GuardView, EventReceiver {
    private val TAG = "通话记录页："
    override fun hideLoading() {

    }

    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {

    }

    /**
     * Set by Opengift_ and consumed once in onResume, so this dialog appears when the activity is
     * next resumed rather than when the event arrives.
     */
    private var showRefusedTwiceDialog = false

    override fun getvisiterListSuccess(rankList: VisiterList) {

    }

    //定义变量
    private var mPosition = 0
    /**
     * Mutated only in place (clear/addAll) and followed by notifyDataSetChanged; positions from
     * adapter clicks index straight into this list.
     */
    private var mCallRecordsList: MutableList<CallRecord> = ArrayList()

    //presenter层
    private var currentPage: Int = 1
    /**
     * Page count from the last response; load-more stops requesting and shows the no-more label
     * once currentPage is no longer below it.
     */
    private var totalPage: Int = 1
    /**
     * attachView is called on this instance in initData, and every page request goes through it.
     */
    private val mPresenter by lazy { RankPresenter() }
    private val mAdapter by lazy { CallRecordAdapter(mCallRecordsList) }

    override fun showError(errorCode: Int, errorCodeSub: Int, msg: String) {
    }

    override fun showLoading() {
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_call_records2
    }

    override fun initView() {
        //注册广播
        EventTask.getInstance().register(this, 3, this)
        AppUtil.initBackView(this, "通话记录", 0, true) {
            EventTask.getInstance().unregister(this);
            finish()
        }
        initViewListener()
    }

    //初始化一些view的监听事件
    private fun initViewListener() {
        findViewById<TextView>(R.id.call_records_no_more).visibility = View.GONE
        // Shared refresh-layout setup is applied before the refresh and load-more listeners below
        // are attached.
        BusinessHelper.getSmartRefreshLayout(findViewById<SmartRefreshLayout>(R.id.call_records_refresh), this)
        findViewById<SmartRefreshLayout>(R.id.call_records_refresh).setOnRefreshListener {
            // Reloads from page 1 only when checkRefreshInterval(5000) allows it; either way the
            // spinner is closed after 1000 ms rather than when the response arrives.
            if (CommonUtil.checkRefreshInterval(5000)) {
                LogUtil.d(TAG, "刷新中")
                //刷新要执行的代码
                currentPage = 1
                requestData()
            }
            LogUtil.d(TAG + "刷新太频繁")
            it.finishRefresh(1000)
        }

        findViewById<SmartRefreshLayout>(R.id.call_records_refresh).setOnLoadMoreListener {
            LogUtil.d(TAG,("加载更多"))
            // The indicator closes after 500 ms regardless of the request, and currentPage
            // advances only when getCallRecordListSuccess reads it from the response. Example:
            // currentPage 2 and totalPage 3 requests page 3; at 3 of 3 the no-more label is shown
            // instead.
            it.finishLoadMore(500)
            //加载更多要执行的代码
            if (currentPage < totalPage) {
                mPresenter.requestCallRecords(HomeFollow(CacheData.mUserId, currentPage + 1))
            } else {
                findViewById<TextView>(R.id.call_records_no_more).visibility = View.VISIBLE
            }
        }


        findViewById<RecyclerView>(R.id.call_records_rl).apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(
                context, RecyclerView.VERTICAL, false
            )
            setHasFixedSize(true)
        }

        // Row clicks open chat at most once per 1000 ms, but mPosition is updated even when a
        // click is dropped.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            LogUtil.d(TAG, "选中的用户--id= ${view.id}--pos= $position")
            mPosition = position
            if (CommonUtil.checkClickInterval(1000)) {
                jumpToChatPage(position)
            }
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            LogUtil.d(TAG, "选中的用户--child--id= ${view.id}--pos= $position")
            mPosition = position
            // Only the video button is handled; other child clicks just update mPosition.
            when (view.id) {
                com.dravario.ku.R.id.call_records_video -> {
                    //打视频
                    if (CommonUtil.checkClickInterval(1000)) {
                        jumpToVoiceOrVideoPage(position)
                    }
                }
            }
        }
    }

    //点击item跳转到聊天页
    private fun jumpToChatPage(position: Int) {
        // position comes from the adapter, so it is valid only while mCallRecordsList matches what
        // the adapter shows.
        val callRecord = mCallRecordsList[position] ?: return
        LogUtil.d(TAG, "进入聊天页：" + callRecord)
        AppUtil.startChatActivity(callRecord.callerId, callRecord.callerName, callRecord.calleeName)
    }

    //语音通话或视频通话
    private fun jumpToVoiceOrVideoPage(position: Int) {
        LogUtil.d(TAG, "开始打视频")
        // AppGlobals.callType is set before startVideoCall so it is already in place when the call
        // begins.
        AppGlobals.callType = 3
        val video = VideoCallLauncher()
        video.startVideoCall(this, mCallRecordsList[position].callerId)
        // The analytics event is picked by CacheData.mSex: 0 sends the Female event, and any other
        // value sends the Male event.
        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(
                this,
                "click_VedioCall_Female_InCallRecordsPage"
            )
        } else {
            AppUtil.trackEvent(
                this,
                "click_VedioCall_Male_InCallRecordsPage"
            )
        }

    }

    override fun initData() {
        mPresenter.attachView(this)
        // Being offline here only shows the no-network view; it does not stop requestData from
        // running in start().
        if (!NetworkUtils2.isContextConnected(this)) {
            showErrorView(0)
        }
    }

    override fun start() {
        requestData()
    }

    /**
     * Requests currentPage for CacheData.mUserId; callers set currentPage to 1 first when they
     * want to reload from the top.
     */
    fun requestData() {
        val followReq = HomeFollow(CacheData.mUserId, currentPage)
        mPresenter.requestCallRecords(followReq)
    }

    //请求数据成功
    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {
        LogUtil.d(TAG, "请求列表成功--" + callRecordList.records)
        // The bean's names are swapped: b ("total") is the page, c ("page") the page count.
        totalPage = callRecordList.page
        currentPage = callRecordList.total
        // Page 1 replaces the list and later pages append. Example: a response with page 2 of 3
        // adds its records after the existing ones. Null records append nothing, but the empty
        // view and adapter are still refreshed.
        if (currentPage == 1) {
            mCallRecordsList.clear()
        }
        callRecordList.records?.let {
            mCallRecordsList.addAll(it)
        }
        // With type 1, the empty-records overlay shows only if nothing has been loaded; otherwise
        // it is hidden.
        showErrorView(1)
        mAdapter.notifyDataSetChanged()
    }

    //网络状态回调
    override fun onNetChange(netMobile: Boolean) {
        super.onNetChange(netMobile)
        // Regaining the network reloads from page 1; losing it shows the offline view, which
        // appears only when the list is empty.
        if (netMobile) {
            currentPage = 1
            requestData()
        } else {
            showErrorView(0)
        }
    }

    //显示没网和无数据
    private fun showErrorView(type: Int) {
        // Type 1 means an empty result and any other value means no network. In both cases the
        // overlay shows only while mCallRecordsList is empty, so rows that are already loaded stay
        // visible.
        when (type) {
            1 -> {
                if (mCallRecordsList.size <= 0) {
                    findViewById<TextView>(R.id.nullTip).text =
                        getString(com.dravario.ku.R.string.call_records_null)
                    findViewById<ImageView>(R.id.nullIcon).setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_call_records)
                    findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.nullBtn).apply {
                        visibility = View.VISIBLE
                        // The empty-state button opens MainActivity through
                        // CommonUtil.openActivity with true as its third argument.
                        setOnClickListener {
                            CommonUtil.openActivity(
                                this@CallRecordsActivity, MainActivity::class.java, true
                            )
                        }
                    }
                } else {
                    findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
                }
            }
            else -> {
                if (mCallRecordsList.size <= 0) {
                    findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.nullTip).text = getString(com.dravario.ku.R.string.error_null)
                    findViewById<ImageView>(R.id.nullIcon).setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_call_records)
                    findViewById<TextView>(R.id.nullBtn).apply {
                        text = getString(com.dravario.ku.R.string.error_btn)
                        // Retry checks connectivity first: it shows a toast while still offline,
                        // otherwise it requests currentPage again.
                        setOnClickListener {
                            if (!NetworkUtils2.isContextConnected(this@CallRecordsActivity)) {
                                ToastUtil.show(getString(com.dravario.ku.R.string.no_network_toast))
                            } else {
                                requestData()
                            }
                        }
                    }
                } else {
                    findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
                }
            }
        }
    }


    override fun onReceiver(eventMsg: EventMsg?) {
        if (eventMsg == null) return
        val msgType = eventMsg.msgType
        val action = eventMsg.action
        // Only msgType 0 with action 3 triggers the dialog, and the dialog is posted through
        // AppContext.handler instead of being shown inline.
        if (msgType == 0 && action == 3) {
            AppContext.handler.post {
                AppUtil.showRefuseDialog(
                    this,
                    "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦"
                )
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTask.getInstance().unregister(this)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops EventTask from delivering to a destroyed
        // activity.
        EventTask.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread and only raises the flag; onResume decides when the dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Opengift_(event: OpenGiftEvent) {
        LogUtil.d(TAG, "Opengift_")
        showRefusedTwiceDialog = true//显示对方多次拒接弹窗
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume")
        if (showRefusedTwiceDialog) {
            // The flag is cleared before showing, so each event produces at most one dialog.
            showRefusedTwiceDialog = false
            LogUtil.d(TAG, "禁止弹窗")
            val dialog = CommonDialog(this, com.dravario.ku.R.layout.comyuai_dialg_refuse_view)
            dialog.setOnClick(com.dravario.ku.R.id.btn_surec) {
                dialog.dismiss()
            }
            dialog.show()
        }
    }
}
