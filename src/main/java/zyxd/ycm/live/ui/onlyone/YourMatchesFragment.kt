/*
 * Runs a matching screen: idle avatars circle around the user's avatar until a match request plays
 * a short animation and then shows a score and a ranked report. On resume, loadMatchInfo stores
 * the response in matchRsp, shows an existing result or the consume text, and restarts the idle
 * circle. A tap on the bottom bar or the retry view calls requestMatch. On success it sets
 * matching, resets the layout, runs a three-second circle animation, then calls showMatchResult.
 * The fields matching, matchRsp and resultShown carry this state between callbacks, and pickAvatar
 * and requestMatch check them before acting.
 */
package zyxd.ycm.live.ui.onlyone

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.OnlyOneMatchReportRsp
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.net.AvatarUploader
import com.jaltavel.baselibrary.base.DialogManager
import app.option.buildSpannableText
import app.option.dp
import app.option.format
import app.option.getColor
import app.option.lastClickTime
import app.option.loadImage
import app.option.loadImageWithTransform
import app.option.visibleOrGone
import app.option.postDelayed
import app.option.setGone
import app.option.setText
import app.option.setVisible
import app.option.setVisibleOrGone
import app.option.showToast
import transform.ImageSize
import chat.ui.ChatNavigator
import chat.ui.NavigationHelper
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.AppConfig
import app.util.DrawableUtils
import app.util.ToastUtil
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.CircleLayout
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil

/**
 * 独家你的配对
 */
class YourMatchesFragment : BaseVMFragment<OnlyOneViewModel>() {

    /**
     * True from a successful match response until the circle animation's end block runs;
     * pickAvatar refuses to open while it is set.
     */
    private var matching = false
    /**
     * Latest match info; while it is still null, the headStatus checks in requestMatch and
     * pickAvatar do not block anything.
     */
    private var matchRsp: OnlyOneMatchRsp? = null
    /**
     * Set by showMatchResult and cleared on each successful request; loadMatchInfo and
     * updateCircleAnimation branch on it.
     */
    private var resultShown = false
    /**
     * One adapter instance, attached to the list in initViews and refilled by each showMatchResult
     * call.
     */
    private val reportAdapter = ReportAdapter()

    /**
     * Rebuilds the circle with one 49dp avatar view per URL, and does nothing while matchRsp or
     * its userImg is null; withSize chooses a radius-25 transform over no transform.
     */
    private fun showCircleAvatars(withSize: Boolean, targetImg: String? = null) {
        matchRsp?.let { rsp ->
            if (rsp.userImg != null) {
                val avatarUrls = buildList {
                    matchRsp?.userImg?.let { addAll(it) }
                    // Puts the target avatar at index 10, so it follows ten user images;
                    // MutableList.add(index) accepts only an index no larger than the list's
                    // current size.
                    targetImg?.let { add(10, it) }
                }
                val layoutParams = ViewGroup.LayoutParams(49.dp, 49.dp)
                // Cleared first, because this runs on every info load and every request and would
                // otherwise stack avatars.
                view?.findViewById<CircleLayout>(R.id.circleLayout)?.removeAllViews()
                val imageSize = if (withSize) {
                    ImageSize(radius = 25, sampling = 1)
                } else {
                    null
                }
                for (url in avatarUrls) {
                    view?.findViewById<CircleLayout>(R.id.circleLayout)?.addView(
                        ImageView(context).also {
                            it.loadImageWithTransform(
                                url,
                                AppConfig.circleAvatarPlaceholder(),
                                radiusPx = imageSize
                            )
                        },
                        layoutParams
                    )
                }
            }
        }
    }

    /**
     * Switches the screen to its result state and drives the MotionLayout to its end state.
     * Setting resultShown means later info loads skip re-rendering the result, and resumes rebuild
     * the circle.
     */
    private fun showMatchResult(rsp: OnlyOneMatchRsp) {
        resultShown = true
        setGone(view?.findViewById(R.id.bottomLayout))
        setVisible(view?.findViewById(R.id.resultBottomLayout))
        setVisible(view?.findViewById(R.id.matchingIv))
        setGone(view?.findViewById(R.id.matchingTv))
        view?.findViewById<MotionLayout>(R.id.mMotionLayout)?.apply {
            transitionToEnd()
        }
        view?.findViewById<ImageView>(R.id.tipsIv)?.setImageResource(R.mipmap.comyuai_app_only_one_your_matches_result_img1)
        AppUtil.setNickName(rsp.targetUserName, view?.findViewById(R.id.rightNicknameTv), false, false, 7, true)
        BusinessHelper.loadCircleAvatar(view?.findViewById<ImageView>(R.id.rightAvatarIv), rsp.targetHeadImg, 3)
        animateScore(AppUtil.toFloat(rsp.score))
        // Each call installs new listeners that replace the old ones, so chat and profile always
        // open for the latest response.
        view?.findViewById<ImageView>(R.id.toChatIv)?.singleClick {
            ChatNavigator.openChat(rsp.targetUserId, rsp.targetHeadImg)
        }
        view?.findViewById<ImageView>(R.id.rightAvatarIv)?.singleClick {
            NavigationHelper.open(12, targetId = rsp.targetUserId.toString())
        }
        // The report list fills rows in order; the adapter numbers its first five positions.
        reportAdapter.setList(rsp.report)
        setText(view?.findViewById(R.id.lastTv), rsp.last)
    }

    /**
     * Scales the heart views from 1 to 1.2 and counts scoreTv up from 0 to value over 1000 ms. For
     * a value of 80, the linear interpolator gives about 40 at the halfway point.
     */
    private fun animateScore(value: Float) {
        ChatNavigator.scaleTo(view?.findViewById<ImageView>(R.id.heartIv), 1f, 1.2f)
        ChatNavigator.scaleTo(view?.findViewById<LinearLayout>(R.id.heartLayout), 1f, 1.2f)

        ValueAnimator.ofFloat(0f, value).apply {
            duration = 1000
            addUpdateListener { animation ->
                val v = animation.animatedValue as Float
                setText(view?.findViewById(R.id.scoreTv), v.format(1))
            }
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun loadAvatar(avatarUrl: String?) {
        view?.findViewById<ImageView>(R.id.avatarIv)?.loadImageWithTransform(
            avatarUrl, AppConfig.avatarPlaceholder()
        )
    }

    private fun requestMatch() {
        // When loaded info has headStatus 0, the avatar upload dialog is shown and no request is
        // made.
        if (matchRsp != null && matchRsp?.headStatus == 0) {
            showUploadAvatarDialog()
        } else {
            showLoadingDialog()
            // Each call adds another observer to whatever the view model returns for this request.
            viewModel.observeMatchResult(MatchType.YourMatches)
                .observe(this@YourMatchesFragment) { result ->
                    hideLoadingDialog()
                    if (result.isSuccess) {
                        // Resets the result state, returns the MotionLayout to its start and
                        // restores the bottom bar so the match animation plays on a clean layout.
                        resultShown = false
                        matching = true
                        view?.findViewById<MotionLayout>(R.id.mMotionLayout)?.apply {
                            transitionToStart()
                        }
                        view?.findViewById<ImageView>(R.id.tipsIv)?.setImageResource(R.mipmap.comyuai_app_ic_your_matches_1)
                        setVisible(view?.findViewById(R.id.bottomLayout))
                        setGone(view?.findViewById(R.id.resultBottomLayout))
                        setVisible(view?.findViewById(R.id.matchingTv))
                        val matchConsumeTv =
                            (view?.findViewById<TextView>(R.id.matchConsumeTv))
                        setGone(matchConsumeTv)
                        setGone(view?.findViewById(R.id.matchingIv))
                        // Idle avatars, with the matched user's image inserted among them.
                        showCircleAvatars(false, result.data.targetHeadImg)
                        // Reads the consume text that loadMatchInfo set earlier, before the end
                        // block replaces it. A toast shows only if that text contains the coin
                        // word.
                        val flag =
                            (view?.findViewById<TextView>(R.id.matchConsumeTv))?.text
                                ?.contains(
                                    "金币"
                                ) == true
                        if (flag) {
                            ToastUtil.show("消耗金币×1")
                        }
                        // The trailing block completes the flow: it sets the next consume text,
                        // clears matching and renders the result.
                        view?.findViewById<CircleLayout>(R.id.circleLayout)
                            ?.startAnimation(3000L, 0, AccelerateDecelerateInterpolator()) {
                                setText(
                                    view?.findViewById(R.id.matchConsumeTv),
                                    result.data.todayAccostText
                                )
                                ToastUtil.show("搭讪消息已发送")
                                matching = false
                                showMatchResult(result.data)
                            }
                    } else {
                        // On failure the layout and the matching flag stay unchanged, and the
                        // error code and message go to SettingUtil.
                        SettingUtil.dealWithError(result.code, 0, activity, result.msg)
                    }
                }
        }
    }

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java

    override fun attachLayoutRes(): Int {
        return R.layout.comyuai_fragment_only_one_your_matches
    }

    /**
     * Connects the avatar, bottom bar and retry views to their actions. resultShown outlives a
     * recreated view, so the consume text stays hidden once a result has been shown.
     */
    override fun initViews(root: View) {
        super.initViews(root)
        loadAvatar(CacheData.mAvatar)
        view?.findViewById<TextView>(R.id.matchConsumeTv)
            .visibleOrGone(!resultShown)
        DrawableUtils.setFont(view?.findViewById<TextView>(R.id.scoreTv), "DINPro-Bold.otf")
        view?.findViewById<ImageView>(R.id.avatarIv)?.singleClick {
            pickAvatar()
        }
        view?.findViewById<FrameLayout>(R.id.bottomLayout)?.singleClick {
            requestMatch()
        }
        view?.findViewById<TextView>(R.id.matchingAgainTv)?.singleClick {
            requestMatch()
        }
        // Grid layout from GridLayoutFactory, with the shared report adapter.
        requireView().findViewById<RecyclerView>(R.id.mListView).layoutManager =
            GridLayoutFactory.create(context)
        requireView().findViewById<RecyclerView>(R.id.mListView).adapter = reportAdapter
    }

    /**
     * Stops the circle while the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        view?.findViewById<CircleLayout>(R.id.circleLayout)?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Restarts or resumes the circle before reloading info; the info callback then starts the
        // idle circle again.
        updateCircleAnimation()
        loadMatchInfo()
    }

    /**
     * For pager visibility: the circle runs only when the page is both visible and resumed, and is
     * paused in every other case.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            updateCircleAnimation()
        } else {
            view?.findViewById<CircleLayout>(R.id.circleLayout)?.pauseAnimation()
        }
    }

    /**
     * After a result, the circle is rebuilt from scratch without the target avatar; otherwise the
     * paused animation just resumes.
     */
    private fun updateCircleAnimation() {
        if (resultShown) {
            startCircleAnimation()
        } else {
            view?.findViewById<CircleLayout>(R.id.circleLayout)?.resumeAnimation()
        }
    }

    /**
     * Called from onResume and after an avatar upload. Each call attaches another observer to the
     * returned data.
     */
    private fun loadMatchInfo() {
        viewModel.observeMatchInfo(MatchType.YourMatches)
            .observe(this@YourMatchesFragment) { rsp ->
                matchRsp = rsp.data
                // When the server already holds a report and nothing is shown yet, for example on
                // a return visit, the result is rendered straight away. Otherwise only the consume
                // text is updated.
                if (!resultShown && !rsp.data.report.isNullOrEmpty()) {
                    showMatchResult(rsp.data)
                } else {
                    setText(
                        view?.findViewById(R.id.matchConsumeTv),
                        matchRsp?.todayAccostText
                    )
                }
                // Both upload hints are shown only while headStatus is 0.
                view?.findViewById<RoundTextView>(R.id.uploadAvatarTipsTv)
                    .visibleOrGone(rsp.data.headStatus == 0)
                view?.findViewById<ImageView>(R.id.uploadAvatarTipsTv2)
                    .visibleOrGone(rsp.data.headStatus == 0)
                // Always ends with the idle circle of the user images, even after a result has
                // been rendered.
                startCircleAnimation()
            }
    }

    /**
     * Fills the circle with sized avatars and starts the long-running animation with 30000L and
     * -1.
     */
    fun startCircleAnimation() {
        showCircleAvatars(true)
        view?.findViewById<CircleLayout>(R.id.circleLayout)?.startAnimation(30000L, -1)
    }


    private fun showUploadAvatarDialog() {
        val dialog = DialogBean()
        with(dialog) {
            layoutId = R.layout.comyuai_dialog_your_matches_upload_avatar
            confirmId = R.id.dialogSure
            cancelId = R.id.dialogCancel
        }
        // Only callback value 2 opens the avatar picker; every other value just closes the dialog.
        DialogManager.get().showBeanDialog(activity, dialog) {
            when (it) {
                2 -> {
                    pickAvatar()
                }
            }
        }
    }

    private fun pickAvatar() {
        // Checked in order: an active match, then an avatar under review (headStatus 1), and only
        // after both pass does the picker open.
        if (matching) {
            showToast("正在匹配中，请稍后")
        } else if (matchRsp != null && matchRsp?.headStatus == 1) {
            showToast("当前头像正在审核中，请耐心等待")
        } else {
            AvatarUploader.pickAvatar { imgUrl ->
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Marks the avatar as under review locally, so a second pick is refused before
                    // the refreshed info arrives.
                    matchRsp?.headStatus = 1
                    // Waits 500 ms, then shows the new image and reloads info. The task is
                    // registered through addDisposable.
                    addDisposable(postDelayed(500) {
                        loadAvatar(imgUrl)
                        loadMatchInfo()
                    })
                }
            }
        }
    }

    /**
     * Ignores clicks that come within [time] ms of the previous one, except on checkable views.
     */
    private inline fun <T : View> T.singleClick(time: Long = 800L, crossinline block: (T) -> Unit) {
        // lastClickTime is a single imported value shared by every view using this helper. A tap
        // at 1000 ms on one view blocks a tap at 1500 ms on another, since the 500 ms gap is under
        // 800.
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > time || this is Checkable) {
                lastClickTime = currentTimeMillis
                try {
                    // Exceptions thrown by the action are logged and swallowed, so a failing
                    // action never crashes the click handler.
                    block(this)
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only dismisses the loading dialog; the message is not shown.
     */
    override fun showError(message: String?) {
        hideLoadingDialog()
    }

    /**
     * Binds one report entry per row: score, content, title, icon and a position badge.
     */
    inner class ReportAdapter :
        BaseQuickAdapter<OnlyOneMatchReportRsp, BaseViewHolder>(R.layout.comyuai_holder_item_only_one_your_matches) {
        override fun convert(holder: BaseViewHolder, item: OnlyOneMatchReportRsp) {
            holder.getView<TextView>(R.id.scoreTv).apply {
                // Appends "%" to the score and passes it as the part to style, in white at size
                // 15.
                setText(
                    this,
                    "${item.score}%".buildSpannableText(
                        arrayOf("%"),
                        colorFull = R.color.white,
                        spSize = 15
                    )
                )
                DrawableUtils.setFont(this, "DINPro-Bold.otf")
            }

            holder.setText(R.id.contentTv, item.content)

            with(holder) {
                val numIv1 = getView<ImageView>(R.id.numIv1)
                setText(getView<TextView>(R.id.resultTv1), item.title)
                getView<ImageView>(R.id.iconIv).loadImage(item.icon)

                // Only positions 0 to 4 set a badge image; rows beyond the fifth keep whatever
                // image the reused view last had.
                when (absoluteAdapterPosition) {
                    0 -> numIv1.setImageResource(R.mipmap.comyuai_app_only_one_your_matches_result_img_num_1)
                    1 -> numIv1.setImageResource(R.mipmap.comyuai_app_only_one_your_matches_result_img_num_2)
                    2 -> numIv1.setImageResource(R.mipmap.comyuai_app_only_one_your_matches_result_img_num_3)
                    3 -> numIv1.setImageResource(R.mipmap.comyuai_app_only_one_your_matches_result_img_num_4)
                    4 -> numIv1.setImageResource(R.mipmap.comyuai_app_only_one_your_matches_result_img_num_5)
                }
            }
        }

    }
}
