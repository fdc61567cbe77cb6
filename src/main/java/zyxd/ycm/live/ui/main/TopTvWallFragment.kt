/*
 * Shows a header strip that cycles through notification items fetched from the server, each for a
 * per-item countdown. A successful fetch refills the queue and shows its head item. Each
 * main-thread TimeEvent counts the current item down, and below zero the next item is taken, or
 * the strip collapses once the queue is empty. Depending on the UI style, the item is either bound
 * into this fragment's views with an animated height, or handed to the header item of the first
 * child fragment's adapter. tvWallShown is shared by all these paths and controls the countdown
 * and scheduled loads.
 */
package zyxd.ycm.live.ui.main

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.ApiRequests
import app.api.CallbackAdapter
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.DynamicItemHead
import com.jaltavel.baselibrary.bean.TvResInfo
import com.jaltavel.baselibrary.bean.TvResInfoItem
import com.jaltavel.baselibrary.event.TimeEvent
import config.FeatureFlags
import config.UiStyle
import app.option.ViewUtils
import app.option.findViewOrNull
import app.option.loadImage
import app.option.loadImageAuto
import app.option.postDelayed
import java.util.concurrent.LinkedBlockingQueue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppConfig2
import app.util.CounterStore
import zyxd.ycm.live.ui.main.dynamic.DynamicListFragment
import zyxd.ycm.live.utils.AppUtil

/**
 * 顶部 TV 墙逻辑。
 * 负责拉取 TV 墙数据、处理倒计时并刷新UI。
 */
abstract class TopTvWallFragment : BaseSimpleFragment() {

    /**
     * Items not yet shown. Each successful fetch clears it before refilling it, so items left from
     * the last fetch are dropped. take() is only reached after an isNotEmpty check.
     */
    private val pendingItems = LinkedBlockingQueue<TvResInfoItem>()
    private var currentItem: TvResInfoItem? = null
    /**
     * Set true when an expansion ends or a list-mode head item is updated, and set false when the
     * strip collapses. While false the countdown does not advance.
     */
    private var tvWallShown: Boolean = false

    /**
     * Only index 0 is read, and only when it is a DynamicListFragment.
     */
    val fragments: ArrayList<Fragment> = arrayListOf()

    /**
     * Runs at the end of every tick unless onTimeEvent returned early because the list-mode
     * fragment was missing.
     */
    open fun onTvWallTick(event: TimeEvent) {}

    private fun isDynamicListMode(): Boolean =
        FeatureFlags.isAnyUiStyle(UiStyle.UI_AXY, UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_MEIAI)

    /**
     * Does nothing once the wall is shown. Otherwise the first load happens one second later.
     */
    fun scheduleDataLoad() {
        if (tvWallShown) return
        postDelayed(1000L) { loadTvWallData() }
    }

    /**
     * Also called when the tick counter is a multiple of 60. Does nothing while the feature flag
     * is off.
     */
    private fun loadTvWallData() {
        if (!FeatureFlags.isEnabled()) return

        addDisposable(ApiRequests.fetchTvNotify(object : CallbackAdapter() {
            override fun onSuccess(data: Any?, message: String?, code: Int, extra: Int) {
                val info = data as? TvResInfo
                pendingItems.clear()
                // If the data is not a TvResInfo or its list is null, the queue stays empty and
                // showNextTvItem collapses a strip that is shown.
                info?.let { dto -> dto.a?.forEach { pendingItems.put(it) } }
                showNextTvItem()
            }
        }))
    }

    /**
     * A ttl of 0 or below falls back to 5, so the label starts at "5s".
     */
    private fun showNextTvItem() {
        if (pendingItems.isNotEmpty()) {
            currentItem = pendingItems.take()
            currentItem?.let { item ->
                val ttl = if (item.ttl > 0) item.ttl else 5
                item.showProgress = ttl
                bindCurrentItem()
                refreshDynamicHead()
            }
        } else if (tvWallShown) {
            currentItem = null
            animateTvWallHeight(ViewUtils.dp(getTvWallTypeCode()), 0)
            refreshDynamicHead()
            // This must come after refreshDynamicHead, which sets the flag to true when it finds a
            // head item.
            tvWallShown = false
        }
    }

    private fun bindCurrentItem() {
        // In list mode no views are bound and nothing expands, since refreshDynamicHead handles
        // that path.
        if (isDynamicListMode()) return
        currentItem?.let { item ->
            val giftIcon = findViewOrNull<ImageView>(R.id.homeFraUserTvWallGiftIcon)
            val talentIcon = findViewOrNull<ImageView>(R.id.userAvatarIv)
            val senderView = findViewOrNull<TextView>(R.id.homeFraUserTvWallSender)
            val receiverView = findViewOrNull<TextView>(R.id.homeFraUserTvWallReceiver)
            val senderActionView = findViewOrNull<TextView>(R.id.homeFraUserTvWallSenderDesc)

            val giftNameView = findViewOrNull<TextView>(R.id.homeFraUserTvWallGiftName)
            val timeView = findViewOrNull<TextView>(R.id.homeFraUserTvWallTime)
            talentIcon?.loadImageAuto(item.icon1, isCircle = true)
            senderView?.text = AppUtil.subStringEnd(item.s1, 6)
            receiverView?.text = AppUtil.subStringEnd(item.s3, 6)
            senderActionView?.text = item.s2
            giftNameView?.text = item.s4

            giftIcon?.loadImage(item.icon2, placeholder = R.mipmap.comyuai_lib_iv_bg_gift)
            timeView?.let {
                // The label is hidden on the tick where showProgress is 0.
                ViewUtils.setVisibleOrGone(it, item.showProgress != 0)
            }
            val timeText = "${item.showProgress}s"
            timeView?.text = timeText
        }

        if (!tvWallShown) {
            // Expands from 0 to the style's height, and the flag turns true only when the
            // animation ends.
            animateTvWallHeight(0, ViewUtils.dp(getTvWallTypeCode()))
        }
    }

    private fun refreshDynamicHead() {
        if (!isDynamicListMode()) return
        val fragment = getDynamicListFragment() ?: return
        fragment.getDynamicAdapter().let { adapter ->
            // 头部条目的类型为 5
            val headItem = adapter.data.firstOrNull { it.itemType == 5 }
            if (headItem is DynamicItemHead) {
                // This is set even when currentItem is null, which happens on collapse.
                tvWallShown = true
                headItem.currentTvWallData = currentItem
                // Only adapter position 0 is refreshed.
                adapter.notifyItemChanged(0)
                adapter.refreshTvWall()
                adapter.data
            }
        }
    }

    private fun animateTvWallHeight(startHeight: Int, endHeight: Int) {
        if (isDynamicListMode()) return
        // If the layout is missing, the animator still runs but changes nothing.
        val tvWallLayout = findViewOrNull<View>(R.id.tvWallContentLayout)
        val layoutParams = tvWallLayout?.layoutParams
        val animator = ValueAnimator.ofFloat(startHeight.toFloat(), endHeight.toFloat())
        animator.duration = 1000
        animator.addUpdateListener {
            applyAnimatedHeight(layoutParams, tvWallLayout, it)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // 从 0 展开结束即为显示状态，收起结束则为隐藏状态
                tvWallShown = startHeight == 0
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    private fun applyAnimatedHeight(
        layoutParams: ViewGroup.LayoutParams?,
        tvWallLayout: View?,
        it: ValueAnimator
    ) {
        // The animator was built with ofFloat, so the value is a Float, truncated to whole pixels.
        val height = (it.animatedValue as Float).toInt()
        layoutParams?.height = height
        tvWallLayout?.layoutParams = layoutParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the tick counter, so the periodic reload count starts over.
        CounterStore.clear("key_time_dynamic_tv_wall")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {
        currentItem?.let { item ->
            val timeText = "${item.showProgress}s"
            if(isDynamicListMode()){
                // This return leaves onTimeEvent entirely, which skips the countdown, the reload
                // check and onTvWallTick.
                val fragemnt=getDynamicListFragment()?:return
                fragemnt.getDynamicAdapter().setTvWallTime(timeText)
            }else{
                val timeView = findViewOrNull<TextView>(R.id.homeFraUserTvWallTime)
                timeView?.let {
                    ViewUtils.setVisibleOrGone(it, item.showProgress != 0)
                    ViewUtils.setText(it, timeText)
                }
            }

            // The countdown only advances while the wall is shown. With ttl 5, ticks show "5s"
            // down to "1s" (the 0 tick hides the label) over six ticks; the sixth drops it to -1
            // and the next item is shown.
            if (item.showProgress >= 0 && tvWallShown) {
                item.showProgress = item.showProgress - 1
            }
            if (item.showProgress < 0) {
                // Also reached at once if an item's countdown is already negative.
                showNextTvItem()
            }
        }

        // 每 60 次计时刷新一次数据
        if (CounterStore.count("key_time_dynamic_tv_wall") % 60 == 0L) {
            loadTvWallData()
        }
        onTvWallTick(event)
    }

    private fun getTvWallTypeCode(): Int {
        // Returns the expanded height in dp for each style. For example, UI_TCCL gives 63dp,
        // UI_FJSL or UI_SPYL give 100dp, and any other style gives 82dp.
        return when (AppConfig2.uiStyle) {
            UiStyle.UI_TCCL -> 63
            UiStyle.UI_FJZNYA -> 60
            UiStyle.UI_FJSL, UiStyle.UI_SPYL -> 100
            else -> 82
        }
    }

    private fun getDynamicListFragment(): DynamicListFragment? =
        fragments.getOrNull(0) as? DynamicListFragment
}
