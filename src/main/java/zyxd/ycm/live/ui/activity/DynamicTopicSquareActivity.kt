/*
 * Lists topics in a RecyclerView backed by mTopicList, loaded through ApiRequests.loadTopicList
 * and reloadable by pull-to-refresh. onCreate runs initData, which requests data when connected
 * and otherwise shows the offline placeholder, then initView sets up the list and refresh handler.
 * A successful response replaces the list only when it is non-empty, and showErrorView then
 * chooses between the list and an empty-state placeholder. onNetChange reloads when the network
 * returns, and tapping an item opens details for that topic.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.TopicSquareList
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.adapter2.TopicSquareAdapter
import app.util.CommonUtil
import app.util.LogUtil
import app.util.NetworkUtils2
import app.util.ToastUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * 话题广场-列表页
 */
class DynamicTopicSquareActivity : BasePage() {
    /**
     * The adapter reads this same instance. requestData changes its contents in place, so the
     * adapter sees new data after notifyDataSetChanged.
     */
    private var mTopicList: MutableList<TopicSquareData> = ArrayList()

    /**
     * Created on first access, which happens in initTopicSquareRl.
     */
    private val mAdapter by lazy {
        TopicSquareAdapter(mTopicList)
    }
    private val TAG = "话题广场列表页_"

    private fun initRefreshLayout() {
        BusinessHelper.getSmartRefreshLayout(findViewById(R.id.topicSquareRefresh),
            this@DynamicTopicSquareActivity)
        // finishRefresh(500) runs whether or not a request was sent, so the spinner closes after
        // 500 ms independently of the response.
        findViewById<SmartRefreshLayout>(R.id.topicSquareRefresh).setOnRefreshListener { refreshlayout ->
            // throttle refreshes to at most one per 5 seconds
            if (CommonUtil.isIntervalPassed(5000)) {
                LogUtil.logInfo(TAG + "onRefresh")
                requestData()
            }
            LogUtil.log(TAG + "刷新太频繁")
            refreshlayout.finishRefresh(500)
        }
    }

    private fun initTopicSquareRl() {
        findViewById<RecyclerView>(R.id.topicSquareRl).run {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@DynamicTopicSquareActivity)
            // Fixed size lets RecyclerView skip relayout of itself when item contents change.
            setHasFixedSize(true)
        }

        // position indexes mTopicList directly, which holds because the adapter was built on that
        // same list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            MFGT.gotoTopicDetailsAt(this, mTopicList[position])
        }
    }

    /**
     * True triggers a reload; false shows the offline placeholder, but only if the list is
     * currently empty.
     */
    override fun onNetChange(netMobile: Boolean) {
        LogUtil.log(TAG + "网络情况= " + netMobile)
        if (netMobile) {
            LogUtil.log(TAG + "网络情况--有网= " + netMobile)
            requestData()
        } else {
            LogUtil.log(TAG + "网络情况--无网= " + netMobile)
            showErrorView(0)
        }
    }

    private fun requestData() {
        // Only onSuccess is overridden here.
        ApiRequests.loadTopicList(0, object : CallbackAdapter() {
            override fun onSuccess(t: Any?, msg: String?, code: Int, iHasNext: Int) {
                super.onSuccess(t, msg, code, iHasNext)
                LogUtil.log(TAG + "数据请求成功= " + t)
                // If t is null or not a TopicSquareList, data is null and the list is left as is.
                val data = t as? TopicSquareList
                data?.a?.let {
                    // An empty response keeps the previous topics. For example, 5 shown topics
                    // plus an empty reply still leaves 5.
                    if (it.isNotEmpty()) {
                        mTopicList.clear()
                        mTopicList.addAll(it)
                    }
                }
                // This runs even when nothing was replaced, so a first empty reply shows the "no
                // topics" placeholder.
                showErrorView(1)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * netType 1 is the loaded-data branch and any other value is the offline branch. In both, the
     * placeholder appears only when the list is empty and is hidden otherwise.
     */
    private fun showErrorView(netType: Int) {
        if (netType == 1) {
            if (mTopicList.size <= 0) {
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.nullTip)?.text =
                    CommonUtil.getResString(com.dravario.ku.R.string.topic_square_null)
                findViewById<ImageView>(R.id.nullIcon)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_common)
                // No button in the loaded-but-empty state.
                findViewById<TextView>(R.id.nullBtn)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            }
        } else {
            if (mTopicList.size <= 0) {
                LogUtil.log(TAG + "网络情况--无网--列表没数据= " + mTopicList.size)
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.nullTip)?.text = getString(com.dravario.ku.R.string.error_null)
                findViewById<ImageView>(R.id.nullIcon)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_lib_icon_null_chat_friend)
                findViewById<TextView>(R.id.nullBtn)?.text = getString(com.dravario.ku.R.string.error_btn)
                findViewById<TextView>(R.id.nullBtn)?.visibility = View.VISIBLE
                // The retry click only checks connectivity and shows a toast when still offline;
                // reloading after reconnection comes from onNetChange.
                findViewById<TextView>(R.id.nullBtn)?.setOnClickListener {
                    LogUtil.log(TAG + "点击重试")
                    if (!NetworkUtils2.isContextConnected(this)) {
                        ToastUtil.showToast(getString(com.dravario.ku.R.string.no_network_toast))
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            }
        }
    }

    fun initData() {
        // When offline, the request is skipped and the offline placeholder is shown on the
        // still-empty list.
        if (!NetworkUtils2.isContextConnected(this)) {
            showErrorView(0)
            return
        } else {
            requestData()
        }
    }

    fun initView() {
        AppUtil.initBackView(this, "话题广场", 0, false, null)
        initTopicSquareRl()
        initRefreshLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dravario.ku.R.layout.comyuai_activity_topic_square)
        // initData runs before initView, so a request may already be pending when the adapter is
        // created; its reply updates the same list.
        initData()
        initView()
    }
}
