/*
 * Shows the current user's received papers in a refreshable list. The list is loaded through
 * ApiRequests.getUserSecretPaper2 on every resume, on pull-to-refresh and on a placeholder retry.
 * Tapping a row opens that paper by its receiveId, while tapping the delete icon asks for
 * confirmation and then calls deleteSecretPaper, removing the row locally once the server answers
 * with code 0. The adapter, the placeholder and a single footer are the shared state: an empty
 * result shows the empty placeholder and drops the footer, and a non-empty one hides the
 * placeholder and adds the footer if it is missing.
 */
package zyxd.ycm.live.ui.cydevex

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexListData
import com.jaltavel.baselibrary.bean.UserSecretPaperReq
import cydevex.CydevexMyAdapter
import com.jaltavel.baselibrary.view.ItemDivider
import app.dialog.DialogFactory
import app.option.ViewUtil
import kotlinx.android.synthetic.main.comyuai_activity_recycler_list.*
import chat.ui.NavigationHelper
import app.util.UserSession
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast

class CydevexMyListActivity : BaseSimpleActivity() {

    private val listAdapter: CydevexMyAdapter = CydevexMyAdapter()

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun deletePaper(id: Long) {
        addDisposable(ApiRequests.deleteSecretPaper(
            UserSecretPaperReq(UserSession.currentUserId(), id),
            object : CallbackAdapter() {
                // The server message is toasted and the list is left untouched.
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    showToast(this@CydevexMyListActivity, msg)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    showToast(this@CydevexMyListActivity, msg)
                    // Only code 0 counts as a deletion; the message is toasted in every case.
                    if (code == 0) {
                        // Removes the first row whose receiveId matches; if the list was reloaded
                        // and no row matches, nothing changes.
                        listAdapter.data.firstOrNull { id == it.receiveId }?.let(listAdapter::remove)
                        // Deleting the last row switches to the empty state without another
                        // request.
                        if (listAdapter.data.isEmpty()) {
                            showEmptyPlaceholder()
                        }
                    }
                }
            }))
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        NavigationHelper.openReceivedPaper(listAdapter.getItem(position).receiveId)
    }

    /**
     * Only deleteIv is registered as a child click view, so this runs for the delete icon.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        listAdapter.getItem(position).receiveId.run { confirmDelete(this) }
    }

    private fun confirmDelete(id: Long) {
        DialogFactory.getInstance().showConfirm(
            this,
            "确认删除这条纸片",
            "取消",
            "删除",
            { index ->
                when (index) {
                    // Only button index 1 deletes; any other index sends no request.
                    1 -> deletePaper(id)
                }
            }
        )
    }

    private fun showEmptyPlaceholder() {
        // Drops the footer so that the next non-empty load adds exactly one again.
        listAdapter.removeAllFooterView()
        mIRecyclerView?.run {
            // The empty state's button calls onBackClick, which just closes this screen.
            placeholderView?.showEmpty(
                R.mipmap.comyuai_app_ic_null_empty,
                "你还没有收到任何纸片哦~",
                "去树洞",
                this@CydevexMyListActivity::onBackClick,
                buttonBackgroundRes = R.drawable.comyuai_bg_share_r12_10acff
            )
        }
    }

    override fun initViews() {
        BusinessHelper.initBackView(this, "我收到的纸片")
        mIRecyclerView?.run {
            setIsEnableLoadMore(false)
            setItemDivider(ItemDivider(horizontalSpacing = ViewUtil.dp(10), verticalSpacing = ViewUtil.dp(10)))
            // Shows loading until the first response arrives; a retry from the placeholder calls
            // reloadData.
            placeholderView?.showLoading()
            placeholderView?.setOnPlaceholderListener {
                reloadData()
            }
            startLoading()
            setOnRefreshListener { reloadData() }
            setAdapter(this@CydevexMyListActivity.listAdapter)
        }
        listAdapter.run {
            setOnItemClickListener(this@CydevexMyListActivity::onItemClick)
            addChildClickViewIds(R.id.deleteIv)
            setOnItemChildClickListener(this@CydevexMyListActivity::onItemChildClick)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fresh again after returning from an opened
        // paper.
        reloadData()
    }

    fun reloadData() {
        mIRecyclerView?.refresh()
        loadData()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_recycler_list
    }

    fun loadData() {
        addDisposable(ApiRequests.getUserSecretPaper2(object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                mIRecyclerView?.run {
                    // Shows the server message in the error state and stops the refresh indicator.
                    placeholderView?.showError(msg)
                    finishLoading()
                }
            }

            @SuppressLint("InflateParams")
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                // Any other payload type leaves the list and the placeholder as they were.
                if (data !is CydevexListData) return
                // Replaces the whole list with the server's detailVOS.
                listAdapter.setList(data.detailVOS)
                mIRecyclerView?.run {
                    if (listAdapter.data.isEmpty()) {
                        showEmptyPlaceholder()
                    } else {
                        placeholderView?.hideStates()
                    }
                    finishLoading()
                }
                // Adds the footer only once, and only when there is at least one row.
                if (listAdapter.footerLayoutCount == 0 && listAdapter.data.isNotEmpty()) {
                    val view: View =
                        layoutInflater.inflate(R.layout.comyuai_footer_poop_list, null)
                    ViewUtil.bindText(view.findViewById<TextView>(R.id.footerTv), "只展示前100条消息")
                    listAdapter.addFooterView(view)
                }
            }
        }))
    }
}
