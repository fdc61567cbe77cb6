/*
 * Hosts the chat tab: it builds a ViewPager whose pages and titles are chosen by the active style
 * flags, wires header views to activities and dialogs, and keeps the filter icon in step with the
 * conversation filter. initViews drives setup in a fixed order: tabs first, then icon visibility,
 * click listeners, the entrance helper, and finally the filter menu, which is attached to the
 * activity's decor view. The banner, push notice and profile-progress bar reload on onResume and
 * when a HomeMenuEvent with index 3 arrives on the event bus. mCurrentPosition (pager page) and
 * mTabIndex (inner tab of ChatMessageFragment) together decide whether the manager and filter
 * icons show. The first entry of fragments is treated as the conversation list by refreshPage and
 * findConversationFragment.
 */
package zyxd.ycm.live.ui.main.chat

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.appbar.AppBarLayout
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.base.ImageBannerAdapter
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import com.jaltavel.baselibrary.bean.PushButtonRequest
import com.jaltavel.baselibrary.bean.UserInfo
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.event.GoToChatIndexEvent
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import app.chat.ui.ChatFragmentPagerAdapter
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.bootstrap.ChatEntranceHelper
import app.bootstrap.UiConfig
import app.util.MessageBus
import org.greenrobot.eventbus.Subscribe as Subscriber
import app.callback.MoneyCallback
import app.dialog2.MessageFiltrateDialog
import app.dialog2.MessageSortDialog
import app.event.FiltrateChangeEvent
import app.event.HideChangeEvent
import events.HomeMenuEvent
import app.event.IntimateUnReadEvent
import app.event.ResetFiltrateEvent
import config.FeatureFlags
import config.UiStyle
import app.callback.ChatPageListener
import app.util.MenuHelper
import conversation.model.ConversationModel
import chat.ui.ChatNavigator
import chat.ui.NavigationHelper
import app.option.ViewUtils
import app.option.findView
import app.option.postDelayed
import app.option.showToast
import org.greenrobot.eventbus.ThreadMode
import com.jaltavel.baselibrary.base.DialogManager
import io.reactivex.disposables.Disposable
import app.ui.tab.MainTabTheme
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.DrawableUtils
import app.util.FamilyCache
import app.util.StatusBarUtils
import zyxd.fish.chat.widget.ChatBannerView
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.PushNoticeResponse
import zyxd.ycm.live.page.ConversationManagerPage
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity
import zyxd.ycm.live.ui.activity.IntimateActivity
import zyxd.ycm.live.ui.activity.VisiterActivity
import zyxd.ycm.live.ui.fragment.ConversationFragment
import zyxd.ycm.live.ui.view.ChatFiltrateLayout
import zyxd.ycm.live.ui.view.CommonDialog
import zyxd.ycm.live.ui.view.OpenPushView
import zyxd.ycm.live.ui.view.UserInfoProgressView
import zyxd.ycm.live.ui.vip.VipActivity
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.MyUserInfoInit

/**
 * Implements TabListener through onTabSelected, ChatPageListener through refreshPage and onClose,
 * and View.OnClickListener for the header views registered in initViews.
 */
class ChatFragment : BaseSimpleFragment(), ChatMessageFragment.TabListener, ChatPageListener,
    View.OnClickListener {

    /**
     * Computed getter, so every access repeats the findView lookup instead of caching a view
     * reference; the same applies to the three getters below.
     */
    private val mSortTips: View? get() = findView(this, R.id.sortTipsTv)
    private val mDisturbIcon: ImageView? get() =
        findView(this, R.id.disturbIcon) as ImageView?
    private val mTabLayout: XTabLayout? get() =
        findView(this, R.id.mXTabLayout) as XTabLayout?
    private val mViewPager: ViewPager? get() =
        findView(this, R.id.mViewPager) as ViewPager?
    private var mMenuLayout: ChatFiltrateLayout? = null

    /**
     * Only assigned in the Fjcl/Fjznya branch of setupTabLayout, so loadNoticeData observes
     * nothing for other styles.
     */
    private var mConversationModel: ConversationModel? = null
    /**
     * Holds the delayed hide of the sort tip started in onHomeMenuClickEvent; it is disposed in
     * onDestroyView so the callback does not run against a destroyed view.
     */
    private var mTipDisposable: Disposable? = null
    /**
     * Pager page, updated by the page-change listener; combined with mTabIndex in
     * updateConversationIcons.
     */
    private var mCurrentPosition: Int = 0
    /**
     * Inner tab reported by ChatMessageFragment through onTabSelected.
     */
    private var mTabIndex: Int = 0
    /**
     * Created lazily and then reused, so later shows keep the same dialog instance.
     */
    private var mSortDialog: MessageSortDialog? = null
    /**
     * Replaced with a new dialog on each showNoDisturbDialog call, unless the current one is still
     * showing.
     */
    private var mNoDisturbDialog: CommonDialog? = null

    /**
     * Rebuilt by setupTabLayout; index 0 is assumed to be the conversation list.
     */
    private val fragments = ArrayList<Fragment>()
    private val chatEntranceHelper = ChatEntranceHelper()

    /**
     * 判断最近三天安装
     */
    private fun isRecentlyInstall(): Boolean {
        // Three days is 3*24*60*60*1000 = 259,200,000 ms, which fits in Int. An install at time T
        // therefore counts as recent until T + 259,200,000.
        return System.currentTimeMillis() < CacheData.appInstallTime + 3 * 24 * 60 * 60 * 1000
    }

    /**
     * 检查通知权限
     */
    private fun loadNoticeData() {
        // The whole push-notice prompt sits behind this feature flag.
        if (!FeatureFlags.isEnabled()) {
            return
        }
        // No notice is requested while FamilyCache.isPushSwitch() is true.
        if (FamilyCache.isPushSwitch()) {
            return
        }
        val context: Context = activity ?: return
        // Both the notification permission and the overlay permission are read fresh on each call
        // and sent to the model, so the server response reflects the current settings.
        val isNotice = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val canDrawOverlays = Settings.canDrawOverlays(context)
        // The view lifecycle owner is null when no view exists, and the method then returns
        // without observing.
        val owner = viewLifecycleOwnerLiveData.value ?: return
        // When a button in OpenPushView is tapped, its type is reported to the server, and the
        // completion callback calls loadNoticeData again. That re-reads the permissions and
        // rebinds the view.
        mConversationModel?.loadPushNotice(isNotice, canDrawOverlays)?.observe(owner) { response ->
            val openPushView = findView(this, R.id.mChatOpenPushView) as OpenPushView?
            openPushView?.bind(response as PushNoticeResponse?) { type ->
                ApiRequests.pushButton2(PushButtonRequest(CacheData.mUserId, type)) { loadNoticeData() }
            }
        }
    }

    /**
     * Returns null when the fragment is not attached. Otherwise the new layout reports filter
     * changes back to this fragment as its listener.
     */
    private fun initMenuView(): ChatFiltrateLayout? {
        val context: Context = context ?: return null
        val conversationMoreMenuView = ChatFiltrateLayout(context)
        conversationMoreMenuView.setOnFiltrateListener(this)
        return conversationMoreMenuView
    }

    private fun initLookMeView() {
        //顶部我们来看过我的逻辑
        if (FeatureFlags.isFjznyaStyle()) {
            // Fjznya style shows only the cached who-looked-at-me count and no avatars.
            setMessageLookMeCount(CacheData.whoLookMeNum)
        }

        if (FeatureFlags.isAxyStyle()) {
            BusinessHelper.loadMoneyData(object : MoneyCallback {
                override fun onMoneyLoaded(data: UserMoney) {
                    // The three counts are summed only to decide visibility. For example, 0 + 2 +
                    // 0 = 2 shows dynamicTv, while all zeros hide it.
                    val totalCount = data.accostCount + data.whoSeeMeCount + data.callRecordCount
                    ViewUtils.setVisibleOrGone(findView(this@ChatFragment, R.id.dynamicTv), totalCount > 0)
                    setMessageLookMeCount(CacheData.whoLookMeNum)
                    // The avatar banner is updated only when the server sends a non-null list.
                    data.lookMeAvatars?.let { showMessageLookMe(it) }
                }
            })
        }
    }

    private fun loadPerfectData() {
        // The look-me header is refreshed whatever the feature flag says; only the progress-bar
        // request below is gated.
        initLookMeView()
        if (!FeatureFlags.isEnabled()) return
        // The request is registered through the base class's addDisposable. Payloads that are not
        // a CompleteInfoBar are ignored.
        addDisposable(ApiRequests.requestPerfectInfoBar(object : CallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, errno: Int) {
                super.onSuccess(data, msg, code, errno)
                if (data is CompleteInfoBar) {
                    val progressView = findView(this@ChatFragment, R.id.mChatProgressView) as UserInfoProgressView?
                    progressView?.bind(data)
                }
            }
        }))
    }

    private fun initFiltrateMenu() {
        // 将此布局添加到根视图中
        val menuLayout = initMenuView()
        mMenuLayout = menuLayout
        // The menu is added to the activity's decor view so it can overlay the whole screen. For
        // that reason onDestroyView must detach it explicitly.
        val decorView = DrawableUtils.getDecorGroup(activity)
        decorView?.addView(menuLayout)
        val view: View? = mDisturbIcon
        if (view != null) {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val now = System.currentTimeMillis()
                    // Hand-rolled debounce of 800 ms stored per view. For example, taps at 1000
                    // and 1500 ms act only once. Checkable views skip the time check.
                    if (now - ViewUtils.getLastClickTime(view) > 800 || view is Checkable) {
                        ViewUtils.setLastClickTime(view, now)
                        try {
                            view as ImageView
                            // The first tap hides the sort tip and clears CacheData.chatSortTips,
                            // so onHomeMenuClickEvent will not show the tip again.
                            ViewUtils.setGone(mSortTips)
                            CacheData.chatSortTips = false
                            // Fjcl style uses the sort dialog. Other styles drop the filter layout
                            // down from the icon's on-screen y position.
                            if (FeatureFlags.isFjclStyle()) {
                                showSortDialog()
                            } else {
                                val location = IntArray(2)
                                mDisturbIcon?.getLocationOnScreen(location)
                                val y = location[1]
                                // The icon shows its selected state while the layout is open;
                                // onClose restores it through updateFiltrateIcon.
                                mDisturbIcon?.setImageResource(yesIconRes())
                                menuLayout?.showLayout(y)
                            }
                        } catch (e: Throwable) {
                            // Any failure inside the click, including the cast above, is logged
                            // instead of crashing.
                            LogUtils.eTag("singleClick", e, false)
                        }
                    }
                }
            })
        }
    }

    private fun showMessageLookMe(dataMedia: List<String>) {
        // The placeholder image and the banner swap: an empty list shows messageLookMeIv and hides
        // the banner, and a non-empty list does the reverse.
        ViewUtils.setVisibleOrGone(
            findView(this, R.id.messageLookMeIv),
            dataMedia.isEmpty()
        )

        val messageLookMeBanner = findView(this, R.id.messageLookMeBanner) as Banner<String, ImageBannerAdapter<String>>?
        val banner = ImageBannerAdapter(dataMedia, 1, 52, 8f)
        messageLookMeBanner?.setAdapter(banner)
        ViewUtils.hideIf(messageLookMeBanner, dataMedia.isEmpty())
        // Tapping any banner page opens VisiterActivity; nothing happens when the fragment is
        // detached.
        messageLookMeBanner?.setOnBannerListener(OnBannerListener<String> { _, _ ->
            val act = activity ?: return@OnBannerListener
            act.startActivity(Intent(act, VisiterActivity::class.java))
        })
    }

    private fun setupTopMenus(userInfo: UserInfo?) {
        try {
            // Returns early before wiring anything when the host activity is not valid.
            if (!CommonUtil.isActivityValid(activity)) {
                return
            }
            // The four top menu entries open IntimateActivity at tab 0, 1, 2 and 3, each marking
            // the view clicked for 800 ms.
            ViewUtils.setOnClick(findView(this, R.id.topMenu_intimate)) {
                CommonUtil.markViewClicked(it, 800)
                MFGT.gotoIntimateActivity(requireActivity(), 0)
            }
            ViewUtils.setOnClick(findView(this, R.id.topMenu_friend)) {
                CommonUtil.markViewClicked(it, 800)
                MFGT.gotoIntimateActivity(requireActivity(), 1)
            }
            ViewUtils.setOnClick(findView(this, R.id.topMenu_like)) {
                CommonUtil.markViewClicked(it, 800)
                MFGT.gotoIntimateActivity(requireActivity(), 2)
            }
            ViewUtils.setOnClick(findView(this, R.id.topMenu_like_me)) {
                CommonUtil.markViewClicked(it, 800)
                MFGT.gotoIntimateActivity(requireActivity(), 3)
            }
            // Without user info, the click handlers stay wired but the subtitles keep their layout
            // text.
            val info = userInfo ?: return
            // A zero count shows fixed wording; otherwise the count is embedded, so likeCount 5
            // yields a text containing 5.
            if (info.likeCount == 0L) ViewUtils.setText(
                findView(this, R.id.top_menu_like_subtitle) as TextView?,
                "对Ta一见钟情"
            )
            else ViewUtils.setText(
                findView(this, R.id.top_menu_like_subtitle) as TextView?,
                "喜欢了${info.likeCount}人"
            )

            if (info.likeMeCount == 0L) ViewUtils.setText(
                findView(this, R.id.top_menu_like_me_subtitle) as TextView?,
                "对我暗生情愫"
            )
            else ViewUtils.setText(
                findView(this, R.id.top_menu_like_me_subtitle) as TextView?,
                "有" + info.likeMeCount + "人喜欢你"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The when branches are checked in order and the first matching style wins, even if a later
     * flag is also true. Each branch pairs fragments with titles of the same length and order.
     */
    private fun setupTabLayout() {
        // Cleared first, so a repeated call does not append duplicate pages.
        fragments.clear()
        val titles: ArrayList<String>
        when {
            FeatureFlags.isIntimateStyle() || FeatureFlags.isFamilyStyle() -> {
                // ChatMessageFragment receives this fragment as its TabListener, which is how
                // onTabSelected gets called.
                fragments.addAll(arrayOf(ChatMessageFragment(this), IntimateFragment()))
                titles = arrayListOf("消息", "密友")
            }

            FeatureFlags.isBdxyStyle() || FeatureFlags.isLeleStyle() -> {
                fragments.add(ChatMessageFragment(this))
                fragments.add(IntimateFragment())
                titles = arrayListOf("消息", "通讯录")
            }

            FeatureFlags.isFjclStyle() || FeatureFlags.isFjznyaStyle() -> {
                // 只有消息Tab，隐藏TabLayout
                val fragment = ConversationFragment()
                fragments.add(fragment)
                // The ViewModel is scoped to this fragment, and this is the only place it is
                // created.
                mConversationModel = ViewModelProvider(this).get(ConversationModel::class.java)
                ChatEntranceHelper().apply {
                    bindFateClick(view, activity)
                    loadEntranceConfig(view)
                }
                // This style has a single page, so the tab strip is hidden.
                ViewUtils.setGone(mTabLayout)
                titles = arrayListOf("消息")
            }

            FeatureFlags.isAxyStyle() -> {
                // 只显示对话Tab，隐藏指示器
                fragments.add(ConversationFragment())
                mTabLayout?.setIndicatorHeight(0f)
                titles = arrayListOf("对话")
            }

            FeatureFlags.isMessageOnlyStyle() -> {
                // 显示消息和亲密两个Tab
                fragments.add(ConversationFragment())
                fragments.add(IntimateFragment())
                titles = arrayListOf("消息", "亲密")
            }

            else -> {
                // 其他样式：消息、亲密（YDD样式除外）、通话
                fragments.add(ConversationFragment())
                // For the YDD style, the pages are [Conversation, CallList] with two titles.
                // Otherwise there are three pages and three titles.
                if (!UiConfig.isYddStyle()) fragments.add(IntimateFragment())
                fragments.add(CallListFragment())
                if (!UiConfig.isYddStyle()) titles = arrayListOf("消息", "亲密", "通话")
                else titles = arrayListOf("消息", "通话")
            }
        }

        val mFragmentAdapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)
        mViewPager?.adapter = mFragmentAdapter
        // The limit equals the page count, so all pages stay alive instead of being recreated on
        // swipe. For example, three fragments gives a limit of 3.
        mViewPager?.offscreenPageLimit = fragments.size
        // Page changes record the position and recompute the icon visibility.
        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mCurrentPosition = position
                updateConversationIcons()
            }
        })
        mTabLayout?.setupWithViewPager(mViewPager, titles)
        mTabLayout?.setCheckedIcon(MainTabTheme().videoCheckedIcon)

        MainTabTheme.applyTabLayoutStyle(mTabLayout)

        // 列表滚动超过阈值时显示回到顶部按钮
        if (FeatureFlags.isAxyStyle()) {
            val chatToTopTv: View? = findView(this, R.id.toTopTv)
            val threshold = ViewUtils.dp(100)
            // Shows the back-to-top view once the absolute scroll offset reaches 100 dp. For
            // example, at 3x density the threshold is 300 px, so an offset of -350 shows it. This
            // only works when page 0 is a ConversationFragment, which the Axy branch guarantees.
            findConversationFragment()?.setScrollCallback { verticalOffset ->
                ViewUtils.setVisibleOrGone(
                    chatToTopTv,
                    Math.abs(verticalOffset) >= threshold
                )
            }
        }
    }

    private fun initBannerView() {
        val bv = findView(this, R.id.chatBannerView) as ChatBannerView?
        if (bv == null) return
        // Returns without loading when the view is absent or ChatBannerView.isBannerEnabled() is
        // false.
        if (!ChatBannerView.isBannerEnabled()) return
        BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_TOP) { list ->
            ViewUtils.setVisibleOrGone(bv, !(list.isNullOrEmpty()))
            bv.bindBanners(list ,object : ChatBannerView.ChatBannerHandle {
                override fun onBannerClick(bean: BannerBean) {
                    bean?.let {
                        // Navigation is decided by the banner's jumpType together with its url.
                        NavigationHelper.navigate(it.jumpType, it.url)
                    }
                }

                override fun onClose() {
                    // Closing the banner disables it through the view.
                    bv.setBannerEnabled(false)
                }
            })
        }
    }

    /**
     * 处理勿扰开关，非SVIP先开通
     */
    private fun onDailyFateOrVip() {
        // Non-SVIP users are sent to VipActivity, and the switch is left unchanged.
        if (!CacheData.isSVip) {
            //不是vip先开通vip
            activity?.let {
                it.startActivity(Intent(it, VipActivity::class.java))
            }
            return
        }
        // A value of 0 means off, so the user is asked to confirm turning it on. Any other value
        // sends 0 directly to turn it off.
        when (CacheData.svipDisturbSwitch) {
            0 -> {//勿扰未开启 弹框提示是否开启
                showNoDisturbDialog()
            }

            else -> {//勿扰已开启 直接关闭
                updateDisturbSwitch(0)
            }
        }
    }

    private fun showSortDialog() {
        val c = activity ?: return
        try {
            if (mSortDialog == null) {
                mSortDialog = MessageSortDialog(c)
            }
            // The listener is set again on every show because onDestroyView clears it to null.
            mSortDialog?.setOnSortChangedListener(this)
            mSortDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setMessageLookMeCount(whoLookMeNum: Int) {
        val lookMeCountTextView = findView(this, R.id.messageLookMeCountTv) as RoundTextView?
        ViewUtils.setVisibleOrGone(lookMeCountTextView, whoLookMeNum > 0)
        ViewUtils.setCountText(lookMeCountTextView, whoLookMeNum)
    }

    private fun showNoDisturbDialog() {
        val context: Context = activity ?: return
        // Prevents stacking a second dialog while one is already on screen.
        if (mNoDisturbDialog != null && mNoDisturbDialog?.isShowing == true) {
            return
        }
        mNoDisturbDialog = CommonDialog(context, R.layout.comyuai_dialog_no_disturb_view)
        // Not cancelable, so the dialog closes only through one of its two buttons.
        mNoDisturbDialog?.setCancelable(false)
        mNoDisturbDialog?.show()
        mNoDisturbDialog?.setOnClick(R.id.no_disturb_sure_text) {
            // Sends 1 to turn the switch on. CacheData is updated only in the request's success
            // callback.
            updateDisturbSwitch(1)//打开
            DialogManager.getInstance().dismiss(mNoDisturbDialog)
        }

        mNoDisturbDialog?.setOnClick(R.id.no_disturb_cancel_text) {
            DialogManager.getInstance().dismiss(mNoDisturbDialog)
        }
    }

    /**
     * 更新筛选按钮
     */
    private fun updateFiltrateIcon() {
        val type = ConversationAppHelper.filtrateType
        // A filtrateType of 1 shows the unselected icon; every other value shows the selected one.
        mDisturbIcon?.setImageResource(if (type != 1) yesIconRes() else noIconRes())
    }

    /**
     * 取第一个 Tab 的 ConversationFragment
     */
    private fun findConversationFragment(): ConversationFragment? {
        // The safe cast yields null when page 0 is a ChatMessageFragment or when the list is
        // empty.
        return fragments.getOrNull(0) as? ConversationFragment
    }

    private fun updateConversationIcons() {
        // The icons show only on pager page 0 and inner tab 0. For example, page 0 with tab 1
        // hides them.
        val showManagerIcon = mCurrentPosition == 0 && mTabIndex == 0
        ViewUtils.setVisibleOrGone(
            findView(this, R.id.conversationManagerIcon),
            showManagerIcon
        )
        ViewUtils.setVisibleOrGone(mDisturbIcon, showManagerIcon)
        if (!showManagerIcon) {
            // The sort tip is anchored near the hidden icons, so it is hidden with them.
            ViewUtils.setGone(mSortTips)
        }
        if (mCurrentPosition == 1) {//如果当前Fragment位置在亲密度
            // HideChangeEvent is posted on page 1 only when CommonUtil.checkIntervalPassed(2000)
            // reports true.
            if (CommonUtil.checkIntervalPassed(2000)) {//避免频繁调用
                MessageBus.getDefault().post(HideChangeEvent())
            }
        }
    }

    // 筛选选中图标资源
    private fun yesIconRes(): Int {
        // Maps the UI style to its selected filter drawable; several styles share one image, and
        // unlisted styles fall back to the ui9 variant.
        return when (UiConfig.uiStyle) {
            UiStyle.UI_LL -> R.mipmap.comyuai_app_ic_message_filtrate_yes_ui6
            UiStyle.UI_YDD -> R.mipmap.comyuai_app_ic_message_filtrate_yes_ui7
            UiStyle.UI_AY -> R.mipmap.comyuai_app_ic_message_filtrate_yes_ui8
            UiStyle.UI_FJSL, UiStyle.UI_SPYL, UiStyle.UI_LXLLA, UiStyle.UI_FJJY -> R.mipmap.comyuai_app_ic_message_filtrate_yes_ui10
            UiStyle.UI_MY -> R.mipmap.comyuai_app_ic_message_filtrate_yes_ui11
            UiStyle.UI_HXL -> R.mipmap.comyuai_app_ic_message_filtrate_yes_ui12
            UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_MEIAI -> R.mipmap.comyuai_app_ic_message_filtrate_yes
            else -> R.mipmap.comyuai_app_ic_message_filtrate_yes_ui9
        }
    }

    // 筛选未选中图标资源
    private fun noIconRes(): Int {
        // Fewer styles have their own unselected drawable; all the others use the ui9 one.
        return when (UiConfig.uiStyle) {
            UiStyle.UI_YDD -> R.mipmap.comyuai_app_ic_message_filtrate_no_ui7
            UiStyle.UI_MY -> R.mipmap.comyuai_app_ic_message_filtrate_no_ui11
            UiStyle.UI_HXL -> R.mipmap.comyuai_app_ic_message_filtrate_no_ui12
            UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_MEIAI -> R.mipmap.comyuai_app_ic_message_filtrate_no
            else -> R.mipmap.comyuai_app_ic_message_filtrate_no_ui9
        }
    }

    private fun showFiltrateMenu() {
        // Menu id 1 clears messages, 2 opens the conversation manager, and 3 toggles
        // do-not-disturb. Other ids are ignored.
        MenuHelper.getInstance().show(activity) { id ->
            when (id) {
                1 -> {
                    BusinessHelper.clearMessage()
                }

                2 -> {
                    activity?.startActivity(Intent(activity, ConversationManagerPage::class.java))
                }

                3 -> {
                    onDailyFateOrVip()
                }
            }
        }
    }

    /**
     * 设置用户免打扰
     */
    private fun updateDisturbSwitch(disturbType: Int) {
        // Only a successful response updates CacheData.svipDisturbSwitch and shows the toast. A
        // failure leaves the cached value as it was.
        ApiRequests.updateSayHello2(disturbType, null, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, errno: Int) {
                super.onSuccess(data, msg, code, errno)
                CacheData.svipDisturbSwitch = disturbType
                if (disturbType == 0) {
                    this@ChatFragment.showToast("勿扰模式已关闭")
                } else {
                    this@ChatFragment.showToast("勿扰模式已开启")
                }
            }
        })
    }

    override fun attachLayoutRes(): Int {
        // The checks run in order and the first match picks the layout, so YDD takes precedence
        // over every other flag.
        return when {
            UiConfig.isYddStyle() -> R.layout.comyuai_fragment_chat_index_ydd
            FeatureFlags.isAnyOf(
                UiStyle.UI_FJSL,
                UiStyle.UI_FJJY,
                UiStyle.UI_MEIAI
            ) -> R.layout.comyuai_fragment_chat_index_ui10

            FeatureFlags.isUi8Style() -> R.layout.comyuai_fragment_chat_index_ui8
            FeatureFlags.isBdxyStyle() -> R.layout.comyuai_fragment_chat_index_ui_bdxy
            FeatureFlags.isFjclStyle() -> R.layout.comyuai_fragment_chat_index_ui_fjcl
            FeatureFlags.isAxyStyle() -> R.layout.comyuai_fragment_chat_index_uiaxy
            FeatureFlags.isFjznyaStyle() -> R.layout.comyuai_fragment_chat_index_ui_fjznya
            FeatureFlags.isMessageOnlyStyle() -> R.layout.comyuai_fragment_chat_index_ui_lele
            else -> R.layout.comyuai_fragment_chat_index
        }
    }

    /**
     * Called by ChatMessageFragment. Unlike updateConversationIcons, it ignores mCurrentPosition
     * and always hides the sort tip.
     */
    override fun onTabSelected(position: Int) {
        mTabIndex = position
        val showManagerIcon = position == 0
        ViewUtils.setVisibleOrGone(
            findView(this, R.id.conversationManagerIcon),
            showManagerIcon
        )
        ViewUtils.setVisibleOrGone(mDisturbIcon, showManagerIcon)
        ViewUtils.setGone(mSortTips)
    }

    /**
     * The refresh is chosen by the type of page 0; the filter icon is updated in every case, even
     * with no pages.
     */
    override fun refreshPage() {
        if (fragments.isNotEmpty()) {
            val conversationFragment = fragments[0]
            if (conversationFragment is ConversationFragment) {
                conversationFragment.onSortChanged()
            }
            if (conversationFragment is ChatMessageFragment) {
                conversationFragment.refreshFirstFragment()
            }
        }
        updateFiltrateIcon()
    }

    /**
     * setupTabLayout must run before updateConversationIcons and before findConversationFragment
     * is used, since both read the fragments list it fills.
     */
    override fun initViews(v: View) {
        // 设置状态栏高度
        StatusBarUtils.applyStatusBarPadding(findView(this, R.id.stateBar))
        val topBackgroundView = findView(this, R.id.topBackgroundIv) as ImageView?
        topBackgroundView?.setImageResource(MainTabTheme.getChatTopBackground())

        // 设置背景文字显示状态
        ViewUtils.setVisibleOrGone(
            findView(this, R.id.backgroundTv),
            FeatureFlags.isHideTopBackground() || FeatureFlags.isMessageOnlyStyle()
        )

        // 设置页面标题为粗体
        ViewUtils.setTextBold(arrayOf(findView(this, R.id.messageTitleTv) as TextView?), true)

        // 初始化Tab和ViewPager
        setupTabLayout()

        // 初始化对话管理图标
        updateConversationIcons()

        // 设置点击监听器
        ViewUtils.setDebouncedClick(findView(this, R.id.conversationManagerIcon), this)
        // Every header view shares this fragment as its listener, and onClick dispatches on the
        // view id.
        ViewUtils.setDebouncedClick(findView(this, R.id.callListIcon), this)
        ViewUtils.setDebouncedClick(findView(this, R.id.dynamicMsgView), this)
        ViewUtils.setDebouncedClick(findView(this, R.id.addressMsgView), this)
        ViewUtils.setDebouncedClick(findView(this, R.id.callMsgView), this)
        ViewUtils.setDebouncedClick(findView(this, R.id.strangerMsgView), this)
        ViewUtils.setDebouncedClick(findView(this, R.id.messageDynamicView), this)
        ViewUtils.setDebouncedClick(findView(this, R.id.sortLayout), this)
        ViewUtils.setDebouncedClick(findView(this, R.id.toTopTv), this)

        // Uses the field helper. The Fjcl/Fjznya branch of setupTabLayout also binds its own
        // separate instance.
        chatEntranceHelper.bindFateClick(v, activity)
        chatEntranceHelper.loadEntranceConfig(v)

        // 设置排序按钮
        initFiltrateMenu()

        // 更新筛选图标
        updateFiltrateIcon()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.toTopTv -> {
                // Expanding the app bar and scrolling the list together return the screen fully to
                // the top; scrolling alone would leave the header collapsed.
                val appBar = findView(this, R.id.appBarLayout) as AppBarLayout?
                appBar?.setExpanded(true)
                findConversationFragment()?.scrollToTop()
            }

            R.id.conversationManagerIcon -> {
                showFiltrateMenu()
            }

            R.id.addressMsgView -> {
                // Each navigation branch returns when the fragment is detached from its activity.
                val c = activity ?: return
                c.startActivity(Intent(c, IntimateActivity::class.java))
            }

            R.id.dynamicMsgView,
            R.id.messageDynamicView,
                -> {
                val c = activity ?: return
                c.startActivity(Intent(c, DynamicNotifyActivity::class.java))
            }

            R.id.callListIcon,
            R.id.callMsgView,
                -> {
                val c = activity ?: return
                c.startActivity(Intent(c, CallListActivity::class.java))
            }

            R.id.strangerMsgView -> {
                val c = activity ?: return
                c.startActivity(Intent(c, VisiterActivity::class.java))
            }

            R.id.sortLayout -> {//消息筛选
                val c = activity ?: return
                // The filter dialog gets this fragment as its callback.
                MessageFiltrateDialog.show(c, this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending hide timer, drops the dialog callback, and detaches the
        // decor-attached menu, so none of them outlive the view.
        mTipDisposable?.dispose()
        mSortDialog?.setOnSortChangedListener(null)
        mSortTips?.clearAnimation()
        (mMenuLayout?.parent as? ViewGroup)?.removeView(mMenuLayout)
        mMenuLayout = null
    }

    @Subscriber(threadMode = ThreadMode.MAIN)
    fun onGoToHomeIndexEvent(event: GoToChatIndexEvent) {
        // The event index is passed straight to the pager as the page to show.
        mViewPager?.currentItem = event.index
    }

    @Subscriber(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Only HomeMenuEvent index 3 triggers this page's refresh; other indexes return at once.
        if (event.index != 3) return
        // 重置首页菜单标识
        AppGlobals.homeMenuFlag = false
        initBannerView()
        loadNoticeData()
        loadPerfectData()

        // 判断是否需要显示排序提示
        if (mSortTips != null && CacheData.chatSortTips && isRecentlyInstall() && !FeatureFlags.isBdxyStyle()) {
            // The animator goes into the base class's animatorList.
            ChatNavigator.startSortTipAnimator(mSortTips)?.let { animatorList.add(it) }
            mTipDisposable = postDelayed(10000L) {
                ViewUtils.setGone(mSortTips)
            }
        } else {
            ViewUtils.setGone(mSortTips)
        }
    }

    @Subscriber(threadMode = ThreadMode.MAIN)
    fun onIntimateUnReadEvent(event: IntimateUnReadEvent) {
        if (!UiConfig.isYddStyle() && !FeatureFlags.isBdxyStyle()) {
            // The unread count goes on tab 1. YDD and Bdxy styles are skipped.
            mTabLayout?.setUnreadCount(1, event.count)
        }
    }

    @Subscriber(threadMode = ThreadMode.MAIN)
    fun onResetFiltrate(event: ResetFiltrateEvent) {
        updateFiltrateIcon()
    }

    /**
     * 监听筛选类型变化事件，及时更新筛选图标
     */
    @Subscriber(threadMode = ThreadMode.MAIN)
    fun onResetFiltrate(event: FiltrateChangeEvent) {
        // Uses the type carried by the event, whereas the ResetFiltrateEvent handler re-reads
        // ConversationAppHelper.filtrateType.
        DrawableUtils.applyFiltrateIcon(mDisturbIcon, event.filtrateType)
    }

    override fun onResume() {
        super.onResume()
        // 更新菜单显示
        setupTopMenus(MyUserInfoInit.getInstance().info)
        loadNoticeData()
        loadPerfectData()
    }

    /**
     * Restores the filter icon after the filter layout closes, undoing the selected state set when
     * it opened.
     */
    override fun onClose() {
        updateFiltrateIcon()
    }
}
