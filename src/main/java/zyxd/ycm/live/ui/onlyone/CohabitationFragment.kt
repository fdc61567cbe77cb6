/*
 * Drives a matching screen that shows the user's birthday and avatar, a rotating ring of images,
 * and either a running match or its result. initViews sets the top guideline, loads the own
 * avatar, binds click listeners, registers LiveData observers on OnlyOneViewModel and only then
 * asks it to load user info. From then on the view model's state LiveData choose one of three
 * looks: idle, matching or success. The nested click listeners hold the fragment and call its view
 * model, so the screen changes only through those observers. The ring animation is paused or
 * resumed by lifecycle and visibility, and is not resumed while the "again" button is visible.
 */
package zyxd.ycm.live.ui.onlyone

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import app.bootstrap.DatePickerManager
import app.option.ViewUtil
import app.option.checkNotBlank
import app.option.findView
import app.option.loadCircleImage
import app.option.loadImage
import app.util.AppConfig
import app.util.CommonUtil
import app.util.DateUtil
import app.util.DrawableUtils
import app.util.SvgaUtils
import app.util.ToastUtil
import app.util.UserSession
import chat.ui.ChatNavigator
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.callback.CallbackString
import com.jaltavel.baselibrary.widget.AvatarView
import com.jaltavel.baselibrary.widget.round.RoundTextView
import me.jessyan.autosize.internal.CustomAdapt
import zyxd.ycm.basic.viewmodel.ErrorState
import zyxd.ycm.basic.viewmodel.FinishedState
import zyxd.ycm.basic.viewmodel.LoadingState
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.view.CircleLayout
import zyxd.ycm.live.ui.view.CircleLayoutHorizontal
import zyxd.ycm.live.utils.MFGT
import app.util.ScreenUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * CustomAdapt makes screen adaptation scale this fragment against a design width of 377dp, as
 * returned by isBaseOnWidth and getSizeInDp.
 */
class CohabitationFragment : BaseVMFragment<OnlyOneViewModel>(), CustomAdapt {

    /**
     * Formats the random birthdays shown when the ring's center item changes, giving text such as
     * "1995年03月07日".
     */
    val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)

    override fun initViews(view: View) {
        super.initViews(view)
        updateGuidelineMargin(view)

        initAvatar(view)
        bindClickListeners(view)
        observeViewModel()
        // Runs after observeViewModel so that the observers are registered before the load is
        // requested.
        viewModel.loadUserInfo(UserSession.userId)
    }

    /**
     * On notch devices the guideline's top margin becomes the navigation bar height; otherwise it
     * is reset to 0. Nothing happens without an activity, without the guideline, or if its params
     * are not MarginLayoutParams.
     */
    private fun updateGuidelineMargin(view: View) {
        activity?.let { act ->
            if (DrawableUtils.isNotchDevice()) {
                (this.view?.findViewById<View>(R.id.guideline)?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.topMargin = ScreenUtil.getNavigationBarHeight(act)
                }
            } else {
                (this.view?.findViewById<View>(R.id.guideline)?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.topMargin = 0
                }
            }
        }
    }

    /**
     * A null or empty list returns early and leaves the current ring images in place. Each URL
     * otherwise becomes a 58dp square ImageView. isCircle picks a circular crop with a 2dp border
     * of color -1 (opaque white as an ARGB int), or else rounded corners using the app's default
     * radius.
     */
    private fun populateCircleImages(list: List<String>?, isCircle: Boolean) {
        if (list.isNullOrEmpty()) return
        val size = ViewUtil.dp(58)
        val params = ViewGroup.LayoutParams(size, size)
        // The ring is cleared before adding, so repeated responses replace the images instead of
        // adding to them.
        view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.removeAllViews()
        for (url in list) {
            val imageView = ImageView(context)
            if (isCircle) imageView.loadCircleImage(url, defaultRes = 0, borderWidth = ViewUtil.dp(2), borderColor = -1)
            else imageView.loadImage(url, radius = AppConfig.getDefaultRadius().toFloat())
            view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.addView(imageView, params)
        }
    }

    private fun bindClickListeners(view: View) {
        this.view?.findViewById<TextView>(R.id.modifyTv)?.setOnClickListener(ModifyClickListener(interval = 800L, fragment = this))
        this.view?.findViewById<TextView>(R.id.againTv)?.setOnClickListener(AgainClickListener(interval = 800L, fragment = this))

        // Each time the ring brings a new item to the center, otherBirthdayTv gets a random date
        // from DateUtil.randomBirthday(1980, 2006, dateFormat). While idle or matching this makes
        // the partner's birthday appear to cycle.
        this.view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.setOnCenterItemChangedListener(object : CircleLayout.OnCenterItemChangedListener {
            override fun onCenterItemChanged(view: View, position: Int) {
                findView<TextView>(com.dravario.ku.R.id.otherBirthdayTv)?.setText(DateUtil.randomBirthday(1980, 2006, dateFormat))
            }
        })
    }

    private fun observeViewModel() {
        // Blank birthdays are ignored, so the fields keep their previous values.
        viewModel.personaText.observe(viewLifecycleOwner) { birthday ->
            if (checkNotBlank(birthday) != null) setBirthdayText(birthday)
        }

        // This generic request state only gates the start button: it is disabled at 0.4 alpha
        // while loading and restored on finish. An error also puts the screen back to idle.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadingState -> setStartMatchEnabled(false, 0.4f)
                is FinishedState -> setStartMatchEnabled(true, 1.0f)
                is ErrorState -> {
                    showIdleState()
                    setStartMatchEnabled(true, 1.0f)
                }
            }
        }
        // IdleState and FailedState both give the idle look. LoadingState gives the matching look.
        // SentState shows the result through showMatchResult with its default b = true, so the
        // success transition is animated.
        viewModel.cohabitationState.observe(viewLifecycleOwner) { it ->
            when (it) {
                is OnlyOneViewModel.MatchState.IdleState -> {
                    showIdleState()
                }
                is OnlyOneViewModel.MatchState.LoadingState -> {
                    showMatchingState()
                }
                is OnlyOneViewModel.MatchState.SentState -> {
                    showMatchResult(it.match)
                }
                is OnlyOneViewModel.MatchState.FailedState -> {
                    showIdleState()
                }
            }
        }
        // A response that already carries a target (non-zero id, plus a name and avatar) is shown
        // at once with b = false, so the MotionLayout jumps to its end. The charges text and ring
        // images are applied in every case.
        viewModel.cohabitationMatch.observe(viewLifecycleOwner) { rsp ->
            if (rsp.targetUserId != 0L && rsp.targetUserName != null && rsp.targetHeadImg != null)
                showMatchResult(rsp, false)

            view?.findViewById<TextView>(R.id.chargesTv)?.setText(rsp.todayAccostText)
            populateCircleImages(rsp.userImg, true)
        }
    }

    /**
     * A null response is ignored. b is passed on as the isAnim flag of showSuccessState.
     */
    private fun showMatchResult(rsp: OnlyOneMatchRsp?, b: Boolean = true) {
        if (rsp == null) return
        view?.findViewById<AvatarView>(R.id.otherAvatar)?.loadAvatar(rsp.targetHeadImg)
        showSuccessState(rsp, b)
    }

    /**
     * The idle look restarts the ring at 36000 ms per cycle with repeat count -1 and stops the
     * heart animation. It re-enables the modify button with its first drawable and shows "开始匹配"
     * and the charges text. It hides the matching and again views.
     */
    private fun showIdleState() {
        view?.findViewById<ImageView>(R.id.cohabitationTipIv)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_cohabitation_tips)

        view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.startAnimation(duration = 36000L, repeatCount = -1)
        view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.resumeAnimation()

        view?.findViewById<ImageView>(R.id.succeedHeartBg)?.clearAnimation()

        view?.findViewById<TextView>(R.id.modifyTv)?.apply {
            isEnabled = true
            isClickable = true
            DrawableUtils.setDrawableAt(this, CommonUtil.getDrawable(com.dravario.ku.R.mipmap.comyuai_app_ic_modify_more_1), 2)
        }

        view?.findViewById<TextView>(R.id.startMatchTv)?.apply {
            ViewUtil.show(this)
            text = "开始匹配"
            // Replacing the listener does not reset debouncing, because the last-click time is
            // read and stored against the view through ViewUtil.
            setOnClickListener(StartMatchClickListener(800L, this@CohabitationFragment))
        }

        view?.findViewById<TextView>(R.id.chargesTv)?.apply {
            ViewUtil.show(this)
        }
        view?.findViewById<RoundTextView>(R.id.matchingTv)?.apply {
            ViewUtil.setGone(this)
        }
        view?.findViewById<TextView>(R.id.againTv)?.apply {
            ViewUtil.setGone(this)
        }
    }

    /**
     * The matching look stops the heart animation and disables modify with its second drawable so
     * the birthday cannot change mid-match. It speeds the ring up to 4000 ms per cycle and leaves
     * only matchingTv visible.
     */
    private fun showMatchingState() {
        view?.findViewById<ImageView>(R.id.succeedHeartBg)?.clearAnimation()

        // The toast appears only when the charges text equals "消耗1金币" exactly. The check runs
        // before chargesTv is hidden below.
        if (view?.findViewById<TextView>(R.id.chargesTv)?.text == "消耗1金币") ToastUtil.show("消耗1金币")

        view?.findViewById<ImageView>(R.id.cohabitationTipIv)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_cohabitation_tips)
        view?.findViewById<TextView>(R.id.modifyTv)?.apply {
            isEnabled = false
            isClickable = false
            DrawableUtils.setDrawableAt(this, CommonUtil.getDrawable(com.dravario.ku.R.mipmap.comyuai_app_ic_modify_more_2), 2)
        }

        view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)
            ?.updateAnimationSettings(newDuration = 4000L, newRepeatCount = -1)
        view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.resumeAnimation()

        view?.findViewById<TextView>(R.id.chargesTv)?.apply {
            ViewUtil.setGone(this)
        }
        view?.findViewById<TextView>(R.id.startMatchTv)?.apply {
            ViewUtil.setGone(this)
        }
        view?.findViewById<TextView>(R.id.againTv)?.apply {
            ViewUtil.setGone(this)
        }
        view?.findViewById<RoundTextView>(R.id.matchingTv)?.apply {
            ViewUtil.show(this)
        }
    }

    /**
     * The success look pauses the ring. It replaces otherBirthdayTv with the user's own birthday
     * from personaText, converted from "yyyy-MM-dd" to the Chinese pattern, e.g. "1995-03-07" to
     * "1995年03月07日". It then fills in the partner's name and avatar click, plays the heart scale
     * and the SVGA effect, and turns the start button into "去聊天".
     */
    private fun showSuccessState(b: OnlyOneMatchRsp, isAnim: Boolean) {
        val date = DateUtil.convertDate(viewModel.personaText.value, "yyyy-MM-dd", "yyyy年MM月dd日")
        view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.pauseAnimation()
        view?.findViewById<RoundTextView>(R.id.otherBirthdayTv)?.apply {
            text = date
        }
        view?.findViewById<TextView>(R.id.resultDayTv)?.apply {
            text = b.content
        }
        view?.findViewById<TextView>(R.id.resultDayTv)?.apply {
            // resultDayTv and resultTv are shown only when content is non-empty; otherwise both
            // are gone.
            ViewUtil.setVisibleOrGone(this, !b.content.isNullOrEmpty())
        }
        view?.findViewById<TextView>(R.id.resultTv)?.apply {
            ViewUtil.setVisibleOrGone(this, !b.content.isNullOrEmpty())
        }
        // isAnim true animates the MotionLayout to its end state; false jumps there by setting
        // progress to 1.
        if (isAnim) view?.findViewById<MotionLayout>(R.id.rootLayoutCl)?.transitionToEnd()
        else view?.findViewById<MotionLayout>(R.id.rootLayoutCl)?.setProgress(1f)
        ChatNavigator.playScaleAnimation(view?.findViewById<ImageView>(R.id.succeedHeartBg), 1f, 1.2f)

        view?.findViewById<TextView>(R.id.otherNickName)?.apply {
            text = b.targetUserName
        }
        SvgaUtils.loadSvga(view?.findViewById<SVGAImageView>(R.id.succeedBgIv), "cohabi_lihua.svga" )
        view?.findViewById<ImageView>(R.id.cohabitationTipIv)?.apply {
            setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_cohabitation_success)
        }
        view?.findViewById<TextView>(R.id.startMatchTv)?.apply {
            ViewUtil.show(this)
            text = "去聊天"
            setOnClickListener(ChatClickListener(b))
        }
        view?.findViewById<AvatarView>(R.id.otherAvatar)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MFGT.gotoUserInfoActivity(context,b.targetUserId)
            }
        })
        view?.findViewById<TextView>(R.id.againTv)?.apply {
            // againTv being visible is what onResume and setUserVisibleHint use to detect the
            // result state and keep the ring paused.
            ViewUtil.show(this)
        }
        view?.findViewById<RoundTextView>(R.id.matchingTv)?.apply {
            ViewUtil.setGone(this)
        }
        view?.findViewById<TextView>(R.id.chargesTv)?.apply {
            // The new charges text is stored but hidden here; showIdleState makes it visible
            // again.
            text=b.todayAccostText
        }
        view?.findViewById<TextView>(R.id.chargesTv)?.apply {
            ViewUtil.setGone(this)
        }
    }

    /**
     * If splitDate returns null, the year, month and day fields keep their old text. The raw
     * birthday string is still written to R.id.text, which the date picker later receives.
     */
    private fun setBirthdayText(birthday: String) {
        DateUtil.splitDate(birthday)?.let {
            view!!.findViewById<RoundTextView>(R.id.birthdayTvYear).text = it.first
            view!!.findViewById<RoundTextView>(R.id.birthdayTvMonth).text = it.second
            view!!.findViewById<RoundTextView>(R.id.birthdayTvDay).text = it.third
        }
        view?.findViewById<TextView>(R.id.text)?.apply {
            text = birthday
        }
    }

    /**
     * Called only from the stateLiveData observer; enabled and clickable always change together.
     */
    private fun setStartMatchEnabled(enabled: Boolean, alpha: Float) {
        view?.findViewById<TextView>(R.id.startMatchTv)?.apply {
            isEnabled = enabled
            isClickable = enabled
            this.alpha = alpha
        }
    }

    /**
     * Pausing here stops the ring whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.apply {
            pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        // The ring resumes only when the fragment is marked visible to the user and no result is
        // on screen (againTv not visible).
        if (userVisibleHint && view?.findViewById<TextView>(R.id.againTv)?.visibility != View.VISIBLE)
            view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.apply {
                resumeAnimation()
            }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The ring resumes only if the fragment is visible, resumed and not showing a result. In
        // every other case, including becoming visible before resume or while a result is on
        // screen, it is paused.
        if (isVisibleToUser && isResumed && view?.findViewById<TextView>(R.id.againTv)?.visibility != View.VISIBLE)
            view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.apply {
                resumeAnimation()
            }
        else
            view?.findViewById<CircleLayoutHorizontal>(R.id.circleLayout)?.apply {
                pauseAnimation()
            }
    }

    private fun initAvatar(view: View) {
        this.view?.findViewById<AvatarView>(R.id.avatar)?.loadAvatar(UserSession.avatarUrl)
    }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_only_one_cohabitation

    override fun isBaseOnWidth(): Boolean = true
    override fun getSizeInDp(): Float = 377f
    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 修改点击事件
    class ModifyClickListener(
        private val interval: Long = 800,
        private val fragment: CohabitationFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // The click passes if more than interval ms have passed since the last accepted click
            // on this view, or always for Checkable views. For example, a last click at 1000 ms
            // and a new one at 1700 ms gives 700, which is not above 800, so it is ignored; at
            // 1900 ms it passes. Throwables are logged, not rethrown.
            if (currentTime - ViewUtil.getLastClickTime(v!!) > interval || v is Checkable) {
                ViewUtil.setLastClickTime(v, currentTime)
                try {
                    val textView = v as TextView
                    // The picker gets R.id.text, which holds the raw birthday string. The chosen
                    // value comes back through SubmitCallback.
                    DatePickerManager.getInstance().showDatePicker(
                        fragment.requireActivity(),
                        fragment.view?.findViewById<TextView>(R.id.text),
                        SubmitCallback(fragment)
                    )
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    /**
     * 时间选择确定的回调
     */
    class SubmitCallback internal constructor(private val mFragment: CohabitationFragment) :
        CallbackString {
        /**
         * Empty results are dropped; any other string is forwarded to the view model as the new
         * birthday.
         */
        override fun onBack(msg: String) {
            if (!TextUtils.isEmpty(msg)) {
                mFragment.viewModel.updateBirthday(msg)
            }
        }
    }

    /***
     * 重新匹配
     */
    class AgainClickListener(
        private val interval: Long = 800,
        private val fragment: CohabitationFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // Uses the same 800 ms per-view debounce as ModifyClickListener.
            if (currentTime - ViewUtil.getLastClickTime(v!!) > interval || v is Checkable) {
                ViewUtil.setLastClickTime(v, currentTime)
                try {
                    val textView = v as TextView
                    // The MotionLayout is rewound to its start before the new request, so the
                    // result layout is undone before the matching state arrives.
                    fragment.view?.findViewById<MotionLayout>(R.id.rootLayoutCl)?.run {
                        transitionToStart()
                    }
                    fragment.viewModel.loadMatchResult(MatchType.Cohabitation,fragment.activity)
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    /***
     * 开始匹配
     */
    class StartMatchClickListener(
        private val interval: Long = 800,
        private val fragment: CohabitationFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // v is non-null in this signature, so no assertion is needed before reading its
            // last-click time.
            if (currentTime - ViewUtil.getLastClickTime(v) > interval || v is Checkable) {
                ViewUtil.setLastClickTime(v, currentTime)
                try {
                    val textView = v as TextView
                    fragment.viewModel.loadMatchResult(MatchType.Cohabitation,fragment.activity)
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }
    /***
     * 去聊天
     */
    class ChatClickListener(private val rsp: OnlyOneMatchRsp) : View.OnClickListener {
        override fun onClick(v: View) {
            // Opens chat with the target user id captured when the success state was built, not a
            // later response.
            ChatNavigator.startChat(rsp.targetUserId)
        }
    }
}
