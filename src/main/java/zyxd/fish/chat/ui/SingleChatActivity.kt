/*
 * Runs a one-to-one chat screen on top of BaseChatActivity. initViews and initData load cached
 * page info, the conversation, history, more-function config, page info and the banner, and each
 * page info delivery then updates the toolbar, input, quick hellos and guard data. Requests sent
 * through ChatPageEventHub are answered in onBack under the same action number, and EventBus
 * subscribers handle timer ticks, likes, questions, picture exchange and sweet-space events on the
 * main thread. The status of type-65 messages is queried after history loads, 1.5 s after each
 * send and on every 20th tick, and PictureStatusCallback writes the results back. Intimacy loads
 * feed a queue of bubble tips shown one at a time, and release resets the global state that
 * initViews and initUserInfoData set.
 */
package zyxd.fish.chat.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Observer
import app.chat.ui.ChatPageEventHub
import app.chat.ui.MessageCallback
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMManager
import com.jaltavel.baselibrary.bean.DialogBean
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.ImQuestionRequest
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.bean.MoreFunCfg
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.PictureStatusReq
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.bean.TrueWordRequest
import com.jaltavel.baselibrary.bean.UserCoReportReq
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.bean.WishListResponse
import com.jaltavel.baselibrary.event.ChatSweetSpace
import com.jaltavel.baselibrary.event.LikeEvent
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.event.TimeEvent
import com.jaltavel.baselibrary.event.UserInfoCallClick
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import config.FeatureFlags
import io.reactivex.disposables.Disposable
import app.dialog.DialogFactory
import com.jaltavel.baselibrary.base.DialogManager
import app.option.ViewUtils
import app.option.isNotEmptyOrNull
import app.option.orDefault
import app.option.postDelayed
import app.option.showToast
import app.message.MessageTypeUtils
import chat.media.addUserVideoLayout
import chat.media.openUserLink
import message.CustomMessageFactory
import app.chat.MessageSender
import chat.ui.ChatNavigator
import chat.ui.NavigationHelper
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import presenter.SweetSpacePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.CoroutineLauncher
import app.util.CounterStore
import app.util.FamilyCache
import app.util.JsonUtils
import app.util.LogUtil
import app.util.SimpleAnimatorListener
import app.util.SpUtils
import app.util.SvgaUtils
import app.util.ToastUtil
import app.util.UserInfoStore
import app.util.UserSession
import app.util.VideoPlayerUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.ConversationLoadFinishEvent
import zyxd.fish.chat.data.bean.DeleteConversation
import zyxd.fish.chat.data.bean.ExchangePicturesSend
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.QA
import zyxd.fish.chat.data.bean.SendMessageBean
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.gift.WishPanel
import zyxd.fish.chat.widget.ChatFaceLayout
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.ChatMessageLayout
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.ChatOperationLayout
import zyxd.fish.chat.widget.ChatToolBar
import zyxd.fish.chat.widget.FloatOperationLayout
import zyxd.fish.chat.widget.MoveView
import zyxd.fish.chat.widget.QuickHelloLayout
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

/**
 * Chat screen for one peer, identified by getChatUserId(). Responses to ChatPageEventHub requests come
 * back through onBack, keyed by the same action number the request used.
 */
class SingleChatActivity : BaseChatActivity(), SweetSpacePresenter.Callback {

    /**
     * Set only from an action 46 answer in onBack; onOperationClick does nothing while it is null.
     */
    private var currentConversation: Conversation? = null
    /**
     * Overwritten on every showQuickHellos call, including with null on the non-zero login path of
     * tryQuickReply; the "发送快捷消息" item sends whatever is stored here.
     */
    private var quickHelloCfg: MyHelloContentCfg? = null
    var moveView: MoveView? = null;
    var videoView: FixedTextureVideoView? = null
    /**
     * Read from the intent in initViews and cleared the first time intimacy data arrives, so the
     * sweet space opens on its own at most once per page.
     */
    private var showSweetSpace = false
    /**
     * Threshold from the latest intimacy data; addIntimacy reloads intimacy and more-function data
     * once a value reaches it. It starts at 0, so before the first load any positive value
     * triggers the reload.
     */
    private var nextIntimacy = 0L
    private var tipsAnimator: ViewPropertyAnimator? = null
    /**
     * Pending 10 s timer that moves to the next tip; it is disposed when a new tip replaces it or
     * when the tips are reset.
     */
    private var tipsDisposable: Disposable? = null
    /**
     * Kept so that a new fade can cancel the running one before it starts.
     */
    private var moveViewAnimator: ObjectAnimator? = null
    private val chatPresenter: SweetSpacePresenter by lazy {
        SweetSpacePresenter(this)
    }
    val videoReleaser = VideoPlayerUtils
    /**
     * Changed only when a moveView fade finishes, so it lags the animation by up to 500 ms;
     * tryQuickReply does nothing while it is false.
     */
    var panelHidden = true;

    fun isPanelHidden(): Boolean = panelHidden
    /**
     * Filled in onMessageStatusChanged and drained one tip per showIntimacyTips pass; take() is
     * reached only after a non-empty check.
     */
    private var intimacyTipsQueue = LinkedBlockingQueue<String>()
    /**
     * False while a tip is on screen or fading, which keeps showIntimacyTips from starting a
     * second cycle.
     */
    private var tipsIdle = true

    /** 收集需要查询预览图状态的图片消息 */
    private fun collectPendingImages(messages: List<MsgBean>?) {
        // Without a list no status query is made.
        if (messages == null) return
        val pending = ArrayList<MsgBean>()
        for (item in messages) {
            // Every value other than "1" qualifies, null included, so messages that have no local
            // status yet are queried too.
            if (item.msgType == 65 && item.imMessage.localCustomData != "1") {
                pending.add(item)
            }
        }
        queryPictureStatus(pending)
    }

    /** 查询预览图解锁状态 */
    private fun queryPictureStatus(pending: List<MsgBean>) {
        val msgIds = ArrayList<String>()
        for (item in pending) {
            val uuid = item.msgCustomInfoBean.uuid
            // Messages without a uuid are left out of the request but stay in pending; the
            // callback matches by uuid, so they are never updated.
            if (uuid != null && uuid.isNotEmptyOrNull()) {
                msgIds.add(uuid)
            }
        }
        // No request is sent when no message has a uuid, for example when pending is empty.
        if (msgIds.isEmpty()) return
        val request = PictureStatusReq(msgIds)
        // The callback gets the whole pending list so that it can match each returned msgId back
        // to its message.
        RequestManagerNew.getPictureMsgStatus(request, PictureStatusCallback(pending, this))
    }

    /** 工具栏状态同步 */
    private fun updateToolbarState() {
        // The flag picks one of two toolbar styling calls; this runs only from initViews.
        if (FeatureFlags.isEnabled()) {
            findViewById<ChatToolBar>(R.id.toolbar)?.applyBackgroundStyle()
        } else {
            findViewById<ChatToolBar>(R.id.toolbar)?.updateNoticeTheme()
        }
    }

    /** 快捷回复 */
    private fun tryQuickReply() {
        // Does nothing while the panel is shown or when page info has no quick reply texts.
        if (!isPanelHidden()) return
        val pageInfo = getPageInfo()
        val quickList = pageInfo?.quickReplyTextList
        if (quickList.isNullOrEmpty()) return
        // Login type 0 first asks the hub for the hello config (action 16), and its answer shows
        // the hellos in onBack; other login types show the replies at once without a config.
        if (UserSession.Instance.getLoginType() == 0) {
            ChatPageEventHub.requestWithCallback(16, this@SingleChatActivity)
        } else {
            showQuickHellos()
        }
    }

    /** 查询并配置视频秀信息 */
    private fun observeVideoShow() {
        // Video show info is loaded only when the local user's sex value is 1; this runs on every
        // onResume.
        if (UserInfoStore.getSex() == 1) {
            val liveData = apiViewModel.loadVideoShow(getChatUserId())
            liveData.observe(this, Observer { info: VideoShowRespond? ->
                this@SingleChatActivity.addUserVideoLayout(info)
            })
        }
    }

    private fun showQuickHellos(quickHelloCfg: MyHelloContentCfg? = null) {
        // Quick hellos are for a chat the user has not written in yet, whether the history came first or not.
        if (hasSelfMessage) return
        // Stored even when null, so the send item later uses whatever config this call received.
        this.quickHelloCfg = quickHelloCfg

        val quickHelloTextD = arrayListOf<String>()
        // Only login type 0 gets a leading item: "添加快捷消息" when a1, b1 and c1 are all null or
        // empty, otherwise "发送快捷消息". A null config therefore yields the add item.
        // onQuickHelloClick switches on these exact strings.
        if (UserSession.Instance.getLoginType() == 0) {
            val helloTextA = quickHelloCfg?.a1
            val helloTextB = quickHelloCfg?.b1
            val helloTextC = quickHelloCfg?.c1
            val addHellos = helloTextA.isNullOrEmpty() && helloTextB.isNullOrEmpty() && helloTextC.isNullOrEmpty()
            val text = if (addHellos) {
                "添加快捷消息"
            } else {
                "发送快捷消息"
            }
            quickHelloTextD.add(text)
        }

        val pageInfo = getPageInfo()
        // The quick reply texts follow the leading item, so for other login types the list holds
        // only them.
        pageInfo?.quickReplyTextList?.let { quickHelloTextD.addAll(it) }

        //添加快捷回复
        val mQuickHelloLayout = findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout)
        mQuickHelloLayout?.setData(quickHelloTextD)
        // When the hello layout reports it is ready, the message list scrolls to the bottom.
        mQuickHelloLayout?.setOnReady {
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.scrollToBottom()
        }
        mQuickHelloLayout!!.setOnIChatHandle(this@SingleChatActivity)
    }

    /** 依次展示亲密度提示，队列为空时淡出 */
    private fun showIntimacyTips() {
        // A call while a tip is showing or fading returns at once; the running cycle picks up
        // queued tips by itself.
        if (!tipsIdle) {
            return
        }
        tipsIdle = false

        val intimacyTipsTv = findViewById<TextView>(R.id.intimacyTipsTv)
        // With a tip queued, the tip is shown and after 10 s the cycle marks itself idle and calls
        // again, which shows the next tip or fades out. For example, two queued tips show for 10 s
        // each, then the view fades over 500 ms.
        if (intimacyTipsQueue.size > 0) {
            val text = intimacyTipsQueue.take()
            ViewUtils.show(intimacyTipsTv)
            ViewUtils.setText(intimacyTipsTv, text)
            intimacyTipsTv?.alpha = 1f
            addAnimator(ChatNavigator.alphaShowAnimator(intimacyTipsTv))
            // Disposing the previous timer leaves only one advance pending.
            tipsDisposable?.dispose()
            tipsDisposable = postDelayed(10000L) {
                tipsIdle = true
                showIntimacyTips()
            }
        } else {
            // With an empty queue the view fades out over 500 ms; the end listener hides it and
            // restarts the cycle if a tip arrived during the fade.
            tipsAnimator?.cancel()
            tipsAnimator = intimacyTipsTv?.animate()?.alpha(0f)?.setListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    tipsIdle = true
                    ViewUtils.hide(findViewById<TextView>(R.id.intimacyTipsTv))
                    if (intimacyTipsQueue.size > 0) {
                        showIntimacyTips()
                    }
                }
            })?.setDuration(500)
            tipsAnimator?.start()
        }
    }

    private fun showExchangePicturesTips() {
        // The dialog result goes to onExchangeTipResult, where only result 2 opens the exchange
        // page.
        val bean = DialogBean().apply {
            layoutId = R.layout.comyuai_dialog_exchange_pictures_tips
            confirmId = R.id.dialogSure
            cancelId = R.id.dialogCancel
        }
        DialogManager.getInstance().showDialog(this, bean, ::onExchangeTipResult)
    }

    /** 发送“以图换图”自定义消息 */
    private fun sendExchangePicture(path: String?) {
        // The JSON carries the business id, the peer as requestUser and the picture path; the "0"
        // local mark is the same value that findLastPictureMessage and onTimeEvent select on, and
        // the encoded picture is sent as the local path with type 5.
        val customData = JSONObject()
        customData.put("businessID", "Custom_Exchange_Pictures")
        customData.put("requestUser", getChatUserId())
        customData.put("pic_path", path)
        val data = customData.toString()
        val message = CustomMessageFactory.createCustomMessage(data)
        message.localCustomData = "0"
        sendMessage(message, CommonUtil.encodePicture(path), 5)
    }

    /**
     * hide means the panel becomes hidden: moveView is shown and faded from 0 to 1. false fades it
     * from 1 to 0 and hides it at the end.
     */
    private fun animateMoveView(hide: Boolean) {
        // Listeners are removed before cancel so that the old animation's end callback cannot
        // change panelHidden or hide the view.
        moveViewAnimator?.removeAllListeners()
        moveViewAnimator?.cancel()
        moveViewAnimator = null
        val startAlpha = if (hide) 0f else 1f
        val endAlpha = if (hide) 1f else 0f
        if (hide) {
            ViewUtils.show(moveView)
        }
        // Without a moveView nothing is animated and panelHidden keeps its old value.
        val view = moveView ?: return
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha)
        animator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                // panelHidden changes only after the fade completes.
                panelHidden = hide
                if (!hide) {
                    ViewUtils.hide(view)
                }
            }
        })
        animator.duration = 500L
        moveViewAnimator = animator
        animator.start()
    }

    /** 刷新首条消息的本地数据 */
    private fun refreshExchangeState() {
        val msgLayout = findViewById<ChatMessageLayout>(R.id.msgLayout)
        val existFirst = msgLayout?.getMessageAt(0)
        val msg = existFirst?.imMessage
        // Only when the first listed message is of type 11 is its local data rebuilt from the
        // current page info; that row is then redrawn and the top padding updated.
        if (MessageTypeUtils.getMessageType(msg) == 11) {
            msg?.localCustomData = messageLoader?.buildMarkData(getPageInfo(), getChatUserId())
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.notifyItemChanged(0)
            updateContentPaddingTop()
        }
    }

    /** 重置亲密度提示动画 */
    private fun resetIntimacyTips() {
        // Clears the pending tips, hides the view and cancels the 10 s timer; a running fade
        // animator is left alone, and release cancels it separately.
        intimacyTipsQueue.clear()
        ViewUtils.hide(findViewById<TextView>(R.id.intimacyTipsTv))
        tipsIdle = true
        tipsDisposable?.dispose()
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        // A hidden keyboard counts as a hidden panel: moveView fades in, the wish panel steps back
        // and the unread marker shows again.
        animateMoveView(true)
        findViewById<WishPanel>(R.id.mWishPanel)?.goBack()
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.setUnReadVisible(true)
    }

    override fun onKeyboardShown() {
        super.onKeyboardShown()
        // A shown keyboard fades moveView out and hides the unread marker.
        animateMoveView(false)
        findViewById<ChatFaceLayout>(R.id.faceView)?.refreshCurrentGif()
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.setUnReadVisible(false)
    }

    override fun onAtMentionClick(roomId: String?, i: Int) {
        NavigationHelper.openChat(i, getChatUserId().toString(), roomId = roomId)
    }

    override fun addIntimacy(intimacy: Long) {
        // A value of zero or less only refreshes the toolbar temperature. Otherwise the value is
        // stored as page info r, and once it reaches nextIntimacy the data reloads 300 ms later.
        // For example, with nextIntimacy 100 a value of 120 triggers the reload and 80 does not.
        if (intimacy > 0) {
            val pageInfo = getPageInfo()
            pageInfo?.r = intimacy
            if (intimacy >= nextIntimacy) {
                val disposable = postDelayed(300L) {
                    onMessageStatusChanged(0)
                    // 亲密度提升后重新拉取更多功能数据
                    loadMoreFunction(MoreFunctionRequest(UserSession.Instance.getUid(), getChatUserId(), null))
                }
                // Handed to addDisposable together with the page's request handles.
                addDisposable(disposable)
            }
        }
        updateViewByUserInfoChange()
    }

    override fun initData() {
        loadCacheUserInfo()
        loadConversation()
        findViewById<ChatMoreLayout>(R.id.moreLayout)?.setOnIChatHandle(this@SingleChatActivity)
        // Cached page info, the conversation lookup and the more-layout handler are set up even
        // for peer id 0; history, avatars, more functions, page info and the banner load only for
        // a non-zero id.
        if (getChatUserId() == 0L) {
            return
        }
        // History goes through initMessageList, which also starts the picture status query.
        messageLoader?.loadHistory(getChatUserId().toString(), callback = object : MessageCallback {
            override fun onMessageBack(messages: List<MsgBean>) {
                this@SingleChatActivity.initMessageList(messages)
            }
        })
        findViewById<ChatToolBar>(R.id.toolbar)?.setAvatars(avatarUrl)
        loadMoreFunction(MoreFunctionRequest(UserSession.Instance.getUid(), getChatUserId(), null))
        loadChatInfoData()
        loadActivityBannerData()
    }

    override fun initMessageList(messages: List<MsgBean>?) {
        super.initMessageList(messages)
        // Queries picture status for the history that was passed in.
        collectPendingImages(messages)
    }

    override fun initViews() {
        // Posted so that bringToFront runs after the current layout pass.
        findViewById<ChatToolBar>(R.id.toolbar)?.post(Runnable {
            findViewById<ChatToolBar>(R.id.toolbar)?.bringToFront()
        })
        super.initViews()
        updateToolbarState()

        // Registered here and unregistered in release; onTimeEvent reads this counter to pace its
        // work.
        CounterStore.register("key_time_message_check")
        // These globals mark this peer as the open chat together with its entry time; release
        // resets them to "" and 0.
        AppGlobals.chatUserId = getChatUserId().toString()
        AppGlobals.chatEnterTime = System.currentTimeMillis()
        inputHelper.addViews(findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout)!!)
        chatPresenter.attach(this@SingleChatActivity)
        chatPresenter.loadInfo(getChatUserId())
        findViewById<ChatToolBar>(R.id.toolbar)?.setOnIChatHandle(this@SingleChatActivity)
        showSweetSpace = intent.getBooleanExtra("chat_show_sweet_space", false)
    }

    fun loadMoreFunction(request: MoreFunctionRequest) {
        // A failure still calls onMoreFunctionLoaded with null. On success the list, or null when
        // the data is not a list, is bound to the more layout first.
        val disposable = RequestManagerNew.onMoreFunction(request, object : RequestBack() {

            override fun onFail(msg: String?, tag: Int, action: Int) {
                super.onFail(msg, tag, action)
                this@SingleChatActivity.onMoreFunctionLoaded(null)
            }

            override fun onSuccess(t: Any?, msg: String?, tag: Int, action: Int) {
                super.onSuccess(t, msg, tag, action)
                val list = t as? List<MoreFunCfg>
                val moreLayout = findViewById<ChatMoreLayout>(R.id.moreLayout)
                moreLayout?.bindMoreList(list)
                this@SingleChatActivity.onMoreFunctionLoaded(list)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Handles hub answers by the action number used in the request; after the base class has run,
     * actions not listed here are ignored.
     */
    override fun onBack(obj: Any?, msg: String?, code: Int, action: Int) {
        super.onBack(obj, msg, code, action)
        when (action) {
            // Action 4: the image message is built from the raw string, and the encoded form goes
            // out as the local path with type 2.
            4 -> {
                val base64 = obj.toString()
                val realBase64 = CommonUtil.encodeImage(base64)
                LogUtil.print("BaseChatActivitybase64：" + realBase64)
                val image = V2TIMManager.getMessageManager().createImageMessage(base64)
                sendMessage(image, realBase64, 2)
            }
            // Action 16 answers tryQuickReply: code 0 shows the hellos with the returned config
            // unless the activity is destroyed, and other codes go to the shared error event.
            16 -> {
                if (code == 0) {
                    if (!CommonUtil.isActivityDestroyed(this)) {
                        showQuickHellos(obj as MyHelloContentCfg?)
                    }
                } else {
                    EventBus.getDefault().post(MsgSendDealErrorEvent(code, msg))
                }
            }
            // Action 22 is requested by sendImageCheck and leads to onGiftClick(-1).
            22 -> onGiftClick(-1)
            28 -> toggleGiftPanel(0)

            // Action 55 answers onTruthSend: success needs nothing here, code 5 opens page dialog
            // 10, and other codes post the error event.
            55 -> {
                if (code != 0) {
                    if (code == 5) {
                        showPageDialog(10)
                    } else {
                        EventBus.getDefault().post(MsgSendDealErrorEvent(code, msg))
                    }
                }
            }

            // Action 45 answers onQAClick: success hides the question entry, and code 5 and other
            // codes are handled as for action 55.
            45 -> {
                if (code == 0) {
                    findViewById<ChatInputLayout>(R.id.inputLayout)?.hideQuestionEntry()
                } else if (code == 5) {
                    showPageDialog(10)
                } else {
                    EventBus.getDefault().post(MsgSendDealErrorEvent(code, msg))
                }
            }

            // Action 46 answers loadConversation; a Conversation result is kept for
            // onOperationClick and shows the unread marker, and any other result is ignored.
            46 -> {
                if (obj is Conversation) {
                    currentConversation = obj
                    findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.showUnRead()
                }
            }
        }
    }

    // 监听会话加载完成事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadFinishEvent(event: ConversationLoadFinishEvent) {
        // 重新获取会话
        loadConversation()
    }

    /**
     * 点击 “以图换图”
     */
    override fun onExchangePicturesClick() {
        // If the pending exchange picture was sent by the local user, a toast asks them to wait.
        // If it came from the peer, the tips dialog opens. With none, the exchange page opens with
        // (false, true), against (false, false) after the dialog.
        val bean = findLastPictureMessage()
        if (bean != null) {
            if (bean.imMessage.isSelf) {
                showToast("你还有未完成交换的图片，先让对方点击“以图换图”完成交换哦~")
            } else {
                showExchangePicturesTips()
            }
        } else {
            NavigationHelper.openExchangePictures(false, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangePicturesSend(event: ExchangePicturesSend) {
        sendExchangePicture(event.path)
    }

    override fun onFamilyInviteClick() {
        val entrance = FamilyCache.getGroupEntrance()
        // A familyId of 0 means no family, so no invite is sent.
        if (entrance.familyId == 0L) {
            ToastUtil.show("你还没有加入任何家族哦~")
            return
        }

        // The loading dialog closes on both success and failure; only a failure shows the message.
        showLoadingDialog()
        val disposable = RequestManagerNew.sendFamilyInvite(
            SendInviteRequest(UserSession.Instance.getUid(), entrance.familyId, listOf(getChatUserId()), null),
            object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, action: Int) {
                    super.onSuccess(data, msg, code, action)
                    hideLoadingDialog()
                }

                override fun onFail(msg: String?, code: Int, action: Int) {
                    super.onFail(msg, code, action)
                    hideLoadingDialog()
                    ToastUtil.show(msg)
                }
            },
        )
        addDisposable(disposable)
    }

    override fun onIntimacyClick() {
        onMessageStatusChanged(0)
        resetIntimacyTips()
        chatPresenter.showSweetSpace()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back first closes the wish panel, then the gift panel, and each of these
                // consumes the key; otherwise the default back handling runs.
                if (findViewById<WishPanel>(R.id.mWishPanel)?.isPanelShown == true) {
                    findViewById<WishPanel>(R.id.mWishPanel)?.goBack()
                    return true
                }
                if (findViewById<GiftPanel>(R.id.mGiftPanel)?.isGiftPanelShowing() == true) {
                    findViewById<GiftPanel>(R.id.mGiftPanel)?.hide()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: LikeEvent) {
        val pageInfo = getPageInfo()
        // Only the cached page info changes; no view refresh follows.
        pageInfo?.i1 = event.like
    }

    override fun onMorePersonalityTest(url: String?) {
        val disposable = RequestManagerNew.personalityTestInvite(
            UserCoReportReq(UserSession.Instance.getUid(), getChatUserId()),
            object : RequestBack() {

                override fun onFail(msg: String?, tag: Int, action: Int) {
                    super.onFail(msg, tag, action)
                    // Fail tag 1 offers a confirm dialog, and choice 1 opens the test at url;
                    // other fail tags go to the error event, and success shows the server message.
                    if (tag == 1) {
                        DialogFactory.getInstance()
                            .showConfirm(this@SingleChatActivity, msg, "晚点再测", "去测试") { which ->
                                if (which == 1) {
                                    NavigationHelper.openTest(0, url)
                                }
                            }
                    } else {
                        EventBus.getDefault().post(MsgSendDealErrorEvent(tag, msg))
                    }
                }

                override fun onSuccess(t: Any?, msg: String?, tag: Int, action: Int) {
                    super.onSuccess(t, msg, tag, action)
                    showToast(msg)
                }
            },
        )
        addDisposable(disposable)
    }

    override fun onOperationClick() {
        // Needs the conversation from action 46. The page is released before switching to that
        // conversation's user with the slide transition.
        val conversation = currentConversation ?: return
        hidePanel()
        release()
        val userId = CommonUtil.parseLong(conversation.c2cUserID)
        ChatNavigator.switchChat(userId, conversation.c2cFaceUrl)
        overridePendingTransition(R.anim.chat_page_next_in, R.anim.chat_page_next_out)
    }

    /** 生命周期：onPause */
    override fun onPause() {
        super.onPause()
        videoView?.pausePlayback()
    }

    override fun onQAClick() {
        val pageInfo = getPageInfo()
        // Without question data (j1) nothing is sent; otherwise its fields go to the hub as action
        // 45, which is answered in onBack.
        val qaBean = pageInfo?.j1 ?: return
        val loginId = CommonUtil.getLoginUserId()
        // The peer id here is this page's own chat user id.
        val muId = getChatUserId()
        val request = ImQuestionRequest(loginId, muId, qaBean.c, qaBean.b, "", qaBean.d)
        ChatPageEventHub.requestWithData(45, request, this@SingleChatActivity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQAEvent(event: QA) {
        val pageInfo = getPageInfo()
        pageInfo?.j1 = event.j1
        // The entry is only shown here when a is true; hiding it is left to initUserInfoData and
        // action 45.
        val flag = getPageInfo()?.j1?.a == true
        if (flag) {
            findViewById<ChatInputLayout>(R.id.inputLayout)?.showQuestionEntry()
        }
    }

    override fun onQuickHelloClick(item: String, vType: Int) {
        // A throttled click returns without sending anything.
        if (!CommonUtil.isClickAllowed(500)) {
            return
        }
        // Only items with vType 0 can be the add or send entries built by showQuickHellos; every
        // other text is sent as a plain message.
        if (vType == 0) {
            when (item) {
                "添加快捷消息" -> {
                    showPageDialog(17)
                }
                "发送快捷消息" -> {
                    sendQuickHello(quickHelloCfg)
                }
                else -> {
                    sendTextMessage(item, null)
                }
            }
        } else {
            sendTextMessage(item, null)
        }
    }

    /** 生命周期：onResume */
    override fun onResume() {
        // Each resume reloads video show info and intimacy, sends hub action 54, resumes the video
        // and steps the wish panel back.
        super.onResume()
        observeVideoShow()
        ChatPageEventHub.requestWithCallback(54, this)
        videoView?.resumePlayback()
        onMessageStatusChanged(0)
        findViewById<WishPanel>(R.id.mWishPanel)?.goBack()
    }

    // 定时刷新消息列表，并查询未解锁图片的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TimeEvent) {

        val statusCount = CounterStore.getCount("key_time_message_check")

        // The tick count paces the work: every 5th tick refreshes message state, and every 20th
        // also queries the status of type-65 messages. For example, count 40 does both, 45 only
        // the refresh, 7 neither; count 0 does both.
        if (statusCount % 5 == 0L) {
            findViewById<ChatMessageLayout>(R.id.msgLayout)!!.refreshMessageState()
        }
        if (statusCount % 20 == 0L) {

            val messages: List<MsgBean>? = findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data

            if (messages != null) {
                val pending = mutableListOf<MsgBean>()
                for (msg: MsgBean in messages) {
                    // Unlike collectPendingImages, only the exact "0" mark qualifies here, so
                    // messages with null local data are skipped.
                    if (msg.msgType == 65 && msg.imMessage.localCustomData == "0") {
                        pending.add(msg)
                    }
                }
                queryPictureStatus(pending)
            }
        }
    }

    override fun onTruthSend() {
        // Type 1 truth request; the result comes back in onBack as action 55.
        val request = TrueWordRequest(UserSession.Instance.getUid(), getChatUserId(), 1)
        ChatPageEventHub.requestWithData(55, request, this@SingleChatActivity)
    }

    override fun onMessageMenuClick(msg: MsgBean, menuOption: MessageOptionItem, view: View?) {
        super.onMessageMenuClick(msg, menuOption, view)
        // Only the report option is handled beyond the base menu. Message type 1 maps to report
        // type 4, types 3 and 53 map to 5, and any other type maps to 0; the report page then
        // opens for the sender.
        if (menuOption == MessageOptionItem.MessageOptionReport) {
            val id = CommonUtil.parseLong(msg.imMessage.sender)
            val reportType = when (msg.msgType) {
                1 -> 4
                3, 53 -> 5
                else -> 0
            }
            val cfg = getPageInfo()
            openUserLink(id, cfg?.reportH5, reportType)
        }
    }


    override fun release() {
        // OutChat is posted before the base release. Afterwards the tips, SVGA, animators, chat
        // globals, video, tick counter and pay-user flag are reset, which undoes initViews and
        // initUserInfoData.
        EventBus.getDefault().post(OutChat(getChatUserId(), groupId, true))
        super.release()
        resetIntimacyTips()
        SvgaUtils.releaseAll()
        // 停止并清除所有动画
        clearAnimator()
        tipsAnimator?.cancel()
        tipsAnimator = null
        AppGlobals.chatUserId = ""
        AppGlobals.chatEnterTime = 0L
        videoReleaser.release(videoView)
        CounterStore.unregister("key_time_message_check")
        AppGlobals.isPayUser = false
    }

    override fun result(activityResult: ActivityResult) {
        super.result(activityResult)
        // Result code 274 carries a picture path under key_bundle_data, which is sent as an
        // exchange picture.
        if (activityResult.resultCode == 274) {
            activityResult.data?.let {
                val pathUrl = it.getStringExtra("key_bundle_data")
                sendExchangePicture(pathUrl)
            }
        }
    }

    override fun sendImageCheck(): Boolean {
        // 检查亲密度是否已达到发送图片的最低要求
        val pageInfo = getPageInfo()
        // Sending needs r to be at least u and non-zero. For example, r 30 with u 20 passes, r 10
        // with u 20 fails, and r 0 fails even when u is 0.
        val currentIntimacy = pageInfo?.r ?: 0L
        val requiredIntimacy = getPageInfo()?.u ?: 0
        if (currentIntimacy >= requiredIntimacy && currentIntimacy != 0L) {
            return true
        }

        // 亲密度不足，弹出提示
        val message = "亲密度达" + requiredIntimacy + "°C解锁发图片功能哦,  快去和ta聊天或送礼物增加亲密度吧"
        // The hint with the required value goes to the hub as action 22, and its answer leads to
        // onGiftClick(-1) in onBack.
        ChatPageEventHub.requestWithMessage(22, message, this@SingleChatActivity)
        return false
    }

    /** 查找最后一条未完成交换的图片消息 */
    fun findLastPictureMessage(): MsgBean? {
        val messages: List<MsgBean>? = findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data
        // Scans from the end for a type-65 message still marked "0"; returns null when there is
        // none or the list is missing.
        return messages?.lastOrNull { it.msgType == 65 && it.imMessage.localCustomData == "0" }
    }

    /** 获取亲密度数据 */
    override fun onMessageStatusChanged(type: Int) {
        // Every call observes a new intimacy load. The toolbar updates even for a null bean; the
        // rest needs data: the threshold, the H5 url, the presenter update with type, the one-time
        // sweet space, and a non-empty bubble tip, which is queued for display.
        val liveData = apiViewModel.loadIntimacy(getChatUserId())
        liveData.observe(this, Observer { bean: IntimacyBean? ->
            findViewById<ChatToolBar>(R.id.toolbar)?.updateIntimacy(bean)
            if (bean == null) {
                return@Observer
            }
            nextIntimacy = bean.nextIntimacy
            UserSession.Instance.setIntimacyH5Url(bean.h5Url.orDefault())
            chatPresenter.updateIntimacy(bean, type)
            if (showSweetSpace) {
                showSweetSpace = false
                chatPresenter.showSweetSpace()
            }
            if (bean.bubbleTip.isNotEmptyOrNull()) {
                intimacyTipsQueue.put(bean.bubbleTip)
                showIntimacyTips()
            }
        })
    }

    override fun openIntimacy() {
        onIntimacyClick()
    }

    override fun createUserInfoData(): MsgBean? {
        return messageLoader?.buildMarkMessage(getPageInfo(), getChatUserId())
    }

    override fun sendMessage(msg: MsgBean?, localPath: String?, type: Int) {
        // Null messages are dropped; the others pass through processMessage, which schedules a
        // picture status check, and are then queued to MessageSender with the peer id, local path,
        // type and page info.
        if (msg == null) return

        processMessage(msg)

        val sendBean = SendMessageBean(
            msg,
            getChatUserId(),
            localPath,
            type,
            getPageInfo(),
        )
        MessageSender.enqueue(sendBean)
    }

    override fun processMessage(msgBean: MsgBean) {
        super.processMessage(msgBean)
        // 1.5 s after a send, the whole current list is checked again under the broader
        // collectPendingImages rule.
        val disposable = postDelayed(1500L) {
            // 消息发送后刷新一次图片解锁状态
            collectPendingImages(findViewById<ChatMessageLayout>(R.id.msgLayout)?.adapter?.data)
        }
        addDisposable(disposable)
    }

    /** 获取活动横幅数据 */
    fun loadActivityBannerData() {
        ChatPageEventHub.requestWithCallback(15, this@SingleChatActivity)
    }

    /** 获取聊天页用户信息 */

    override fun loadChatInfoData() {
        val liveData = apiViewModel.loadChatPageInfo(getChatUserId())
        liveData.observe(this, Observer { data: ImPageInfo? ->
            if (data != null) {
                // For a removed user, the conversation is deleted only when r is below 100 (e.g.
                // 50 deletes, 150 keeps it); a toast shows and the page releases without applying
                // the data.
                if (data.isRemoveUser) {
                    if (data.r < 100) {
                        EventBus.getDefault().post(DeleteConversation(getChatUserId()))
                    }
                    showToast("对方已被永久封禁")
                    release()
                    return@Observer
                }
                findViewById<WishPanel>(R.id.mWishPanel)?.loadWishList(false)
                // Cached under the login uid plus the peer id, which is the key loadCacheUserInfo
                // reads on the next visit.
                val cacheKey = "key_user_info_data" + UserSession.Instance.getUid() + getChatUserId()
                SpUtils.putString(cacheKey, JsonUtils.toJson2(data))
                // The avatar and blurred background reload only when the URL has changed.
                if (avatarUrl != data.z) {
                    avatarUrl = data.z
                    findViewById<ChatToolBar>(R.id.toolbar)?.setAvatars(avatarUrl)
                    iChatLoadBlurBackground(ViewUtils.dp(120))
                }
            }
            // Runs even for null data, so the page info can be cleared and the later steps see
            // null.
            setPageInfo(data)
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.refreshUserInfo()
            tryQuickReply()
            initUserInfoData()
            loadGuardData()
            // Checked on every page info delivery, not only the first.
            val openGift = intent.getBooleanExtra("chat_user_show_gift_dialog", false)
            if (openGift) {
                onGiftClick(0)
            }
            // The handed-over reply goes out once: it leaves the intent, which a recreated page gets again.
            intent.getStringExtra("key_bundle_data")?.let { intent.removeExtra("key_bundle_data"); sendTextMessage(it, null) }
        })
    }

    /** 获取守护数据 */
    fun loadGuardData() {
        ChatPageEventHub.sendWithMessage(8, getPageInfo(), getChatUserId().toString(), 0)
    }

    override fun onBlurBitmapLoadSuccess(resource: Bitmap?) {
        findViewById<ChatToolBar>(R.id.toolbar)?.setBackgroundBitmap(resource)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatSweetSpaceEvent(event: ChatSweetSpace?) {
        onIntimacyClick()
    }

    override fun onGiftPanelHide() {
        animateMoveView(true)
    }

    override fun onGiftPanelShow() {
        animateMoveView(false)
    }

    override fun onHideMessageReply() {
    }

    override fun onMemorialWallClick() {
        ChatPageEventHub.sendWithMessage(62, getChatUserId())
    }

    override fun onMoreClick() {
        ChatPageEventHub.sendWithMessage(11, getPageInfo(), getChatUserId().toString())
    }

    override fun onShowMessageReply() {
    }

    override fun onUserAvatarClick() {
        sendChatPageEvent(7, getChatUserId().toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoCallClick(event: UserInfoCallClick?) {
        onCallClick()
    }

    override fun onWishClick() {
        findViewById<WishPanel>(R.id.mWishPanel)?.reload()
    }

    override fun onWishListLoadSuccess(data: List<WishListResponse>?) {
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.setWishList(data)
    }

    override fun updateMsgAllRead() {
        sendChatPageEvent(19, getChatUserId().toString())
    }

    override fun updateViewByUserInfoChange() {
        findViewById<ChatToolBar>(R.id.toolbar)?.updateIntimacyTemperature(getPageInfo())
    }

    override fun signIntimacy() {
        // The sign result is not used by this page.
        val disposable = RequestManagerNew.intimacySign(getChatUserId()) { state, message -> }
        addDisposable(disposable)
    }

    private fun loadCacheUserInfo() {
        // Cached page info is read in the IO block and set before network data arrives;
        // initUserInfoData then moves the view updates to the main thread.
        CoroutineLauncher.launchIo(
            block = {
                val key = "key_user_info_data" + UserSession.Instance.getUid() + getChatUserId()
                val cachedJson = SpUtils.getString(key)
                val hasData = cachedJson.isNotEmptyOrNull()
                if (hasData) {
                    setPageInfo(JsonUtils.fromJson2(cachedJson, ImPageInfo::class.java))
                    initUserInfoData()
                }
            },
        )
    }

    private fun initUserInfoData() {
        CoroutineLauncher.launchMain(
            block = {
                val pageInfo = getPageInfo()
                pageInfo?.let {
                    // True only when this peer is the payUserId in the page info.
                    AppGlobals.isPayUser = (getChatUserId() == it.payUserId)
                    findViewById<ChatToolBar>(R.id.toolbar)?.updateView(pageInfo, getChatUserId())
                    refreshExchangeState()
                    val inputLayout = findViewById<ChatInputLayout>(R.id.inputLayout)
                    inputLayout?.refreshState()
                    val qaBean = it.j1
                    // With j1 present, the question entry follows its flag a; with j1 null, the
                    // entry keeps its current state.
                    if (qaBean != null) {
                        if (qaBean.a) {
                            findViewById<ChatInputLayout>(R.id.inputLayout)?.showQuestionEntry()
                        } else {
                            findViewById<ChatInputLayout>(R.id.inputLayout)?.hideQuestionEntry()
                        }
                    }
                }
            },
        )
    }

    private fun loadConversation() {
        // The answer comes back in onBack as action 46; this runs again whenever
        // ConversationLoadFinishEvent arrives.
        ChatPageEventHub.requestWithMessage(46, getChatUserId().toString(), this@SingleChatActivity)
    }

    private fun onExchangeTipResult(result: Int) {
        // Only dialog result 2 opens the exchange page, with (false, false).
        if (result == 2) {
            NavigationHelper.openExchangePictures(false, false)
        }
    }

    private fun sendQuickHello(cfg: MyHelloContentCfg?) {
        // Without a config, which happens when no action 16 answer supplied one, nothing is sent.
        if (cfg == null) return
        ChatPageEventHub.sendWithMessage(18, cfg, getChatUserId().toString())
    }
}
