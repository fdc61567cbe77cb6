/*
 * Shows a family group's blacklist in a grid without paging and lets the operator act on a listed
 * user. The list comes from the view model's familyBlack for the group id taken from the intent:
 * success replaces the adapter data, and failure goes through showError. Tapping a row's
 * blacklistTv sends a request with operation 1, and the whole list is reloaded when the server
 * returns code 0.
 */
package zyxd.ycm.live.ui.family.set

import app.api.ApiRequests
import app.api.CallbackAdapter
import app.option.showToast
import chat.ui.NavigationHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.FamilyBlackReq
import com.jaltavel.baselibrary.view.IRecyclerView
import app.family.adapter.FamilyBlacklistAdapter
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.UserSession
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.utils.BusinessHelper

class FamilyBlacklistActivity : BaseVMActivity<FamilyBlacklistViewModel>() {
    private var groupId = 0L
    private val adapter = FamilyBlacklistAdapter()

    override fun getViewModelClass(): Class<FamilyBlacklistViewModel> {
        return FamilyBlacklistViewModel::class.java
    }

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_recycler_list
    }

    override fun initViews() {
        super.initViews()
        BusinessHelper.initBackView(this, "家族拉黑列表")
        groupId = intent.getLongExtra("key_group_id", 0)
        // Load-more is disabled, so refresh and the placeholder retry both refetch the full list.
        findViewById<IRecyclerView>(LiveR.id.mIRecyclerView).run {
            this.setIsEnableLoadMore(false)
            this.setLayoutManager(GridLayoutFactory.create(this.context))
            this.placeholderView?.setOnPlaceholderListener {
                loadData()
            }
            this.setOnRefreshListener {
                loadData()
            }
            this.setupView()
            this.setAdapter(this@FamilyBlacklistActivity.adapter)
        }
        // The loading state is shown before the first fetch at the end of this method.
        showLoading()
        adapter.addChildClickViewIds(R.id.blacklistTv)
        adapter.setOnItemChildClickListener { _, _, position ->
            blacklistUser(adapter.getItem(position).userId)
        }
        adapter.setOnItemClickListener { _, _, position ->
                NavigationHelper.navigate(
                    12,
                    userId = adapter.getItem(position).userId.toString()
                )
        }
        loadData()
    }

    /**
     * Overrides the base hook to stop the refresh indicator and to choose between the empty
     * placeholder and the list, based on the adapter's current data.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishLoad(false)
        if (adapter.data.isEmpty())
            findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.showEmpty()
        else
            findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.hideStates()
    }

    /**
     * This is the failure path for loadData, and any base-class caller takes it too: it shows the
     * message in the placeholder and stops the refresh indicator.
     */
    override fun showError(msg: String?) {
        super.showError(msg)
        findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.placeholderView?.showError(msg)
        findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.finishLoad(false)
    }

    /**
     * operatorId is the current session user, and blackId is the user of the tapped row.
     */
    private fun blacklistUser(userId: Long) {
        ApiRequests.addFamilyBlack2(
            FamilyBlackReq(operatorId = UserSession.currentUserId(), blackId = userId, groupId = groupId, operation = 1)
            , object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    showToast(msg)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    showToast(msg)
                    // The toast shows the server message either way, but only code 0 triggers a
                    // reload.
                    if (code == 0) {
                        loadData()
                    }
                }
            }
        )
    }

    private fun loadData() {
        // Each call gets a fresh result from the view model and observes it with this activity as
        // the lifecycle owner.
        val data = getViewModel().familyBlack(groupId)
        data.observe(this){
            if (it.isSuccess){
                // setList replaces the whole data set, which matches the setup without paging.
                adapter.setList(it.data)
            }else{
                showError(it.msg)
            }
        }
    }
}
