/*
 * Shows the paged list of requests to join a family group and lets the operator accept or ignore
 * them, one at a time or in bulk. The group id comes from the launching intent. loadData fetches
 * whatever page the list view points at, and refreshList resets that page first; results either
 * replace or extend the adapter's data. Selection is kept on the items themselves as isSelect, and
 * only items with status 0 count as pending, so bulk actions, the select-all toggle and its icon
 * all filter on that. A successful audit request rewrites the status of the sent ids in place
 * instead of reloading, so those items drop out of the pending set.
 */
package zyxd.ycm.live.ui.family.set

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.showToast
import app.option.visible
import chat.ui.NavigationHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyApplyListData
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest
import com.jaltavel.baselibrary.bean.FamilyAuditRequest
import com.jaltavel.baselibrary.bean.ListResponse
import com.jaltavel.baselibrary.view.IRecyclerView
import app.family.adapter.FamilyAuditAdapter
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class FamilyAuditActivity : BaseSimpleActivity() {
    private val adapter = FamilyAuditAdapter()
    /**
     * Stays 0 until initViews reads the key_group_id extra, and the same value is sent with every
     * list and audit request.
     */
    private var groupId = 0L

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_family_audit
    }

    override fun initViews() {
        BusinessHelper.initBackView(this, "申请审核")
        groupId = intent.getLongExtra("key_group_id", 0)
        // Load-more fetches the list view's current page, while refresh and the placeholder retry
        // reset the page first; the initial fetch runs at the end of this method.
        findViewById<IRecyclerView>(LiveR.id.mListView)?.run {
            this.setOnLoadMoreListener {
                loadData()
            }
            this.setOnRefreshListener {
                refreshList()
            }
            this.placeholderView?.showLoading()
            this.placeholderView?.setOnPlaceholderListener {
                refreshList()
            }
            this.setupView()
            this.setAdapter(this@FamilyAuditActivity.adapter)
        }
        adapter.setOnItemClickListener { _, _, position ->
                NavigationHelper.navigate(
                    12,
                    userId = adapter.getItem(position).userId.toString()
                )
        }
        // Only these two child views reach the child click listener below; a tap anywhere else on
        // the row goes to the item click listener above.
        adapter.addChildClickViewIds(R.id.userSelectIv, R.id.acceptTv)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // Toggling a row re-checks the select-all icon before the row is redrawn.
            if (view.id == R.id.userSelectIv) {
                item.isSelect = !item.isSelect
                updateSelectState()
                adapter.notifyItemChanged(position)
            } else if (view.id == R.id.acceptTv) {
                // A single accept is sent only for pending items (status 0); status 3 only shows a
                // toast, and any other status does nothing.
                if (item.status == 0) {
                    submitAudit(mutableListOf(item.applyId), 1)
                }else if (item.status == 3) {
                    showToast("申请已过期，或已加入其他家族")
                }
            }
        }
        // The bottom bar buttons act on the selected pending items: ignore sends status 2 and
        // accept sends status 1.
        findViewById<TextView>(LiveR.id.ignoreTv)?.setOnClickListener {
            auditSelected(2)
        }
        findViewById<TextView>(LiveR.id.acceptTv)?.setOnClickListener {
            auditSelected(1)
        }
        findViewById<LinearLayout>(LiveR.id.selectLayout)?.setOnClickListener {
            toggleSelectAll()
        }
        loadData()
    }

    private fun refreshList() {
        findViewById<IRecyclerView>(LiveR.id.mListView)?.resetPage()
        loadData()
    }

    private fun loadData() {
        findViewById<IRecyclerView>(LiveR.id.mListView)?:return
        // The page is captured before the request so that onFail reports the same page that was
        // asked for.
        val page = findViewById<IRecyclerView>(LiveR.id.mListView).page
        addDisposable(ApiRequests.listFamilyApply(FamilyApplyListRequest(userId = CacheData.mUserId, groupId = groupId, pageNum = page),
            object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    findViewById<IRecyclerView>(LiveR.id.mListView)?.placeholderView?.showError(msg)
                    findViewById<IRecyclerView>(LiveR.id.mListView)?.loadFailed(true,page)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    val applyList = data as? ListResponse<FamilyApplyListData>
                    if (applyList != null) {
                        findViewById<LinearLayout>(LiveR.id.bottomLayout).visible()
                        // The response's own pageNum decides the path: page 1 replaces the data,
                        // any later page is appended, and a null list on a later page adds
                        // nothing.
                        if (applyList.pageNum == 1)
                            adapter.setList(applyList.list)
                        else
                            applyList.list?.let { adapter.addData(it) }
                    }
                    // A page of 20 or more items means more may exist: 20 items keeps load-more
                    // on, while 7 items or a null response ends it.
                    findViewById<IRecyclerView>(LiveR.id.mListView)?.finishLoad(applyList?.list?.size?:0>=20)
                    if (adapter.data.isEmpty())
                        findViewById<IRecyclerView>(LiveR.id.mListView)?.placeholderView?.showEmpty()
                    else
                        findViewById<IRecyclerView>(LiveR.id.mListView)?.placeholderView?.hideStates()
                    // The icon is recomputed because newly loaded pending items can break an
                    // all-selected state.
                    updateSelectState()
                }
            }
        ))
    }

    private fun toggleSelectAll() {
        // Only pending items are counted. With 3 pending and 2 selected the state is not
        // all-selected, so everything gets selected. With no pending items both counts are 0, so
        // everything gets deselected.
        val isAllSelected = adapter.data.filter { it.isSelect && it.status == 0 }.size ==
                adapter.data.filter { it.status == 0 }.size
        if (isAllSelected) {
            adapter.data.forEach { it.isSelect = false }
        } else {
            // Non-pending items get flagged too, but every selection filter also requires status
            // 0, so they are never submitted.
            adapter.data.forEach { it.isSelect = true }
        }
        updateSelectState()
        adapter.notifyItemRangeChanged(0, adapter.data.size)
    }

    private fun updateSelectState() {
        val selectedItems = adapter.data.filter { it.isSelect && it.status == 0 }
        // Requiring a non-empty selection keeps the icon off when no items are pending, unlike the
        // check in toggleSelectAll.
        val allSelected = selectedItems.size == adapter.data.filter { it.status == 0 }.size &&
                selectedItems.isNotEmpty()
        findViewById<ImageView>(LiveR.id.selectIv)
            ?.setImageResource(adapter.getSelectIcon(allSelected))
    }

    private fun auditSelected(status: Int) {
        // 处理选中项的审核（拒绝/通过）
        val selectedItems = adapter.data.filter { it.isSelect&&it.status == 0 }
        val applyIds = selectedItems.mapTo(mutableListOf()) { it.applyId }
        if (applyIds.isEmpty()){
            showToast("您还没有选择用户哦")
            return
        }
        submitAudit(applyIds, status)
    }

    private fun submitAudit(applyIds: MutableList<Long>, status: Int) {
        // This repeats the empty check for the single-item accept path, which skips auditSelected.
        if (applyIds.isEmpty())return
        addDisposable(ApiRequests.auditFamilyApply(FamilyAuditRequest(
            operatorUserId = CacheData.mUserId,
            groupId = groupId,
            applyIdList = applyIds,
            status = status
        ),object :CallbackAdapter(){
            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                showToast(msg)
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                // Only the local data is updated and the list is not reloaded; the toast shows the
                // server message on both outcomes.
                markApplyStatus(applyIds, status)
                showToast(msg)
            }
        }))
    }

    /**
     * Each item whose applyId is among the sent ids takes the new status, so it is no longer
     * pending and stops counting toward selection; its isSelect flag is left as it is.
     */
    private fun markApplyStatus(applyIds: List<Long>, status: Int) {
        adapter.data.forEach { item ->
            applyIds.forEach { id ->
                if (item.applyId == id) {
                    item.status = status
                }
            }
        }
        adapter.notifyItemRangeChanged(0, adapter.data.size)
        updateSelectState()
    }
}
