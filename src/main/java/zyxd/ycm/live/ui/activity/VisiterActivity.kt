/*
 * Shows the current user's visitor list in a paged, pull-to-refresh list that is loaded through
 * RankPresenter, with this activity acting as its GuardView callback. Refresh and
 * network-reconnect reset to page 1. Load-more asks for the page after currentPage, and
 * getvisiterListSuccess then takes currentPage and totalPage from the response. One mutable list
 * is shared with the adapter and the click handler. showErrorView switches a placeholder between
 * an empty-result state and an offline state, based on whether that list is empty. Opening the
 * screen zeroes the cached visitor count and posts RefreshWhoLookMeEvent.
 */
package zyxd.ycm.live.ui.activity

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter2.VisiterAdapter
import app.event.NetworkChangeEvent2
import app.event.RefreshWhoLookMeEvent
import app.refresh.GuardView
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil

import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.Visiter
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent

import kotlinx.android.synthetic.main.comyuai_activity_visiter.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SoundPoolUtils

class VisiterActivity : BaseActivity(), GuardView {

    /**
     * The adapter is built from this same list instance, so clearing or appending here and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    private var mRelationUsers: MutableList<Visiter> = ArrayList()
    private val mPresenter by lazy {
        RankPresenter()
    }

    private var relation: Int = 1
    /**
     * Both page fields are overwritten from each successful response. Load-more only fires while
     * currentPage < totalPage: for example, page 2 of 3 requests page 3, and page 3 of 3 requests
     * nothing.
     */
    private var currentPage = 1
    private var totalPage = 1
    private val mAdapter by lazy {
        VisiterAdapter(mRelationUsers);
    }

    override fun showError(errorCode: Int, errorType: Int, errorMsg: String) {
        LogUtil.log("网络异常")
        ToastUtil.showToast(errorMsg)
    }


    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_visiter
    }

    /**
     * The list is still empty at this point, so when offline the offline placeholder is shown
     * straight away.
     */
    override fun initData() {
        //没有网络时显示错误view
        if (!NetworkUtils2.isContextOnline(this)) {
            showErrorView(0);
        }
    }


    /**
     * attachView runs before any request can be made. Clearing CacheData.whoLookMeNum and posting
     * RefreshWhoLookMeEvent lets subscribers redraw the visitor count as zero.
     */
    override fun initView() {
        AppUtil.initBackView(this, "谁看过我", 0, false, null)
        mPresenter.attachView(this)
        initViewListener()
        CacheData.whoLookMeNum = 0
        EventBus.getDefault().post(RefreshWhoLookMeEvent())
    }


    private fun initViewListener() {
        BusinessHelper.getSmartRefreshLayout(this.visitersmart_refresh, this)
        visitersmart_refresh.setOnRefreshListener {
            Log.i("999999999", "刷新中")
            // A refresh only requests data when CommonUtil.canRefresh(5000) allows it, but the
            // spinner is always dismissed after 1000 ms either way.
            if (CommonUtil.canRefresh(5000)) {
                currentPage = 1
                requestData()
            }
            it.finishRefresh(1000)
        }
        visitersmart_refresh.setOnLoadMoreListener {
            it.finishLoadMore(500)
            // currentPage is not advanced here; it changes only when the response's page value
            // arrives in getvisiterListSuccess.
            if (currentPage < totalPage) {
                mPresenter.requestVisiterList(HomeFollow(CacheData.mUserId, currentPage + 1))
            }
        }
        visiter_user.apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        // position indexes mRelationUsers directly, which matches the adapter because both use the
        // same list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            MFGT.gotoUserInfoActivity(this, mRelationUsers[position].userId)
        }

    }


    /**
     * Requests whatever currentPage holds, so refresh and reconnect set it to 1 before calling
     * this.
     */
    fun requestData() {
        mPresenter.requestVisiterList(HomeFollow(CacheData.mUserId, currentPage))

    }

    override fun start() {
        requestData()
    }

    override fun getCallRecordListSuccess(callLogList: CallRecordList) {

    }

    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {

    }

    /**
     * Page 1 replaces the list contents and any other page appends to them. showErrorView(1) then
     * shows the empty-result placeholder or hides the placeholder, depending on whether the list
     * ended up empty.
     */
    override fun getvisiterListSuccess(rankList: VisiterList) {
        LogUtil.logWithTag("rankper", rankList.records.toString())
        totalPage = rankList.total
        currentPage = rankList.page
        if (currentPage == 1) {
            mRelationUsers.clear()
            mRelationUsers.addAll(rankList.records)
        } else {
            mRelationUsers.addAll(rankList.records)
        }
        showErrorView(1)
        mAdapter.notifyDataSetChanged()
    }


    //根据网络情况，显示错误view
    private fun showErrorView(netState: Int) {
        if (netState == 1) {
            if (mRelationUsers.size <= 0) {
                nullLl?.visibility = View.VISIBLE
                nullTip?.text = getString(com.dravario.ku.R.string.who_see_me_null)
                nullIcon?.setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_chat_friend)
                nullBtn?.text = getString(com.dravario.ku.R.string.flirt_btn)
                nullBtn?.setOnClickListener {
                    finish()
                    EventBus.getDefault().post(GoToHomeIndexEvent(0))
                }
            } else {
                nullLl?.visibility = View.GONE
            }
        } else {
            if (mRelationUsers.size <= 0) {
                LogUtil.log("谁看过我--网络情况--无网--列表没数据= " + mRelationUsers.size)
                nullLl?.visibility = View.VISIBLE
                nullTip?.text = getString(com.dravario.ku.R.string.error_null)
                nullIcon?.setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_home_empty)
                nullBtn?.text = getString(com.dravario.ku.R.string.error_btn)
                nullBtn?.setOnClickListener {
                    LogUtil.log("谁看过我--点击重试")
                    if (!NetworkUtils2.isContextOnline(this)) {
                        ToastUtil.showToast(CommonUtil.getString(com.dravario.ku.R.string.no_network_toast))
                    } else {
                        requestData()
                    }
                }
            } else {
                nullLl?.visibility = View.GONE
            }
        }
    }


    /**
     * Reconnecting restarts from page 1. Losing the network only shows the offline placeholder
     * when no rows are loaded.
     */
    override fun onNetChange(networkState: Boolean) {
        LogUtil.log("谁看过我--网络情况= $networkState")
        if (networkState) {
            LogUtil.log("谁看过我--网络情况--有网= $networkState")
            currentPage = 1
            requestData()
        } else {
            LogUtil.log("谁看过我--网络情况--无网= $networkState")
            showErrorView(0)
        }
    }

    /**
     * Delivered on the main thread, so onNetChange can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent2) {
        LogUtil.log("谁看过我--网络情况= " + event.isConnected)
        onNetChange(event.isConnected)
    }


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SoundPoolUtils instance once the activity is destroyed.
        SoundPoolUtils.getInstance(this, false, true).release()
    }
}
