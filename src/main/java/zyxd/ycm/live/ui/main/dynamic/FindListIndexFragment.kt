/*
 * Hosts a one-page ViewPager with its tab strip and a banner, the TV wall, that shows server-sent
 * items one after another, each with a countdown. EventBus drives it: a HomeMenuEvent with index 1
 * sets up the pager, shows the audit dialog and fetches items after 1 s. Each TimeEvent counts the
 * current item down and moves to the next when it runs out, and a shared counter reaching a
 * multiple of 60 triggers a refetch. A fetch refills pendingItems, showNextItem takes the head and
 * binds it, and animateWallHeight expands the wall to 65 dp or collapses it to 0. isShowing, set
 * when an animation finishes, controls whether the countdown runs.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.HomeDialogHelper
import app.chat.ui.ChatFragmentPagerAdapter
import config.FeatureFlags
import events.HomeMenuEvent
import app.option.ViewUtils
import app.option.findView
import app.option.loadImage
import app.option.loadImageAuto
import app.option.postDelayed
import app.ui.tab.MainTabTheme
import app.util.CounterStore
import app.util.StatusBarUtils
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TvResInfo
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.LinkedBlockingQueue
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil

class FindListIndexFragment : BaseSimpleFragment() {

    /**
     * Pager pages; once non-empty it also marks that setupViewPager has already run.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    private var currentPage = 0
    /**
     * Screen Y of the wall box plus 20 dp, passed to the remind dialog; it stays 0 until the
     * posted measurement runs.
     */
    private var wallOffsetY = 0
    /**
     * Item being counted down; null when no item is active, which makes the countdown part of
     * onTimeEvent a no-op.
     */
    private var currentItem: TvResInfoItem? = null
    /**
     * True only from the end of an expand animation until showNextItem starts a collapse; while
     * false, showProgress is not decremented.
     */
    private var isShowing = false
    /**
     * FIFO of items still to show; each successful fetch clears and refills it.
     */
    private val pendingItems = LinkedBlockingQueue<TvResInfoItem>()

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_find_list_index_uilele

    override fun initViews(view: View) {
        StatusBarUtils.applyStatusBarPadding(findView<View>(this, com.dravario.ku.R.id.stateBar))
        // Restarts the counter that onTimeEvent checks, so refetch timing counts from this view's
        // creation.
        CounterStore.reset("key_time_dynamic_tv_wall")

        getView()?.findViewById<ImageView>(R.id.topBackgroundIv)?.setImageResource(MainTabTheme().topBackgroundImage)

        // A tap before the posted measurement has run passes an offset of 0.
        getView()?.findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogUtil.showTvRemind(getActivity(), wallOffsetY)
            }
        })

        // Posting defers the measurement until after layout, so getLocationOnScreen reports the
        // laid-out position; it is measured only once.
        getView()?.findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)?.post(object : Runnable {
            override fun run() {
                // 精确获取手动挂消息框自身距离屏幕顶部的距离
                measureWallOffset()
            }
        })

        setupViewPager()
    }

    private fun setupViewPager() {
        // Also called on every HomeMenuEvent with index 1; the guard stops pages from being added
        // twice.
        if (fragments.isNotEmpty()) {
            return
        }

        // One title per fragment; the counts must match for setupWithViewPager.
        val titles = arrayListOf("发现")
        fragments.add(FindListFragment.create())

        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = ChatFragmentPagerAdapter(getChildFragmentManager(), fragments)
        // Setting the limit to the page count keeps every page alive.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size

        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                currentPage = i
            }
        })

        val mXTabLayout = findView<XTabLayout>(this, com.dravario.ku.R.id.mXTabLayout)
        if (mXTabLayout != null) {
            // Style 0 and zero height hide the tab indicator.
            mXTabLayout.setIndicatorStyle(0)
        }
        if (mXTabLayout != null) {
            mXTabLayout.setIndicatorHeight(0f)
        }
        if (mXTabLayout != null) {
            mXTabLayout.setupWithViewPager(requireView().findViewById<ViewPager?>(R.id.mViewPager), titles)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (event.index == 1) {
            setupViewPager()

            HomeDialogHelper.showAppAuditDialog(getActivity())

            // While the wall is showing no fetch is scheduled, because the countdown and the
            // 60-tick refetch keep the queue moving.
            if (!isShowing) {
                // 延迟1秒获取挂消息接口
                postDelayed(1000) {
                    fetchTvResInfo()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        // Trace for showProgress 3 while showing: the ticks display 3s, 2s, 1s and 0s, and the
        // value falls to -1 on the fourth tick, which then calls showNextItem. An item therefore
        // stays for ttl + 1 ticks.
        if (currentItem != null) {
            val countdownText = "" + currentItem!!.showProgress + "s"

            ViewUtils.makeVisible(getView()?.findViewById<TextView>(R.id.homeFraUserTvWallTime))
            getView()?.findViewById<TextView?>(R.id.homeFraUserTvWallTime)?.setText(countdownText)

            if (currentItem!!.showProgress >= 0) {
                if (isShowing) {
                    currentItem!!.showProgress--
                }
            }

            if (currentItem!!.showProgress < 0) {
                // 展示下一个道具
                showNextItem()
            }
        }

        // Runs whether or not an item is active, so a refetch happens whenever the counter hits a
        // multiple of 60, such as 60 or 120.
        if (CounterStore.count("key_time_dynamic_tv_wall") % 60 == 0L) {
            fetchTvResInfo()
        }
    }

    /**
     * 精确获取手动挂消息框自身距离屏幕顶部的距离
     */
    private fun measureWallOffset() {
        val coords = IntArray(2)
        getView()?.findViewById<RoundLinearLayout>(R.id.homeFraUserTvWallTimeParent)?.getLocationOnScreen(coords)

        // Index 1 holds the Y coordinate.
        val offsetY = coords[1]
        wallOffsetY = offsetY + ViewUtils.dpToPx(20)
    }

    private fun fetchTvResInfo() {
        // With the flag off nothing is fetched, so this path never opens the wall.
        if (!FeatureFlags.isEnabled()) {
            return
        }

        val disposable = ApiRequests.fetchTvNotify(object : CallbackAdapter() {
            override fun onSuccess(info: Any?, msg: String?, code: Int, index: Int) {
                val tvResInfo = info as? TvResInfo
                // Cleared on every success, even when info is not a TvResInfo. Unshown items are
                // dropped, and if new items arrive, showNextItem replaces the current item
                // mid-countdown.
                pendingItems.clear()
                if (tvResInfo != null) {
                    if (tvResInfo.a != null) {
                        for (tvResInfoItem in tvResInfo.a!!) {
                            pendingItems.put(tvResInfoItem)
                        }
                    }
                }
                showNextItem()
            }
        })

        addDisposable(disposable)
    }

    private fun showNextItem() {
        if (!pendingItems.isEmpty()) {
            // take cannot block because the queue was just checked non-empty.
            currentItem = pendingItems.take()
            if (currentItem != null) {
                // Example: ttl 0 falls back to 5, so the countdown shows 5s down to 0s.
                if (currentItem!!.ttl > 0) {
                    currentItem!!.showProgress = (currentItem!!.ttl)
                } else {
                    currentItem!!.showProgress = (5)
                }
                // 绑定数据到UI
                bindCurrentItem()
            }
        } else {
            // On an empty queue the wall collapses only if it is showing. isShowing turns false at
            // once, and currentItem becomes null, so later ticks skip the countdown.
            if (isShowing) {
                currentItem = null
                isShowing = false
                animateWallHeight(ViewUtils.dpToPx(65), 0)
            }
        }
    }

    /**
     * Fills the wall views from currentItem; sender and receiver text pass through
     * AppUtil.subStringEnd with 6. Binding while an expand is still running starts another expand,
     * because isShowing is still false then.
     */
    private fun bindCurrentItem() {
        if (currentItem != null) {
            val userAvatarIv = getView()?.findViewById<ImageView?>(R.id.userAvatarIv)
            if (userAvatarIv != null) {
                userAvatarIv.loadImageAuto(currentItem!!.icon1, radiusDp = 3f)
            }

            val tvWallSenderView = getView()?.findViewById<TextView?>(R.id.homeFraUserTvWallSender)
            if (tvWallSenderView != null) {
                tvWallSenderView.setText(AppUtil.subStringEnd(currentItem!!.s1, 6))
            }

            val tvWallReceiverView = getView()?.findViewById<TextView?>(R.id.homeFraUserTvWallReceiver)
            if (tvWallReceiverView != null) {
                tvWallReceiverView.setText(AppUtil.subStringEnd(currentItem!!.s3, 6))
            }

            val tvWallSenderDescView = getView()?.findViewById<TextView?>(R.id.homeFraUserTvWallSenderDesc)
            if (tvWallSenderDescView != null) {
                tvWallSenderDescView.setText(currentItem!!.s2)
            }

            val tvWallGiftNameView = getView()?.findViewById<TextView?>(R.id.homeFraUserTvWallGiftName)
            if (tvWallGiftNameView != null) {
                tvWallGiftNameView.setText(currentItem!!.s4)
            }


            val giftIconIv = getView()?.findViewById<ImageView?>(R.id.homeFraUserTvWallGiftIcon)
            if (giftIconIv != null) {
                giftIconIv.loadImage(currentItem!!.icon2, placeholder = com.dravario.ku.R.mipmap.comyuai_lib_iv_bg_gift)
            }
        }

        if (isShowing) {
            return
        }

        animateWallHeight(0, ViewUtils.dpToPx(65))
    }

    /**
     * Animates the layout height of tvWallContentLayout linearly over 1000 ms. The layout params
     * are read once and reapplied on each frame; if the view is gone they are null and the frames
     * change nothing.
     */
    private fun animateWallHeight(startHeight: Int, endHeight: Int) {
        val frameLayout = getView()?.findViewById<FrameLayout?>(R.id.tvWallContentLayout)
        val layoutParams = frameLayout?.getLayoutParams()

        val animator = ValueAnimator.ofFloat(startHeight.toFloat(), endHeight.toFloat())
        animator.setDuration(1000)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentValue = animation.getAnimatedValue() as Float
                layoutParams?.height = currentValue.toInt()
                getView()?.findViewById<FrameLayout?>(R.id.tvWallContentLayout)?.setLayoutParams(layoutParams)
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // Example: 0 to 65 dp sets isShowing true, and 65 dp to 0 sets it false.
                isShowing = startHeight == 0
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animator.setInterpolator(LinearInterpolator())
        animator.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
