/*
 * Loads the whole topic list in one request and shows it in a two-column grid that has
 * pull-to-refresh but no paging. initViews sets up the list and placeholder and starts the first
 * load. Each refresh or placeholder retry calls loadTopics again, which replaces the adapter's
 * list on success and marks the list as failed otherwise.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.view.View
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.topic.TopicAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TopicSquareList
import com.jaltavel.baselibrary.view.GridLayoutFactory
import com.jaltavel.baselibrary.view.IRecyclerView

/** The "话题" tab of the dynamic page: the topic square in a two-column grid. */
class TopicFragment : BaseSimpleFragment() {
    private val adapter = TopicAdapter()

    override fun attachLayoutRes(): Int = R.layout.comyuai_fragment_recycler_list

    override fun initViews(view: View) {
        val list = view.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        list.setLayoutManager(GridLayoutFactory.create(view.context, 2))
        list.setAdapter(adapter)
        // The topic list comes in one response, so load more is turned off.
        list.setIsEnableLoadMore(false)
        list.setOnRefreshListener { loadTopics() }
        list.placeholderView?.setOnPlaceholderListener { loadTopics() }
        list.placeholderView?.showLoading(true)
        loadTopics()
    }

    private fun loadTopics() {
        addDisposable(ApiRequests.loadTopicList(0, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                // A response that arrives after the view is gone is dropped.
                val list = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView) ?: return
                // Data that is not a TopicSquareList, or a null list inside one, becomes an empty
                // list and shows the empty placeholder.
                val topics = (data as? TopicSquareList)?.a.orEmpty()
                adapter.setList(topics)
                // Ends the refresh on every success, whether or not any topics came back.
                list.finishRefresh(false)
                if (topics.isEmpty()) list.placeholderView?.showEmpty() else list.placeholderView?.hideStates()
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.loadFailed(true)
            }
        }))
    }
}
