/*
 * Shows the signed-in user's own profile page: avatar, nickname, levels, VIP state, relation
 * counts, balance, entry cards and up to three menu lists, each picked by the active UI style.
 * initViews builds the style-specific views and click routing. It then renders the UserInfo cached
 * in MMKV, so the page is filled at once, and calls requestUserData for fresh data. Both paths go
 * through bindUserInfo, which writes every bound UserInfo back to the same cache key. Many values
 * move through the CacheData globals: user id, sex and the H5 URLs stored by the link request and
 * read later by click handlers. requestUserData runs again on resume, on the tab event with index
 * 4, on avatar upload and after an invite code is accepted.
 */
package zyxd.ycm.live.ui.main.mine

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.MineMenuAdapter
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.common.RemarkNameCache
import com.blankj.utilcode.util.LogUtils
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.PersonInfoCompletion
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.UserInfo
import com.jaltavel.baselibrary.utils.http.RequestCallback
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.dialog2.InviteCodeDialog
import events.HomeMenuEvent
import app.event.UploadAvatarEvent
import app.option.findView
import app.option.gone
import app.option.goneIf
import app.option.hasText
import app.option.ifElse
import app.option.invisibleIf
import app.option.lastClickTime
import app.option.loadAvatarImage
import app.option.loadImage
import app.option.orDefault
import app.option.orEmptyText
import app.option.setOnClickListeners
import app.option.setTextSafe
import app.option.showOrGone
import app.option.visible
import app.bootstrap.EditInfoSyncer
import app.bootstrap.HomeDialogHelper
import app.bootstrap.ReportManager
import app.bootstrap.TaskInfoManager
import app.bootstrap.UiConfig
import app.ui.tab.MainTabTheme
import app.ui.tab.MineMenuBuilder
import org.greenrobot.eventbus.ThreadMode
import com.jaltavel.baselibrary.view.GridLayoutFactory
import chat.ui.NavigationHelper
import config.FeatureFlags
import config.UiStyle
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.JsonUtils
import app.util.LogUtil
import app.util.MmkvStore
import app.util.StatusBarUtils
import app.util.UserSession
import zyxd.fish.chat.widget.LevelView
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MineMenuBean
import zyxd.ycm.live.page.MyDressShowActivity
import zyxd.ycm.live.ui.activity.ActivityMyProp
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.activity.DynamicSelfActivity
import zyxd.ycm.live.ui.activity.HelpActivity
import zyxd.ycm.live.ui.activity.ReportCentreActivity
import zyxd.ycm.live.ui.activity.SettingActivity
import zyxd.ycm.live.ui.activity.VisiterActivity
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.vip.VipActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.MyUserInfoInit

/**
 * 首页 - 我的页面Fragment
 */
class MineFragment : BaseSimpleFragment(), View.OnClickListener {

    companion object

    /**
     * Holds the most recent invite-code dialog so submitReport's success callback can dismiss it;
     * opening the menu item again replaces it with a new dialog.
     */
    private var popup: InviteCodeDialog? = null

    // ========== Adapter 定义 ==========
    /** 主菜单列表 */
    private val menuAdapter = MineMenuAdapter()

    /** 第二个菜单列表 */
    private val menuAdapter1 = MineMenuAdapter()

    /** 第三个菜单列表 */
    private val menuAdapter2 = MineMenuAdapter(MineMenuAdapter.layoutRes)

    /** 菜单构建器，统一管理菜单数据构建逻辑 */
    private val menuBuilder = MineMenuBuilder()

    // ========================================
    // 数据绑定方法
    // ========================================
    /**
     * 绑定用户信息数据到各个控件
     *
     * @param myInfo 用户信息对象，可能为 null
     */
    private fun bindUserInfo(myInfo: UserInfo?) {
        // 空安全检查：如果用户信息为空，直接返回
        if (myInfo == null) {
            // No view is reset here, so when the cached JSON parses to null the page keeps
            // whatever an earlier bind showed.
            return
        }

        // ========== 1. 魅力入口 ==========
        bindCharm(myInfo)

        // ========== 2. 使用 MineMenuBuilder 构建菜单列表 ==========
        // 主菜单列表
        menuAdapter.setList(menuBuilder.buildMenuList(myInfo))
        // 第二个菜单列表
        menuAdapter1.setList(menuBuilder.buildVideoCallMenuList(myInfo))
        // 第三个菜单列表
        menuAdapter2.setList(menuBuilder.buildSecondaryMenuList(myInfo))

        // 刷新举报红点
        refreshReportRed(menuAdapter)
        // These run after setList because refreshReportRed searches the adapter's current data for
        // the REPORT item; calling it earlier would flag the item in the previous list. Both the
        // main and the third list are checked because the builder may put the report entry in
        // either.
        refreshReportRed(menuAdapter2)

        // ========== 3. 设置头像 ==========
        val headUrl = pickAvatar(myInfo)
        // The avatar chosen by pickAvatar (x, then l, then the cached mAvatar) is also stored
        // globally, not only shown.
        CacheData.mAvatarReview = headUrl
        val avatarIv = view?.findViewById<ImageView>(LiveR.id.mineAvatarIv)
        if (avatarIv != null) {
            avatarIv.loadAvatarImage(headUrl, true)
        }

        // ========== 4. 设置昵称（通过 UI 模板决定是否显示 VIP/SVIP 徽章） ==========
        val withVipInName = FeatureFlags.isAnyStyle(
            UiStyle.UI_LL,
            UiStyle.UI_AY,
            UiStyle.UI_LXYH,
            UiStyle.UI_LXLLA
        )
        val nickName = pickNickname(myInfo)
        // Super users and users with r == 1 use the overload that takes an extra number: 7 when
        // both conditions hold, 9 when only one holds, and 8 whenever the special nick style is
        // on. For example isSuperUser true and r = 0 gives 9, or 8 under the special style.
        if (myInfo.isSuperUser || myInfo.r == 1) {
            val closeGod = if (myInfo.isSuperUser && myInfo.r == 1) 7 else 9
            val finalClose = if (FeatureFlags.isSpecialNickStyle()) 8 else closeGod
            AppUtil.setNickName(
                nickName,
                view?.findViewById<TextView>(LiveR.id.mineNicknameTv),
                myInfo.isVip(),
                myInfo.isSvip(),
                finalClose,
                withVipInName
            )
        } else {
            // Everyone else uses the overload without that number; the VIP/SVIP flags and
            // withVipInName are passed the same way in both branches.
            AppUtil.setNickName(
                nickName,
                view?.findViewById<TextView>(LiveR.id.mineNicknameTv),
                myInfo.isVip(),
                myInfo.isSvip(),
                withVipInName
            )
        }

        // ========== 5. 设置头像框 ==========
        val iv = findView<ImageView>(R.id.frameIv)
        // headbox 不是默认值时显示头像框
        if (!(myInfo.headbox ?: "").contains("default")) {
            val respId = CommonUtil.headFrameUrl(myInfo.headbox)
            iv?.loadImage(respId)
        } else {
            // Resource 0 clears the image, so a frame loaded by an earlier bind does not stay on
            // screen.
            iv?.setImageResource(0)
        }

        // ========== 6. 充值提示 ==========
        val payLayout = findView<View>(R.id.payLayout)
        // The top-up hint shows only when h1 has text and menu switch 4 is on; its text is set
        // below whatever the visibility.
        payLayout?.showOrGone(
            myInfo.h1.hasText() && BusinessHelper.checkMenuShow(4)
        )
        // 充值提示文字
        findView<TextView>(R.id.payHintTv)?.setTextSafe(myInfo.h1)
        // rewardUrl is overwritten only by a non-null l1, so a null value keeps the URL from the
        // previous bind.
        if (myInfo.l1 != null) {
            CacheData.rewardUrl = myInfo.l1
        }

        // ========== 7. 设置 ID ==========
        val showIdText = if (FeatureFlags.isAnyStyle(
                UiStyle.UI_FJCL,
                UiStyle.UI_FJJY
            )
        ) {
            // The two FJ styles show the bare id and every other style adds a prefix, e.g. id 123
            // gives "123" or "ID:123". The id comes from CacheData, not from myInfo.
            CacheData.mUserId.toString()
        } else {
            "ID:" + CacheData.mUserId
        }
        findView<TextView>(R.id.mineIdTv).setTextSafe(showIdText)
        // The high-quality badge follows isSuperUser only.
        view?.findViewById<ImageView>(LiveR.id.highQualityIv).showOrGone(myInfo.isSuperUser)
        // ========== 8. 设置富豪等级 ==========
        view?.findViewById<LevelView>(LiveR.id.treasureView)?.setLevel(
            myInfo.v,
            0,
            false,
            RemarkNameCache.isMale()
        )
        // The listener is replaced on every bind, but lastClickTime lives on the view, so the
        // debounce carries over from one bind to the next.
        view?.findViewById<LevelView>(LiveR.id.treasureView)?.let { clickView: View ->
            // 防止 800ms 内重复点击
            clickView.setOnClickListener {
                val now = System.currentTimeMillis()
                // A tap counts only when more than 800 ms have passed since the last accepted tap,
                // or when the view is Checkable. For example, accepted at 1000, ignored at 1500
                // (500 ms), accepted at 1900 (900 ms). The timestamp is updated only for accepted
                // taps.
                if (now - clickView.lastClickTime > 800L || clickView is Checkable) {
                    clickView.lastClickTime = now
                    try {
                        // userLevPageUrl is filled by the getH5Link success callback, so taps
                        // before that response do nothing. The URL is read at tap time, so the
                        // order of the parallel requests does not matter. "&type=1" is appended,
                        // which assumes the URL already has a query string; the charm view below
                        // uses type=2.
                        if (!TextUtils.isEmpty(CacheData.userLevPageUrl)) {
                            AppUtil.jumpToMyWebPage(
                                activity,
                                CacheData.userLevPageUrl + "&type=1",
                                false
                            )
                        }
                    } catch (e: Throwable) {
                        // Any exception from the jump is logged and swallowed, so a bad URL cannot
                        // crash the click.
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }
        // ========== 9. 设置魅力等级 ==========
        view?.findViewById<LevelView>(LiveR.id.charmView)?.setLevel(
            myInfo.charmLev, 1, false,
            RemarkNameCache.isMale()
        )
        // Same debounce and lazy URL check as the treasure view above; only the type parameter
        // differs.
        view?.findViewById<LevelView>(LiveR.id.charmView)?.let { clickView: View ->
            // 防止 800ms 内重复点击
            clickView.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - clickView.lastClickTime > 800L || clickView is Checkable) {
                    clickView.lastClickTime = now
                    try {
                        if (!TextUtils.isEmpty(CacheData.userLevPageUrl)) {
                            AppUtil.jumpToMyWebPage(
                                activity,
                                CacheData.userLevPageUrl + "&type=2",
                                false
                            )
                        }
                    } catch (e: Throwable) {
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }

        // ========== 10. 设置 VIP/SVIP 图标 ==========
        val isVipOrDao = myInfo.isVip() || myInfo.isSvip() || FeatureFlags.isVipIconAlwaysShown()

        // 设置vip入口图标
        val vipIv = LiveR.id.mineVipIv
        // The icon is shown or hidden here; which image it shows is chosen further down.
        view?.findViewById<ImageView>(vipIv).showOrGone(isVipOrDao)
        // 设置VIP权益
        view?.findViewById<ImageView>(LiveR.id.vipMoreIv).showOrGone(isVipOrDao)
        //设置背包入口图标
        view?.findViewById<ImageView>(LiveR.id.mineGetBagIv)
            .showOrGone(myInfo.b1 == 1)
        // 设置开通按钮图标
        view?.findViewById<RoundTextView>(LiveR.id.openVipTv).goneIf(isVipOrDao)

        // Only the VIP and SVIP checks change the image; with neither flag the layout's own image
        // stays.
        if (myInfo.isVip()) {
            view?.findViewById<ImageView>(vipIv)
                ?.setImageResource(R.mipmap.comyuai_lib_vip_small_icon)
        }

        // This check comes after the VIP one, so a user flagged as both ends with the SVIP icon.
        if (myInfo.isSvip()) {
            view?.findViewById<ImageView>(vipIv)
                ?.setImageResource(R.mipmap.comyuai_lib_svip_small_icon)
        }

        // Only under this flag does the icon get a click listener; otherwise this bind sets none.
        if (FeatureFlags.isVipIconAlwaysShown()) {
            view?.findViewById<ImageView>(vipIv)
                ?.setOnClickListener {
                    activity?.apply {
                        startActivity(Intent(this, VipActivity::class.java))
                    }
                }
        }
        // ========== 11. 设置好友、关注、粉丝、守护数 ==========
        // 好友数量
        view?.findViewById<TextView>(LiveR.id.mineFriendNumTv)
            .setTextSafe(myInfo.t)
        // 关注数
        view?.findViewById<TextView>(LiveR.id.mineLikeNumTv)
            .setTextSafe(myInfo.h)
        // 粉丝数
        view?.findViewById<TextView>(LiveR.id.mineLikeMeNumTv)
            .setTextSafe(myInfo.g)
        // 守护数
        view?.findViewById<TextView>(LiveR.id.mineGuardNumTv)
            .setTextSafe(myInfo.guardNum)
        // ========== 12. 邀请副标题 ==========
        view?.findViewById<TextView>(LiveR.id.myInviteSub)
            .setTextSafe(myInfo.f1)
        // ========== 13. 设置余额 ==========
        view?.findViewById<TextView>(LiveR.id.myGoldNum)
            .setTextSafe(myInfo.j1)
        // The raw j1 amount appears twice: with the k1 unit in the pair above, and with a fixed
        // "元" suffix in mineGoldNumTv.
        view?.findViewById<TextView>(LiveR.id.myGoldUnit)
            .setTextSafe(myInfo.k1)
        // The suffix is added by string concatenation, so j1 "12.5" shows as "12.5元".
        view?.findViewById<TextView>(LiveR.id.mineGoldNumTv)
            .setTextSafe(myInfo.j1 + "元")

        // ========== 14. 设置守护标题（区分"守护我的"和"我守护的"） ==========
        view?.findViewById<TextView>(LiveR.id.mineGuardTitleTv).setTextSafe(
            ifElse(
                myInfo.b == 0,
                "守护我的",
                "我守护的"
            )
        )

        // 保存用户信息到缓存
        val key: String = "key_cache_user_info_" + CacheData.mUserId
        // This is the same per-user key that loadCachedUserInfo reads. Every bind rewrites it,
        // including binds that started from the cache.
        MmkvStore.putString(key, JsonUtils.toJson2(myInfo))
        // ========== 15. 初始化隐身等级 ==========
        updateHideLevel(myInfo)

        // This style loads the avatar as the page background and overwrites the sex-based image
        // that setupBackground loaded earlier in initViews.
        if (FeatureFlags.isAvatarBgStyle()) {
            // 头像作为背景
            view?.findViewById<ImageView>(LiveR.id.bgMineIv).loadImage(headUrl)
            findView<View>(R.id.mineTopBg).visible()
        } else if (FeatureFlags.isAnyStyle(
                UiStyle.UI_HXL,
                UiStyle.UI_FJCL,
                UiStyle.UI_FJJY
            )
        ) {
            // 访客数
            findView<TextView>(R.id.mineVisitorNumTv).setTextSafe(CacheData.whoLookMeNum)

        }
    }

    /**
     * 魅力入口
     * */
    private fun bindCharm(myInfo: UserInfo) {
        // When there is no achieveTitle, the fixed promotional text is shown instead.
        view?.findViewById<TextView?>(R.id.charmHintTv)?.apply {
            text = myInfo.achieveTitle.orDefault("享受优先曝光，流量加倍")
        }
        val charmLayout = view?.findViewById<View>(R.id.charmLayout)
        // The charm entry shows only when b == 0 and the user has an achievement.
        charmLayout.showOrGone(
            myInfo.b == 0 && myInfo.isAchieve()
        )
        // The listener captures this bind's myInfo, and each bind replaces it, so a tap opens the
        // achieveUrl from the latest data. The debounce works the same way as on the level views.
        charmLayout?.setOnClickListener {
            // 防止 800ms 内重复点击
            val now = System.currentTimeMillis()
            if (now - charmLayout.lastClickTime > 800L || charmLayout is Checkable) {
                charmLayout.lastClickTime = now
                try {
                    AppUtil.jumpToMyWebPage(activity, myInfo.achieveUrl, false)
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    /**
     * 打开收益页面
     */
    private fun openMyWebPage() {
        // The income URL is read from UserSession, where the getH5Link success callback saves it.
        val url = UserSession.incomeUrl()
        AppUtil.jumpToMyWebPage(activity, url, false, false)
    }

    /**
     * 打开认证中心
     */
    private fun openVerify() {
        // The tracking event fires only when mSex is 1; the page opens for every user.
        if (CacheData.mSex == 1) {
            AppUtil.trackEvent(
                activity,
                "click_Certification_InMyPage"
            )
        }
        // The target activity is given by its class name string, not by a class reference.
        CommonUtil.startActivityByName(
            activity,
            null,
            "VerifyCentreActivity"
        )
    }

    /**
     * 从本地缓存加载用户信息
     * */
    private fun loadCachedUserInfo() {
        // Parse errors are caught and printed, so a corrupt cache entry does not stop initViews
        // from going on to requestUserData.
        try {
            val jsonCache = MmkvStore.getString("key_cache_user_info_" + CacheData.mUserId)
            if (jsonCache.hasText()) {
                val userInfo = JsonUtils.fromJson(jsonCache, UserInfo::class.java)
                bindUserInfo(userInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts several independent requests, and their callbacks can arrive in any order. Only the
     * user-info callback binds the profile; the others fill CacheData URLs, the completion text
     * and the banner.
     */
    private fun requestUserData() {

        MyUserInfoInit.getInstance().updateHomeConfig(object : RequestCallback() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, requestCode: Int) {
                LogUtil.printLog("MineFragment_用户信息_请求成功_code= $code--msg= $msg--object= $obj")
                // The cast assumes updateHomeConfig reports a UserInfo on success.
                val userInfo = obj as UserInfo
                // The nickname is cached with the same fallback pickNickname uses, before the
                // edit-info cache is cleared and re-synced for this user id.
                CacheData.mNick = pickNickname(userInfo)
                EditInfoSyncer.getInstance().clearCache()
                EditInfoSyncer.getInstance().sync(CacheData.mUserId)
                bindUserInfo(userInfo)
            }

            override fun onFail(msg: String?, code: Int, requestCode: Int) {
                LogUtil.printLog("MineFragment_用户信息_请求失败_code= $code--msg= $msg")
            }
        })

        // 获取H5链接
        addDisposable(ApiRequests.getH5Link(activity, CacheData.mUserId, object : CallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, code: Int, requestCode: Int) {
                super.onSuccess(obj, msg, code, requestCode)
                LogUtil.printTagLog("MineFragment_", "获取H5链接接口成功_$obj")
                // Any other payload is ignored, and every cached URL keeps its previous value.
                if (obj !is HtmlInfo) return
                val htmlInfo = obj
                // Appends the user's sex to the help-center URL, e.g. sex 1 gives helpCenter +
                // "&sex=1".
                CacheData.serviceUrl = htmlInfo.helpCenter + "&sex=" + CacheData.mSex
                CacheData.personalInfoOfProctolUrl = htmlInfo.personalInfoOfProctol.orEmptyText()
                CacheData.infoSharingOfProctolUrl = htmlInfo.infoSharingOfProctol.orEmptyText()
                UserSession.saveIncomeUrl(htmlInfo.incomeUrl)
                CacheData.userLevPageUrl = htmlInfo.userLevPageUrl.orEmptyText()
                // Built from the CacheData id and sex, e.g. user 42 with sex 0 gives inviteH5 +
                // "?userId=42&sex=0". inviteUrlPath below has the same shape but takes its values
                // from CommonUtil.
                CacheData.inviteUrl = htmlInfo.inviteH5 + "?userId=" + CacheData.mUserId + "&sex=" + CacheData.mSex
                // videoConver is stored in both videoConverUrl and videoCoverUrl.
                CacheData.videoConverUrl = htmlInfo.videoConver
                CacheData.resetUrl = htmlInfo.logoutH5
                CacheData.qualityGoddessUrl = htmlInfo.superUserV2
                CacheData.selfIntraditionExample =
                    htmlInfo.selfIntraditionExample.orEmptyText()
                UserSession.saveCommunityConventionUrl(htmlInfo.communityConvention.orEmptyText())
                CacheData.videoCoverUrl = htmlInfo.videoConver
                UserSession.saveGoddessUrl(htmlInfo.superUserV2)
                CacheData.inviteUrlPath = htmlInfo.inviteH5 + "?userId=" + CommonUtil.userId() + "&sex=" + CommonUtil.sex()
                UserSession.saveReportUrl(htmlInfo.reportUrl.orEmptyText())
            }
        }))
        // 获取资料完成度
        if (FeatureFlags.isAnyStyle(
                UiStyle.UI_FJCL,
                UiStyle.UI_LELE,
                UiStyle.UI_FJJY
            )
        ) {
            val request = PersonaInfoProgressRequest(CacheData.mUserId)
            addDisposable(ApiRequests.getPersonaInfoProgress2(request, object : CallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, code: Int, requestCode: Int) {
                    super.onSuccess(obj, msg, code, requestCode)
                    if (obj is PersonInfoCompletion) {
                        val progress = obj.progress
                        findView<TextView>(R.id.editInfoTv).setTextSafe("资料$progress%")
                    }
                }
            }))
        }
        // 获取Banner信息
        BannerInitData.getInstance().getBannerInfo(BannerLocation.MINE) { list ->
            val banner = findView<BannerPanel>(R.id.mineBanner)
            banner?.showBanners(list)
            banner.showOrGone(!list.isEmpty())
        }
    }

    /**
     * Only the first REPORT item is updated. The unread state arrives asynchronously and is
     * written onto the bean itself, so the flag survives until the adapter gets a new list.
     */
    private fun refreshReportRed(menuAdapter: MineMenuAdapter) {
        // 更新"举报中心"的红点：从菜单中获取举报项并刷新
        val reportMenuItem = menuAdapter.data.firstOrNull { it.type == MineMenuBuilder.MenuItemType.REPORT }
        reportMenuItem?.let { meun ->
            ReportManager.getInstance().hasUnReadReport(activity) { unread ->
                try {
                    LogUtil.printLog("MineFragment_是否未读的举报信息：$unread")
                    meun.showRed = unread
                    // The position is looked up when the callback runs, because the list may have
                    // been replaced since the request started.
                    menuAdapter.notifyItemChanged(menuAdapter.data.indexOf(meun))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 设置菜单列表
     */
    private fun setupMenuList(view: RecyclerView?, menuAdapter: MineMenuAdapter, layoutManager: RecyclerView.LayoutManager? = null, grid: Boolean = false) {
        // Grid mode applies for the listed styles or when the caller passes grid = true. A
        // layoutManager passed by the caller overrides both and is used as is.
        val isGrid = FeatureFlags.isAnyStyle(
            UiStyle.UI_TCCL,
            UiStyle.UI_FJSL,
            UiStyle.UI_SPYL,
            UiStyle.UI_HXL,
            UiStyle.UI_BDXY,
            UiStyle.UI_FJZNYA,
            UiStyle.UI_MEIAI
        ) || grid
        view?.apply {
            this.layoutManager = layoutManager ?: if (isGrid) {
                // Grid mode uses four columns.
                GridLayoutFactory.gridLayout(context, 4)
            } else {
                GridLayoutFactory.linearLayout(context)
            }
            // Without an item animator, notifyItemChanged from the red-dot refresh swaps the row
            // with no change animation.
            itemAnimator = null
            isNestedScrollingEnabled = false
            adapter = menuAdapter
        }

        // 设置点击事件
        menuAdapter.setOnItemClickListener { _, _, position ->
            val item = menuAdapter.getItem(position)
            handleMenuClick(item)
        }
    }

    /**
     * 根据项类型跳转页面或打开H5链接
     * */
    private fun handleMenuClick(item: MineMenuBean) {
        // Unknown item types fall through to else, which opens item.url through NavigationHelper.
        when (item.type) {
            MineMenuBuilder.MenuItemType.GODDESS -> {
                AppUtil.jumpToMyWebViewNoScreenshots(activity)
            }

            // The daily reward page opens only when loadTaskInfo reports code 1; any other code
            // does nothing.
            MineMenuBuilder.MenuItemType.AWARD -> TaskInfoManager.loadTaskInfo { code: Int ->
                if (code == 1) {
                    CommonUtil.openActivity(activity, DailyRewardActivity::class.java, false)
                }
            }

            MineMenuBuilder.MenuItemType.INCOME -> openMyWebPage()
            MineMenuBuilder.MenuItemType.INVITE -> MFGT.gotoInvitePage(
                activity
            )

            MineMenuBuilder.MenuItemType.VIDEO -> MFGT.gotoVideoCoverAt(activity)
            MineMenuBuilder.MenuItemType.CALL -> MFGT.gotoEditHelloAt(activity)
            MineMenuBuilder.MenuItemType.MY_DYNAMIC -> activity?.apply {
                this.startActivity(Intent(this, DynamicSelfActivity::class.java))
            }// 我的动态
            MineMenuBuilder.MenuItemType.MY_DRESS -> activity?.apply {
                startActivity(Intent(this, MyDressShowActivity::class.java))
            }// 我的装扮
            MineMenuBuilder.MenuItemType.REPORT -> activity?.apply {
                startActivity(Intent(this, ReportCentreActivity::class.java))
            }
            // 举报中心
            MineMenuBuilder.MenuItemType.SERVICE -> AppUtil.startCustomerWeb(activity)
            MineMenuBuilder.MenuItemType.MY_PROPS -> activity?.apply {
                startActivity(Intent(this, ActivityMyProp::class.java))
            }
            // 我的道具

            MineMenuBuilder.MenuItemType.INVITATION_CODE -> if (CommonUtil.isNotFastClick(1000)) {
                activity?.let { hostActivity ->
                    val inviteDialog = InviteCodeDialog(hostActivity)
                    popup = inviteDialog
                    inviteDialog.setListener(object :
                        InviteCodeDialog.OnInviteCodeListener {
                        override fun onCodeSubmitted(info: String?) {
                            // A null code is sent as an empty string.
                            submitReport(info.orEmpty())
                        }
                    })?.show()
                }
            }
            //邀请码

            MineMenuBuilder.MenuItemType.FEED_BACK -> activity?.apply {
                startActivity(Intent(this, HelpActivity::class.java))
            }
            //问题反馈
            MineMenuBuilder.MenuItemType.AUTHENTICATION -> openVerify()

            MineMenuBuilder.MenuItemType.SET -> activity?.apply {
                startActivity(Intent(this, SettingActivity::class.java))
            }//设置

            MineMenuBuilder.MenuItemType.VIP -> activity?.apply {
                startActivity(Intent(this, VipActivity::class.java))
            }

            // Tab 3 of the relation page is the same one the guard views in onClick open.
            MineMenuBuilder.MenuItemType.GUARD_ME -> MFGT.gotoActivityRelation(
                activity,
                3
            )//守护
            else -> NavigationHelper.openUrl(0, item.url)
        }
    }


    /**
     * 根据后台开关控制各入口的显示/隐藏
     */
    private fun updateMenuVisibility() {
        // Reads the server menu switches. In the shown code this runs only from the tab event with
        // index 4, so until then each entry keeps its layout default.
        val hasShowVip = BusinessHelper.checkMenuShow(8)
        val isShowProtect = BusinessHelper.checkMenuShow(3)
        // Only when mSex is 1 do the two man-specific entries follow the switches; for other
        // values they are left unchanged here.
        if (CacheData.mSex == 1) {
            // 男性：VIP入口
            findView<View>(R.id.myVipLlMan).showOrGone(hasShowVip)
            findView<View>(R.id.myProtectionLlMan).showOrGone(
                isShowProtect
            )
        }

        view?.findViewById<TextView>(LiveR.id.llMinePrivilegeTv).showOrGone(hasShowVip)
        // VIP入口
        findView<View>(R.id.mineMyVipLayout).showOrGone(hasShowVip)
        findView<View>(R.id.vipLayout).showOrGone(hasShowVip)

        // 奖励显示控制
        val isShowHasGift = BusinessHelper.checkMenuShow(6)
        view?.findViewById<TextView>(LiveR.id.llMineAwardTv).showOrGone(isShowHasGift)

        // In this style the guard entry and the award layout are mutually exclusive: the award
        // layout shows exactly when the guard entry does not.
        if (FeatureFlags.isGuardEntryStyle()) {
            // 检查是否显示"我的守护"
            val showGuard = CacheData.mSex == 1 && BusinessHelper.checkMenuShow(3)
            findView<View>(R.id.mineMyGuardLayout).showOrGone(showGuard)
            // 互斥处理：有"我的守护"时隐藏奖励布局
            view?.findViewById<RelativeLayout>(LiveR.id.mineAwardLayout).showOrGone(!showGuard)
        } else {
            // 其他风格：直接根据奖励开关显示
            view?.findViewById<RelativeLayout>(LiveR.id.mineAwardLayout).showOrGone(isShowHasGift)
        }

        // The gold entry needs both the gift switch and mSex == 0.
        findView<View>(R.id.myGoldLl).showOrGone(isShowHasGift && CacheData.mSex == 0)

        // 充值入口控制
        val showPayEntrance = BusinessHelper.checkMenuShow(4)
        val containMan = findView<View>(R.id.myPayLlMan)
        val containFemale = findView<View>(R.id.myPayLl)
        // Only the container for the user's sex can show; the other one is always hidden.
        if (CacheData.mSex == 0) {
            // 女性用户
            containFemale.showOrGone(showPayEntrance)
            containMan.gone()
        } else {
            // 男性用户
            containMan.showOrGone(showPayEntrance)
            containFemale.gone()
        }
        view?.findViewById<LinearLayout>(LiveR.id.llMinePayTv).showOrGone(showPayEntrance)

        findView<View>(R.id.minePayLayout).showOrGone(showPayEntrance)

        // 控制签到入口
        val showSign = BusinessHelper.checkMenuShow(1)
        val myDailyLl = findView<View>(R.id.myDailyLl)
        // 签到关闭时隐藏
        myDailyLl.invisibleIf(!showSign)
        findView<View>(R.id.mineMyAwardLayout).showOrGone(showSign)

        // 控制分享入口
        val showShare = BusinessHelper.checkMenuShow(2)
        val myInviteLl = findView<View>(R.id.myInviteLl)
        myInviteLl.showOrGone(showShare)
        // The shared background is removed only when both entries exist in this layout and neither
        // is visible. If either view is missing, the condition is false and the background stays.
        view?.findViewById<LinearLayout>(LiveR.id.myInviteBg)
            .goneIf((myDailyLl != null && myDailyLl.visibility != View.VISIBLE) && (myInviteLl != null && myInviteLl.visibility != View.VISIBLE))

        // 入口卡片背景显示逻辑
        val cardlayout = findView<View>(R.id.mineCardLayout)
        if (FeatureFlags.isAnyStyle(
                UiStyle.UI_HXL,
                UiStyle.UI_TCCL,
                UiStyle.UI_FJSL,
                UiStyle.UI_FJZNYA
            )
        ) {
            // 充值、奖励任一显示时显示卡片
            val shouldHide = showPayEntrance || isShowHasGift
            // goneIf(!shouldHide) hides the card only when every listed switch is off, so a true
            // shouldHide keeps the card on screen.
            cardlayout.goneIf(!shouldHide)
        } else if (FeatureFlags.isAnyStyle(
                UiStyle.UI_AY,
                UiStyle.UI_MY,
                UiStyle.UI_FJCL,
                UiStyle.UI_FJJY
            )
        ) {
            // 充值、奖励、分享、VIP任一显示时显示卡片
            val shouldHide = showPayEntrance || isShowHasGift || showShare || hasShowVip
            // This group also counts the share and VIP switches, so any one of four enabled
            // entries keeps the card.
            cardlayout.goneIf(!shouldHide)
        } else {
            // 默认：VIP、充值、奖励任一显示时显示卡片
            val shouldHide = hasShowVip || showPayEntrance || isShowHasGift
            cardlayout.goneIf(!shouldHide)
        }

        // 认证按钮显示控制
        val showCert = BusinessHelper.checkMenuShow(10)
        // Switch 10 alone controls the verify button.
        findView<View>(R.id.myVerifyTv).showOrGone(showCert)
    }

    /**
     * Picks x when it has text, then l, then the globally cached avatar. The !! calls rely on
     * hasText having just checked the same field.
     */
    private fun pickAvatar(myInfo: UserInfo): String {
        return when {
            myInfo.x.hasText() -> myInfo.x!!
            myInfo.l.hasText() -> myInfo.l!!
            else -> CacheData.mAvatar
        }
    }

    private fun pickNickname(myInfo: UserInfo): String {
        // An empty or null a falls back to the nickname cached in CacheData.
        return if (TextUtils.isEmpty(myInfo.a)) CacheData.mNick else myInfo.a!!
    }

    /**
     * Every listed view sends its clicks to onClick. The list covers the ids of all layout
     * variants, so many entries are null in any one layout. This must run after a ViewStub is
     * inflated, or the stub's views are not found.
     */
    private fun bindClickListeners() {
        // 批量绑定点击
        setOnClickListeners(
            arrayOf<View?>(
                findView<View>(R.id.mineSetIv),
                findView<View>(R.id.myPayLl),
                findView<View>(R.id.llMineAwardTv),
                findView<View>(R.id.llDailyAwardTv),
                findView<View>(R.id.llMinePayTv),
                findView<View>(R.id.avatarLayout),
                findView<View>(R.id.llMinePrivilegeTv),
                findView<View>(R.id.myProtectionLlMan),
                findView<View>(R.id.mineVisitorLayout),
                findView<View>(R.id.mineMyAwardLayout),
                findView<View>(R.id.mineMyGuardLayout),
                findView<View>(R.id.mineFriendLayout),
                findView<View>(R.id.mineLikeLayout),
                findView<View>(R.id.mineLikeMeLayout),
                findView<View>(R.id.mineGuardLayout),
                findView<View>(R.id.myPayLlMan),
                findView<View>(R.id.vipLayout),
                findView<View>(R.id.mineAwardLayout),
                findView<View>(R.id.myFriendsLl),
                findView<View>(R.id.myLikeLl),
                findView<View>(R.id.myLikeMeLl),
                findView<View>(R.id.myGuardLl),
                findView<View>(R.id.editInfoTv),
                findView<View>(R.id.mineEditInfoTv),
                findView<View>(R.id.mineServiceIv),
                findView<View>(R.id.myVipLlMan),
                findView<View>(R.id.mineMyVipLayout),
                findView<View>(R.id.myGoldLl),
                findView<View>(R.id.myDailyLl),
                findView<View>(R.id.myInviteLl),
                findView<View>(R.id.minePayLayout),
                findView<View>(R.id.copyTv),
                findView<View>(R.id.topInfoLayout),
                findView<View>(R.id.myVerifyTv)
            ),
            this
        )
    }

    /**
     * Runs once from initViews. The style branches are exclusive, but the sex-based background
     * below always loads and can later be replaced by the avatar in bindUserInfo.
     */
    private fun setupBackground() {
        // 设置背景
        if (FeatureFlags.isAnyStyle(
                UiStyle.UI_TCCL,
                UiStyle.UI_FJSL,
                UiStyle.UI_SPYL,
                UiStyle.UI_MY,
                UiStyle.UI_FJZNYA
            )
        ) {
            // 显示设置按钮
            findView<View>(R.id.mineSetIv).visible()
        } else if (FeatureFlags.isAnyStyle(
                UiStyle.UI_YDD,
                UiStyle.UI_AY,
                UiStyle.UI_LXLLA
            )
        ) {
            // 女性用户显示中间列表
            findView<View>(R.id.middleListLayout).showOrGone(CacheData.mSex == 0)
        } else if (FeatureFlags.isAnyStyle(
                UiStyle.UI_BDXY,
                UiStyle.UI_AXY,
                UiStyle.UI_LELE
            )
        ) {
            // 顶部背景图
            findView<ImageView>(R.id.topBackgroundIv)?.apply {
                // A new MainTabTheme is created only to read its homeCheckedIcon.
                setImageResource(MainTabTheme().homeCheckedIcon)
            }
        }
        // mSex 1 gets the boy background and every other value the girl one.
        if (CacheData.mSex == 1) {
            view?.findViewById<ImageView>(LiveR.id.bgMineIv)
                .loadImage(
                    R.mipmap.comyuai_bg_mine_boy,
                    0f,
                    0
                )
        } else {
            view?.findViewById<ImageView>(LiveR.id.bgMineIv)
                .loadImage(
                    R.mipmap.comyuai_bg_mine_girl,
                    0f,
                    0
                )
        }
    }

    /**
     * Both branches store the same threshold. Women (mSex 0) unlock by charm level and everyone
     * else by wealth level v, e.g. hideLevCfg 5 with v 6 sets wealthUnlocked true. The protection
     * entry shows for every mSex other than 0.
     */
    private fun updateHideLevel(myInfo: UserInfo) {
        findView<View?>(R.id.myProtectionLlMan).showOrGone(
            CacheData.mSex != 0
        )
        if (CacheData.mSex == 0) {
            AppGlobals.wealthLevel = myInfo.hideLevCfg
            AppGlobals.wealthUnlocked = myInfo.charmLev >= AppGlobals.wealthLevel
        } else {
            AppGlobals.wealthLevel = myInfo.hideLevCfg
            AppGlobals.wealthUnlocked = myInfo.v >= AppGlobals.wealthLevel
        }
    }

    /**
     * FJSL and SPYL share one layout, as do FJCL and FJJY; any style not listed gets the ui9
     * layout.
     */
    override fun attachLayoutRes(): Int {
        return when (UiConfig.uiStyle) {
            UiStyle.UI_LL -> R.layout.comyuai_fragment_layout_mine_ui6_new
            UiStyle.UI_YDD -> R.layout.comyuai_fragment_layout_mine_ui7
            UiStyle.UI_AY -> R.layout.comyuai_fragment_layout_mine_ui8
            UiStyle.UI_FJSL -> R.layout.comyuai_fragment_layout_mine_ui10
            UiStyle.UI_SPYL -> R.layout.comyuai_fragment_layout_mine_ui10
            UiStyle.UI_MY -> R.layout.comyuai_fragment_layout_mine_ui11
            UiStyle.UI_HXL -> R.layout.comyuai_fragment_layout_mine_ui12
            UiStyle.UI_BDXY -> R.layout.comyuai_fragment_layout_mine_ui_bdxy
            UiStyle.UI_FJCL,
            UiStyle.UI_FJJY -> R.layout.comyuai_fragment_layout_mine_ui_fjcl

            UiStyle.UI_AXY -> R.layout.comyuai_fragment_layout_mine_ui_axy

            UiStyle.UI_LXYH -> R.layout.comyuai_fragment_layout_mine_uilxyh
            UiStyle.UI_FJZNYA -> R.layout.comyuai_fragment_layout_mine_uifjznya
            UiStyle.UI_LXLLA -> R.layout.comyuai_fragment_layout_mine_uilxlla
            UiStyle.UI_LELE -> R.layout.comyuai_fragment_layout_mine_ui_lele
            UiStyle.UI_MEIAI -> R.layout.comyuai_fragment_layout_mine_uimeiai
            else -> R.layout.comyuai_fragment_layout_mine_ui9
        }
    }

    /**
     * The order matters: background and menu lists first, then the ViewStub inflate, then click
     * binding, then the cached render and the network request. Binding clicks before the inflate
     * would miss the stub's views.
     */
    override fun initViews(rootView: View) {

        StatusBarUtils.applyStatusBarPadding(view?.findViewById<View>(LiveR.id.stateBar))
        StatusBarUtils.applyStatusBarPadding(view?.findViewById<View>(LiveR.id.stateBarView2))

        setupBackground()

        // 设置第一个菜单列表
        setupMenuList(findView<RecyclerView>(R.id.mineMenuList), menuAdapter)

        // Lists 1 and 2 are set up only for the styles below. In other styles their adapters still
        // get data in bindUserInfo but are attached to no view.
        val menuList1 = findView<RecyclerView>(R.id.mineMenuList1)
        val menuList2 = findView<RecyclerView>(R.id.mineMenuList2)
        if (FeatureFlags.isAnyStyle(
                UiStyle.UI_YDD,
                UiStyle.UI_AY,
                UiStyle.UI_LXLLA
            )
        ) {
            // 设置第二、第三个菜单列表
            setupMenuList(menuList1, menuAdapter1)
            setupMenuList(menuList2, menuAdapter2)
        } else if (FeatureFlags.isAnyStyle(
                UiStyle.UI_MY,
                UiStyle.UI_HXL,
                UiStyle.UI_FJCL,
                UiStyle.UI_FJJY
            )
        ) {
            // 设置第三个菜单列表
            setupMenuList(menuList2, menuAdapter2)
        } else if (FeatureFlags.isAnyStyle(
                UiStyle.UI_LELE
            )
        ) {
            // 设置第三个菜单列表（网格）
            setupMenuList(menuList2, menuAdapter2, grid = true)
        } else if (FeatureFlags.isAnyStyle(
                UiStyle.UI_FJSL,
                UiStyle.UI_SPYL,
                UiStyle.UI_BDXY,
                UiStyle.UI_MEIAI
            )
        ) {
            // Passing a linear manager overrides setupMenuList's grid rule; all four of these
            // styles are in its grid list, so without it list 2 would become a grid.
            val fourLayout: LinearLayoutManager = GridLayoutFactory.linearLayout(context)
            setupMenuList(menuList2, menuAdapter2, fourLayout)
        } else if (FeatureFlags.isAnyStyle(
                UiStyle.UI_LL,
                UiStyle.UI_LXYH
            )
        ) {
            // mSex 1 inflates the male card and every other value the female one. A stub missing
            // from the layout is skipped by the safe call.
            val stub = if (CacheData.mSex == 1) {
                //男士个人中心
                findView<ViewStub>(R.id.vsMineCardMale)
            } else {
                //女士个人中心
                findView<ViewStub>(R.id.vsMineCardFemale)
            }
            stub?.inflate()
        }

        bindClickListeners()

        loadCachedUserInfo()

        requestUserData()
    }

    /**
     * Maps the ids bound in bindClickListeners to destinations; several ids from different layout
     * variants share one destination. Ids not listed do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.copyTv -> {
                AppUtil.copyData(activity, CacheData.mUserId.toString())
            }

            R.id.myVerifyTv -> openVerify() // 认证按钮

            R.id.editInfoTv, R.id.mineEditInfoTv -> // 编辑资料
                MFGT.gotoEditActivity(activity, false)

            R.id.mineServiceIv -> // 平台客服
                AppUtil.startCustomerWeb(activity)

            R.id.mineMyVipLayout, R.id.myVipLlMan, R.id.vipLayout,
                R.id.llMinePrivilegeTv -> // VIP会员
                activity?.apply {
                    this.startActivity(Intent(this, VipActivity::class.java))
                }

            R.id.mineVisitorLayout -> // 谁看过我
                CommonUtil.openActivity(
                    activity,
                    VisiterActivity::class.java,
                    false
                )

            R.id.llDailyAwardTv, R.id.mineMyAwardLayout, R.id.myDailyLl -> // 签到
                activity?.apply {
                    this.startActivity(Intent(this, DailyRewardActivity::class.java))
                }

            R.id.mineSetIv -> // 设置
                activity?.apply {
                    this.startActivity(Intent(this, SettingActivity::class.java))
                }


            R.id.avatarLayout, R.id.topInfoLayout -> // 个人主页
                MFGT.gotoUserInfoActivity(activity, CacheData.mUserId)

            // Relation tabs are 0 friends, 1 follows, 2 fans and 3 guard, matching the comments on
            // these branches.
            R.id.mineFriendLayout, R.id.myFriendsLl -> {    // 好友
                MFGT.gotoActivityRelation(activity, 0)
            }

            R.id.mineLikeLayout, R.id.myLikeLl -> {  // 关注
                MFGT.gotoActivityRelation(activity, 1)
            }

            R.id.mineLikeMeLayout, R.id.myLikeMeLl -> {  // 粉丝
                MFGT.gotoActivityRelation(activity, 2)
            }

            // 守护
            R.id.mineGuardLayout, R.id.myProtectionLlMan, R.id.myGuardLl,
                R.id.mineMyGuardLayout -> MFGT.gotoActivityRelation(
                activity,
                3
            )


            R.id.mineAwardLayout, R.id.llMineAwardTv, R.id.myGoldLl ->  // 收益
                openMyWebPage()

            R.id.myPayLlMan, R.id.myPayLl, R.id.llMinePayTv, R.id.minePayLayout -> // 充值中心
                MFGT.gotoEtcActivity(activity)

            R.id.myInviteLl -> // 邀请
                MFGT.gotoInvitePage(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ReportManager used for the report red dot when the view is destroyed.
        ReportManager.getInstance().release()
    }

    /**
     * 事件总线：主界面菜单点击
     *
     * 切换到"我的"tab时刷新入口可见性、请求签到并更新用户信息
     *
     * @param eventS 菜单事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(eventS: HomeMenuEvent) {
        // Only this tab index refreshes entry visibility, shows the mine dialog and re-requests
        // data; other indexes are ignored.
        if (eventS.index == 4) {
            updateMenuVisibility()
            // 请求签到
            HomeDialogHelper.showMineDialog(activity)
            //更新用户信息
            requestUserData()
        }
    }


    /**
     * Re-requests every time the fragment resumes, on top of the request in initViews and the one
     * on the tab event, so several requests can overlap.
     */
    override fun onResume() {
        super.onResume()
        //更新用户信息
        requestUserData()

    }

    /**
     * 事件总线：头像上传事件，收到后重新请求用户信息
     *
     * @param event 头像上传事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadAvatarEvent(event: UploadAvatarEvent) {
        //更新用户信息
        requestUserData()
    }

    /**
     * 提交邀请码
     */
    private fun submitReport(code: String) {

        // On failure the server message is shown and the dialog stays open so the code can be
        // retried.
        ApiRequests.bindInviteAfterRegister(code, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, requestCode: Int) {
                super.onFail(msg, code, requestCode)
                AppUtil.showToast(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, requestCode: Int) {
                super.onSuccess(obj, msg, code, requestCode)
                // Dismisses whatever dialog popup holds now, which is the most recently opened
                // one. A data refresh follows so the page reflects the accepted code.
                var dialog: Dialog? = popup
                dialog?.dismiss()
                AppUtil.showToast(msg)
                requestUserData()
            }
        })
    }

}
