/*
 * Shows recommended online users in an auto-scrolling banner and lets the viewer open a user's
 * profile or start a video call with them. initView registers this screen as an EventTask
 * receiver, sets up the title bar and builds the banner. initData asks ApiRequests for the
 * recommended list, and the success callback refills mRecommendLists, which the lazily built
 * adapter shares, then refreshes the adapter. mPosition is the shared cursor: the indicator
 * callback and the item-child click listener write it, and jumpToPersonPage and jumpToVideoPage
 * read the user at that index. The receiver is unregistered on both back paths and in onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.TextView

import com.to.aboomy.pager2banner.Banner
import com.youth.banner.itemdecoration.MarginDecoration
import com.jaltavel.baselibrary.bean.QuickAccostUserManBean
import com.jaltavel.baselibrary.bean.QuickAccostUserManResult
import com.jaltavel.baselibrary.bean.Test
import com.jaltavel.baselibrary.event.task.EventMsg
import com.jaltavel.baselibrary.event.task.EventReceiver
import com.jaltavel.baselibrary.event.task.EventTask

import app.adapter2.AccostAideManAdapter
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.VideoCallLauncher
import app.util.AppContext
import app.util.AppGlobals
import app.util.LogUtil

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.MyIndicatorView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.MFGT

/**
 * 女嘉宾上线通知页，以轮播的方式展示推荐的在线用户
 */
class ActivityAccostAideMan : BaseActivity(), EventReceiver {
    private val TAG = "搭讪助手男号："


    /**
     * Set by the indicator callback and by the click listener; both click handlers read the user at
     * this index.
     */
    private var mPosition = 0
    private val mRecommendLists = mutableListOf<QuickAccostUserManBean>() //推荐用户列表
    /**
     * Wraps mRecommendLists itself, so new data reaches the banner only by clearing and refilling
     * that list and then calling notifyDataSetChanged.
     */
    private val mAdapter by lazy {
        AccostAideManAdapter(mRecommendLists)
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_accost_aide_man
    }

    override fun start() {
    }


    /**
     * Builds the banner with the indicator, auto play and page spacing, and routes item-child
     * clicks by view id to the profile or video-call handler.
     */
    private fun initAideManView() {
        //指示器（可自定义样式）
        val indicatorView = MyIndicatorView(this) { position ->
            LogUtil.log(TAG, "轮播的pos = ${position}")
            // The indicator reports the current page here. The click listener below overwrites
            // mPosition with the tapped position before either handler runs.
            mPosition = position
        }
            .setIndicatorColor(0)
            .setIndicatorSelectorColor(0)

        val banner = findViewById<Banner>(R.id.accostAideManBanner)
        banner.setAdapter(mAdapter)
        banner.setAutoTurningTime(8000)
        //轮播指示点
        banner.setIndicator(indicatorView)
        banner.setAutoPlay(true)
        banner.setPageMargin(40, 16) //设置外部左右间距，以及内部item之间的间距（下一个item会显示一部分）
        val margin = MarginDecoration(16) //与上面代码联合使用
        banner.addItemDecoration(margin)

        // The clicked item is resolved through mPosition, set here to the clicked position.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            mPosition = position
            LogUtil.log(
                TAG,
                "mRecommendLists.size= ${mRecommendLists.size}--选中的用户= ${mRecommendLists.get(
                    mPosition
                ).toString()}"
            )
            // Only the two view ids below act. A click on any other child view only updates
            // mPosition and logs.
            when (view.id) {
                com.dravario.ku.R.id.accostAideManItem -> {
                    jumpToPersonPage()
                }
                com.dravario.ku.R.id.accostAideManToVideo -> {
                    jumpToVideoPage()
                }
            }
        }
    }

    /**
     * 跳转到个人主页
     */
    private fun jumpToPersonPage() {
        LogUtil.log(TAG, "跳转个人主页id= ${mRecommendLists.get(mPosition).userId}")
        MFGT.gotoUserInfoActivity(
            this,
            mRecommendLists.get(mPosition).userId
        )
    }

    /**
     * 跳转音视频页
     */
    private fun jumpToVideoPage() {
        // 打点
        AppUtil.trackEvent(
            this@ActivityAccostAideMan,
            "click_VideoCallBT_OnlineNotification_Male"
        )
        LogUtil.log(TAG, "开始打视频")
        // The call source is stored in the shared AppGlobals.videoCallFrom as 4 before the
        // launcher runs. The user id is taken from the entry at mPosition.
        AppGlobals.videoCallFrom = 4
        VideoCallLauncher().startVideoCall(this, mRecommendLists.get(mPosition).userId)
    }

    override fun initView() {
        // This registration pairs with the unregister calls in the title-bar back action, in
        // onBackPressed and in onDestroy, so whichever way the screen closes the receiver is
        // removed.
        EventTask.getInstance().register(this, 4, this)
        AppUtil.initBackView(this, "上线通知", 0, true) {
            EventTask.getInstance().unregister(this)
            finish()
        }
        initAideManView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTask.getInstance().unregister(this)
    }

    override fun onDestroy() {
        EventTask.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * 监听通讯请求过于频繁
     */
    override fun onReceiver(msg: EventMsg?) {
        // A null message is ignored.
        msg ?: return
        val msgType = msg.msgType
        val action = msg.action
        // Only msgType 0 together with action 4 triggers the dialog; every other message is
        // dropped.
        if (msgType == 0 && action == 4) {
            // The dialog is posted to AppContext.handler rather than shown directly inside the
            // receiver callback.
            AppContext.handler.post {
                AppUtil.showRefuseDialog(
                    this@ActivityAccostAideMan,
                    "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦"
                )
            }
        }
    }

    /**
     * 请求小助手男号推荐列表
     */
    private fun getRecommendLists() {
        ApiRequests.getQuickAccostUserMan(
            this,
            Test(CacheData.mUserId),
            object : CallbackAdapter() {
                override fun onFail(msg: String, code: Int, subCode: Int) {
                    LogUtil.log(TAG, "结果_失败_" + msg + code + subCode)
                    AppUtil.showToast(msg)
                }

                override fun onSuccess(`object`: Any, msg: String, code: Int, subCode: Int) {
                    LogUtil.log(TAG, "结果_成功_" + msg + code + subCode + "_object_" + `object`)
                    // The cast assumes this request always delivers a QuickAccostUserManResult on
                    // success.
                    val data = `object` as QuickAccostUserManResult
                    // The elvis operator binds tighter than the comparison, so a null users list
                    // counts as size 0. Either a null or an empty list hides the banner and the
                    // data tip, shows the no-data tip, and returns without touching the current
                    // list.
                    if (data.users?.size ?: 0 <= 0) {
                        //没有可推荐数据的情况
                        LogUtil.log(TAG, "没有女嘉宾页面")
                        findViewById<Banner>(R.id.accostAideManBanner).visibility = View.GONE
                        findViewById<TextView>(R.id.accostHaveDataTip).visibility = View.GONE
                        findViewById<TextView>(R.id.accostNoDataTip).visibility = View.VISIBLE
                        return
                    } else {
                        findViewById<Banner>(R.id.accostAideManBanner).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.accostHaveDataTip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.accostNoDataTip).visibility = View.GONE
                    }
                    // The list is replaced rather than appended to, so it matches the latest
                    // response: a response with 3 users leaves exactly 3 entries.
                    mRecommendLists.clear()
                    data.users?.let {
                        mRecommendLists.addAll(it)
                    }
                    mAdapter.notifyDataSetChanged()
                    LogUtil.log(TAG, "推荐数据列表size= " + mRecommendLists.size)
                }
            })
    }

    /**
     * Loads the recommendations through the single request above; nothing else in this screen
     * reloads them.
     */
    override fun initData() {
        getRecommendLists()
    }


}
