/*
 * Shows three notification pages in a ViewPager2 and keeps a row of tab headers in step with
 * whichever page is current. onCreate sets the layout, then initView builds the fragments and
 * adapter, attaches a page callback and a TabLayoutMediator, and wires the header clicks. The
 * adapter has to be set before the mediator attaches, because attach reads the adapter's page
 * count. Whether a page is reached by swiping or by a header click, one of three update methods
 * recolours the titles and sets red dots from the UserMoney counts held by DynamicNotifyManager.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltavel.baselibrary.bean.UserMoney
import app.adapter2.VipPagerAdapter
import app.bootstrap.DynamicNotifyManager
import app.util.LogUtil
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.ui.fragment.NotifyAitFragment
import zyxd.ycm.live.ui.fragment.NotifyCommentFragment
import zyxd.ycm.live.ui.fragment.NotifyLikesFragment
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.initBackView

class DynamicNotifyActivity : BasePage() {

    /**
     * Log prefix shared by every log call in this activity.
     */
    private val TAG = "互动通知管理页_"
    /**
     * Last position reported by onPageScrolled; it is written after the matching update method has
     * run.
     */
    private var mTagPos = 0


    /**
     * Index equals page position: 0 likes, 1 comment, 2 ait. This order must match the position
     * mapping in initClick, onPageScrolled and the mediator.
     */
    private var mFragments: MutableList<Fragment> = ArrayList()
    private var mAdapter: VipPagerAdapter? = null

    /**
     * Each header jumps the pager to its page and applies that page's styling at once;
     * setCurrentItem scrolls smoothly, so onPageScrolled then fires as well and restyles along the
     * way.
     */
    private fun initClick() {
        findViewById<FrameLayout>(R.id.notifyLikeTab).let {
            it.setOnClickListener {
                findViewById<ViewPager2>(R.id.dynamicNotifyVP).setCurrentItem(0)
                updateLike()
            }
        }

        findViewById<FrameLayout>(R.id.notifyCommentTab).let {
            it.setOnClickListener {
                findViewById<ViewPager2>(R.id.dynamicNotifyVP).setCurrentItem(1)
                updateComment()
            }
        }

        findViewById<FrameLayout>(R.id.notifyAitTab).let {
            it.setOnClickListener {
                findViewById<ViewPager2>(R.id.dynamicNotifyVP).setCurrentItem(2)
                updateAit()
            }
        }
    }

    private fun initTabLayout() {
        val tabLayout = findViewById<TabLayout>(R.id.dynamicNotifyTab)
        val vp2 = findViewById<ViewPager2>(R.id.dynamicNotifyVP)
        // onPageScrolled fires repeatedly during a drag, not once per settled page, and position
        // is the leftmost visible page. For example, halfway from page 0 to page 1 it reports 0
        // with offset 0.5, so the like styling stays until page 1 settles with offset 0.
        vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                LogUtil.logWithTag(TAG, "vp2--registerOnPageChangeCallback--$position")
                // Only three fragments exist, so else acts as a fallback to the ait styling.
                when (position) {
                    0 ->
                        updateLike()
                    1 ->
                        updateComment()
                    2 ->
                        updateAit()
                    else ->
                        updateAit()
                }
                mTagPos = position
            }
        })
        // The mediator creates one tab per adapter page and calls this lambda with each position;
        // the existing header FrameLayouts become the tabs' custom views, so the update methods
        // restyle what the tabs show.
        TabLayoutMediator(
            tabLayout, vp2
        ) { tab: TabLayout.Tab, position: Int ->
            LogUtil.log(TAG + "联动位置= " + position)
            when (position) {
                0 -> {
                    tab.setCustomView(findViewById<FrameLayout>(R.id.notifyLikeTab))
                }
                1 -> {
                    tab.setCustomView(findViewById<FrameLayout>(R.id.notifyCommentTab))
                }
                2 -> {
                    tab.setCustomView(findViewById<FrameLayout>(R.id.notifyAitTab))
                }
            }
        }.attach()
    }

    /**
     * The list is rebuilt from empty, so calling this again yields three pages rather than six.
     */
    private fun initViewPage() {
        if (mFragments.size != 0) {
            mFragments.clear()
        }
        if (mFragments.size <= 0) {
            // Each fragment receives its own page index.
            mFragments.add(NotifyLikesFragment.newInstance(0))
            mFragments.add(NotifyCommentFragment.newInstance(1))
            mFragments.add(NotifyAitFragment.newInstance(2))
        }
        mAdapter = VipPagerAdapter(this, mFragments)
        val vp2 = findViewById<ViewPager2>(R.id.dynamicNotifyVP)
        vp2.adapter = mAdapter
        // Swiping between pages stays enabled alongside the header clicks.
        vp2.isUserInputEnabled = true
    }

    /**
     * 艾特
     */
    private fun updateAit() {
        // Selected title gets main_color2 and the other two get color_666666; all three update
        // methods follow this pattern.
        findViewById<TextView>(R.id.notifyTitleLike)?.setTextColor(
            getColor(com.dravario.ku.R.color.color_666666)
        )
        findViewById<TextView>(R.id.notifyTitleComment)?.setTextColor(
            getColor(com.dravario.ku.R.color.color_666666)
        )
        findViewById<TextView>(R.id.notifyTitleAit)?.setTextColor(
            getColor(com.dravario.ku.R.color.main_color2)
        )
        // Counts are reread on every call. If the manager or its result is null, every count falls
        // back to 0 and no dot is turned on.
        val um: UserMoney? = DynamicNotifyManager.getInstance()?.getUserMoney()
        val likeNum = um?.m ?: 0L
        // Dots of unselected tabs are only switched on here. For example, with m=3 and n=0 the
        // like dot becomes visible and the comment dot keeps whatever state it had.
        if (likeNum > 0) {
            findViewById<View?>(R.id.notifyRedLike)?.visibility = View.VISIBLE
        }
        val commentNum = um?.n ?: 0L
        if (commentNum > 0) {
            findViewById<View?>(R.id.notifyRedComment)?.visibility = View.VISIBLE
        }
        // The selected tab's own dot is always hidden.
        findViewById<View?>(R.id.notifyRedAit)?.visibility = View.GONE
    }

    /**
     * 评论
     */
    private fun updateComment() {
        findViewById<TextView>(R.id.notifyTitleLike)?.setTextColor(
            getColor(com.dravario.ku.R.color.color_666666)
        )
        findViewById<TextView>(R.id.notifyTitleComment)?.setTextColor(
            getColor(com.dravario.ku.R.color.main_color2)
        )
        findViewById<TextView>(R.id.notifyTitleAit)?.setTextColor(
            getColor(com.dravario.ku.R.color.color_666666)
        )
        // updateComment reads m and o for the other two tabs and hides the comment dot.
        val um: UserMoney? = DynamicNotifyManager.getInstance()?.getUserMoney()
        val likeNum = um?.m ?: 0L
        if (likeNum > 0) {
            findViewById<View?>(R.id.notifyRedLike)?.visibility = View.VISIBLE
        }
        findViewById<View?>(R.id.notifyRedComment)?.visibility = View.GONE
        val aitNum = um?.o ?: 0L
        if (aitNum > 0) {
            findViewById<View?>(R.id.notifyRedAit)?.visibility = View.VISIBLE
        }
    }

    /**
     * 喜欢
     */
    private fun updateLike() {
        findViewById<TextView>(R.id.notifyTitleLike)?.setTextColor(
            getColor(com.dravario.ku.R.color.main_color2)
        )
        findViewById<TextView>(R.id.notifyTitleComment)?.setTextColor(
            getColor(com.dravario.ku.R.color.color_666666)
        )
        findViewById<TextView>(R.id.notifyTitleAit)?.setTextColor(
            getColor(com.dravario.ku.R.color.color_666666)
        )
        // updateLike reads only n and o, since its own dot is hidden regardless of m.
        val um: UserMoney? = DynamicNotifyManager.getInstance()?.getUserMoney()

        findViewById<View?>(R.id.notifyRedLike)?.visibility = View.GONE
        val commentNum = um?.n ?: 0L
        if (commentNum > 0) {
            findViewById<View?>(R.id.notifyRedComment)?.visibility = View.VISIBLE
        }
        val aitNum = um?.o ?: 0L
        if (aitNum > 0) {
            findViewById<View?>(R.id.notifyRedAit)?.visibility = View.VISIBLE
        }
    }

    /**
     * The order matters: the pages must exist before the tabs attach, and the tab views must exist
     * before clicks are wired.
     */
    fun initView() {
        LogUtil.logWithTag(TAG, "初始化消息")
        AppUtil.initBackView(this, "互动通知", 0, false, null)
        initViewPage()
        initTabLayout()
        initClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every view here is looked up with
        // findViewById.
        setContentView(com.dravario.ku.R.layout.comyuai_activity_dynamic_notify)
        initData()
        initView()
    }

    /**
     * Empty; it is called before initView.
     */
    fun initData() {
    }
}
