/*
 * Pages a relation list 20 users at a time into users, which the adapter shows directly. initViews
 * wires refresh, load more and the placeholder's retry to load. refresh can also be called from
 * outside to show the loading state and restart at page 1. A successful response replaces the list
 * on page 1 or appends to it otherwise, then tells the list whether more pages remain and shows or
 * hides the empty placeholder. A failure marks the list as failed.
 */
package zyxd.ycm.live.ui.main.chat

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.adapter2.VisiterAdapter
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.JsonUtils
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.Visiter
import com.jaltavel.baselibrary.bean.VisiterList
import com.jaltavel.baselibrary.view.IRecyclerView
import zyxd.ycm.live.utils.MFGT

/**
 * One relation list of the intimate tab ([type] 1 friends, 2 I like, 3 likes me, 4 blacklist (ActivityRelation's index 4), 5 intimate),
 * paged 20 users at a time; [showAll] lists every page without the pull-to-refresh.
 */
class IntimateItemFragment : BaseSimpleFragment() {
    /**
     * A missing arguments bundle and a missing key both fall back to type 1.
     */
    private val type get() = arguments?.getInt("type", 1) ?: 1
    private val showAll get() = arguments?.getBoolean("showAll") ?: false
    private val users = ArrayList<Visiter>()
    private val adapter by lazy { VisiterAdapter(users) }

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_recycler_list

    override fun initViews(view: View) {
        val list = view.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        list.setAdapter(adapter)
        // With showAll the refresh gesture is off, but load more still pages through the list.
        list.setIsEnableRefresh(!showAll)
        list.setOnRefreshListener { load(1) }
        // Requests whatever page the list holds; each success passes the loaded page plus one to
        // finishLoad.
        list.setOnLoadMoreListener { load(list.page) }
        list.placeholderView?.setOnPlaceholderListener { load(1) }
        adapter.setOnItemClickListener { _, _, position -> MFGT.gotoUserInfoActivity(activity, users[position].userId) }
        refresh()
    }

    fun refresh() {
        // view is null outside the view's lifetime, so the loading state is skipped then, but the
        // request still goes out.
        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showLoading(true)
        load(1)
    }

    private fun load(page: Int) {
        addDisposable(ApiRequests.getRelationList2(type, page, 20, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                // A response that arrives after the view is gone is dropped before users is
                // touched.
                val list = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView) ?: return
                // The data is round-tripped through JSON into VisiterList; null data yields an
                // empty VisiterList.
                val result = data?.let { JsonUtils.fromJson2(JsonUtils.toJson2(it), VisiterList::class.java) } ?: VisiterList()
                if (page == 1) users.clear()
                users.addAll(result.records)
                adapter.notifyDataSetChanged()
                // More pages remain while result.page is below result.total; a response with page
                // 2 of total 3 keeps load more on.
                list.finishLoad(result.page < result.total, page + 1)
                if (users.isEmpty()) list.placeholderView?.showEmpty(0, emptyText()) else list.placeholderView?.hideStates()
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.loadFailed(true)
            }
        }))
    }

    /**
     * Types 4 and 5 share the fallback text.
     */
    private fun emptyText() = when (type) {
        1 -> "暂无好友"
        2 -> "还没有喜欢的人"
        3 -> "还没有人喜欢你"
        else -> "暂无亲密关系"
    }

    companion object FACTORY {
        fun createFragment(type: Int, showAll: Boolean = false): Fragment = IntimateItemFragment().also {
            it.arguments = bundleOf("type" to type, "showAll" to showAll)
        }
    }
}
