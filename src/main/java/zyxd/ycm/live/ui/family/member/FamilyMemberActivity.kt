/*
 * Shows the members of one family group in tabbed lists and lets the user open a profile, pick one
 * member to mention, or select several members for a gift. initViews reads the mode and group id
 * from the Intent and wires the search box and its list, then requests the group's page info; only
 * on success does setupPages build the tab fragments. Each tab's FamilyMemberFragment calls back
 * through Listener, and the activity keeps a shared selection count across every tab. The search
 * list holds the same member objects as the tabs, so a toggle in either place shows in both once
 * the adapters are notified.
 */
package zyxd.ycm.live.ui.family.member

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.FamilyMemberUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.event.FamilyGiftUserEvent
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.common.RemarkNameCache
import app.base.RoomVoiceController
import app.option.StringUtils
import app.option.ViewUtil
import app.option.showToast
import app.family.adapter.FamilyMemberAdapter
import app.chat.ui.ChatFragmentPagerAdapter
import com.jaltavel.baselibrary.widget.TitleBarView
import app.util.DrawableUtils
import app.util.ToastUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

class FamilyMemberActivity : BaseSimpleActivity(), FamilyMemberFragment.Listener,
        CallbackObjectStrIntInt {
    /**
     * Built on first access and reads pageType at that moment, so it must not be touched before
     * initViews sets pageType; the first use comes after that assignment.
     */
    private val adapterLazy = lazy { FamilyMemberAdapter(pageType) }
    private var groupId = 0L
    private var pageType = 0
    /**
     * A value of 1 turns on mention mode, which takes precedence over select mode in
     * onMemberClick.
     */
    private var mentionPage = 0

    private var selectedUsers: ArrayList<FamilyGiftUser>? = null

    private val requestLazy = lazy { RoomVoiceController(this@FamilyMemberActivity) }

    private val fragments = ArrayList<Fragment>()
    private var tabTitles: ArrayList<String> = arrayListOf()
    /**
     * Index of the visible ViewPager page, updated by onPageSelected; used to pick the fragment,
     * adapter and tab title.
     */
    private var currentTabIndex: Int = 0

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_family_member
    }

    override fun onSelectionChanged() {
        refreshSelectionState()
    }

    private fun getCurrentFragment(): FamilyMemberFragment? {
        return fragments.getOrNull(currentTabIndex) as? FamilyMemberFragment
    }

    private fun getCurrentAdapter(): FamilyMemberAdapter? {
        return getCurrentFragment()?.memberAdapter
    }

    fun getSelectedUsers(): ArrayList<FamilyGiftUser>? {
        return selectedUsers
    }

    fun isPageSelectMode(): Boolean {
        return pageType == 2
    }

    fun isMentionMode(): Boolean {
        return mentionPage == 1
    }

    private fun getMemberAdapter(): FamilyMemberAdapter {
        return adapterLazy.value
    }

    private fun getFamilyRequest(): RoomVoiceController {
        return requestLazy.value
    }

    override fun initViews() {
        pageType = intent.getIntExtra("key_page", 0)
        groupId = intent.getLongExtra("key_group_id", 0)
        mentionPage = intent.getIntExtra("key_page_mention", 0)

        // Exposed only through getSelectedUsers; this class does not read it again.
        selectedUsers = intent.getParcelableArrayListExtra<FamilyGiftUser>("key_family_user")
        // Any pageType above 1 gets the gift-list title, while select behaviour checks for exactly
        // 2.
        val title = if (pageType > 1) {
            "送礼列表"
        } else {
            "成员列表"
        }
        BusinessHelper.initBackView(this, title) { action: TitleBarView ->
            if (action == TitleBarView.TOP_VIEW_BACK) {
                finish()
            }
        }
        // Gives the controller the group id before any long-press dialog or report URL uses it.
        getFamilyRequest().setGroupId(groupId)

        inputHelper.addViews(
            findViewById<EditText>(R.id.nameInputEt),
            findViewById<ImageView>(R.id.clearSearchIv)
        )
        // The clear icon is visible only while there is text, and an emptied box hides the search
        // list and clears its rows, so refreshSearchState falls back to the current tab's count
        // and label.
        ViewUtil.onTextChanged(
            findViewById<EditText>(R.id.nameInputEt)
        ) { s: CharSequence? ->
            ViewUtil.setVisible(
                findViewById<ImageView>(R.id.clearSearchIv),
                s != null && s.isNotEmpty()
            )
            if (s != null) {
                if (s.isEmpty()) {
                    ViewUtil.gone(findViewById<IRecyclerView>(R.id.searchListView))
                    getMemberAdapter().setList(emptyList())
                    refreshSearchState()
                } else {
                    doSearch()
                }
            }
        }
        findViewById<ImageView>(R.id.clearSearchIv)?.setOnClickListener {
            findViewById<EditText>(R.id.nameInputEt)?.setText("")
        }
        findViewById<IRecyclerView>(R.id.searchListView).setIsEnableLoadMore(false)
        findViewById<IRecyclerView>(R.id.searchListView).setIsEnableRefresh(false)
        findViewById<IRecyclerView>(R.id.searchListView).setupView()
        // 绑定适配器
        findViewById<IRecyclerView>(R.id.searchListView).setAdapter(getMemberAdapter())

        // 监听软键盘搜索按钮
        findViewById<EditText>(R.id.nameInputEt)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 如果相等，执行搜索逻辑
                doSearch()
            }
            // 必须返回 true，表示焦点停在输入框，不跳转
            true
        }

        // Tapping the row's check icon toggles selection without running the row click in
        // onMemberClick.
        getMemberAdapter().addChildClickViewIds(com.dravario.ku.R.id.checkIv)
        getMemberAdapter().setOnItemChildClickListener { adapter, view, position ->
            // 切换勾选状态并刷新计数
            val item = getMemberAdapter().getItem(position)
            if (item is FamilyMemberUser) {
                item.isSelect = !item.isSelect
                getMemberAdapter().notifyItemChanged(position)
                // The search rows are the same FamilyMemberUser objects taken from the tab
                // adapters, so the flag changes in the tabs too; notifyAllAdapters redraws them to
                // match.
                updateSelectCount(getMemberAdapter().data, "所有")
                notifyAllAdapters()
            }
        }

        getMemberAdapter().setOnItemLongClickListener { adapter, view, position ->
            val item = getMemberAdapter().getItem(position)
            if (item is FamilyMemberUser
            ) {
                // No dialog is opened for the signed-in user's own row.
                if (!RemarkNameCache.isCurrentUser(item.userId)) {
                    sendFamilyRequest(item.userId)
                }
            }
            true
        }
        // 3. 设置点击事件（确认选择 或 @用户）
        getMemberAdapter().setOnItemClickListener { _, _, position -> onMemberClick(getMemberAdapter(), position) }

        // 4. 全选逻辑
        findViewById<TextView>(R.id.allSelectTv)?.setOnClickListener {
            toggleSelectAll()
        }
        // 搜索按钮点击
        findViewById<TextView>(R.id.searchTv)?.setOnClickListener { doSearch() }
        findViewById<TextView>(R.id.okTv)?.setOnClickListener { submitSelectedUsers() }
        loadChatInfoData()
    }

    /** A tap on a member row, of the search list or of a tab's list (FamilyMemberFragment). */
    override fun onMemberClick(adapter: FamilyMemberAdapter, position: Int) {
        val item = adapter.getItem(position)
        if (item is FamilyMemberUser
        ) {
            if (isMentionMode()) {
                if (item.userId == CacheData.mUserId) {
                    ToastUtil.show("不能@自己")
                    return
                }
                // 创建一个新的 Intent
                val resultIntent = Intent()
                // 将用户数据放入 Intent
                val mentionUser = FamilyMentionInfo(item.userId.toString(), item.name)
                // The member is sent back as FamilyMentionInfo with the id as a string; the caller
                // must check for result code 273 to read it.
                resultIntent.putExtra(
                    "key_bundle_data_mention", mentionUser
                )
                // 设置结果码和数据，然后关闭当前 Activity
                setResult(
                    273, resultIntent
                )
                finish()
            } else {
                if (isPageSelectMode()) {
                    item.isSelect = !item.isSelect
                    adapter.notifyItemChanged(position)
                    refreshSearchState()
                    notifyAllAdapters()
                } else {
                    MFGT.gotoUserInfoActivity(this, item.userId)
                }

            }
        }
    }

    /**
     * 核心方法：收集所有数据并提交
     */
    private fun submitSelectedUsers() {
        // 遍历所有 Fragment 的数据
        val selectedItems = collectAllItems().filter {
            it is FamilyMemberUser && it.isSelect
        }
        if (selectedItems.isEmpty()) {
            showToast("请选择对象")
            return
        }
        val selectedUsers = selectedItems.mapNotNull {
            if (it is FamilyMemberUser) {
                // Each selected member becomes a FamilyGiftUser in tab order; for example, two
                // picks in the first tab and one in the second post a list of three, first tab
                // first.
                FamilyGiftUser(
                    it.userId, it.name, it.userHeadImg
                )
            } else {
                null
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(FamilyGiftUserEvent(selectedUsers.toMutableList()))
        finish()
    }

    /**
     * 辅助方法：从所有 Fragment 中收集所有数据
     */
    private fun collectAllItems(): List<MultiItemEntity> {
        val all = ArrayList<MultiItemEntity>()
        fragments.forEach { fragment ->
            if (fragment is FamilyMemberFragment) {
                // A fragment whose adapter is still null adds nothing. The list holds the
                // fragments' own item objects rather than copies, which is what lets search
                // results and selection counts share state with the tabs.
                fragment.memberAdapter?.data?.let { all.addAll(it) }
            }
        }
        return all
    }

    /**
     * 设置 Tab 布局
     */
    private fun setupPages(isAddFamily: Boolean, isVisit: Boolean) {
        // Clears old fragments before rebuilding, so the tab count always matches tabTitles.
        fragments.clear()

        // Gift-select mode always gets two tabs, fragment types 0 and 1, plus the bottom confirm
        // bar; other modes get a second tab only when visits are open.
        if (pageType == 2) {
            tabTitles = arrayListOf("女神", "男神")
            ViewUtil.visible(findViewById<LinearLayout>(R.id.bottomLayout))
            fragments.add(
                FamilyMemberFragment.newInstance(
                    isAddFamily, 0, groupId, pageType, this@FamilyMemberActivity
                )
            )
            fragments.add(
                FamilyMemberFragment.newInstance(
                    isAddFamily, 1, groupId, pageType, this@FamilyMemberActivity
                )
            )
        } else {
            // 根据真实情况定义 Tab 标题
            tabTitles = if (isVisit) arrayListOf("家族成员", "游客") else arrayListOf("家族成员")

            // 创建 Fragment 实例，传入类型和数据
            fragments.add(
                FamilyMemberFragment.newInstance(
                    isAddFamily, 0, groupId, pageType, this@FamilyMemberActivity
                )
            )
            if (isVisit) {
                fragments.add(
                    FamilyMemberFragment.newInstance(
                        isAddFamily, 1, groupId, pageType, this@FamilyMemberActivity
                    )
                )
            }
        }
        // 设置 ViewPager
        val mPagerAdapter = ChatFragmentPagerAdapter(supportFragmentManager, fragments)
        val viewPager = findViewById<ViewPager>(R.id.mViewPager)
        viewPager.apply {
            adapter = mPagerAdapter
            // Keeps every page alive, so collectAllItems can read each tab's adapter data even
            // when that tab is off screen.
            offscreenPageLimit = fragments.size

            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentTabIndex = position
                    refreshSelectionState() // 切换Tab时刷新全选和计数器状态
                }
            })
            currentItem = 0
        }
        findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(
            viewPager, tabTitles
        )
        // 首次加载，初始化全选状态和计数
        refreshSelectionState()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAllAdapters() {
        fragments.forEach { fragment ->
            if (fragment is FamilyMemberFragment) {
                // 直接通知 Fragment 内部的 Adapter 刷新
                fragment.memberAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Matches by case-sensitive substring across all tabs; for example "an" does not match "Anna",
     * and an empty query leaves the list untouched.
     */
    private fun doSearch() {
        val nameInputEt = findViewById<EditText>(R.id.nameInputEt)
        val text = nameInputEt?.text.toString()
        if (StringUtils.isEmptyOrNull(text)) {
            return
        }
        ViewUtil.visible(findViewById<IRecyclerView>(R.id.searchListView))
        val dataList = collectAllItems().filter {
            it is FamilyMemberUser && it.name.contains(text)
        }
        getMemberAdapter().setList(dataList)
        // An empty result shows the placeholder's empty state on a light background, and any match
        // hides it.
        if (getMemberAdapter().data.isEmpty()) {
            findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.showEmpty(
                backgroundColor = getColor(com.dravario.ku.R.color.color_F8F8F8)
            )
        } else {
            findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.hideStates()
        }
        refreshSearchState()
    }

    // 4. 全选逻辑
    private fun toggleSelectAll() {
        val listView = findViewById<IRecyclerView>(R.id.searchListView)
        // While search results are shown, select-all acts on them; because they are shared
        // objects, every tab is redrawn too.
        if (listView.visibility == View.VISIBLE) {
            updateSelectAllState(getMemberAdapter())
            refreshSearchState()
            notifyAllAdapters()
        } else {
            updateSelectAllState(getCurrentAdapter())
            refreshSelectionState()
        }
    }

    // 有未选中的成员时全选，否则全部取消
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSelectAllState(adapter: FamilyMemberAdapter?) {
        adapter ?: return
        // True when at least one member row is unchecked. Three rows with one unchecked all become
        // checked; tapping again clears all three.
        val result = adapter.data.firstOrNull { it is FamilyMemberUser && !it.isSelect } != null
        adapter.data.forEach { item ->
            if (item is FamilyMemberUser) {
                item.isSelect = result
            }
        }
        adapter.notifyDataSetChanged()
    }

    // 重置并更新当前Tab的按钮和计数
    private fun refreshSelectionState() {
        // Lets the fragment update its own selection UI before the label and count are rewritten.
        getCurrentFragment()?.updateSelectState()
        val adapter = getCurrentAdapter()
        // tabTitles is empty until setupPages runs, so before the page info arrives this returns
        // and leaves the label alone.
        val title = tabTitles.getOrNull(currentTabIndex) ?: return
        updateSelectCount(adapter?.data, "所有${title}")
    }

    // 更新全选按钮和确认按钮的计数
    private fun updateSelectCount(data: MutableList<MultiItemEntity>?, s: String) {
        ViewUtil.setText(findViewById<TextView>(R.id.allSelectTv), s)

        // 更新全选文字和图标
        val isAllSelected =
            data?.any { it is FamilyMemberUser && it.isSelect == false } ?: true
        if (isAllSelected) {
            DrawableUtils.setTextDrawable(
                findViewById<TextView>(R.id.allSelectTv),
                com.dravario.ku.R.mipmap.comyuai_app_conversation_manager_icon_un_check
            )
        } else {
            if (!data.isNullOrEmpty()) {
                DrawableUtils.setTextDrawable(
                    findViewById<TextView>(R.id.allSelectTv),
                    com.dravario.ku.R.mipmap.comyuai_app_conversation_manager_icon_check
                )
            } else {
                DrawableUtils.setTextDrawable(
                    findViewById<TextView>(R.id.allSelectTv),
                    com.dravario.ku.R.mipmap.comyuai_app_conversation_manager_icon_un_check
                )
            }
        }
        // 统计总选中数量
        val count = collectAllItems().count { item ->
            item is FamilyMemberUser && item.isSelect
        }
        // 更新按钮状态
        val okBtn = findViewById<TextView>(R.id.okTv)
        // The confirm button is dimmed to 0.4 alpha with no count while nothing is selected.
        if (count > 0) okBtn?.alpha = 1f else okBtn?.alpha = 0.4f
        if (count > 0) {
            ViewUtil.setText(findViewById<TextView>(R.id.okTv), "确认(" + count + ")")
        } else {
            ViewUtil.setText(findViewById<TextView>(R.id.okTv), "确认")
        }
    }

    /**
     * Picks the search list's data and plain label while the search list is visible, otherwise the
     * current tab's data with its title appended.
     */
    private fun refreshSearchState() {
        findViewById<IRecyclerView>(R.id.searchListView)?.let { searchListView ->
            if (searchListView.visibility == View.VISIBLE) {
                updateSelectCount(getMemberAdapter().data, "所有")
            } else {
                val title = tabTitles.getOrNull(currentTabIndex) ?: return
                updateSelectCount(getCurrentAdapter()?.data, "所有${title}")
            }
        }
    }

    /** 读取家族聊天页面信息 */
    private fun loadChatInfoData() {
        // The tabs are built only on success. If the request fails or returns something other than
        // FamilyIMPageInfo, no fragments exist and every selection action finds nothing.
        addDisposable(
            RequestManagerNew.familyImPageInfo(
                groupId, object : RequestBack() {
                    override fun onSuccess(
                        obj: Any?, msg: String?, sign: Int, type: Int
                    ) {
                        super.onSuccess(obj, msg, sign, type)
                        val chatInfo = obj as? FamilyIMPageInfo ?: return
                        getFamilyRequest().setReportUrl(chatInfo.reportUrl)
                        getMemberAdapter().setAddFamily(chatInfo.isAddFamily)
                        // An isOpenVisit value of exactly 1 adds the visitor tab; any other value
                        // gives a single member tab.
                        setupPages(chatInfo.isAddFamily, chatInfo.isOpenVisit == 1)

                    }
                })
        )
    }

    fun sendFamilyRequest(toUid: Long) {
        // Opens the controller's user dialog for the given id, with a null second argument and 0
        // as the third.
        getFamilyRequest().openUserDialog(toUid, null, 0)
    }

    override fun onCallback(o: Any?, s: String?, i1: Int, i2: Int) {
        // The Chinese marker is matched exactly and the English word in any case; for example
        // "Success" matches after lowercasing, while a null message never matches.
        val matches = s != null && (s.contains("成功") || s.lowercase().contains("success"))
        if (!matches) {
            return
        }
        // On a matching message, every tab fragment reloads its list.
        fragments.forEach { fragment ->
            if (fragment is FamilyMemberFragment) {
                fragment.refresh()
            }
        }
    }

}
