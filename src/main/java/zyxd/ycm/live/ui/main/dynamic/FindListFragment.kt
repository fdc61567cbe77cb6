/*
 * Shows a list of home-menu topic entries that never scrolls by itself, inside a page built on
 * BaseMainFragment. initViews sets the IRecyclerView to stay still, with no bounce, pure scroll
 * mode and nested scrolling off, then binds the topic adapter and wires a separate grid
 * RecyclerView to the base class's menu adapter. Each onResume asks the base class to load the
 * menu and refresh quick match. When the menu arrives through showHomeMenu, entries of chosen
 * config types go to this fragment's adapter, and the full list plus one extra entry goes back to
 * the base implementation.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.ViewUtils
import app.option.findView
import app.topic.HomeMenuAdapter
import com.jaltavel.baselibrary.view.GridSpacingItemDecoration
import com.jaltavel.baselibrary.bean.HomeMenuRes
import com.jaltavel.baselibrary.view.IRecyclerView
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.main.BaseMainFragment

class FindListFragment : BaseMainFragment() {

    /**
     * Created lazily on first use in initViews and kept for the life of the fragment instance, so
     * a recreated view reattaches the same adapter and its items.
     */
    private val adapter by lazy { HomeMenuAdapter() }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_find_list_ui_lele

    override fun initViews(view: View) {
        super.initViews(view)

        // requireView throws if the fragment has no view yet, so this method must run after the
        // root view exists.
        val mIRecyclerView = requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView)

        mIRecyclerView.setIsEnableOverScrollBounce(false)
        mIRecyclerView.setIsEnablePureScrollMode(true)

        val recyclerView = mIRecyclerView.recyclerView
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false)
        }

        val context = mIRecyclerView.context
        // Both scroll checks return false, so the list never scrolls itself; any scrolling has to
        // come from an enclosing view.
        mIRecyclerView.setLayoutManager(object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        })
        mIRecyclerView.setupView()

        mIRecyclerView.setAdapter(adapter)
        // This fragment is the item click listener, so taps on topic rows are handled by this
        // class or its base.
        adapter.setOnItemClickListener(this)

        setupTopicList()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The menu is reloaded and quick match refreshed every time the fragment resumes, not only on
     * first display.
     */
    override fun onResume() {
        super.onResume()
        loadHomeMenu()
        refreshQuickMatch()
    }

    /**
     * Builds two lists from one response without changing the input. Example: entries with
     * configType 3, 5 and 9 give a topic list holding the 3 and 9 entries, while the base class
     * gets all three plus the entry with id 1001, four in all.
     */
    override fun showHomeMenu(list: List<HomeMenuRes>) {
        val homeMenuList = ArrayList<HomeMenuRes>()
        homeMenuList.addAll(list)
        // Added at the end to a fresh list on each call, so repeated responses never stack up
        // duplicates.
        homeMenuList.add(HomeMenuRes(1001, "动态广场"))

        val topicList = ArrayList<HomeMenuRes>()
        // Only types 9, 3, 4, 8 and 10 are kept, in their original order; any other type reaches
        // only the base class.
        for (res in list) {
            if (res.configType == 9) {
                topicList.add(res)
            } else if (res.configType == 3) {
                topicList.add(res)
            } else if (res.configType == 4) {
                topicList.add(res)
            } else if (res.configType == 8) {
                topicList.add(res)
            } else if (res.configType == 10) {
                topicList.add(res)
            }
        }

        // Replaces the adapter contents; an empty topic list clears the rows.
        adapter.setList(topicList)
        val mIRecyclerView = requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView)
        val placeholderView = mIRecyclerView.placeholderView
        if (placeholderView != null) {
            // Placeholder states are hidden even when the topic list is empty.
            placeholderView.hideStates()
        }

        super.showHomeMenu(homeMenuList)
    }

    private fun setupTopicList() {
        // Returns early when the topic adapter already has a header view; otherwise the grid is
        // configured.
        if (adapter.headerLayoutCount != 0) {
            return
        }

        // findView may return null, and then nothing is configured.
        val view = findView<RecyclerView>(this, com.dravario.ku.R.id.topicRecyclerView)
        if (view != null) {
            view.layoutManager = GridLayoutFactory.create(view.context, 2)
            val spacing = ViewUtils.dpToPx(10)
            // The grid has two columns, with 10 dp spacing and the further 0 and 16 dp values
            // passed to the decoration.
            view.addItemDecoration(GridSpacingItemDecoration(2, spacing, 0, ViewUtils.dpToPx(16)))
            view.adapter = getMenuAdapter()
        }
    }

    companion object Factory {

        fun create(): FindListFragment = FindListFragment()

    }
}
