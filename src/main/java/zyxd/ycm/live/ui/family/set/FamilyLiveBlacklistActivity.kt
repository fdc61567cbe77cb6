/*
 * Shows a room's banned users in a paged grid and lets the user unban one or open their profile.
 * initViews reads the room id from the intent, wires refresh, load-more and the placeholder's
 * retry to loadData, and starts the first load. loadData keeps the paging state (isLoading,
 * nextCursor, hasMore). After each successful page it calls onLoadFinished to update the footer
 * and the empty state, and failures go to showError. Unbanning goes through a confirm dialog and
 * then a view-model call, and on success it removes the row locally without reloading.
 */
package zyxd.ycm.live.ui.family.set

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.view.IRecyclerView
import app.util.ToastUtil
import app.family.adapter.MicUserAdapter
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.dialog.DialogFactory
import chat.ui.NavigationHelper
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper

class FamilyLiveBlacklistActivity : BaseVMActivity<FamilyBlacklistViewModel>() {
    private var roomId: Long = 0
    /**
     * Set before a request and cleared when its result arrives, whether it succeeded or not, so
     * overlapping loads are dropped.
     */
    private var isLoading = false
    private var nextCursor = 0
    private val adapter = MicUserAdapter()
    private var hasMore = true

    override fun getViewModelClass(): Class<FamilyBlacklistViewModel> = FamilyBlacklistViewModel::class.java

    override fun initViews() {
        super.initViews()
        BusinessHelper.initBackView(this, "房间拉黑列表")
        roomId = intent.getLongExtra("key_room_id", 0)
        findViewById<IRecyclerView>(R.id.mIRecyclerView).apply {
            setIsEnableLoadMore(true)
            setLayoutManager(GridLayoutFactory.create(context))
            placeholderView?.setOnPlaceholderListener {
                loadData(true)
            }
            setOnRefreshListener { loadData(true) }
            setOnLoadMoreListener { loadData(false) }
            setup()
            setAdapter(this@FamilyLiveBlacklistActivity.adapter)
        }
        showLoading()
        // Only taps on the blacklistTv child open the unban dialog, and taps elsewhere on a row
        // open the profile.
        adapter.addChildClickViewIds(com.dravario.ku.R.id.blacklistTv)
        adapter.setOnItemChildClickListener(::showRemoveDialog)
        adapter.setOnItemClickListener(::onItemClickOpenProfile)
        loadData(true)
    }

    private fun showRemoveDialog(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        addDialog(
            DialogFactory.getInstance()
                .createConfirmDialog(
                    this,
                    "确认取消拉黑${item.userName}",
                    "",
                    "取消",
                    "确定"
                ) {
                    onRemoveConfirmed(item, it)
                }
        )
    }

    private fun onRemoveConfirmed(
        user: MicUserInfo,
        position: Int
    ) {
        // Only a callback value of 1 sends the unban request, and any other value does nothing.
        if (position == 1) {
            viewModel.removeLiveBlack(roomId, user.userId).observe(this) {
                if (it.isSuccess) {
                    adapter.removeUser(user.userId)
                    ToastUtil.show(it.msg)
                } else {
                    ToastUtil.show("取消拉黑失败")
                }
            }
        }
    }

    private fun onItemClickOpenProfile(
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        NavigationHelper.openUserPage(
            12,
            userId = adapter.getItem(position).userId.toString()
        )
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // The second argument is the item count modulo the page size 20. For example, 45 items
        // give 5 and 40 items give 0.
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoad(
            hasMore,
            adapter.data.size % 20
        )
        if (isListEmpty()) {
            findViewById<IRecyclerView>(R.id.mIRecyclerView)
                ?.placeholderView
                ?.showEmpty()
        } else {
            findViewById<IRecyclerView>(R.id.mIRecyclerView)
                ?.placeholderView
                ?.hideStates()
        }
    }

    private fun isListEmpty() = adapter.data.isEmpty()

    override fun showError(msg: String?) {
        super.showError(msg)
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showError(msg)
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoad(
            hasMore,
            adapter.data.size % 20
        )
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishRefresh(false)
    }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_recycler_list

    private fun loadData(reset: Boolean) {
        // Skips the call while a request is pending. A load-more after the last page is skipped
        // too, but a refresh resets the cursor to 0 and hasMore to true.
        if (!isLoading && (hasMore || reset)) {
            isLoading = true
            if (reset) {
                nextCursor = 0
                hasMore = true
            }
            viewModel.familyLiveBlack(roomId, nextCursor).observe(this) {
                isLoading = false
                if (it.isSuccess) {
                    val data = it.data
                    if (reset) {
                        // A refresh replaces the whole list, and a load-more appends to it.
                        adapter.setList(data.users)
                    } else {
                        adapter.addData(data.users)
                    }
                    hasMore = data.hasMore
                    nextCursor = data.nextCursor
                    // The list state follows the data (the finished state can come before it).
                    onLoadFinished()
                } else {
                    // On failure the cursor and hasMore keep their values, so the next load-more
                    // requests the same page again.
                    showError(it.msg)
                }
            }
        }
    }

}
