/*
 * Runs a "most compatible" match screen. On resume it fetches match info and fills the personality
 * labels. A tap on the match button, or a MatchAgainEvent, runs requestMatch, which asks the view
 * model for a match and plays line animations. Three seconds later it shows the partner and embeds
 * a web page in a child fragment. bindMatchData stores matchRsp, and requestMatch needs it before
 * it does anything. Once loadWebContent sets webLoaded, later resumes no longer refetch, and
 * setMatchingState switches the views between the idle and matching looks.
 */
package zyxd.ycm.live.ui.onlyone

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment

import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundRelativeLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView


import app.dialog.DialogFactory

import event.MatchAgainEvent

import app.option.BooleanExt
import app.option.Otherwise
import app.option.WithData
import app.option.bindText
import app.option.buildSpannableText
import app.option.findView
import app.option.hideView
import app.option.initTextView
import app.option.isNotEmptyOrNull
import app.option.loadImage
import app.option.orDefault
import app.option.postDelayed
import app.option.setVisible

import app.util.FragmentHelper

import chat.ui.ChatNavigator
import chat.ui.NavigationHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.util.DrawableUtils
import app.util.JsonUtils
import app.util.ToastUtil

import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.web.MyWebFragment

class MostCompatibleFragment : BaseVMFragment<OnlyOneViewModel>() {

    /**
     * Only loadWebContent sets this, and nothing here clears it. Once it is true, fetchMatchData
     * skips its request and bindMatchData no longer rebuilds the result view.
     */
    private var webLoaded = false
    /**
     * Holds the last match-info response. While it is null, requestMatch returns at once, so the
     * match button does nothing until fetchMatchData has delivered data.
     */
    private var matchRsp: OnlyOneMatchRsp? = null


    /**
     * Appends the target id as a query parameter. With target 42, a URL without "?" gets
     * "?tagUserId=42" and one that already has a query gets "&tagUserId=42". The web page is
     * loaded first, and that call moves the motion layout to its end state. The partner's avatar,
     * name, score and heart animation are bound after it.
     */
    private fun showMatchResult(match: OnlyOneMatchRsp, h5PartnerUrl: String?) {
        // 将用户id存到url参数中
        var newUrl = if (h5PartnerUrl?.contains("?") == false) "$h5PartnerUrl?tagUserId=${match.targetUserId}" else "$h5PartnerUrl&tagUserId=${match.targetUserId}"
        // 加载H5
        loadWebContent(newUrl, match)

        // Tapping the partner side opens that user's page with their id and head image.
        requireView().findViewById<LinearLayout>(R.id.rightLayout)?.setOnClickListener {
            ChatNavigator.openUserPage(match.targetUserId, match.targetHeadImg)
        }

        // 右侧另一半
        BusinessHelper.loadCircleAvatar(requireView().findViewById(R.id.rightAvatarIv), match.targetHeadImg)
        // 右侧另一半的昵称
        requireView().findViewById<TextView>(R.id.rightNicknameTv).bindText(match.targetUserName)
        // 匹配成功后的匹配分
        requireView().findViewById<TextView>(R.id.scoreTv)
            .bindText(
                match.score?.buildSpannableText(
                    arrayOf("%"), null,
                    com.dravario.ku.R.color.white, false, 15
                )
            )
        // 心
        ChatNavigator.animateScale(requireView().findViewById<FrameLayout>(R.id.heartLayout), 1.0f, 1.2f)

    }

    /**
     * Reads both URLs before observing, so the callbacks use the values from this moment. The
     * loading dialog is hidden by the observer on any result and also by showError.
     */
    private fun requestMatch() {
        val rsp = matchRsp ?: return
        val h5Url = rsp.h5Url
        val h5PartnerUrl = rsp.h5PartnerUrl
        showLoadingDialog()
        getViewModel().observeMatchResult(MatchType.MostCompatible)
            .observe(this) { result ->
                hideLoadingDialog()
                // 播放动画
                val outcome: BooleanExt<Unit> = if (result.isSuccess) {
                    // The motion layout is rewound to its start, the reverse of loadWebContent.
                    // The cost text is hidden and the views switch to the matching look. Two 1000
                    // ms line animations start and are kept in animatorList.
                    requireView().findViewById<MotionLayout>(R.id.mostCompatibleLayout)?.transitionToStart()
                    requireView().findViewById<TextView>(R.id.matchConsumeTv).hideView()
                    setMatchingState(false)
                    animatorList.add(ChatNavigator.animateLine(requireView().findViewById<ImageView>(R.id.lineIv1), 1000L))
                    animatorList.add(ChatNavigator.animateLine(requireView().findViewById<ImageView>(R.id.lineIv2), 1000L))
                    // 消耗金币x1
                    requireView().findViewById<TextView>(R.id.matchConsumeTv)?.text?.let { text ->
                        if (text.contains("金币")) {
                            // This toast appears only if the cost text, set earlier by
                            // bindMatchData or by a previous match, contains the coin word.
                            ToastUtil.showToast("消耗金币×1")
                        }
                    }
                    // After 3000 ms the views return to idle, the cost text comes from the new
                    // response and the result is shown. The callback is registered through
                    // addDisposable.
                    addDisposable(postDelayed(3000L) {
                        ToastUtil.showToast("搭讪消息已发送")
                        requireView().findViewById<TextView>(R.id.matchConsumeTv).bindText(result.data.todayAccostText)
                        // 启用按钮
                        setMatchingState(true)
                        showMatchResult(result.data, h5PartnerUrl)
                    })
                    // The success path yields WithData, so the when below does nothing more.
                    // Failure yields Otherwise.
                    WithData(Unit)
                } else {
                    Otherwise
                }
                when (outcome) {
                    is WithData -> outcome.data
                    Otherwise -> {
                        val code = result.code
                        // Only code 1 together with a message containing the test phrase opens a
                        // confirm dialog. Choosing button 1 opens the h5Url captured at the start.
                        // Every other failure is posted on EventBus as a MsgSendDealErrorEvent.
                        if (code == 1 && result.msg.contains("进行性格测试")) {
                            // 去测试
                            DialogFactory.getInstance()
                                .showConfirmDialog(
                                    activity, result.msg,
                                    "晚点再测", "去测试"
                                ) { which ->
                                    if (which == 1) {
                                        NavigationHelper.openWebPage(0, h5Url)
                                    }
                                }
                        } else {
                            // 消息处理返回错误提示
                            EventBus.getDefault().post(MsgSendDealErrorEvent(code, result.msg))
                        }
                    }
                }
            }

    }

    /**
     * enable = true is the idle look: tags, the match button image and the character type are
     * shown, while the lines and the "matching" text are hidden. false gives the reverse. Only
     * RoundLinearLayout children of the tag layout are toggled.
     */
    private fun setMatchingState(enable: Boolean) {
        // 显示|隐藏所有的标签
        for (i in 0 until (requireView().findViewById<FrameLayout>(R.id.mostCompatibleTagLayout)?.childCount ?: 0)) {
            val childAt = requireView().findViewById<FrameLayout>(R.id.mostCompatibleTagLayout)?.getChildAt(i)
            if (childAt is RoundLinearLayout) {
                childAt.setVisible(enable)
            }
        }
        requireView().findViewById<ImageView>(R.id.lineIv1).setVisible(!enable)
        requireView().findViewById<ImageView>(R.id.lineIv2).setVisible(!enable)
        requireView().findViewById<RoundTextView>(R.id.matchingTv).setVisible(!enable)
        requireView().findViewById<ImageView>(R.id.matchingIv).setVisible(enable)// 按钮禁用时隐藏
        requireView().findViewById<RoundRelativeLayout>(R.id.characterTypeLayout).setVisible(enable)
    }


    /**
     * Clears the container, then passes the URL under "myWebUrl" and the JSON of rsp under
     * "key_bundle_data" to a new MyWebFragment. That fragment is placed through
     * childFragmentManager. The title image then switches to its second variant and the motion
     * layout moves to its end state.
     */
    private fun loadWebContent(webUrl: String?, rsp: OnlyOneMatchRsp) {
        val layout = findView<FrameLayout>(com.dravario.ku.R.id.contentLayout)
        layout?.removeAllViews()
        val webFragment: Fragment = MyWebFragment()
        val bundle = Bundle()
        bundle.putString("myWebUrl", webUrl)
        bundle.putString("key_bundle_data", JsonUtils.toJson2(rsp))
        webFragment.arguments = bundle
        FragmentHelper.replaceFragment(childFragmentManager, webFragment, com.dravario.ku.R.id.contentLayout)
        // 切换顶部图片
        requireView().findViewById<ImageView?>(R.id.characterTitleIv)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_most_compatible_2)
        requireView().findViewById<MotionLayout>(R.id.mostCompatibleLayout)?.transitionToEnd()
        webLoaded = true
    }

    /**
     * A null response is ignored and the stored matchRsp stays as it was. If a score is present
     * and no page has been loaded yet, the screen jumps straight to the result. Otherwise only the
     * cost text is shown.
     */
    private fun bindMatchData(matchRsp: OnlyOneMatchRsp?) {
        if (matchRsp == null) {
            return
        }
        this.matchRsp = matchRsp
        if (matchRsp.score.isNotEmptyOrNull() && !webLoaded) {
            // 有分数时切换页面
            showMatchResult(matchRsp, h5PartnerUrl = matchRsp.h5PartnerUrl)
        } else {
            // 搭讪消耗
            requireView().findViewById<TextView>(R.id.matchConsumeTv).bindText(matchRsp.todayAccostText)
        }

        val characterTop = matchRsp.userCharacterReport?.characterTop
        if (characterTop != null) {
            val characterType = characterTop.type
            // For title "A" and type "B" the text becomes "A (B)". "(B)" is passed as the part to
            // style, with the translucent color and size 12.
            val typeText = "(${characterType})"
            val typeTitle = "${characterTop.title} $typeText"
            val typeSpan = typeTitle.buildSpannableText(arrayOf(typeText), null, com.dravario.ku.R.color.translucent_white_20, false, 12)
            requireView().findViewById<TextView>(R.id.characterTypeTv).bindText(typeSpan)
            // 图标
            requireView().findViewById<ImageView>(R.id.mostTagIv).loadImage(characterTop.url)
        }


        val itemRes = matchRsp.userCharacterReport?.characterInfoList
        // Only a null list counts as untested. An empty list still gets the view label, and both
        // labels open the same h5Url.
        val test = itemRes == null
        requireView().findViewById<RoundTextView>(R.id.h5TestTv).bindText(if (test) "马上测试" else "去查看")
        // 测试/查看
        requireView().findViewById<RoundTextView>(R.id.h5TestTv)?.setOnClickListener {
            NavigationHelper.openWebPage(0, matchRsp.h5Url)
        }
        // 下方评论按顺序4个
        val itemRes1 = itemRes?.getOrNull(0)
        // getOrNull keeps short lists safe. With two entries, slots 3 and 4 are null, so they get
        // the fixed fallback titles and show question icons.
        val itemRes2 = itemRes?.getOrNull(1)
        val itemRes3 = itemRes?.getOrNull(2)
        val itemRes4 = itemRes?.getOrNull(3)
        // The fixed fallback title is used when the slot is missing or its dimension is null.
        requireView().findViewById<TextView>(R.id.titleTv1).bindText(itemRes1?.dimension.orDefault("社交性格"))
        requireView().findViewById<TextView>(R.id.titleTv2).bindText(itemRes2?.dimension.orDefault("感知方式"))
        requireView().findViewById<TextView>(R.id.titleTv3).bindText(itemRes3?.dimension.orDefault("思维偏好"))
        requireView().findViewById<TextView>(R.id.titleTv4).bindText(itemRes4?.dimension.orDefault("行事风格"))

        requireView().findViewById<TextView>(R.id.valueTv1).bindText(itemRes1?.labelName)
        requireView().findViewById<TextView>(R.id.valueTv2).bindText(itemRes2?.labelName)
        requireView().findViewById<TextView>(R.id.valueTv3).bindText(itemRes3?.labelName)
        requireView().findViewById<TextView>(R.id.valueTv4).bindText(itemRes4?.labelName)

        // 没有的时候隐藏
        requireView().findViewById<TextView>(R.id.valueTv1).setVisible(itemRes1 != null)
        // In each slot the value text and the question icon are opposites, so exactly one of them
        // is visible.
        requireView().findViewById<ImageView>(R.id.questionIv1).setVisible(itemRes1 == null)
        requireView().findViewById<TextView>(R.id.valueTv2).setVisible(itemRes2 != null)
        requireView().findViewById<ImageView>(R.id.questionIv2).setVisible(itemRes2 == null)
        requireView().findViewById<TextView>(R.id.valueTv3).setVisible(itemRes3 != null)
        requireView().findViewById<ImageView>(R.id.questionIv3).setVisible(itemRes3 == null)
        requireView().findViewById<TextView>(R.id.valueTv4).setVisible(itemRes4 != null)
        requireView().findViewById<ImageView>(R.id.questionIv4).setVisible(itemRes4 == null)

    }

    /**
     * Once the web page is loaded this returns at once. Until then, each onResume attaches another
     * observer to the info LiveData for this fragment.
     */
    private fun fetchMatchData() {
        if (webLoaded) return
        getViewModel().observeMatchInfo(MatchType.MostCompatible).observe(this) {
            bindMatchData(it.data)
        }
    }

    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_only_one_most_compatible

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java


    /**
     * Wires the match button, sets the score font, and loads the user's own avatar into both the
     * top and left views along with their nickname. It then starts the tag animations in sequence.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        requireView().findViewById<ImageView>(R.id.matchingIv)?.setOnClickListener {
            requestMatch()
        }

        requireView().findViewById<TextView>(R.id.scoreTv).let { v ->
            // 匹配成功后的匹配分
            DrawableUtils.setFont(v, "DINPro-Bold.otf")
        }
        // 头像
        BusinessHelper.loadCircleAvatar(requireView().findViewById(R.id.avatarIv), CacheData.mAvatar, 3)
        BusinessHelper.loadCircleAvatar(requireView().findViewById(R.id.leftAvatarIv), CacheData.mAvatar)
        requireView().findViewById<TextView>(R.id.matchMeTv).bindText(CacheData.mNick)
        requireView().findViewById<TextView>(R.id.matchConsumeTv).initTextView()
        for (i in 0 until requireView().findViewById<FrameLayout>(R.id.mostCompatibleTagLayout).childCount) {
            val childAt = requireView().findViewById<FrameLayout>(R.id.mostCompatibleTagLayout).getChildAt(i)
            if (childAt is RoundLinearLayout) {
                val index = i
                // The delay uses the child's index among all children, not only the tags. Children
                // 0, 1 and 2 start at 0, 300 and 600 ms.
                addDisposable(postDelayed(300L * index) {
                    animatorList.add(ChatNavigator.animateTag(childAt))
                })
            }
        }
    }


    /**
     * 重新匹配的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMostCompatibleMatchingAgainEvent(event: MatchAgainEvent) {
        // Puts back the first title image, undoing the swap in loadWebContent, before matching
        // again.
        requireView().findViewById<ImageView?>(R.id.characterTitleIv)?.setImageResource(com.dravario.ku.R.mipmap.comyuai_app_ic_most_compatible_1)
        requestMatch()
    }

    override fun onResume() {
        super.onResume()
        fetchMatchData()
    }

    /**
     * Also hides the loading dialog, so the one shown by requestMatch does not stay up after an
     * error.
     */
    override fun showError(s: String?) {
        super.showError(s)
        hideLoadingDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
