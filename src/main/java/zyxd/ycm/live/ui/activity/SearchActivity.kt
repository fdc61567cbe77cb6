/*
 * Shows a search box whose typing is debounced into paged user searches, and lists the results.
 * Each text change cancels the pending search Runnable on mHandler and, for long enough input,
 * re-posts it with a one-second delay, so only the last pause in typing triggers a request. The
 * Runnable asks SearchPresenter for page 1, and load-more asks for the next page. Both land in
 * getSearchUserListSuccess, which replaces or extends searchUsers according to currentPage.
 * onDestroy removes the pending Runnable so that it cannot fire after the views are gone.
 */
package zyxd.ycm.live.ui.activity

import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchItem
import com.jaltavel.baselibrary.bean.HomeSearchList

import app.adapter2.HomeSearchAdapter
import app.option.ViewUtils as ViewUtil
import app.refresh.SearchView
import app.ui.tab.MainTabTheme
import app.util.CommonUtil

import kotlinx.android.synthetic.main.comyuai_activity_search.*

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.SearchPresenter
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.WeakHandler

class SearchActivity : BaseSimpleActivity(), SearchView, WeakHandler.IHandler {

    private val mHandler: WeakHandler = WeakHandler(this)
    /**
     * Page of the last request. The search Runnable resets it to 1 and load-more increments it,
     * and getSearchUserListSuccess reads it to decide between replacing and appending.
     */
    private var currentPage: Int = 1
    /**
     * Updated from every response and used by load-more as its upper bound.
     */
    private var totalPage:Int =1
    /**
     * Passed to the adapter, and every change to it is followed by notifyDataSetChanged. Item
     * clicks also index into it by position.
     */
    private var searchUsers: MutableList<HomeSearchItem> = ArrayList()
    private val mAdapter: HomeSearchAdapter by lazy { HomeSearchAdapter(searchUsers) }
    private val mPresenter: SearchPresenter by lazy { SearchPresenter(); }

    private val mEditListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Cancelling first means that each keystroke restarts the one-second wait, or, when
            // the new text is empty or too short, drops the search entirely.
            mHandler.removeCallbacks(mStartVideoRunnable)
            if (TextUtils.isEmpty(s?.toString())) {
                iv_clear_search.visibility =  View.GONE
                // Emptying the box also empties the shown results and brings back the default hint
                // view.
                searchUsers.clear()
                mAdapter.notifyDataSetChanged()
                layout_default_view.visibility = View.VISIBLE
                rcl_search_user.visibility = View.GONE
                tv_hint.text = getString(R.string.input_user_id_or_nick_to_search)
            } else {
                val s = s?.toString()!!
                // A search is scheduled only when the text length is at least the length of
                // CommonUtil.getMinSearchKey(). Shorter non-empty lengths only cancel any pending
                // search.
                if (s.length >= CommonUtil.getMinSearchKey().length) {
                    iv_clear_search.visibility = View.VISIBLE
                    mHandler.postDelayed(mStartVideoRunnable, 1000)
                }
            }
        }

    }

    /**
     * Reads the box text when it runs, not when it was posted, and starts again from page 1, so it
     * searches what is in the box after the delay.
     */
    private var mStartVideoRunnable = Runnable {

        Log.i("请求列表","search")
          currentPage = 1
          mPresenter.searchUsers(
                 HomeSearch(
                         CacheData.mUserId,
                         et_search_content.text.toString(),
                         currentPage
                )
          )
    }

    override fun handleMsg(msg: Message) {

    }

    /**
     * With currentPage 1 the list is replaced. With currentPage 2, page 2's items are appended
     * after page 1's.
     */
    override fun getSearchUserListSuccess(searchList: HomeSearchList) {
        totalPage =searchList.totalPage;
        if(currentPage == 1){
            searchUsers.clear()
        }
        searchUsers.addAll(searchList.list)
        // The empty state is chosen by the whole accumulated list, not by this page alone.
        if (searchUsers.size > 0) {
            layout_default_view.visibility = View.GONE
            rcl_search_user.visibility = View.VISIBLE
        } else {
            tv_hint.text = getString(R.string.no_user_about_info_go_hot_see)
            layout_default_view.visibility = View.VISIBLE
            rcl_search_user.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }



    override fun hideLoading() {

    }



    override fun showError(errorCode: Int, requestCode: Int, msg: String) {

    }

    override fun showLoading() {

    }


    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_activity_search
    }

    override fun initViews() {
        ViewUtil.setStatusBarPadding(stateBar)
        topIv.setImageResource(MainTabTheme().topBackgroundImage)
        mPresenter.attachView(this)
        backIv.setOnClickListener {
            finish()
        }
        iv_clear_search.setOnClickListener {
            et_search_content.text.clear()
        }
        et_search_content.addTextChangedListener(mEditListener)
        //上拉刷新
        smart_refresh.setOnLoadMoreListener {
            // Ends the load-more animation in every case, even when no further page is requested.
            it.finishLoadMore(500)
            // Example: with totalPage 3, pulls at pages 1 and 2 request pages 2 and 3, and a pull
            // at page 3 sends nothing.
            if(currentPage < totalPage) {
                currentPage++
                mPresenter.searchUsers(
                        HomeSearch(CacheData.mUserId, et_search_content.text.toString(), currentPage)
                )
            }
        }

        rcl_search_user.apply {
            isNestedScrollingEnabled =true
            adapter =mAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
          //条目点击
          mAdapter.setOnItemChildClickListener{_,_,p->
              MFGT.gotoUserInfoActivity(this@SearchActivity, searchUsers[p].userId)
          }

    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mStartVideoRunnable)
        super.onDestroy()
        // The listener is removed only after the base class's onDestroy has run.
        et_search_content.removeTextChangedListener(mEditListener)
    }
}
