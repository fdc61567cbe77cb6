/*
 * Shows a live preview of one kind of dress item, chosen by the title argument, above a two-tab
 * pager of item lists, and lets the user wear the selected item. initViews reads the title, then
 * inflates and binds the matching preview stub, builds the pager, sets the tip text and wires the
 * apply button, in that order. Each emission of the matching LiveData in the activity-scoped
 * MyDressViewModel rebinds the preview and the button. A click reads that LiveData's current value
 * and either follows the item's href tips or calls applyDress. applyDress uploads the choice and
 * pushes the new status to the child detail fragments.
 */
package zyxd.ycm.live.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.chat.ui.ChatFragmentPagerAdapter
import app.option.ViewUtils
import app.option.loadCircleImage
import app.util.AppConfig
import app.util.AvatarSource
import app.util.CommonUtil
import app.util.ImageLoader
import app.util.ToastUtil
import app.util.UserSession
import chat.ui.NavigationHelper
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import dress.MyDressViewModel
import app.util.ScreenUtils
import com.dravario.ku.R as BaseR
import zyxd.ycm.live.R
import zyxd.ycm.live.page.MyDressShowActivity

class MyDressShowFragment : BaseSimpleFragment() {

    /**
     * One MyDressDetailFragment is built per entry, and the same list labels the XTabLayout, so
     * list order is page order.
     */
    private var titles: ArrayList<String> = arrayListOf("已拥有", "未拥有")
    private val fragments = ArrayList<Fragment>()
    /**
     * Picks the preview, LiveData, tip text and apply path. A title matching none of the three
     * strings binds no preview, and clicks do nothing, while updatePreviewText falls back to the
     * bubble tip.
     */
    private var title = "聊天气泡"
    /**
     * Lazy, so ViewModelProvider is first reached from initViews, once requireActivity can
     * succeed; scoping to the activity lets the LiveData outlive this fragment's view.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity())[MyDressViewModel::class.java]
    }
    private val viewModel get() = viewModelLazy.value

    companion object Factory {
        fun newInstance(title: String): MyDressShowFragment {
            val args = Bundle()
            args.putString("bundle_key_title", title)
            val fragment = MyDressShowFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return BaseR.layout.comyuai_fragment_my_dress_show
    }

    override fun initViews(view: View) {
        title = arguments?.getString("bundle_key_title") ?: "聊天气泡"
        
        showPreviewForTitle()
        setupViewPager()
        updatePreviewText()
        bindApplyClick()
    }

    private fun showPreviewForTitle() {
        when (title) {
            "聊天气泡" -> {
                val viewStub = requireView().findViewById<ViewStub?>(R.id.viewstub_bubble_preview)
                inflateStub(viewStub)
                // Observing with viewLifecycleOwner removes the observer with the view. LiveData
                // delivers an already loaded value to the new observer at once, and null values
                // are skipped.
                viewModel.chatDress.observe(viewLifecycleOwner) { dressInfoData ->
                    dressInfoData?.apply { bindBubblePreview(this) }
                }
            }
            "入场特效" -> {
                val viewStub = requireView().findViewById<ViewStub?>(R.id.viewstub_entrance_effect_preview)
                inflateStub(viewStub)
                viewModel.familyDress.observe(viewLifecycleOwner) { dressInfoData ->
                    dressInfoData?.apply { bindEntrancePreview(this) }
                }
            }
            "头像框" -> {
                val viewStub = requireView().findViewById<ViewStub?>(R.id.viewstub_avatar_frame_preview)
                inflateStub(viewStub)
                viewModel.headDress.observe(viewLifecycleOwner) { dressInfoData ->
                    dressInfoData?.apply { bindAvatarFramePreview(this) }
                }
            }
        }
    }

    private fun setupViewPager() {
        // Clearing keeps a repeated call from appending a second set of pages.
        fragments.clear()
        repeat(titles.size) {
            fragments.add(MyDressDetailFragment.newInstance(title, titles[it]))
        }
        val adapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.mViewPager).let {
            it.adapter = adapter
            // With the limit equal to the page count (2), both detail fragments stay alive, so
            // applyDress finds both in childFragmentManager.fragments.
            it.offscreenPageLimit = fragments.size
            it.addOnPageChangeListener(DressPageChangeListener())
            it.currentItem = 0
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(it, titles)
        }
    }

    private fun bindAvatarFramePreview(data: MyDressInfoData) {
        // Once the stub has been replaced, inflateStub does nothing, so each rebinding only
        // refreshes the views.
        val viewStub = requireView().findViewById<ViewStub?>(R.id.viewstub_avatar_frame_preview)
        inflateStub(viewStub)
        
        updateApplyButton(data)

        val userInfo = UserSession.instance.getAvatar()
        requireView().findViewById<AvatarView?>(R.id.chatAvatarIv)?.let { avatarIv ->
            avatarIv.showAvatarWithMedal(userInfo, null, 6f)
        }
        // The frame URL is derived from data.icon, and AvatarSource receives both the plain and
        // the SVGA view.
        val coverPath = CommonUtil.getAvatarFrameUrl(data.icon)
        AvatarSource.instance.loadFrame(
            coverPath,
            requireView().findViewById<ImageView>(R.id.chatCoverIv),
            requireView().findViewById<SVGAImageView>(R.id.chatCoverSvga),
        )
    }

    private fun bindBubblePreview(data: MyDressInfoData) {
        val viewStub = requireView().findViewById<ViewStub?>(R.id.viewstub_bubble_preview)
        inflateStub(viewStub)

        updateApplyButton(data)
        val userInfo = UserSession.instance.getAvatar()
        requireView().findViewById<AvatarView?>(R.id.avatarIv)?.let { avatarIv ->
            avatarIv.showAvatarWithMedal(userInfo, null)
        }
        ImageLoader.loadImage(
            requireView().findViewById<ImageView>(R.id.dressShowContentIcon),
            CommonUtil.getBubbleUrl(data.icon)
        )
    }

    private fun bindEntrancePreview(data: MyDressInfoData) {
        val viewStub = requireView().findViewById<ViewStub?>(R.id.viewstub_entrance_effect_preview)
        inflateStub(viewStub)

        updateApplyButton(data)
        requireView().findViewById<ImageView>(R.id.effectAvatarIv).let {
            val userInfo = UserSession.instance
            it.loadCircleImage(userInfo.getAvatar(), AppConfig.instance.getDefaultAvatar(), ViewUtils.dp2px(1), -1)
            requireView().findViewById<TextView>(R.id.nicknameTv).text = userInfo.getNickName()
        }

        ImageLoader.load(
            requireView().findViewById<ImageView>(R.id.backgroundIv),
            CommonUtil.getEntranceEffectUrl(data.icon)
        )
        // Every emission restarts the looping animation from the start.
        playEntranceEffect(requireView().findViewById<View>(R.id.effectRoot))
    }

    /**
     * These fields are replaced on each playEntranceEffect call; onDestroy cancels whichever sets
     * are current.
     */
    private var slideInSet = AnimatorSet()
    private var slideOutSet = AnimatorSet()
    var effectSet = AnimatorSet()
        private set

    private fun playEntranceEffect(rootView: View) {
        // clearAnimation only stops view Animations, so the property animator sets are cancelled
        // separately below.
        requireView().findViewById<ConstraintLayout?>(R.id.effectRoot)?.clearAnimation()
        // Drop the restart listener first so cancelling does not start the loop again
        effectSet.removeAllListeners()
        slideInSet.cancel()
        slideOutSet.cancel()
        effectSet.cancel()
        // Fresh sets are built so playTogether and playSequentially never add children to sets
        // that already hold them.
        slideInSet = AnimatorSet()
        slideOutSet = AnimatorSet()
        effectSet = AnimatorSet()

        // With a 1080 px screen the view slides from x=1080 to 0 while fading in over 1000 ms and
        // holds for 2000 ms. It then slides to -1080 while fading out over 1000 ms, for a 4000 ms
        // cycle.
        val screenWidth = ScreenUtils.getScreenWidth().toFloat()

        val slideInX = ObjectAnimator.ofFloat(rootView,"TranslationX", screenWidth, 0f)
        val slideInAlpha = ObjectAnimator.ofFloat(rootView,"alpha", 0f, 1f)
        slideInSet.playTogether(slideInX, slideInAlpha)
        slideInSet.duration = 1000

        // An alpha animation from 1 to 1 changes nothing visible; it only spaces the slide-in and
        // slide-out apart.
        val showAlpha = ObjectAnimator.ofFloat(rootView,"alpha", 1f, 1f)
        showAlpha.duration = 2000

        val slideOutX = ObjectAnimator.ofFloat(rootView,"translationX", 0f, -screenWidth)
        val slideOutAlpha = ObjectAnimator.ofFloat(rootView,"alpha", 1f, 0f)
        slideOutSet.playTogether(slideOutX, slideOutAlpha)
        slideOutSet.duration = 1000

        effectSet.playSequentially(slideInSet, showAlpha, slideOutSet)

        // Restarting on end makes the sequence loop until this listener is removed.
        effectSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                effectSet.start()
            }
        })
        effectSet.start()
    }

    private fun applyAvatarFrame() {
        // Reads the LiveData's current value at click time. A null value means nothing was loaded,
        // and the click is ignored.
        val data = viewModel.headDress.value
        data?.let {
            // Status 0 sends the user to the item's href tips instead of uploading.
            if (it.userStatus == 0) {
                handleHrefTips(it)
                return
            }
            // Each preview kind passes its own fixed dressType: 4 here, 5 for bubbles, 7 for
            // entrance effects.
            applyDress(it, 4)
        }
    }

    private fun applyBubble() {
        val data = viewModel.chatDress.value
        data?.let {
            if (it.userStatus == 0) {
                handleHrefTips(it)
                return
            }
            applyDress(it, 5)
        }
    }

    private fun applyEntranceEffect() {
        val data = viewModel.familyDress.value
        data?.let {
            if (it.userStatus == 0) {
                handleHrefTips(it)
                return
            }
            applyDress(it, 7)
        }
    }

    /**
     * 根据后台状态，更新按钮状态
     */
    private fun updateApplyButton(data: MyDressInfoData) {
        requireView().findViewById<RoundTextView?>(R.id.applyBtn)?.let {
            var label = ""
            // Status 0 and any unknown value share the gradient and "去获取" label, 1 gets "佩戴", and
            // only 2 turns grey with "已佩戴".
            when (data.userStatus) {
                0 -> {
                    it.setTextColor(ViewUtils.getColor(BaseR.color.ps_color_white))
                    label = "去获取"
                    it.delegate.setGradientColors(intArrayOf(
                        ViewUtils.getColor(BaseR.color.main_color_btn),
                        ViewUtils.getColor(BaseR.color.main_color_btn2)
                    ))
                }
                1 -> {
                    it.setTextColor(ViewUtils.getColor(BaseR.color.ps_color_white))
                    label = "佩戴"
                    it.delegate.setGradientColors(intArrayOf(
                        ViewUtils.getColor(BaseR.color.main_color_btn),
                        ViewUtils.getColor(BaseR.color.main_color_btn2)
                    ))
                }
                2 -> {
                    it.setTextColor(ViewUtils.getColor(BaseR.color.color_666666))
                    label = "已佩戴"
                    it.delegate.setGradientColors(intArrayOf(
                        ViewUtils.getColor(BaseR.color.color_DEDEDE),
                        ViewUtils.getColor(BaseR.color.color_DEDEDE)
                    ))
                }
                else -> {
                    it.setTextColor(ViewUtils.getColor(BaseR.color.ps_color_white))
                    label = "去获取"
                    it.delegate.setGradientColors(intArrayOf(
                        ViewUtils.getColor(BaseR.color.main_color_btn),
                        ViewUtils.getColor(BaseR.color.main_color_btn2)
                    ))
                }
            }
            it.text = label
            // Only status 2 makes the button non-clickable, so worn items cannot be applied again.
            it.isClickable = data.userStatus != 2
            it.isLongClickable = data.userStatus != 2

        }
    }

    /**
     * 去获取
     */
    private fun handleHrefTips(data: MyDressInfoData) {
        // hrefStatus 1 shows hrefTips as a toast. Otherwise the first href is followed, and a null
        // or empty list does nothing.
        if (data.hrefStatus == 1) {
            ToastUtil.showToast(data.hrefTips)
        } else {
            val hrefList = data.hrefList
            if (!hrefList.isNullOrEmpty()) {
                NavigationHelper.handleHref(hrefList[0])
            }
        }
    }

    private fun inflateStub(viewStub: ViewStub?) {
        try {
            // ViewStub leaves its parent when inflated, so a null parent marks an already inflated
            // stub and the call does nothing. Any exception is printed and swallowed.
            if (viewStub != null && viewStub.parent != null) {
                viewStub.inflate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class DressPageChangeListener : ViewPager.SimpleOnPageChangeListener() {

    }

    private fun bindApplyClick() {
        val applyBtn = requireView().findViewById<RoundTextView?>(R.id.applyBtn)
        applyBtn?.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // ViewUtils keeps a last-click time per view. After a click at t=1000, a click at 1500
            // is ignored (500 ≤ 800) and one at 1900 passes (900). Checkable views skip this
            // check.
            if (currentTimeMillis - ViewUtils.getLastClickTime(applyBtn) > 800L || applyBtn is Checkable) {
                ViewUtils.setLastClickTime(applyBtn, currentTimeMillis)
                // Errors from the apply paths are logged, not rethrown, so a failing click leaves
                // the fragment running.
                try {
                    when (title) {
                        "聊天气泡" -> applyBubble()
                        "入场特效" -> applyEntranceEffect()
                        "头像框" -> applyAvatarFrame()
                    }
                } catch (ex: Throwable) {
                    LogUtils.eTag("singleClick", ex)
                }
            }
        }
    }

    /** 应用佩戴 */
    fun applyDress(dressInfoData: MyDressInfoData, dressType: Int) {
        // A null or empty icon returns before the loading dialog is shown, so no hide call is
        // needed.
        val iconUrl = dressInfoData.icon ?: return
        if (iconUrl.isEmpty()) return
        showLoading()
        val userId: Long = UserSession.instance.getUserId()
        // A null result counts as failure; only code 0 counts as success.
        viewModel.uploadEditData(userId, iconUrl, dressType) { httpResult ->
            if (httpResult != null) {
                if (httpResult.code == 0) {
                    ToastUtil.showToast(httpResult.msg)
                    // The object is the one the LiveData holds, so later clicks read status 2
                    // without a new emission.
                    dressInfoData.userStatus = 2

                    updateApplyButton(dressInfoData)

                    // Every child that is a MyDressDetailFragment gets the updated item; both
                    // pages are alive because of the offscreen limit.
                    childFragmentManager.fragments.forEach {
                        (it as? MyDressDetailFragment)?.updateDress(dressInfoData)
                    }
                } else {
                    ToastUtil.showToast(httpResult.msg)
                }
            } else {
                ToastUtil.showToast("佩戴失败")
            }
            // Runs after every branch, so the dialog is hidden on success, error code and null
            // result alike.
            hideLoading()
        }
    }

    private fun updatePreviewText() {
        val tipText = requireView().findViewById<TextView>(R.id.preview_text)
        val tip = when (title) {
            "聊天气泡" -> {
                BaseR.string.bubble_preview_tip
            }
            "入场特效" -> {
                BaseR.string.entrance_effect_preview_tip
            }
            "头像框" -> {
                BaseR.string.avatar_frame_preview_tip
            }
            else -> {
                BaseR.string.bubble_preview_tip
            }
        }
        tipText.setText(tip)
    }

    /**
     * Does nothing unless the host is a MyDressShowActivity; hideLoading follows the same rule.
     */
    private fun showLoading() {
        (activity as? MyDressShowActivity)?.showLoadingDialog()
    }

    private fun hideLoading() {
        (activity as? MyDressShowActivity)?.hideLoadingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The restart listener is removed before cancelling, so cancel cannot start the loop
        // again.
        effectSet.removeAllListeners()
        slideInSet.cancel()
        slideOutSet.cancel()
        effectSet.cancel()
    }
}
