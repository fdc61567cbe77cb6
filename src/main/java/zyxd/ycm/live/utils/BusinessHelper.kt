/*
 * Provides helpers shared by many screens: toggling follows, sizing and capturing images and video
 * frames, registering dialogs with the foreground activity, reading menu visibility config,
 * styling medal labels, formatting typed text with spaces, and loading money and chat resources
 * from the API. As a singleton object it holds two pieces of process-wide state, the dynamic list
 * and the offline message bean, which callers set and later read back. Several methods find their
 * host through ActivityUtils.getTopActivity, so what they do depends on which activity is in front
 * when they run. Network methods pass CallbackAdapter subclasses whose success handlers write the
 * results into caches and managers.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.RequiresApi

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.SystemConversationManager
import com.dravario.ku.R
import com.jaltavel.baselibrary.base.BaseHost
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.CancelFollow
import com.jaltavel.baselibrary.bean.ConfigPage
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.MedalListItem
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.view.ScrollHeaderView
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.api.ApiRequests
import app.api.CallbackAdapter
import com.jaltavel.baselibrary.callback.AuthListener
import app.callback.MoneyCallback
import app.dialog2.GiftSendDialog
import app.download.DownloadManager
import app.option.highlight
import app.option.isEmptyStr
import app.option.isNotEmptyStr
import app.option.loadRoundImage
import app.option.notNull
import app.option.notNullOr
import app.option.resColor
import app.option.runOnIo
import app.option.runOnMain
import app.option.toPx
import app.option.visibleIf
import app.chat.SystemMessageHelper
import app.bootstrap.UserMoneyManager
import com.jaltavel.baselibrary.widget.round.IRoundViewDelegate
import app.login.SystemInfoManager
import app.util.AppConfig
import app.util.AppDirectory
import app.util.AppGlobals
import app.util.AppConfig2
import app.util.FamilyCache
import app.util.JsonUtils
import app.util.LogUtil
import app.option.parseColorValue
import app.option.toLongValue

import java.lang.reflect.Type

import zyxd.fish.chat.data.bean.OfflineMessageBean
import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.fish.chat.gift.GiftPanel
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.dating.VideoDatingActivity

object BusinessHelper {

    /**
     * 检测推送通道权限是否开启
     */
    @JvmStatic
    fun checkPushOpen(): Boolean {
        // The channel string is matched by substring, so either marker anywhere in the channel
        // name returns true and every other channel returns false.
        val uimode = AppConfig2.getChannel()
        if (uimode.contains("ui7_ydd")) {
            return true
        } else if (uimode.contains("ui8_aiyuan")) {
            return true
        }
        return false
    }

    /**
     * Starts empty. The setter replaces the reference without copying and the getter returns that
     * same instance, so a caller that changes the list changes it for every other reader.
     */
    private var dynamicList: ArrayList<PersonaDynamicRespond> = ArrayList()

    /**
     * 点亮共同勋章文案
     */
    fun getMedalShareContent(msg: String?, toMid: String?): String {
        // Arguments are placed into the string as they are, and null prints as "null". For
        // example, toMid "12" produces "只有12%的人拥有哦~".
        return "我成功点亮了【$msg】勋章！只有$toMid%的人拥有哦~"
    }

    fun getMedalShareContentChat(msg: String?, nickname: String?): String {
        return "我与[$nickname]成功点亮了【$msg】勋章，你们也有吗？"
    }

    fun getVoiceCardBackground(position: Int): Int {
        // Positions 0 to 5 map to cards 1 to 6. Any other value, including negatives, falls back
        // to card 7.
        return when(position) {
     0->  R.mipmap.comyuai_app_bg_voice_card_1
     1->  R.mipmap.comyuai_app_bg_voice_card_2
     2->  R.mipmap.comyuai_app_bg_voice_card_3
     3->  R.mipmap.comyuai_app_bg_voice_card_4
     4->  R.mipmap.comyuai_app_bg_voice_card_5
     5->  R.mipmap.comyuai_app_bg_voice_card_6
            else->  R.mipmap.comyuai_app_bg_voice_card_7
}
    }

    fun getDynamicList(): ArrayList<PersonaDynamicRespond> {
        return dynamicList
    }

    fun setDynamicList(dynamicList: ArrayList<PersonaDynamicRespond>) {
        this.dynamicList = dynamicList
    }


    /**
     * When the user already follows the target it sends a cancel request for the pair (current
     * user, userId); otherwise it sends a follow request. sayHi and callback are passed through
     * unchanged in both cases.
     */
    fun userLike(activity: Activity, isMyFollow: Boolean, userId: Long, callback: CallbackAdapter, sayHi: Int = 0) {
        if (isMyFollow) {
            ApiRequests.cancelFollow2(
                activity, CancelFollow(
                    CacheData.mUserId, userId
                ), sayHi, callback
            )
        } else {
            // Follow takes a list of ids, so the single target is wrapped in a one-element list.
            var followList: ArrayList<Long> = ArrayList()
            followList.add(userId)
            ApiRequests.follow(
                activity,
                Follow(CacheData.mUserId, followList),
                sayHi,
                callback
            )
        }
    }

    /**
     * 计算拍摄小视频尺寸
     *
     * @param vwidth    原始视频宽度
     * @param vheight   原始视频高度
     * @param maxLength 输出正方形视频边长
     * @return 输出尺寸
     */
    fun calculateVideoSize(vwidth: Float, vheight: Float, maxLength: Float): IntArray {
        // Only the longer side that exceeds maxLength is scaled, and aspect ratio is kept. For
        // 1080x1920 with max 960, height wins, so width becomes 1080*960/1920 = 540 and the result
        // is [540, 960]. For 1920x1080, width wins, giving [960, 540]. A 1000x1000 square fails
        // the height test (not taller than wide) and is scaled on width to [960, 960].
        var width = vwidth
        var height = vheight
        if (height > maxLength && height > width) {
            width *= maxLength / height
            height = maxLength
        } else if (width > maxLength) {
            height *= maxLength / width
            width = maxLength
        }
        // toInt truncates fractions. A zero dimension is replaced by maxLength, so a 0x0 input
        // yields a maxLength square.
        val size = IntArray(2)
        size[0] =
            if (0f == width) maxLength.toInt() else width.toInt()
        size[1] =
            if (0f == height) maxLength.toInt() else height.toInt()
        return size
    }

    /**
     * A single process-wide slot. Setting null clears it, and getMessageBean returns whatever was
     * stored last.
     */
    private var messageBean: OfflineMessageBean? = null

    fun getMessageBean(): OfflineMessageBean? {
        return messageBean
    }

    fun setMessageBean(messageBean: OfflineMessageBean?) {
        BusinessHelper.messageBean = messageBean
    }

    /**
     * 得到活动时间
     */
    @JvmStatic
    fun getActivityHelperTime(): Long {
        // Returns 0 when there is no activity message or its timestamp is null; otherwise it
        // returns that timestamp.
        var messageBean: SystemMessage? = SystemMessageHelper.getActivityMessage()
        if (messageBean == null) {
            return 0
        }
        return messageBean?.timeStamp ?: 0
    }

    /**
     * 清除未读
     */
    @JvmStatic
    fun clearMessage() {
        // Clears unread state everywhere in sequence: all IM conversations, the local
        // who-looked-at-me count, the read list for both flag values, system info unread, and
        // system conversations. It then asks the server to delete visitor records.
        IMAgent.setAllRead()
        CacheData.whoLookMeNum = 0
        SystemMessageHelper.setReadList(false)
        SystemMessageHelper.setReadList(true)
        SystemInfoManager.getInstance().clearUnread()
        SystemConversationManager.getInstance().updateAllRead()// 系统消息管理器
        ApiRequests.deleteVisitor()
    }

    @JvmStatic
    fun getSmartRefreshLayout(pageList: SmartRefreshLayout?, context: Context?) {
        // A null layout is a no-op. The header and footer are created from the given context,
        // which may itself be null.
        if (pageList == null) {
            return
        }
        val header = ScrollHeaderView(context)
        val footer = ClassicsFooter(context)
        // A primary color of 0 is fully transparent ARGB.
        header.setPrimaryColor(0)
        // A width of -1 stretches the header and footer to the parent width. The header is 150
        // tall and the footer 200.
        pageList.setRefreshHeader(header, -1, 150)
        pageList.setRefreshFooter(footer, -1, 200)

        // Auto load-more is turned off, so loading more waits for an explicit pull-up. Over-scroll
        // drag stays enabled.
        pageList.setEnableAutoLoadMore(false)
        pageList.setEnableOverScrollDrag(true)

        // A drag rate of 1 moves the content one-to-one with the finger.
        pageList.setDragRate(1f)

    }

    /**
     * 按 view 自身测量尺寸将其绘制为 Bitmap
     */
    fun convertViewToBitmap(view: View): Bitmap {
        // 指定模式
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        // 设置大小
        view.layout(
            0,
            0,
            view.measuredWidth, view.measuredHeight
        )
        //创建对应大小的bitmap
        val bitmap = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        // The UNSPECIFIED measure uses the view's own wanted size, ignoring any parent. A view
        // that measures 0 in either direction makes createBitmap throw, and that exception reaches
        // the caller.
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Unlike convertViewToBitmap, it reuses the existing measured size without measuring again. It
     * uses RGB_565, so there is no alpha channel. A null view, or any exception such as a zero
     * size, yields null.
     */
    fun shotView(view: View?): Bitmap? {
        if (view != null) {
            try {
                val screenshot = Bitmap.createBitmap(
                    view.measuredWidth,
                    view.measuredHeight,
                    Bitmap.Config.RGB_565
                )
                val canvas = Canvas(screenshot)
                view.draw(canvas)
                return screenshot
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }


    /**
     * Returns the page switch of the first config entry whose type matches. If there is no config
     * or no match, the menu is shown (true).
     */
    fun checkMenuShow(menuType: Int): Boolean {
        val items: List<ConfigPage>? = getMineMenuConfig()
        var type: ConfigPage? = null
        if (items != null) {
            for (item in items) {
                if (item.getType() == menuType) {
                    type = item
                    break
                }
            }
        }
        if (type != null) {
            return type.getPageSwitch()
        }
        return true
    }

    /**
     * Fills AppConfig.mineMenuConfig from the cached JSON only while it is null or empty.
     * runCatching swallows parse errors and leaves the config unchanged, so the next call tries
     * again.
     */
    private fun getMineMenuConfig(): List<ConfigPage>? {
        if (AppConfig.mineMenuConfig.isNullOrEmpty()) {
            kotlin.runCatching {
                val minePageMenuConfig = CacheData.getMinePageMenuConfig()
                if (minePageMenuConfig.isNotEmptyStr()) {
                    // The anonymous TypeToken subclass keeps the generic List<ConfigPage> type
                    // available for the JSON parser at runtime.
                    val listType: Type = object : TypeToken<List<ConfigPage>>() {}.type
                    AppConfig.mineMenuConfig = JsonUtils.fromJsonType(
                        minePageMenuConfig,
                        listType
                    )
                }
            }
        }
        return AppConfig.mineMenuConfig
    }

    /**
     * 加载圆角头像
     * */
    fun loadCircleAvatar(iv: ImageView?, avatar: String?, radius: Int = 2) {
        // radius is in dp and converted to pixels, with a default of 2. The fourth argument comes
        // from the translucent_white_20 color resource.
        iv.loadRoundImage(avatar, AppConfig.getAvatarPlaceholder(), radius.toPx(), R.color.translucent_white_20.resColor())
    }

    @JvmStatic
    fun inVideoDating(): Boolean {
        // Both conditions must hold: a VideoDatingActivity running behind another screen does not
        // count.
        val activity = ActivityUtils.getTopActivity()
        return VideoDatingActivity.isRunning() && activity is VideoDatingActivity
    }

    fun showMemorialGiftSendDialog(
        giftWall: GiftWallVOList?,
        familyUser: FamilyGiftUser? = null,
        onSend: (() -> Unit)? = null,
        position: Int = -1
    ) {
        // Does nothing unless the top activity is a BaseSimpleActivity and a gift wall entry is
        // given.
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        if (giftWall == null) {
            return
        }
        // The target is read once, when the dialog opens. A later change to
        // AppGlobals.giftTargetId does not affect a dialog that is already showing.
        val targetId = AppGlobals.giftTargetId
        // This block runs when the user confirms sending. It builds the gift from the wall entry,
        // with price defaulting to "0", and sends a quantity of 1.
        val dialog = GiftSendDialog(activity) {
            val gift = Gift.create(
                giftWall.giftId.toLong(),
                giftWall.price.notNullOr("0"),
                giftWall.giftName.notNull(),
                giftWall.type,
                giftWall.giftResourceUrl.notNull()
            )
            gift.setAchieve(giftWall.achieve)
            // If the current layout has no gift panel, the ?. calls below do nothing, but onSend
            // still runs.
            val mGiftPanel = activity.findViewById<GiftPanel>(R.id.mGiftPanel)
            if (familyUser != null) {
                // 家族语音房是否在页面栈中
                val roomActivity = ActivityUtils.getActivityList().firstOrNull {
                    it.localClassName.contains("FamilyLantaRenActivity")
                }
                // The room id falls back to AppGlobals.currentRoomId when the family user carries
                // none.
                mGiftPanel?.setFamilyUser(
                    familyUser,
                    familyUser.getRoomId() ?: AppGlobals.currentRoomId,
                    roomActivity != null
                )
            }
            mGiftPanel?.setReceiverId(targetId.toLongValue())
            mGiftPanel?.sendGift(gift, 1)
            onSend?.invoke()
        }
        dialog.initData(giftWall, position)
        dialog.show()
        // The send button appears only when there is a family user or a non-empty gift target.
        dialog.findViewById<View>(R.id.giftSendTv).visibleIf(familyUser != null || targetId.isNotEmptyStr())
        // Registers the dialog with the activity's dialog tracking.
        activity.addDialog(dialog)
    }

    /** [addPageDialog] with the dialog as receiver, for callers inside `with(BusinessHelper)`. */
    @JvmName("addPageDialogTo")
    fun Dialog?.addPageDialog(activity: Activity? = null) = addPageDialog(this, activity)

    /**
     * Uses the given activity, or the top one if none is given. A host that is not a BaseHost
     * silently drops the dialog.
     */
    @JvmStatic
    fun addPageDialog(dialog: Dialog?, activity: Activity? = null) {
        val host = activity ?: ActivityUtils.getTopActivity()
        if (host is BaseHost) {
            host.addDialog(dialog)
        }
    }

    /**
     * Resolves the host the same way as addPageDialog, so removal only reaches hosts that are
     * BaseHost.
     */
    @JvmStatic
    fun removeDialog(dialog: Dialog?, activity: Activity? = null) {
        val host = activity ?: ActivityUtils.getTopActivity()
        if (host is BaseHost) {
            host.removeDialog(dialog)
        }
    }

    /**
     * Each initBackView overload passes false for the boolean flag, and all but one pass type 0.
     * The status bar height is then set up after the back view.
     */
    @JvmStatic
    fun initBackView(activity: Activity?, title: String?, up: AuthListener? = null) {
        AppUtil.initBackView(activity, title, 0, false, up)
        AppUtil.initStateBarHeight(activity)
    }

    fun initBackView(activity: Activity?, title: String?, type: Int, up: AuthListener? = null) {
        AppUtil.initBackView(activity, title, type, false, up)
        AppUtil.initStateBarHeight(activity)
    }

    fun initBackView(activity: Activity?, title: String?, rightRes: View, up: AuthListener? = null) {
        AppUtil.initBackView(activity, title, rightRes, 0, false, up)
        AppUtil.initStateBarHeight(activity)
    }

    /**
     * 保存Bitmap
     * */
    fun saveBitmap(
        bitmap: Bitmap?, callback: (String, Boolean) -> Unit
    ) {
        // The file name is built from the current time in the images directory. Saving runs on an
        // IO thread and the callback runs on the main thread. The path is passed even when saving
        // failed, so callers must check the boolean.
        runOnIo {
            val fileName = AppDirectory.getInstance().getPath(AppDirectory.DirType.images) + "/cover_" + System.currentTimeMillis() + ".jpg"

            val result = ImageUtils.save(bitmap, fileName, Bitmap.CompressFormat.JPEG)

            runOnMain {
                callback(fileName, result)
            }
        }
    }

    /**
     * 按 view 在窗口中的位置截取屏幕内容
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun screenShot(mActivity: Activity, view: View, callback: (Bitmap) -> Unit) {
        // getLocationInWindow gives window coordinates, so the copied rectangle matches the view's
        // area in the window. A view at (0, 200) sized 1080x600 copies Rect(0, 200, 1080, 800).
        val location = IntArray(2)
        var offsetX = 0
        var offsetY = 0
        view.getLocationInWindow(location)
        val scrollContainerWidth = view.width
        val scrollContainerHeight = view.height
        val bitmap = Bitmap.createBitmap(scrollContainerWidth, scrollContainerHeight, Bitmap.Config.ARGB_8888)
        offsetX = location[0]
        offsetY = location[1]


        // The result arrives on the main looper, and the callback fires only on success. On any
        // other copy result the caller is never notified.
        PixelCopy.request(mActivity.window, Rect(offsetX, offsetY, scrollContainerWidth + offsetX, offsetY + scrollContainerHeight), bitmap, { copyResult ->
            if (copyResult == PixelCopy.SUCCESS) {
                callback(bitmap)
            }
        }, Handler(Looper.getMainLooper()))
    }

    /**
     * 更新华为小红点信息
     * */
    fun updateBadge(context: Context, num: Int) {
        // Returns early unless the brand check passes. Exceptions from the launcher content
        // provider call are logged, not thrown.
        if (!IMFunc.isBrandHuawei()) return

        try {
            if (IMFunc.isBrandHuawei()) {
                val bunler = Bundle()
                bunler.putString("package", "com.tencent.qcloud.tim.tuikit")
                bunler.putString("class", "com.tencent.qcloud.tim.demo.SplashActivity")
                bunler.putInt("badgenumber", num)
                context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunler)
            }
        } catch (e: Exception) {
            LogUtil.d("updateBadge", "huawei badge exception: " + e.localizedMessage)
        }
    }

    /**
     * 获取视频封面图(图片文件地址)
     *
     * @param filepath
     * @return Bitmap 返回类型
     */
    fun getVideoThumb(filepath: String?): Bitmap? {
        // Opens the retriever on the path and takes a representative frame via frameAtTime. It
        // returns null on a bad or null path, and the finally block releases the retriever in
        // every case.
        val media = MediaMetadataRetriever()
        var bitmap: Bitmap? = null
        try {
            media.setDataSource(filepath)
            bitmap = media.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            media.release()
        }
        return bitmap
    }


    /**
     * A sex value of 0 gives the girl image for the user's own avatar, and any other value gives
     * the boy image. getOtherDefAvatar returns the opposite.
     */
    fun getMyDefAvatar(): Int {
        return if (CacheData.mSex == 0) {
            R.mipmap.comyuai_lib_iv_bg_rect_girl
        } else {
            R.mipmap.comyuai_lib_iv_bg_rect_boy
        }
    }

    fun getOtherDefAvatar(): Int {
        return if (CacheData.mSex == 0) {
            R.mipmap.comyuai_lib_iv_bg_rect_boy
        } else {
            R.mipmap.comyuai_lib_iv_bg_rect_girl
        }
    }

    /**
     * 配置家族勋章布局属性
     */
    fun updateFamilyMedalView(medalTv: RoundTextView?, item: MedalListItem) {
        // A null view, or an item with an empty back color, leaves the view untouched.
        if (medalTv == null) {
            return
        }
        val color = item.getBackColor()
        if (color.isEmptyStr()) {
            return
        }
        val viewDelegate: IRoundViewDelegate = medalTv.getDelegate()
        // If any color fails to parse, the error is logged, and setters already applied before the
        // failure stay in effect.
        try {
            val backColor = color.parseColorValue()
            // With a frame width above 0, the explicit font and frame colors are used, and graph 1
            // selects rounded corners. Otherwise the stroke and text take the back color, and the
            // corner radius is left as it was.
            if (item.getFrameWide() > 0) {
                val fontColor = item.getFontColor().parseColorValue()
                viewDelegate.setStrokeColor(item.getFrameColor().parseColorValue())
                medalTv.setTextColor(fontColor)
                if (item.getGraph() == 1) {
                    // 圆角
                    viewDelegate.setCornerRadius(10.toPx())
                } else {
                    // 直角
                    viewDelegate.setCornerRadius(0)
                }
                viewDelegate.setBackgroundColor(backColor)
            } else {
                viewDelegate.setStrokeColor(backColor)
                medalTv.setTextColor(backColor)
                // Inserts "0D" after the leading character as an alpha prefix. For example,
                // "#FF9500" becomes "#0DFF9500", which is alpha 13/255, about 5%.
                viewDelegate.setBackgroundColor(StringBuilder(color).insert(1, "0D").toString().parseColorValue())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getConversationId(conversation: Conversation): String {

        // Uses the conversation id, falling back to the C2C nickname when the id is empty. The
        // result is never null.
        val conversationId = conversation.getConversationKey().getConversationID()
        var targetID = if (conversationId.isEmptyStr()) {
            (conversation.getC2cNickname())
        } else {
            (conversationId)
        }
        return targetID.notNull()
    }

    /**
     * On success with a UserMoney object, the caller's callback runs first, then the money manager
     * and gold cache are updated. A null or different object is ignored, and on failure
     * callbackMoney is never called.
     */
    fun loadMoneyData(callbackMoney: MoneyCallback) {
        var callback = object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, errMsg: String?, errCode: Int, errExt: Int) {
                super.onSuccess(obj, errMsg, errCode, errExt)
                if (obj != null) {
                    (obj as? UserMoney)?.let {
                        callbackMoney.onMoneyLoaded(it)
                        UserMoneyManager.getInstance().setUserMoney(it)
                        FamilyCache.saveGold(it.a)
                    }
                }
            }
        }
        // The request is sent with a null context.
        ApiRequests.getUserPackage2(null, callback)
    }

    /**
     * 输入框内容格式化
     */
    fun EditText?.setEditTextContent(s: CharSequence?, start: Int, count: Int) {
        // Uses the start and count of a text change. It rebuilds the text so spaces appear only at
        // indexes 3 and 8. For example, "13812345678" becomes "138 1234 5678": a space is inserted
        // before the last character whenever the builder reaches length 4 or 9, and any other
        // spaces are dropped.
        if (s?.toString()?.isEmptyStr() == true) {
            return
        }
        val sb = StringBuilder()
        for (i in 0..s.toString().length - 1) {
            if (i != 3 && i != 8 && s!![i] == ' ') {
                continue
            } else {
                sb.append(s!![i])
                if ((sb.length == 4 || sb.length == 9)) {
                    val c = sb[sb.length - 1]
                    if (c != ' ') {
                        sb.insert(sb.length - 1, ' ')
                    }
                }
            }
        }

        // The text is rewritten only when formatting changed it, and not at all if the result is
        // shorter than start + 1. The cursor position then depends on whether a space landed at
        // start and on count: start + 2, start, start, or start + 1 for the four cases.
        if (sb.toString() != s.toString()) {
            if (sb.length < start + 1) {
                return
            }
            val index = start + 1
            if (sb[start] == ' ') {
                if (count == 0) {
                    this?.setText(sb.toString())
                    this?.setSelection(index + 1)
                } else {
                    this?.setText(sb.toString())
                    this?.setSelection(index - 1)
                }
            } else {
                if (count == 1) {
                    this?.setText(sb.toString())
                    this?.setSelection(index - 1)
                } else {
                    this?.setText(sb.toString())
                    this?.setSelection(index)
                }
            }
        }
        // After a one-character change past index 3, a space just before the cursor is deleted and
        // the cursor is placed where it was. For example, start 4 removes a space at index 3.
        if (start > 3 && count == 1) {
            //判断光标前面是否有空格，有的话删除空格
            val index = start - 1
            if (sb[index] == ' ') {
                sb.deleteCharAt(index)
                this?.setText(sb.toString())
                this?.setSelection(index)
            }
        }
    }

    @JvmStatic
    fun getPerfectInfoBarStr(text: String, perNum: String?): CharSequence {
        // When perNum is non-empty, its text inside text + perNum is highlighted with
        // color_FF9500. Otherwise the plain text is returned without perNum.
        val show = text + perNum

        return if (!TextUtils.isEmpty(perNum)) {
            val spanText = arrayOf(
                perNum.notNull()
            )

            show.highlight(spanText, color = R.color.color_FF9500)
        } else {
            text
        }
    }

    fun appChatBubbleResDownload() {
        // On success it caches the resource config, then collects each entry's url and url1
        // (logged as left and right) in order. All of them go to DownloadManager in a single
        // batch, and a null list yields an empty batch.
        var downloadCallBack = object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, errMsg: String?, errCode: Int, errExt: Int) {
                super.onSuccess(obj, errMsg, errCode, errExt)
                (obj as? AppResLoad)?.let { appRes ->
                    FamilyCache.saveAppRes(appRes)
                    val url = mutableListOf<String>()

                    appRes.chatResourceList?.forEach { res ->
                        res.url?.let {
                            Log.d("loadBackgroundNew", "准备下载 left:$it")
                            url.add(it)
                        }

                        res.url1?.let {
                            Log.d("loadBackgroundNew", "准备下载 right:$it")
                            url.add(it)
                        }
                    }
                    DownloadManager.download(url)
                }
            }

            // Failure only defers to the base adapter, so nothing is cached or downloaded.
            override fun onFail(errMsg: String?, errCode: Int, errExt: Int) {
                super.onFail(errMsg, errCode, errExt)
            }
        }
        ApiRequests.loadAppRes(downloadCallBack)
    }

}
