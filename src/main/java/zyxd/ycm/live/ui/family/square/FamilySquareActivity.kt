/*
 * Hosts the family square screen: a header card, a banner, a create-family button and a pager of
 * tabs. A presenter is built lazily on first use and reports through the callback from
 * provideCallback. That callback either reloads the page or passes a family id to every square
 * tab. The header card reloads on each resume. reloadData, called from the callback and from
 * welcome-tip events, refreshes the visible tab and then the card. The position of the selected
 * page, kept in currentPage, decides which tab reloadData refreshes.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.chat.ui.ChatFragmentPagerAdapter
import app.chat.ui.FamilyApplyListener
import app.common.Refreshable
import app.common.RemarkNameCache
import app.net.FamilySquarePresenter
import config.FeatureFlags
import app.option.postDelayed
import com.jaltavel.baselibrary.bean.BannerBean
import app.option.ViewUtils
import app.ui.tab.MainTabTheme
import app.util.CommonUtil
import app.util.FamilyCache
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.util.ActivityLauncher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.ycm.live.R
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.view.BannerPanel

class FamilySquareActivity : BaseSimpleActivity(), FamilyApplyListener, FamilySquareFragment.SquareItemListener {

    private val fragments = ArrayList<Fragment>()
    private var currentPage = 0
    private val helper = MainTabTheme()
    /**
     * The callback passed here refers back to this activity, so the presenter is built only when
     * the presenter getter is first read.
     */
    private val presenterLazy = lazy { FamilySquarePresenter(this, this, provideCallback()) }

    // An empty or zero first id reloads the page, any other id is passed to the square tabs.
    private fun provideCallback(): CallbackAdapter = object : CallbackAdapter() {
        override fun onSuccess(obj: Any, msg: String, code: Int, extra: Int) {
            super.onSuccess(obj, msg, code, extra)
            if (code == 0) {
                try {
                    // Any object that is not a list of longs throws here or on the comparison
                    // below, and the catch only prints the stack trace.
                    val roomId = (obj as List<Long>).getOrNull(0)
                    if (roomId == null || roomId == 0L) {
                        reloadData()
                    } else {
                        updateFragments(roomId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun updateFragments(roomId: Long) {
        // Only FamilySquareFragment tabs receive the id, so the chat-room tab is skipped.
        for (item in fragments) {
            (item as? FamilySquareFragment)?.setFamilyId(roomId)
        }
    }

    override fun onRoomSelected(roomId: Long) {
        presenter.joinRoom(roomId)
    }

    override fun initViews() {
        ViewUtils.applyStateBarHeight(findViewById<View>(R.id.stateBar))

        findViewById<View>(R.id.backIv)?.setOnClickListener { finish() }

        findViewById<ImageView>(R.id.topIv).setImageResource(helper.topBackgroundImage)
        findViewById<RelativeLayout>(R.id.rootLayout).setBackgroundColor(helper.pageBackgroundColor)
        setupCreateFamilyButton()

        findViewById<ImageView>(R.id.familySearchIv).setOnClickListener(::openSearch)

        styleCreateFamilyButton()

        initViewPager()

        loadBanners()

        // The delayed list request is made only when the cached group entrance has no family id,
        // and it is registered through addDisposable.
        if (FamilyCache.getGroupEntrance().familyId == 0L) {
            addDisposable(postDelayed(500L) {
                presenter.requestList(1, 2)
            })
        }
    }

    override fun onRoomIdsChanged(list: List<Long>) {
        // The id update is queued through the presenter with zero delay rather than run inside
        // this callback.
        presenter.runDelayed(0L) {
            presenter.updateFamilyIds(list)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the card and the create button reflect changes made on other
        // screens.
        loadData()
    }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_activity_family_square

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: WelcomeTipsEvent) {
        // Events about other users are ignored.
        if (RemarkNameCache.isCurrentUser(event.userId)) {
            reloadData()
        }
    }

    private fun styleCreateFamilyButton() {
        // Runs after setupCreateFamilyButton, so when both flags are on, this tinted background,
        // zero stroke and text color replace the dark theme. The button is also forced visible
        // here.
        if (FeatureFlags.isCreateButtonCompact()) {
            val buttonView = findViewById<RoundTextView>(R.id.createFamilyTv)
            buttonView?.delegate?.apply {
                backgroundColor = getColor(com.dravario.ku.R.color.main_color_t10)
                val radius = ViewUtils.dpToPx(12)
                setCornerRadius(radius, radius, radius, radius)
                setStrokeWidth(0f)
            }

            val layoutParams = buttonView?.layoutParams
            // The height is set in dp, so 24 becomes 24 times the screen density in pixels.
            layoutParams?.height = ViewUtils.dpToPx(24)
            buttonView?.layoutParams = layoutParams

            findViewById<TextView>(R.id.createFamilyTv)?.textSize = 12f
            findViewById<TextView>(R.id.createFamilyTv)?.setTextColor(getColor(com.dravario.ku.R.color.main_color))
            ViewUtils.setViewsVisible(buttonView)
        }
    }

    private fun setupCreateFamilyButton() {
        if (FeatureFlags.isCreateButtonDarkTheme()) {
            findViewById<RoundTextView>(R.id.createFamilyTv).delegate.apply {
                setBackgroundColor(getColor(com.dravario.ku.R.color.color_282828))
                setStrokeColor(getColor(com.dravario.ku.R.color.color_282828))
            }
            findViewById<RoundTextView>(R.id.createFamilyTv).setTextColor(getColor(com.dravario.ku.R.color.white))
        }

        findViewById<RoundTextView>(R.id.createFamilyTv)?.setOnClickListener {
            // The create flow opens only when CommonUtil.isFastClick(1000) returns true.
            if (CommonUtil.isFastClick(1000)) {
                presenter.openCreateFamily()
            }
        }
    }

    private fun initViewPager() {
        // Clearing first keeps a repeated call from adding the tabs twice.
        fragments.clear()
        val titles: MutableList<String> = ArrayList()

        addSquareTab(0, "推荐", titles)
        // The chat-room tab is inserted second, so it shifts the later tabs by one. With it there
        // are five pages and the last square tab sits at index 4. Without it there are four pages
        // and that tab sits at index 3.
        if (FamilyCache.isLantaRenEntrance()) {
            addChatRoomTab(4, "聊天室", titles)
        }
        addSquareTab(1, "新秀", titles)
        addSquareTab(2, "日榜", titles)
        addSquareTab(3, "周榜", titles)

        findViewById<ViewPager>(R.id.mViewPager).adapter = ChatFragmentPagerAdapter(supportFragmentManager, fragments)
        // The limit equals the tab count, so every tab stays alive once created and is never
        // rebuilt when the user swipes.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // currentPage is what reloadData uses to choose the tab to refresh.
                currentPage = position

                (fragments.getOrNull(position) as? FamilySquareFragment)?.onPageShown()
            }
        })
        findViewById<ViewPager>(R.id.mViewPager).currentItem = 0
        findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(
            findViewById<ViewPager>(R.id.mViewPager), titles
        )

        // The key_position extra is a raw pager index, so the same value opens a different tab
        // depending on whether the chat-room tab was added.
        val pageIndex = intent.getIntExtra("key_position", 0)
        findViewById<ViewPager>(R.id.mViewPager).currentItem = pageIndex
    }

    private fun loadData() {
        val params = HashMap<String, Any>()
        params["userId"] = CacheData.mUserId

        addDisposable(ApiRequests.getFamilyGroup(params, object : CallbackAdapter() {
            override fun onSuccess(`object`: Any?, desc: String?, code: Int, checkCode: Int) {
                super.onSuccess(`object`, desc, code, checkCode)
                // If the result is not a FamilyHomeResponse, the card is hidden and bound with
                // null, and the create button keeps its current visibility.
                val response = `object` as? FamilyHomeResponse
                ViewUtils.setVisible(findViewById<FamilySquareCardPanel>(R.id.mCardPanel), response != null)
                findViewById<FamilySquareCardPanel>(R.id.mCardPanel)?.bind(response)

                if (response != null) {
                    // Members of a family do not see the create button; everyone else does.
                    ViewUtils.setVisible(findViewById<RoundTextView>(R.id.createFamilyTv), !response.familyMember)
                }
            }

            override fun onFail(message: String?, errorCode: Int, extra: Int) {
                // A failure leaves the card and the button as they were.
                super.onFail(message, errorCode, extra)
            }
        }))
    }

    private fun reloadData() {
        // Nothing is refreshed in the pager when the current page is out of range or its fragment
        // is not Refreshable. The card still reloads.
        val fragment = getCurrentTabFragment()
        fragment?.refresh()

        loadData()
    }

    private fun getCurrentTabFragment(): Refreshable? =
        fragments.getOrNull(currentPage) as? Refreshable

    private fun addSquareTab(type: Int, title: String, list: MutableList<String>) {
        // Tabs and titles are added in pairs, so index n of the fragments list matches title n.
        fragments.add(FamilySquareFragment.newInstance(type, this))
        list.add(title)
    }

    private fun addChatRoomTab(type: Int, title: String, list: MutableList<String>) {
        fragments.add(FamilyChatRoomFragment.newInstance(type, this))
        list.add(title)
    }

    private fun loadBanners() {
        BannerInitData.getInstance().getBannerInfo(BannerLocation.FAMILY_SQUARE) {
            onBannersLoaded(it)
        }
    }

    private fun openSearch(view: View) {
        val intent = Intent(this, FamilySearchActivity::class.java)
        val options =
            ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById<ImageView>(R.id.familySearchIv), "search")
        ActivityLauncher.startWithOptions(this, intent, options.toBundle())
    }

    private fun onBannersLoaded(it: List<BannerBean>?) {
        val bannerPanel = findViewById<BannerPanel>(com.dravario.ku.R.id.familyBanner)
        // The banner is hidden when the list is null or empty, but showBanners is still called
        // with that value.
        ViewUtils.setVisible(bannerPanel, !it.isNullOrEmpty())
        bannerPanel?.showBanners(it)
    }

    private val presenter: FamilySquarePresenter
        get() = presenterLazy.value
}
