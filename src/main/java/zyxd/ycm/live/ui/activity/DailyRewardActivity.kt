/*
 * Shows the reward task page: a sign-in entry, a top banner and three task lists (daily, newbie
 * and intimacy), all filled from the response that TaskInfoManager caches. Setup binds the lists.
 * Then onResume and every successful claim reload that response and copy its c, e and m parts into
 * the lists the adapters hold, while its n key list reorders the sections inside llContainer.
 * Tapping a row's action button does one of two things: it claims the reward through
 * DailyRewardPresenter, whose success callback refreshes the page again, or it opens the page that
 * finishes the task, chosen by the row's j code. Back navigation can start the answer or call
 * screen before this page closes.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfo
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.adapter2.DailyRewardTaskAdapter
import app.adapter2.FriendRewardTaskAdapter
import app.bootstrap.EditInfoSyncer
import app.bootstrap.TaskInfoManager
import app.bootstrap.VerifyNavigator
import app.option.ViewUtils
import app.refresh.BaseRefreshCallback
import app.util.CommonUtil
import app.util.LogUtil
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.view.SpaceItemDecoration
import app.util.BackgroundUtil
import com.jaltavel.baselibrary.callback.AuthListener
import com.jaltavel.baselibrary.widget.TitleBarView

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.view.RewardSuccessDialog
import zyxd.ycm.live.ui.voicedating.VoiceRecordActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil

/**
 * Attaches itself to DailyRewardPresenter in initData. The override methods below (showLoading,
 * hideLoading, showError, sendTaskRewardSuccess and the empty ones) are where that presenter's
 * results arrive.
 */
class DailyRewardActivity : BaseActivity(), BaseRefreshCallback {

    /**
     * Prefix for every log line written on this page, so all of them share one tag.
     */
    private val TAG = "每日奖励："

    /**
     * Created lazily. initData attaches this activity to it, and claim requests can only be sent
     * later, from row clicks.
     */
    private val mPresenter: DailyRewardPresenter by lazy { DailyRewardPresenter() }

    /**
     * Rows of the daily section, taken from the response's c part. The adapters below are built
     * around these exact list objects, so every update clears and refills them in place. Assigning
     * a new list to the var would leave the adapter showing the old one.
     */
    private var outSingleTaskInfoList: MutableList<TaskInfo> = arrayListOf()
    /**
     * Rows of the newbie section, taken from the response's e part and shown through
     * FriendRewardTaskAdapter.
     */
    private var realTaskInfoList: MutableList<TaskInfo> = arrayListOf()
    /**
     * Rows of the intimacy section, taken from the response's m part. Its click handler reads rows
     * with getOrNull, so a position outside the list is ignored instead of throwing.
     */
    private var intimacyTaskInfoList: MutableList<TaskInfo> = arrayListOf()

    /**
     * Lazy, so each adapter is created on its first bind and wraps its list object from then on.
     */
    private val rewardTaskAdapter by lazy { DailyRewardTaskAdapter(outSingleTaskInfoList) }

    private val rewardTaskRealAdapter by lazy { FriendRewardTaskAdapter(realTaskInfoList) }

    private val rewardTaskIntimacyAdapter by lazy { DailyRewardTaskAdapter(intimacyTaskInfoList) }

    /**
     * The layout must contain llContainer and every section id that updateUILayout,
     * initSignItemView and the init*TaskView methods look up.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_daily_reward2
    }


    override fun initData() {
        mPresenter.attachView(this)
        // Only 0 is handled by setTaskInfoList. It copies the cached response into the lists
        // that the adapters already hold (initView runs first).
        setTaskInfoList(0)
        // Second bind attempt. The cached rows are now in place, so a non-empty newbie or intimacy
        // list makes its section visible and attaches its adapter. The daily list is not rebound
        // here because its adapter is attached unconditionally during view setup.
        initRealTaskView()
        initIntimacyTaskView()
    }

    /**
     * Builds the parts that do not need the cached rows: title bar, banner and the list views.
     */
    override fun initView() {
        initBackView()
        initBannerView()
        initDailyTaskView()
    }

    // 初始化返回按钮
    private fun initBackView() {
        // Lets the content draw behind the status bar while keeping insets stable.
        findViewById<FrameLayout>(R.id.root).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        findViewById<TextView>(R.id.topViewTitle).run {
            // The cast assumes the title TextView sits in a RelativeLayout. The title is sized to
            // 150 by 32 dp, converted to pixels, to hold the background image set below.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.width = ViewUtils.dpToPx(150)
            params.height = ViewUtils.dpToPx(32)
            layoutParams = params
            setBackgroundResource(R.mipmap.comyuai_bg_common_daily_reward_title)
        }
        // The callback runs when the title bar's back action is used. It starts the answer screen
        // and/or the call screen, each only when its CacheData flag is set and CacheData.iswindow
        // is false, and then finishes this page. The two checks are independent, so both screens
        // can be started by one tap.
        AppUtil.initBackView(this, "", null, 0, false, object : AuthListener {
            override fun callback(titleBarView: TitleBarView?) {
                if (CacheData.isanswer && !CacheData.iswindow) {
                    startActivity(Intent(this@DailyRewardActivity, AnswerActivity::class.java))
                }
                if (CacheData.iscall && !CacheData.iswindow) {
                    startActivity(Intent(this@DailyRewardActivity, ActivityCall::class.java))
                }
                finish()
            }
        })
    }

    /**
     *
     * 根据配置来显示或者隐藏新手任务，每日任务，亲密度任务
     */
    private fun initDailyTaskView() {
        // Newbie and intimacy sections first; then the daily list, which also draws the sign-in
        // item.
        initRealTaskView()
        initIntimacyTaskView()
        initOutSingleTaskView()
    }

    private fun initIntimacyTaskView() {
        LogUtil.logTag(TAG, "初始化亲密任务 adapter")
        // This runs at setup, after initData fills the list, and on a refresh that finds the
        // section unbound. If the list is empty the section is hidden and no adapter is attached.
        if (intimacyTaskInfoList.isEmpty()) {
            findViewById<LinearLayout>(R.id.llIntimacyContent)?.visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.llIntimacyContent)?.visibility = View.VISIBLE
        // The safe call skips binding when no view with this id can be found in the activity.
        findViewById<RecyclerView>(R.id.rvIntimacyInTask)?.run {
            // 设置adapter
            adapter = rewardTaskIntimacyAdapter
            // 去掉滑动到底部的阴影
            isNestedScrollingEnabled = false
            // item itemDecoration
            val itemDecoration = SpaceItemDecoration(0, AppUtil.dip2px(context, 10f))
            // The spacing value is 10 dp converted to pixels for the current screen density.
            addItemDecoration(itemDecoration)
            // 设置layoutManager
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Only two child views react: the action button either claims or navigates, and the
            // title opens the task description.
            rewardTaskIntimacyAdapter.setOnItemChildClickListener { adapter, view, pos ->
                when (view.id) {
                    R.id.rewardTaskDoTv -> {
                        val taskInfo = intimacyTaskInfoList.getOrNull(pos)
                        taskInfo?.let { data ->
                            LogUtil.log(TAG + "亲密任务：点击事件data= ${adapter.data}--pos= $pos--数据= $data")
                            // A g value of 1 marks a row whose reward can be claimed now, and it
                            // is claimed by its id a. Any other g value sends the user to finish
                            // the task, with j as the target code and k as the link that is used
                            // when j is 9.
                            if (data.g == 1) {
                                LogUtil.logTag(TAG, "亲密任务：领奖励状态j= ${data.j}任务ID= ${data.a}")
                                receiveTaskReward(data.a)
                            } else {
                                LogUtil.logTag(TAG, "亲密任务：点击跳转状态j= ${data.j}--跳转链接= ${data.k}")
                                toCompleteTaskJump(data.j, data.k)
                            }
                        }
                    }
                    R.id.reward_task_title -> {
                        val taskInfo = intimacyTaskInfoList.getOrNull(pos)
                        taskInfo?.let { data ->
                            if (data.label.isNullOrEmpty()) {
                                // A row without a label has no description to show, so tapping the
                                // title does nothing.
                                return@setOnItemChildClickListener
                            }
                            // Opens a common dialog built from the row's b text and its label,
                            // with a single 好的 button.
                            DialogHelper().openCommonDialog(
                                this@DailyRewardActivity, "任务说明", data.b,
                                data.label ?: "", null, "好的", null
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化每日任务
     */
    private fun initOutSingleTaskView() {
        // This draws the sign item once during setup. Later, refreshDailyTaskData(true) redraws
        // it.
        LogUtil.logTag(TAG, "初始化每日任务 adapter")
        // 初始化签到item
        initSignItemView()
        // Unlike the other two sections, this list is bound even when it is empty, so a later
        // refresh only needs notifyDataSetChanged.
        findViewById<RecyclerView>(R.id.rvCheckInTask).run {
            // 设置adapter
            adapter = rewardTaskAdapter
            // 去掉滑动到底部的阴影
            isNestedScrollingEnabled = false
            // item itemDecoration
            val itemDecoration = SpaceItemDecoration(0, AppUtil.dip2px(context, 10f))
            addItemDecoration(itemDecoration)
            // 设置layoutManager
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            rewardTaskAdapter.setOnItemChildClickListener { adapter, view, pos ->
                when (view.id) {
                    R.id.rewardTaskDoTv -> {
                        // The position comes from the adapter that wraps this same list, so it
                        // indexes the row that was tapped.
                        val taskInfo = outSingleTaskInfoList[pos]
                        LogUtil.log(TAG + "每日任务：点击事件data= ${adapter.data}--pos= $pos--数据= $taskInfo")
                        // Same rule as the intimacy list: g equal to 1 claims by id a, and any
                        // other value navigates by j and k.
                        if (taskInfo.g == 1) {
                            LogUtil.logTag(TAG, "新手任务：领奖励状态j= ${taskInfo.j}任务ID= ${taskInfo.a}")
                            receiveTaskReward(taskInfo.a)
                        } else {
                            LogUtil.logTag(TAG, "每日任务：点击跳转状态j= ${taskInfo.j}--跳转链接= ${taskInfo.k}")
                            toCompleteTaskJump(taskInfo.j, taskInfo.k)
                        }
                    }
                    R.id.reward_task_title -> {
                        val taskInfo = outSingleTaskInfoList[pos]
                        if (taskInfo.label.isNullOrEmpty()) {
                            return@setOnItemChildClickListener
                        }
                        DialogHelper().openCommonDialog(
                            this@DailyRewardActivity, "任务说明", taskInfo.b,
                            taskInfo.label ?: "", null, "好的", null
                        )
                    }
                }
            }
        }
    }


    /**
     * 初始化新手任务
     */
    private fun initRealTaskView() {
        LogUtil.logTag(TAG, "初始化新手任务 adapter")
        // Same rule as the intimacy section: an empty list keeps this container hidden and
        // unbound until a refresh brings rows.
        if (realTaskInfoList.isEmpty()) {
            findViewById<LinearLayout>(R.id.llDailyContainer1)?.visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.llDailyContainer1)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvCheckInRealTask)?.run {
            // 设置adapter
            adapter = rewardTaskRealAdapter
            // 去掉滑动到底部的阴影
            isNestedScrollingEnabled = false
            // item itemDecoration
            val itemDecoration = SpaceItemDecoration(0, AppUtil.dip2px(context, 10f))
            addItemDecoration(itemDecoration)
            // 设置layoutManager
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // Mirrors the daily list's handler, reading rows from realTaskInfoList by adapter
            // position.
            rewardTaskRealAdapter.setOnItemChildClickListener { adapter, view, pos ->
                when (view.id) {
                    R.id.rewardTaskDoTv -> {
                        val taskInfo = realTaskInfoList[pos]
                        LogUtil.log(TAG + "新手任务：点击事件data= ${adapter.data}--pos= $pos--数据= $taskInfo")
                        if (taskInfo.g == 1) {
                            LogUtil.logTag(TAG, "新手任务：领奖励状态j= ${taskInfo.j}任务ID= ${taskInfo.a}")
                            receiveTaskReward(taskInfo.a)
                        } else {
                            LogUtil.logTag(TAG, "新手任务：点击跳转状态j= ${taskInfo.j}--跳转链接= ${taskInfo.k}")
                            toCompleteTaskJump(taskInfo.j, taskInfo.k)
                        }
                    }
                    R.id.reward_task_title -> {
                        val taskInfo = realTaskInfoList[pos]
                        if (taskInfo.label.isNullOrEmpty()) {
                            return@setOnItemChildClickListener
                        }
                        DialogHelper().openCommonDialog(
                            this@DailyRewardActivity, "任务说明", taskInfo.b,
                            taskInfo.label ?: "", null, "好的", null
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws the sign-in row from the response's b part.
     */
    private fun initSignItemView() {
        // updateUILayout can remove the sign item from the container. In that case the lookup
        // fails and nothing is drawn.
        findViewById<LinearLayout>(R.id.llRewardSignItem) ?: return
        // The row is hidden whenever check-in is not offered, whether or not the user has already
        // checked in.
        if (TaskInfoManager.canCheckIn().not()) {
            findViewById<LinearLayout>(R.id.llRewardSignItem).visibility = View.GONE
            return
        }
        LogUtil.logTag(TAG, "显示签到入口")
        findViewById<LinearLayout>(R.id.llRewardSignItem).visibility = View.VISIBLE
        // The b.e text is shown as it is. With no cached response it becomes null and the TextView
        // shows nothing.
        findViewById<TextView>(R.id.daily_sign_gold).text =
            TaskInfoManager.getTaskResponds()?.b?.e
        // The format string is filled with b.c, or 0 when it is missing, and the result is parsed
        // as HTML. For example, c = 3 puts the number 3 into the string before it is parsed.
        val dailyToastString =
            String.format(getString(R.string.daily_sign_title_num), TaskInfoManager.getTaskResponds()?.b?.c ?: 0)
        findViewById<TextView>(R.id.dailySignTitle).text = Html.fromHtml(dailyToastString, Html.FROM_HTML_MODE_LEGACY)
        // If checked in, the button is greyed out, shows the finish text and is drawn at half
        // opacity. If not, it is fully opaque and labelled with b.f, or with the default sign-in
        // text when b.f is missing.
        when (TaskInfoManager.isCheckedIn()) {
            true -> {
                LogUtil.logTag(TAG, "签到：明天再来 ${TaskInfoManager.isCheckedIn()}")
                findViewById<RoundTextView>(R.id.tvTaskSign).run {
                    BackgroundUtil.setBackgroundRes(this, R.drawable.comyuai_reward_btn_finish_bg)
                    getDelegate().setBackgroundColor(context.getColor(R.color.color_daily_reward_bt_finish))
                    text = CommonUtil.getResString(R.string.daily_reward_finish)
                    BackgroundUtil.setTextColor(this, resources.getColor(R.color.white))
                    alpha = 0.5f
                }
            }
            false -> {
                LogUtil.logTag(TAG, "签到：去签到 ${TaskInfoManager.isCheckedIn()}")
                findViewById<RoundTextView>(R.id.tvTaskSign).run {
                    BackgroundUtil.setBackgroundRes(this, R.drawable.comyuai_reward_btn_get_gold_bg)
                    getDelegate().setBackgroundColor(context.getColor(R.color.color_daily_reward_bt))
                    text = TaskInfoManager.getTaskResponds()?.b?.f ?: CommonUtil.getResString(R.string.daily_sign_in)
                    BackgroundUtil.setTextColor(this, resources.getColor(R.color.white))
                    alpha = 1f
                }
            }
        }
        findViewById<LinearLayout>(R.id.llRewardSignItem).setOnClickListener {
            // After the panel closes, the full refresh reruns, including this sign item.
            TaskInfoManager.showTaskPanel(this) { refreshDailyTaskData(true) }
        }
    }

    /**
     * 获取任务数据
     */
    private fun setTaskInfoList(num: Int) {
        // With no cached response, the lists and the layout are left untouched.
        val data = TaskInfoManager.getTaskResponds() ?: return
        when (num) {
            0 -> {
                findViewById<LinearLayout>(R.id.llContainer).run {
                    // Orders the sections by the response's n keys before the lists are filled.
                    updateUILayout(this, data.n)
                }
                // Each part is copied only when it is present; a missing part leaves its list as
                // it was. No adapter is notified here.
                data.c?.run { outSingleTaskInfoList.clear(); outSingleTaskInfoList.addAll(this.b) }
                data.e?.run { realTaskInfoList.clear(); realTaskInfoList.addAll(this.b) }
                data.m?.run { intimacyTaskInfoList.clear(); intimacyTaskInfoList.addAll(this.b) }
            }
            else -> {}
        }
    }


    /**
     * 任务完成，未领取状态跳转
     */
    private fun toCompleteTaskJump(j: Int, k: String) {
        LogUtil.log(TAG + "去完成任务跳转状态j= $j-链接k= $k")
        // Codes that are not matched below, such as 13 or 14, do nothing. Codes 12 and 15 open the
        // same page.
        when (j) {
            // "去完成" 跳转到首页
            1 -> jumpToHomePage()
            // "去完成" 跳转到动态页
            2 -> jumpToDynamicPage()
            // "去完成" 跳转到聊天页
            3 -> jumpToChatPage()
            // "去完成" 跳转到发布视频封面
            4 -> MFGT.gotoVideoCoverAt(this)
            // "去完成" 跳转到自定义招呼页
            5 -> jumpToUploadVoicePage()
            // "去完成" 跳转到发布动态
            6 -> jumpToUpPublishNewsPage()
            // "去完成" 跳转到编辑资料页
            7 -> jumpToEditPersonInfoPage()
            // "去完成" 跳转到绑定手机号页
            8 -> jumpToBindPhonePage()
            // "去完成" 跳转H5活动页
            9 -> jumpToH5ActivityPage(k)
            // "去完成" 跳转语音语音签名页面
            10 -> jumpToSoundSignPage()
            // "去完成" 跳转认证相册页面
            11 -> jumpToAlbumOwnPage()
            // "去完成" 跳转到小视频确权页面
            12 -> jumpToVideoSurePage()
            15 -> jumpToVideoSurePage()
        }
    }

    /**
     * 领取任务奖励
     */
    private fun receiveTaskReward(taskId: Int) {
        // Only sends the request; a successful result comes back through sendTaskRewardSuccess.
        LogUtil.logTag(TAG, "领取奖励：请求领取接口")
        // The request pairs the cached user id with the row's id a.
        mPresenter.receiveTaskReward(this@DailyRewardActivity, TaskInfoRequest(CacheData.mUserId, taskId))
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
        // The later refresh passes false, so only the section order and the three lists are
        // reloaded and the sign item is not redrawn.
        LogUtil.logTag(TAG, "领取成功 $taskInfoResponds")
        // 领取成功弹出领取成功的dialog
        if (null != taskInfoResponds.b) RewardSuccessDialog().show(this, taskInfoResponds.b?.b, taskInfoResponds.b?.c)
        // 刷新数据
        refreshDailyTaskData(false)
    }


    /**
     * super is called first. After it, the same CacheData checks as the title bar's back action
     * may start the answer or call screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (CacheData.isanswer && !CacheData.iswindow) {
            startActivity(Intent(this, AnswerActivity::class.java))
        }
        if (CacheData.iscall && !CacheData.iswindow) {
            startActivity(Intent(this, ActivityCall::class.java))
        }
    }

    /**
     * Reloads everything, sign item included, each time the page returns to the front, for example
     * after coming back from a page opened by toCompleteTaskJump.
     */
    override fun onResume() {
        super.onResume()
        refreshDailyTaskData(true)
    }

    /**
     * 接口请求完成之后，刷新数据。
     * isTaskListOnly true 同时刷新签到 item // false 只刷新任务列表
     */
    private fun refreshDailyTaskData(isTaskListOnly: Boolean) {
        LogUtil.logTag(TAG, "领取成功刷新-" + CacheData.mUserId)
        // loadTaskInfo reports a result code. Only 1 is treated as success; any other value leaves
        // the page as it is.
        TaskInfoManager.loadTaskInfo { j ->
            LogUtil.logTag(TAG, "领取成功刷新2-" + CacheData.mUserId + "-回调-" + j)
            if (j == 1) {
                // 成功回调
                // 1. 刷新签到的 item 数据
                if (isTaskListOnly) {
                    // Redraws the sign item from the freshly loaded response, including its
                    // hidden, checked-in or sign-in state.
                    LogUtil.logTag(TAG, "刷新签到 Item 数据")
                    initSignItemView()
                }
                // 2. 刷新列表的数据
                TaskInfoManager.getTaskResponds()!!.run {
                    updateUILayout(findViewById(R.id.llContainer), n)
                    LogUtil.logTag(TAG, "任务数据刷新---${this}")
                    // The c part feeds the daily list. That list is always bound, so a notify is
                    // enough.
                    if (this.c != null) {
                        outSingleTaskInfoList.clear()
                        outSingleTaskInfoList.addAll(this.c!!.b)
                        rewardTaskAdapter.notifyDataSetChanged()
                    }
                    // If the newbie RecyclerView cannot be found, its adapter reads as null and
                    // initRealTaskView runs; that method then binds nothing or only hides the
                    // container.
                    if (this.e != null) {
                        realTaskInfoList.clear()
                        realTaskInfoList.addAll(this.e!!.b)
                        // A section left unbound at setup (empty list then) is bound now.
                        if (findViewById<RecyclerView>(R.id.rvCheckInRealTask)?.adapter == null) initRealTaskView()
                        else rewardTaskRealAdapter.notifyDataSetChanged()
                    }
                    // The m part follows the same bind-or-notify rule as e, using the intimacy
                    // section's views and adapter.
                    if (this.m != null) {
                        intimacyTaskInfoList.clear()
                        intimacyTaskInfoList.addAll(this.m!!.b)
                        if (findViewById<RecyclerView>(R.id.rvIntimacyInTask)?.adapter == null) initIntimacyTaskView()
                        else rewardTaskIntimacyAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    // region 任务完成后跳转页
    /**
     * "去完成" 跳转H5活动页
     */
    private fun jumpToH5ActivityPage(url: String) {
        LogUtil.logTag(TAG, "跳转H5活动页面url= $url")
        // Opens the in-app web page with the row's k link and a fixed page title.
        AppUtil.jumpToMyWebPage(this@DailyRewardActivity, url, "每日奖励活动", false)
    }

    /**
     * "去完成" 跳转到首页
     */
    private fun jumpToHomePage() {
        LogUtil.logTag(TAG, "跳转首页")
        NavigationHelper.navigate(17)
    }

    /**
     * "去完成" 跳转到动态页
     */
    private fun jumpToDynamicPage() {
        LogUtil.logTag(TAG, "跳转动态页")
        NavigationHelper.navigate(10)
    }

    /**
     * "去完成" 跳转到聊天页
     */
    private fun jumpToChatPage() {
        LogUtil.logTag(TAG, "跳转聊天页")
        NavigationHelper.navigate(18)

    }

    private fun jumpToConversationPage() {
    }

    private fun jumpToPersonalHomePage() {
        MFGT.gotoUserInfoActivity(this, 0L)
    }

    /**
     * "去完成" 跳转到任务语音语音签名自定义招呼
     */
    private fun jumpToUploadVoicePage() {
        LogUtil.logTag(TAG, "跳转自定义招呼页")
        MFGT.gotoEditHelloAt(this)
    }

    /**
     * "去完成" 跳转语音语音签名页面
     */
    private fun jumpToSoundSignPage() {
        CommonUtil.openActivity(this, VoiceRecordActivity::class.java, false)
    }

    /**
     * "去完成" 跳转到发布动态
     */
    private fun jumpToUpPublishNewsPage() {
        LogUtil.logTag(TAG, "跳转我的动态页面")
        CommonUtil.openActivity(this, DynamicSelfActivity::class.java, false)
    }

    /**
     * "去完成" 跳转小视频确权页面
     */
    private fun jumpToVideoSurePage() {
        VerifyNavigator.checkLogin(this, 4, false)
    }


    /**
     * "去完成" 跳转到编辑资料页
     */
    private fun jumpToEditPersonInfoPage() {
        LogUtil.logTag(TAG, "跳转编辑资料页面")
        // Clears the cached edit data and logs a click event before opening the profile editor.
        EditInfoSyncer.getInstance().clearCache()
        AppUtil.trackEvent(this, "click_FinishBT_InCompleteMaterial")
        MFGT.gotoEditActivity(this, false)
    }

    /**
     * "去完成" 跳转到绑定手机号页
     */
    private fun jumpToBindPhonePage() {
        LogUtil.logTag(TAG, "跳转绑定手机页面")
        // Logs the click event, then goes through VerifyNavigator with this page's class name as
        // the source.
        AppUtil.trackEvent(this, "click_FinishBT_InBindPhone")
        VerifyNavigator.checkLoginWithFrom(this, 1, false, false, "DailyRewardActivity")
    }


    /**
     * "去完成" 跳转认证相册页面
     */
    private fun jumpToAlbumOwnPage() {
        CommonUtil.openActivity(this, AlbumOwnActivity::class.java, false)
    }


    /**
     *  跳转完善真人视频
     */
    private fun jumpToRealManPage() {
        VerifyNavigator.checkLoginWithFrom(this, 4, false, false, "DailyRewardActivity")
    }

    //endregion


    override fun start() {
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        // Error handling is handed to SettingUtil, which receives the codes, this activity and the
        // message.
        SettingUtil.dealWithError(code, subCode, this, msg)
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: RefreshHello2) {
    }

    override fun setContactDetailsSuccess(code: Int, msg: String) {
    }

    /**
     * 初始化
     */
    private fun initBannerView() {
        // Banners for the top-of-task-page slot arrive in a callback, and the panel is visible
        // only when the list is non-empty. Both steps use safe calls, so a missing panel skips
        // them.
        BannerInitData.getInstance().getBannerInfo(BannerLocation.TASK_PAGE_TOP) { ads ->
            findViewById<BannerPanel>(R.id.rewardBanner)?.run {
                ViewUtils.setVisible(this, ads.isNullOrEmpty().not())
            }
            findViewById<BannerPanel>(R.id.rewardBanner)?.showBanners(ads, 2)
        }

    }

    /**
     * Rebuilds llContainer's children in the order of the key list: b is the sign item, m the
     * intimacy section, e the newbie section and c the daily section. The banner always follows
     * the first key. Example: n = [e, b, c] gives newbie, banner, sign item, daily; m is absent,
     * so the intimacy section is removed. A null or empty list keeps the current layout.
     */
    private fun updateUILayout(layoutView: LinearLayout, dataList: List<String>?) {
        if (dataList.isNullOrEmpty()) return
        // The views are looked up before removeAllViews, because detached children can no longer
        // be found under layoutView. A section dropped by one call is therefore missing from every
        // later call as well.
        val dataView = mapOf(
            "b" to layoutView.findViewById<LinearLayout>(R.id.llRewardSignItem),
            "m" to layoutView.findViewById<LinearLayout>(R.id.llIntimacyContent),
            "e" to layoutView.findViewById<LinearLayout>(R.id.llDailyContainer1),
            "c" to layoutView.findViewById<LinearLayout>(R.id.llDailyContainer2),
        )
        val bannerView = layoutView.findViewById<BannerPanel>(R.id.rewardBanner)
        // 重新接口刷新布局
        layoutView.removeAllViews()
        // An unknown key adds no view, but index 0 still places the banner, so an unknown first
        // key leaves the banner at the top.
        dataList.forEachIndexed { index, str ->
            dataView[str]?.let {
                layoutView.addView(it)
            }
            if (index == 0) {
                layoutView.addView(bannerView)
            }
        }
    }


}
