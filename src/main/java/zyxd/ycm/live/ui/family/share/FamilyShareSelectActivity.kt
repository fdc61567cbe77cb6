/*
 * Lets the user pick one person to receive a family share invitation, either from a paged list of
 * candidates or from a keyword search, both shown on the same screen. onCreate reads the family
 * info or group id from the intent, and initViews builds the title bar, the two lists and their
 * separate adapters. Every request goes through the view model. initData observes its loading flag
 * and its list and send streams, filling each adapter page by page and switching the placeholders.
 * Tapping a row sends the invite; on success the screen opens the chat after 500 ms and closes.
 */
package zyxd.ycm.live.ui.family.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyInvite
import com.jaltavel.baselibrary.bean.FamilyInviteRequest
import com.jaltavel.baselibrary.bean.FamilySimpleInfo
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.view.IRecyclerView
import app.adapter2.FamilyInviteAdapter
import app.option.afterTextChanged
import app.option.gone
import app.option.lastClickTime
import app.option.postDelayed
import app.option.showKeyboard
import app.option.visible
import app.option.visibleOrGone
import app.bootstrap.UploadViews
import chat.ui.ChatNavigator
import com.jaltavel.baselibrary.widget.TitleBarView
import app.util.ToastUtil
import app.family.invite.FamilyInviteViewModel as FamilyShareViewModel
import app.family.invite.FamilyInviteViewModel.ListState
import app.family.invite.FamilyInviteViewModel.SendResult
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class FamilyShareSelectActivity : BaseSimpleActivity() {

    /**
     * Backing list for inviteAdapter; the search adapter gets its own fresh list so candidates and
     * search hits never share rows.
     */
    private val inviteList = mutableListOf<FamilyInvite>()
    private var familyInfo: FamilySimpleInfo? = null
    /**
     * Stays 0 when the intent carries neither a group id nor family info.
     */
    private var groupId: Long = 0
    private val viewModel: FamilyShareViewModel by lazy {
        ViewModelProvider(this)[FamilyShareViewModel::class.java]
    }
    private val inviteAdapter: FamilyInviteAdapter by lazy { FamilyInviteAdapter(inviteList) }
    private val searchAdapter: FamilyInviteAdapter by lazy { FamilyInviteAdapter(mutableListOf()) }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_family_share_select
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        familyInfo = intent.getSerializableExtra("key_family_info") as? FamilySimpleInfo
        groupId = intent.getLongExtra("key_group_id", 0L)
        // Family info wins over the extra: an intent with key_group_id 5 and family info whose id
        // is 9 ends with groupId 9.
        if (familyInfo != null) {
            groupId = familyInfo!!.id
        }
    }
    
    /**
     * initData runs last because it registers the observers and then requests the first page, so
     * both adapters must already be attached.
     */
    override fun initViews() {
        initTopBar()
        showMainView()
        initRecyclerView()
        initSearchList()
        initData()
    }

    private fun initRecyclerView() {
        // Load-more fetches whatever page the view holds, while refresh and the placeholder retry
        // reset the page first so the observer replaces rows instead of appending.
        findViewById<IRecyclerView>(R.id.recyclerView)?.apply {
            setOnLoadMoreListener {
                loadData()
            }
            setOnRefreshListener {
                reloadInvites()
            }
            placeholderView?.showLoading()
            placeholderView?.setOnPlaceholderListener {
                reloadInvites()
            }
            setup()
            setAdapter(inviteAdapter)
            // A tap sends the invite at once, with no confirmation step.
            inviteAdapter.setOnItemClickListener { _, _, position ->
                sendInvite(inviteAdapter.getItem(position).userId)
            }

        }
    }

    private fun initSearchList() {
        // Refresh, load-more and retry all search with the current keyword without resetting the
        // page. The page is reset only by the search button, the IME search action and
        // showSearchView.
        findViewById<IRecyclerView>(R.id.searchListView)?.apply {
            setOnLoadMoreListener {
                searchUsers()
            }
            setOnRefreshListener {
                searchUsers()
            }
            placeholderView?.setOnPlaceholderListener {
                searchUsers()
            }
            setup()
            setAdapter(searchAdapter)
            searchAdapter.setOnItemClickListener { _, _, position ->
                sendInvite(searchAdapter.getItem(position).userId)
            }
        }
    }

    private fun initTopBar() {
        // The search bar is inflated with no parent and handed to the title bar helper. The
        // searchTv, clearSearchIv and nameInputEt looked up below are found inside it.
        val searchView = LayoutInflater.from(this).inflate(com.dravario.ku.R.layout.comyuai_view_search_layout, null)
        BusinessHelper.initBackView(this, "邀请好友", searchView, ::onTopBarAction)

        findViewById<TextView>(R.id.searchTv)?.let { searchTv ->
            // Ignore repeated clicks within 800 ms
            searchTv.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Example: clicks at 1000 ms and 1500 ms run only the first; a click at 1900 ms
                // runs again. Views that are Checkable skip the window.
                if (currentTimeMillis - searchTv.lastClickTime > 800L || searchTv is Checkable) {
                    searchTv.lastClickTime = currentTimeMillis
                    try {
                        // Resetting to the first page makes the observer replace the previous
                        // keyword's rows rather than append to them.
                        findViewById<IRecyclerView>(R.id.searchListView)?.resetPage()
                        searchUsers()
                    } catch (e: Throwable) {
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.clearSearchIv)?.setOnClickListener {
            findViewById<EditText>(R.id.nameInputEt)?.setText("")
        }

        findViewById<EditText>(R.id.nameInputEt)?.afterTextChanged {
            // The clear icon shows only while the field holds text.
            findViewById<ImageView>(R.id.clearSearchIv).visibleOrGone(!it.isNullOrEmpty())
        }

        findViewById<EditText>(R.id.nameInputEt)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<IRecyclerView>(R.id.searchListView)?.resetPage()
                searchUsers()
            }
            // Returns true for every editor action, not only search, so the field consumes them
            // all.
            true
        }
    }

    private fun onTopBarAction(action: TitleBarView) {
        if (action == TitleBarView.TOP_VIEW_BACK)
            onBackPressed()
        if (action == TitleBarView.TOP_VIEW_RIGHT_ICON) {
            //切换至搜索布局
            if (findViewById<LinearLayout>(R.id.search_layout).visibility != View.VISIBLE) {
                showSearchView()
            }
        }
    }

    private fun reloadInvites() {
        findViewById<IRecyclerView>(R.id.recyclerView)?.resetPage()
        loadData()
    }
    private fun searchUsers() {
        val keyword = findViewById<EditText>(R.id.nameInputEt).text
        // With an empty field no request is sent; finishLoading just stops any refresh or
        // load-more spinner.
        if (keyword.isNotEmpty()) {
            // Asks for 20 rows of the search list's current page (0 if the list view is missing)
            // using the trimmed keyword.
            val request = FamilyInviteRequest(
                CacheData.mUserId,
                20,
                findViewById<IRecyclerView>(R.id.searchListView)?.page ?: 0,
                findViewById<EditText>(R.id.nameInputEt).text.trim().toString()
            )
            viewModel.loadFamilyInviteRecords(request)
        } else {
            findViewById<IRecyclerView>(R.id.searchListView)?.finishLoading()
        }
    }

    private fun sendInvite(userId:Long) {

        val ids = ArrayList<Long>()
        ids.add(userId)
            // shareType 0 puts the single id in the third request slot; any other value puts it in
            // the fourth.
            if (familyInfo?.shareType == 0) {
                val request = SendInviteRequest(
                    CacheData.mUserId,
                    groupId,
                    ids,
                    null,
                )
                viewModel.sendFamilyInvite(request,familyInfo?.shareType ?:0)
            }else {
                val request = SendInviteRequest(
                    CacheData.mUserId,
                    groupId,
                    null,
                    ids,
                )
                viewModel.sendFamilyInvite(request,familyInfo?.shareType ?:0)
            }

    }

    /**
     * Clearing the text also hides the clear icon through the afterTextChanged listener.
     */
    private fun showMainView() {
        findViewById<RelativeLayout>(R.id.topViewRight)?.visible()
        findViewById<IRecyclerView>(R.id.recyclerView).visible()
        findViewById<TextView>(R.id.top_tips).visible()
        findViewById<LinearLayout>(R.id.search_layout).gone()
        findViewById<IRecyclerView>(R.id.searchListView).gone()
        findViewById<EditText>(R.id.nameInputEt)?.setText("")
        KeyboardUtils.hideSoftInput(this)
    }

    private fun showSearchView() {
        findViewById<RelativeLayout>(R.id.topViewRight)?.gone()
        findViewById<IRecyclerView>(R.id.recyclerView).gone()
        findViewById<IRecyclerView>(R.id.searchListView).visible()
        findViewById<TextView>(R.id.top_tips).gone()
        findViewById<LinearLayout>(R.id.search_layout).visible()
        // Resetting the page and hiding placeholder states keeps a previous search's page or
        // empty/error view from showing on reopen.
        findViewById<IRecyclerView>(R.id.searchListView)?.resetPage()
        findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.hideStates()

        // The keyboard is requested 300 ms later rather than immediately.
        findViewById<EditText>(R.id.nameInputEt)?.postDelayed({
            findViewById<EditText>(R.id.nameInputEt)?.let {
                it.showKeyboard()
            }
        }, 300L)
    }


    private fun initData() {
        viewModel.loadingState.observe(this) { loading ->
            if (loading) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        }

        viewModel.inviteListLiveData.observe(this) { state ->
            val currentPage = findViewById<IRecyclerView>(R.id.recyclerView)?.page ?: 1
            when (state) {
                is ListState.Success -> {
                    // The tip text is formatted with the response's intimacy value, or 0 when the
                    // data is absent.
                    findViewById<TextView>(R.id.top_tips)?.text = String.format(getString(com.dravario.ku.R.string.family_share_temper_limit), state.data?.intimacy ?: 0)

                    val items = state.data?.list
                    // An empty successful page leaves existing rows untouched; the empty
                    // placeholder appears only if the adapter holds nothing.
                    if (!items.isNullOrEmpty()) {
                        if (currentPage <=1) inviteAdapter.setList(items)
                        else inviteAdapter.addData(items)
                    }

                    if (inviteAdapter.data.isEmpty()) {
                        findViewById<IRecyclerView>(R.id.recyclerView)?.placeholderView?.showEmpty()
                    } else {
                        findViewById<IRecyclerView>(R.id.recyclerView)?.placeholderView?.hideStates()
                    }
                    // More pages are allowed only when a full 20-row page came back, the size
                    // every request asks for; 5 items here stop load-more.
                    findViewById<IRecyclerView>(R.id.recyclerView)?.finishLoading((items?.size ?: 0) >= 20)
                }
                is ListState.Empty -> {
                    // Unlike the search list, the Empty state here keeps any rows already shown.
                    findViewById<TextView>(R.id.top_tips)?.text = String.format(getString(com.dravario.ku.R.string.family_share_temper_limit), state.data?.intimacy ?: 0)
                    findViewById<IRecyclerView>(R.id.recyclerView)?.let {
                        it.placeholderView?.showEmpty()
                        it.finishLoading(false)
                    }
                }
                is ListState.Error -> {
                    findViewById<IRecyclerView>(R.id.recyclerView)?.let {
                        it.placeholderView?.showError()
                        it.finishLoading(false)
                    }
                }
            }
        }
        viewModel.inviteRecordLiveData.observe(this) { state ->
            val currentPage = findViewById<IRecyclerView>(R.id.searchListView)?.page ?: 1
            when (state) {
                is ListState.Success -> {
                    val items = state.data?.list
                    if (!items.isNullOrEmpty()) {
                        if (currentPage <=1) searchAdapter.setList(items)
                        else searchAdapter.addData(items)
                    }

                    if (searchAdapter.data.isEmpty()) {
                        findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.showEmpty()
                    } else {
                        findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.hideStates()
                    }
                    findViewById<IRecyclerView>(R.id.searchListView)?.finishLoading((items?.size ?: 0) >= 20)
                }
                is ListState.Empty -> {
                    findViewById<IRecyclerView>(R.id.searchListView)?.let {
                        // On the first page the old keyword's results are cleared so the empty or
                        // error view is not drawn over stale rows; later pages keep the earlier
                        // rows.
                        if (currentPage <=1) searchAdapter.setList(emptyList())
                        it.placeholderView?.showEmpty()
                        it.finishLoading(false)
                    }
                }
                is ListState.Error -> {
                    findViewById<IRecyclerView>(R.id.searchListView)?.let {
                        if (currentPage <=1) searchAdapter.setList(emptyList())
                        it.placeholderView?.showError()
                        it.finishLoading(false)
                    }
                }
            }
            // After every search response, whatever its state, the keyboard is hidden and focus
            // leaves the field.
            KeyboardUtils.hideSoftInput(this)
            findViewById<EditText>(R.id.nameInputEt)?.clearFocus()
        }
        viewModel.sendResultLiveData.observe(this)  { result ->
            when(result) {
                is SendResult.SendSuccess -> {
                    // After a processing overlay is shown, the chat opens 500 ms later with the
                    // returned data; the overlay is then hidden and this screen finishes.
                    UploadViews.postShowProcessing(this)
                    postDelayed(500L) {
                        ChatNavigator.navigateToChat(result.data, null)
                        UploadViews.postHideUpload(this)
                         // close activity
                        this.finish()
                    }
                }
                is SendResult.SendFailure -> ToastUtil.show(result.message)
            }
        }
        // The first page is requested only after all observers are registered, so its result is
        // handled.
        loadData()
    }

    private fun loadData() {
        // The main list falls back to page 1, whereas searchUsers falls back to 0.
        val currentPage = findViewById<IRecyclerView>(R.id.recyclerView)?.page ?: 1
        val request = FamilyInviteRequest(
            CacheData.mUserId,
            20,
            currentPage
        )
        viewModel.loadFamilyInvites(request)
    }

    /**
     * Also reached from the title bar's back action through onTopBarAction, so both routes leave
     * search the same way.
     */
    override fun onBackPressed() {
        //当前在搜索页面按返回键，切换到主页
        if (findViewById<LinearLayout>(R.id.search_layout).visibility == View.VISIBLE) {
            showMainView()
        } else {
            super.onBackPressed()
        }
    }
    
}
