/*
 * Shows one user's dynamics as a swipeable pager with one page per media item, framed by a top
 * bar, a bottom bar with like and comment, and an accost button. initViews reads the owner id, the
 * start page and a load-more flag from the intent, and initData fills mDataList from
 * BusinessHelper's shared list, the bundled dynamic or a network request. initFragmentList turns
 * each dynamic's media list into DynamicDetailsItemFragment pages. Page selection runs
 * updatePageStatus, which moves video playback and refreshes the text, counter and like bar. Item
 * fragments report single taps (toggle fullscreen) and double taps (like only) through
 * CallbackClick.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.AccostDialog
import app.chat.ui.ChatFragmentPagerAdapter
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LikeDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.callback.CallbackClick
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.event.DynamicCloseEvent
import app.event.DynamicLikeEvent
import app.option.StringUtils
import app.option.ViewUtils
import app.option.ifElse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.StatusBarUtils
import app.util.UserSession
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.fragment.DynamicDetailsItemFragment
import zyxd.ycm.live.ui.view.MyViewpager
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast

/**
 * 动态详情
 */
class ActivityDynamicDetails : BaseSimpleActivity(), CallbackClick {

    /**
     * Owner whose dynamics are requested; comparing it with the session user hides accost and the
     * strike badge on one's own dynamics.
     */
    private var userId: Long = 0
    /**
     * Pager index of the page on screen; onPageSelected updates it after updatePageStatus, so that
     * call still sees the previous page.
     */
    private var showPosition = 0
    /**
     * Page number sent by the next loadData; it advances only on success, so a failed request
     * retries the same page.
     */
    private var currentPage = 1
    private var showFullscreen: Boolean = false
    private var dataLoading: Boolean = false
    private val mFragmentList = ArrayList<Fragment>()
    private var mAdapter: ChatFragmentPagerAdapter? = null
    /**
     * Starting pager index from the intent, possibly shifted by findIndex before the pager is
     * built.
     */
    private var position = 0
    private var needLoadMore: Boolean = false
    private var hasMore: Boolean = false
    /**
     * Holds only the most recent batch, because disposeData clears it before adding each response.
     */
    private val mDataList = mutableListOf<PersonaDynamicRespond>()
    private val commentPanel = zyxd.ycm.live.ui.view.DynamicCommentPanel()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeHomeByNotify(event: DynamicCloseEvent) {
        finish()
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun attachLayoutRes(): Int {
        return com.dravario.ku.R.layout.comyuai_activity_dynamic_details
    }

    override fun initViews() {
        StatusBarUtils.applyStatusBarPadding(findViewById<View?>(R.id.stateBar))
        if (intent != null) {
            // Defaults to 0 when the extra is missing.
            userId = intent.getLongExtra("key_user_id", 0)
            position = intent.getIntExtra("key_position", 0)
            needLoadMore = intent.getBooleanExtra("key_dynamic_next", false)
        }
        findViewById<LinearLayout>(R.id.accostView)?.run {
            ViewUtils.hideIf(this, UserSession.Instance.getUserId() == userId)
            setOnClickListener {
                toAccost()
            }
        }
        findViewById<TextView>(R.id.likeTv)?.setOnClickListener {
            toLike()
        }
        findViewById<TextView>(R.id.commentTv)?.setOnClickListener {
            commentPanel.show(this, getPersonaDynamicRespond())
        }
        // Accost style 0 replaces the animated icon and its label with handTv.
        if (UserSession.Instance.getAccostStyle() == 0) {
            ViewUtils.hide(findViewById<SVGAImageView?>(R.id.personaDanSvg))
            ViewUtils.hide(findViewById<TextView?>(R.id.accostTv))
            ViewUtils.show(findViewById<TextView?>(R.id.handTv))
        }
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            finish()
        }
        updateAccostCount()
        initData()
    }

    /**
     * Prefers the shared list, then the single bundled dynamic, and only requests from the network
     * when neither exists.
     */
    private fun initData() {
        val bundleDynamic = intent?.getParcelableExtra<PersonaDynamicRespond>("key_bundle_data")
        val dData = BusinessHelper.getDynamicList()
        if (dData.isNotEmpty()) {
            mDataList.addAll(dData)
            initFragmentList()
            // Example: key_position 1, with the bundled dynamic's first media page at fragment
            // index 5, opens the pager at 6; a dynamic that isn't found adds 0.
            if (bundleDynamic != null && dData.size > 1) {
                position += findIndex(bundleDynamic)
            }
            initView()
        } else {
            if (bundleDynamic != null) {
                mDataList.add(bundleDynamic)
                initFragmentList()
                initView()
            } else {
                // Returns before the needLoadMore step, so this path requests page 1 instead of
                // page 2.
                findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.showLoading(true)
                loadData()
                return
            }
        }
        if (needLoadMore) {
            // Counts the preloaded list as page 1, so this loadData asks for page 2.
            currentPage++
            loadData()
        }
    }

    /**
     * Returns the fragment index of the first media page whose dynamic equals data, or 0 when none
     * does.
     */
    private fun findIndex(data: PersonaDynamicRespond): Int {
        mFragmentList.forEachIndexed { index, fragment ->
            val dynamic = (fragment as? DynamicDetailsItemFragment)?.dynamicData
            if (dynamic == data) {
                return index
            }
        }
        return 0
    }

    /**
     * Appends without clearing, one fragment per media item; a dynamic with a null d adds no
     * pages.
     */
    private fun initFragmentList() {
        mDataList.forEach { data ->
            data.d?.forEach { media ->
                mFragmentList.add(DynamicDetailsItemFragment.newInstance(media, data).also { vg ->
                    vg.setCallbackClick(this@ActivityDynamicDetails)
                })
            }
        }
    }

    private fun initView() {
        initViewPager()
        findViewById<MyViewpager?>(R.id.mViewPager)?.currentItem = position
        // On a fresh pager, setting index 0 is not a change, so onPageSelected would not run and
        // the first page's status and video would never be set.
        if (position == 0) {
            updatePageStatus(position)
        }
    }

    /**
     * Builds a new adapter over the shared mFragmentList, so later list changes reach the pager
     * only through notifyDataSetChanged or another initView.
     */
    private fun initViewPager() {
        mAdapter = ChatFragmentPagerAdapter(supportFragmentManager, mFragmentList)
        findViewById<MyViewpager>(R.id.mViewPager).adapter = mAdapter
        findViewById<MyViewpager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updatePageStatus(position)
                // Set after updatePageStatus so that call can stop the video on the page being
                // left.
                showPosition = position
                if (hasMore) {
                    // Paging is by pager position, which counts media pages, not dynamics. With
                    // hasMore set, landing on the last loaded page requests the next page;
                    // dataLoading stops a second request while one is in flight.
                    if (position >= mFragmentList.size - 1 && !dataLoading) {
                        loadData()
                    }
                }

            }
        })
    }


    /**
     * Only the saved flag is toggled; the bars slide back to 0 or out of view, using translation
     * only.
     */
    override fun onSingleClick() {
        if (showFullscreen) {
            findViewById<LinearLayout?>(R.id.bottomLayout)?.animate()?.translationY(0f)?.start()
            findViewById<FrameLayout?>(R.id.topLayout)?.animate()?.translationY(0f)?.start()
            showFullscreen = false
        } else {
            // Bottom bar drops 150 dp; the top bar rises by its own height plus the status bar,
            // e.g. 120 px + 60 px gives -180.
            val navigationBarHeight = ViewUtils.dpToPxFloat(150f)
            val topViewHeight =
                (findViewById<FrameLayout?>(R.id.topLayout)?.height?.toFloat() ?: 0f) + StatusBarUtils.getStatusBarHeight()
            findViewById<LinearLayout?>(R.id.bottomLayout)?.animate()
                ?.translationY(navigationBarHeight)
                ?.start()
            findViewById<FrameLayout?>(R.id.topLayout)?.animate()
                ?.translationY(-topViewHeight)
                ?.start()
            showFullscreen = true
        }
    }

    /**
     * Passes isToggle false, so a double tap can like but never unlike.
     */
    override fun onDoubleClick() {
        toLike(false)
    }

    /**
     * Reads the dynamic of the page on screen, or null before any page exists.
     */
    private fun getPersonaDynamicRespond(): PersonaDynamicRespond? {
        return (mFragmentList.getOrNull(showPosition) as? DynamicDetailsItemFragment)?.dynamicData
    }

    private fun toLike(isToggle: Boolean = true) {
        val dynamic = getPersonaDynamicRespond() ?: return
        if (!isToggle && dynamic.n) {
            return
        }
        // Sends 2 to undo an existing like and 1 to add one.
        val like = if (dynamic.n) {
            2
        } else {
            1
        }
        val request = LikeDynamicRequest(CommonUtil.getMyUserId(), dynamic.a, like)
        ApiRequests.likeDynamic(request, object : CallbackAdapter() {
            override fun onFail(msg: String?, errorCode: Int, requestId: Int) {
                super.onFail(msg, errorCode, requestId)
                showToast(this@ActivityDynamicDetails, msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, requestId: Int) {
                super.onSuccess(obj, msg, code, requestId)
                // Local state flips only after the server accepts, so a failed call leaves the
                // icon and count unchanged.
                dynamic.n = !dynamic.n
                // A count containing w or W is not a plain number and is left as is; otherwise
                // e.g. "12" becomes "13" on like and "11" on unlike.
                if (!dynamic.h.contains("w") && !dynamic.h.contains("W")) {
                    val like = CommonUtil.parseInt(dynamic.h)
                    dynamic.h = if (dynamic.n) {
                        like + 1
                    } else {
                        like - 1
                    }.toString()
                }
                updateLikeStatus(dynamic)
                // Broadcasts the new like state and count with the dynamic's id.
                EventBus.getDefault().post(DynamicLikeEvent(dynamic.a, dynamic.n, dynamic.h))
            }
        })
    }

    private fun loadData() {
        // Blocks the last-page trigger in onPageSelected until this request succeeds or fails.
        dataLoading = true
        val data = PersonaDynamicRequest(CommonUtil.getMyUserId(), userId, currentPage)
        addDisposable(ApiRequests.requestPersonaDynamic(data, object : CallbackAdapter() {
            override fun onFail(msg: String?, errorCode: Int, requestId: Int) {
                super.onFail(msg, errorCode, requestId)
                dataLoading = false
                showToast(this@ActivityDynamicDetails, msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, requestId: Int) {
                super.onSuccess(obj, msg, code, requestId)
                dataLoading = false
                currentPage++
                disposeData(obj as PersonaDynamicRespondList)
            }
        }))
    }

    /**
     * Keeps only dynamics with media and, unless the response is page 1, adds their pages after
     * the existing ones.
     */
    private fun disposeData(data: PersonaDynamicRespondList) {
        mDataList.clear()
        data.a?.filter {
            it.hasMedia()
        }?.let {
            mDataList.addAll(it)
        }
        // Page 1 (b == 1) replaces all pages and rebuilds the pager; later pages append and notify
        // the adapter.
        if (data.b == 1) {
            mFragmentList.clear()
        }
        initFragmentList()
        if (data.b == 1) {
            initView()
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        // Example: b 2 and c 5 leave paging on; b 5 and c 5 stop it.
        hasMore = data.b < data.c
        // The placeholder shows empty only when no pages exist at all, including earlier batches.
        if (mFragmentList.isEmpty()) {
            findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.showEmpty()
        } else {
            findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.hideStates()
        }
    }

    private fun toAccost() {
        val toUserId = userId
        val accostDialog = AccostDialog()
        // A result of 1 refreshes the badge, since AppGlobals.accostCount may have changed.
        accostDialog.show(this, toUserId, 2, 4) {
            if (it == 1) {
                updateAccostCount()
            }
        }
    }

    private fun updateAccostCount() {
        // Shown only while the count is positive and the dynamics belong to someone else.
        val isVisible = if (AppGlobals.accostCount > 0 && UserSession.Instance.getUserId() != userId) {
            true
        } else {
            false
        }
        ViewUtils.showIf(findViewById<FrameLayout>(R.id.personaStrikeLl), isVisible)
        // Example: a count of 3 shows "x3".
        val strike = "x" + AppGlobals.accostCount
        findViewById<TextView?>(R.id.personaStrikeNum)?.text = strike
    }

    /**
     * Stops the video of the page being left before starting the new one; both indexes may be out
     * of range, and getOrNull then skips that step.
     */
    private fun updatePageStatus(position: Int) {
        (mFragmentList.getOrNull(showPosition) as? DynamicDetailsItemFragment)?.stopVideo()
        (mFragmentList.getOrNull(position) as? DynamicDetailsItemFragment)?.startVideo()
        val item = mFragmentList.getOrNull(position) as? DynamicDetailsItemFragment
        updatePageStatus(item?.dynamicData, StringUtils.toSafeString(item?.mediaPath))
    }

    /**
     * Does nothing for a null dynamic; otherwise fills the text, time, page counter and like bar
     * from it.
     */
    private fun updatePageStatus(data: PersonaDynamicRespond?, mediaPath: String?) {
        data?.let { dynamic ->
            val content = StringUtils.orDefault(dynamic.c, dynamic.a2 ?: "")
            findViewById<TextView?>(R.id.contentTv)?.text = content
            val isShowContent = StringUtils.isNotEmpty(content)
            ViewUtils.showIf(findViewById<TextView?>(R.id.contentTv), isShowContent)
            ViewUtils.showIf(findViewById<View?>(R.id.bottomLine), isShowContent)
            // Shows a5 as the time, or o when a5 is empty.
            val publishTime = StringUtils.isEmpty(dynamic.a5).ifElse(dynamic.o, dynamic.a5)
            findViewById<TextView?>(R.id.timeTv)?.text = publishTime
            dynamic.d?.run {
                // Example: the second of four media gives "2/4"; a path not in d gives "0/4".
                val pagerStatus = (indexOf(mediaPath) + 1).toString() + "/" + size
                findViewById<TextView?>(R.id.pageCountTv)?.text = pagerStatus
            }
            // The counter is hidden for type == 3 and for dynamics with fewer than two media
            // items.
            val pageCountVisible = if (dynamic.type != 3 && (dynamic.d?.size ?: 0) > 1) {
                true
            } else {
                false
            }
            ViewUtils.showIf(findViewById<TextView?>(R.id.pageCountTv), pageCountVisible)
            updateLikeStatus(dynamic)
        }
    }

    /**
     * Used both on page changes and after a like request, so the icon, colour and counts always
     * follow the dynamic's n, h and j.
     */
    private fun updateLikeStatus(data: PersonaDynamicRespond?) {
        data?.let { dynamic ->
            if (dynamic.n) {
                findViewById<TextView?>(R.id.likeTv)?.let {
                    DrawableUtils.setTextDrawable(
                        it,
                        com.dravario.ku.R.mipmap.comyuai_app_ic_dynamic_liked,
                        1
                    )
                    it.setTextColor(getColor(com.dravario.ku.R.color.color_FF6F6F))
                }
            } else {
                findViewById<TextView?>(R.id.likeTv)?.let {
                    DrawableUtils.setTextDrawable(
                        it,
                        com.dravario.ku.R.mipmap.comyuai_app_ic_dynamic_like,
                        1
                    )
                    it.setTextColor(getColor(com.dravario.ku.R.color.white))
                }
            }
            // A count that parses to 0 or less shows the label "赞" instead of a number.
            val likeCount = if (CommonUtil.parseInt(dynamic.h) <= 0) {
                "赞"
            } else {
                dynamic.h
            }
            findViewById<TextView?>(R.id.likeTv)?.text = likeCount
            // Likewise, j of 0 or less shows the label "评论".
            val commentCount =
                if (dynamic.j <= 0) {
                    "评论"
                } else {
                    dynamic.j.toString()
                }
            findViewById<TextView?>(R.id.commentTv)?.text = commentCount
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the fragment references held by the list after the base teardown.
        mFragmentList.clear()
    }

}
