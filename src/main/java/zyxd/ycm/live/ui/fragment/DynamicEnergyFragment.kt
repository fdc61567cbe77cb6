/*
 * Shows a vertical list of banners fetched through HomePresenter for the current user and a fixed
 * package name, with an empty or offline panel when the list is empty. initView attaches the
 * presenter, requests the list, sets up pull-to-refresh, and shows the offline panel when there is
 * no connection. Network-change events either request again or show the offline panel. Each
 * successful response replaces the list, updates the panel and refreshes the adapter. Load-more
 * only ends its animation and sets the footer's no-more flag by comparing pageIndex with
 * totalPages.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.DynamicEnergyAdapter
import app.event.NetworkChangeEvent2
import app.refresh.LoginView
import app.util.AppContext
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.BannerRequest
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HomePresenter
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.RefreshFooter
import zyxd.ycm.live.utils.SettingUtil

class DynamicEnergyFragment : BaseFragment(), LoginView {

    private val presenter by lazy { HomePresenter() }
    /**
     * pageIndex is reset to 1 on pull-to-refresh. totalPages is read only by the load-more check.
     */
    private var pageIndex = 1
    private var totalPages = 1
    /**
     * This is true after a pull-to-refresh and false after a load-more. noMorePages becomes true
     * once pageIndex passes totalPages.
     */
    private var refreshing = false
    private var noMorePages = false

    /**
     * The list is cleared and refilled in place, never reassigned, so it stays the same list
     * object that was passed to the adapter.
     */
    private var bannerList: MutableList<BannerBean> = mutableListOf()

    private val adapter by lazy { DynamicEnergyAdapter(bannerList) }

    /**
     * In both modes, a non-empty list just hides the panel. An empty list after a successful load
     * shows the empty message without a button. An empty list while offline shows the error
     * message, the empty-home icon and a retry button.
     */
    private fun updateEmptyView(wifi: Int/*1：拉取成功 0：无网*/) {
        if (wifi == 1) {
            if (bannerList.size <= 0) {
                LogUtil.logInfo("正能量--拉取成功没有值")
                view?.findViewById<TextView>(R.id.nullTip)
                    ?.setText(CommonUtil.getString(com.dravario.ku.R.string.dynamic_energy_null))
                view?.findViewById<ImageView>(R.id.nullIcon)
                    ?.setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_common)
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                // 隐藏按钮
                view?.findViewById<TextView>(R.id.nullBtn)?.visibility = View.GONE
            } else {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            }
        } else {
            if (bannerList.size <= 0) {
                LogUtil.log("动态广场--网络情况--无网--列表没数据= ${bannerList.size}")
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.nullTip)
                    ?.setText(CommonUtil.getString(com.dravario.ku.R.string.error_null))
                view?.findViewById<ImageView>(R.id.nullIcon)
                    ?.setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_home_empty)
                view?.findViewById<TextView>(R.id.nullBtn)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.nullBtn)
                    ?.setText(CommonUtil.getString(com.dravario.ku.R.string.error_btn))
                view?.findViewById<TextView>(R.id.nullBtn)?.setOnClickListener {
                    // The connection is checked again at click time. If still offline, a toast is
                    // shown and no request is made.
                    if (!NetworkUtils2.isContextConnected(AppContext.getContext())) {
                        ToastUtil.show(CommonUtil.getString(com.dravario.ku.R.string.no_network_toast))
                        return@setOnClickListener
                    }
                    // Passing 0 skips the fast-click throttle that applies to pull-to-refresh.
                    requestBanners(0)
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            }
        }
    }

    private fun requestBanners(
        fromPage: Int/*来自哪个页面 0：初始化 1：下拉刷新*/,
    ) {
        // Nothing is requested while there is no top activity.
        if (AppContext.getTopActivity() == null) {
            return
        }
        //防暴力点击
        if (fromPage == 1) {
            // Only pull-to-refresh requests pass 5000 to isNotFastClick. A refresh judged too fast
            // is dropped, though the refresh animation still ends after its own delay.
            if (!CommonUtil.isNotFastClick(5000)) {
                LogUtil.log("刷新太频繁")
                return
            }
        }
        // fromPage is not part of the request. The result arrives through getbannerListSuccess.
        presenter.getBannerList(
            BannerRequest(
                CacheData.mUserId,
                "com.dravario.ku"
            )
        )
    }

    /**
     * Pull-to-refresh ends its animation after 1000 whether or not a response arrives.
     */
    private fun initRefresh() {
        val refreshFooter = RefreshFooter(context)
        refreshFooter.setNoMore(false)
        // 初始化刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh).setOnRefreshListener { refreshlayout ->
            pageIndex = 1
            refreshing = true
            requestBanners(1)
            // 延时结束刷新
            refreshlayout.finishRefresh(1000)
        }

        // 初始化加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh).setOnLoadMoreListener { refreshlayout ->
            refreshlayout.finishLoadMore(500)
            refreshing = false
            LogUtil.log("当前下拉的页码数:${pageIndex} ${"总页码："}${totalPages}")
            // For example, with pageIndex 1 and totalPages 1, 1 <= 1 keeps the footer open. The
            // no-more state appears only once pageIndex exceeds totalPages.
            if (pageIndex <= totalPages) {
                refreshFooter.setNoMore(false)
            } else {
                noMorePages = true
                refreshFooter.setNoMore(true)
                LogUtil.log("首页数据 没有更多了")
            }
        }

        // The layout is passed to BusinessHelper only after both listeners are set.
        refreshFooter.setNoMore(false)
        //刷新控件
        BusinessHelper.getSmartRefreshLayout(
            requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh), context
        )
    }


    /**
     * Each response replaces the whole list rather than appending. The RecyclerView is wired to
     * the adapter on the first success for each view.
     */
    override fun getbannerListSuccess(banner: BannerList, fromPage: Int) {
        LogUtil.log("正能量 BannerBean 数据--$banner")
        bannerList.clear()
        bannerList.addAll(banner.list)
        LogUtil.log("正能量 BannerBean 数据不为空--$bannerList--size= ${bannerList.size}")
        view?.findViewById<RecyclerView>(R.id.dynamicPersonaRecycler)?.takeIf { it.adapter == null }?.apply {
            setNestedScrollingEnabled(true);
            adapter = this@DynamicEnergyFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true);
        }
        // This runs after the list is refilled, so the size check sees the new data.
        updateEmptyView(1)
        // A full refresh is needed because the list contents were replaced in place.
        adapter.notifyDataSetChanged()
    }

    override fun uploadHeartFail() {

    }

    override fun loadData() {

    }

    override fun showError(code: Int, onlyWarn: Int, msg: String) {
        // Errors are handed to SettingUtil only while the fragment has an activity. Otherwise they
        // are dropped.
        activity?.apply {
            SettingUtil.dealWithError(
                code,
                onlyWarn,
                this,
                msg
            )
        }
    }

    override fun attachLayoutRes() = com.dravario.ku.R.layout.comyuai_fragment_dynamic_square

    override fun initView() {
        // The presenter must be attached before the first request so the response has a view to
        // return to.
        presenter.attachView(this)
        requestBanners(0)
        initRefresh()
        //无网
        if (!NetworkUtils2.isContextConnected(AppContext.getContext())) {
            // When offline, the panel is shown at once, before any response.
            updateEmptyView(0)
        }
    }

    /**
     * This is delivered on the main thread. A reconnect sends an unthrottled request like the
     * first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent2) {
        LogUtil.log("动态广场--网络情况= ${event.isConnected}")
        if (event.isConnected) {
            LogUtil.log("动态广场--网络情况--有网")
            requestBanners(0)
        } else {
            LogUtil.log("动态广场--网络情况--无网")
            updateEmptyView(0)
        }
    }

    companion object {
        /**
         * cid goes into the arguments bundle, which Android keeps when the fragment is recreated.
         */
        fun newInstance(cid: Int): DynamicEnergyFragment {
            LogUtil.logWithTag("cshhhh", "11111")
            val fragment = DynamicEnergyFragment()
            val args = Bundle()
            args.putInt("cid", cid)
            fragment.arguments = args

            return fragment
        }
    }
}
