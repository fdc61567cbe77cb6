/*
 * Static chat helpers callable from Java. They open single and family chats by class name, open
 * user and web pages, map levels to badge resources and colours, parse message data, and start
 * reusable view animations. Screens are launched from the top activity when there is one,
 * otherwise from the application context with a new-task flag. Many methods are aliases that
 * forward to one implementation, so changing the base method changes all of its callers.
 * bindLifecycle calls made without an owner add their subscriptions to one shared container.
 */
package chat.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.blankj.utilcode.util.ActivityUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.util.JsonUtils
import app.util.LogUtil
import com.tencent.imsdk.v2.V2TIMMessage
import app.option.loadImage
import zyxd.fish.chat.data.bean.MsgCustomInfoBean
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

object ChatNavigator {
    /**
     * Activities are started by class name string, so renaming those classes breaks navigation
     * without any compile error.
     */
    private const val SINGLE_CHAT = "zyxd.fish.chat.ui.SingleChatActivity"
    private const val FAMILY_CHAT = "zyxd.fish.chat.ui.FamilyChatActivity"
    private val disposables = CompositeDisposable()

    @JvmStatic
    fun currentActivity(): Activity? = ActivityUtils.getTopActivity()

    /** The sender card a message carries in its custom data, null when the JSON does not parse. */
    @JvmStatic
    fun parseInfoBean(json: String?): MsgCustomInfoBean? =
        if (json.isNullOrEmpty()) null else runCatching { JsonUtils.fromJson2(json, MsgCustomInfoBean::class.java) }.getOrNull()

    @JvmStatic
    fun isDebugMode(): Boolean = CacheData.isCheckServer

    @JvmStatic
    fun getMyAvatar(): String = CacheData.mAvatar

    /**
     * Maps a level to tier index 0..3. Levels 1-3 give 0, 4-6 give 1, and 10 or more give 3, while
     * 0 and negative levels clamp to 0, so the array lookups never go out of range.
     */
    private fun levelTier(level: Int): Int = ((level - 1) / 3).coerceIn(0, 3)

    /** Family level badges come in four tiers of three levels: 1-3, 4-6, 7-9, 10 and up. */
    @JvmStatic
    fun levelIconRes(level: Int): Int = intArrayOf(
        com.dravario.ku.R.mipmap.comyuai_family_ic_level_1, com.dravario.ku.R.mipmap.comyuai_family_ic_level_2,
        com.dravario.ku.R.mipmap.comyuai_family_ic_level_3, com.dravario.ku.R.mipmap.comyuai_family_ic_level_4
    )[levelTier(level)]

    @JvmStatic
    fun levelColorRes(level: Int): Int = intArrayOf(
        com.dravario.ku.R.color.family_level_1, com.dravario.ku.R.color.family_level_2,
        com.dravario.ku.R.color.family_level_3, com.dravario.ku.R.color.family_level_4
    )[levelTier(level)]

    @JvmStatic
    fun levelColor(level: Int): Int = AppUtil.getContext().getColor(levelColorRes(level))

    /**
     * Without an owner, the disposable joins the shared container instead of being tied to a
     * lifecycle.
     */
    @JvmStatic
    fun bindLifecycle(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    /** Disposes [disposable] when [owner] is destroyed. */
    @JvmStatic
    fun bindLifecycle(disposable: Disposable?, owner: LifecycleOwner) {
        if (disposable == null) return
        // Only ON_DESTROY acts; earlier events such as stop leave the subscription running.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
    }

    private fun start(className: String, fill: Intent.() -> Unit) {
        // Falls back to the application context when no activity is on top.
        val ctx: Context = currentActivity() ?: AppUtil.getContext()
        val intent = Intent().setClassName(ctx, className).apply(fill)
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun openChat(userId: Long, avatar: String? = null, giftId: Long = 0L, text: String? = null) {
        // A zero or negative id opens nothing.
        if (userId <= 0L) return
        start(SINGLE_CHAT) {
            // These extra keys form the contract with the chat screen, so they must match the
            // names it reads.
            putExtra("chat_user_id", userId)
            putExtra("chat_user_avatar", avatar)
            putExtra("chat_default_gift", giftId)
            putExtra("key_bundle_data", text)
        }
    }

    /**
     * navigateToChat, startChat, openChatDirect and openGiftChat all forward to openChat with only
     * the id and avatar, so no gift or text extras are set.
     */
    @JvmStatic
    @JvmOverloads
    fun navigateToChat(userId: Long, avatar: String? = null) = openChat(userId, avatar)

    @JvmStatic
    @JvmOverloads
    fun startChat(userId: Long, avatar: String? = null) = openChat(userId, avatar)

    @JvmStatic
    @JvmOverloads
    fun openChatDirect(userId: Long, avatar: String? = null) = openChat(userId, avatar)

    @JvmStatic
    @JvmOverloads
    fun openGiftChat(userId: Long, avatar: String? = null) = openChat(userId, avatar)

    @JvmStatic
    @JvmOverloads
    fun switchChat(userId: Long, avatar: String? = null) {
        // The current top screen is closed before the new chat opens, so the new chat takes its
        // place instead of stacking on top of it.
        currentActivity()?.finish()
        openChat(userId, avatar)
    }

    @JvmStatic
    fun openFamilyGroup(groupId: Long, txGroupId: String?) = start(FAMILY_CHAT) {
        putExtra("chat_group_id", groupId)
        putExtra("chat_group_id_tx", txGroupId)
    }

    @JvmStatic
    @JvmOverloads
    fun openUserPage(userId: Long, avatar: String? = null) = MFGT.gotoUserInfoActivity(currentActivity(), userId)

    @JvmStatic
    fun navigateToUser(userId: Long) = openUserPage(userId)

    @JvmStatic
    fun openWebPage(url: String?) = AppUtil.jumpToMyWebPage(currentActivity(), url, "", false)

    @JvmStatic
    fun animateScale(view: View?, from: Float, to: Float): Animator? {
        if (view == null) return null
        val set = AnimatorSet()
        // Each axis runs from, to and back to from, so one cycle grows and then returns; with
        // infinite repeat, the pulse continues until the returned animator is cancelled.
        set.playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, from, to, from).apply { repeatCount = ValueAnimator.INFINITE },
            ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to, from).apply { repeatCount = ValueAnimator.INFINITE }
        )
        // The set's duration is applied to both children, which gives one pulse per second.
        set.duration = 1000L
        set.start()
        return set
    }

    /**
     * playScaleAnimation and scaleTo are aliases of animateScale, and animateView pulses between
     * normal size and 110%.
     */
    @JvmStatic
    fun playScaleAnimation(view: View?, from: Float, to: Float) = animateScale(view, from, to)

    @JvmStatic
    fun scaleTo(view: View?, from: Float, to: Float) = animateScale(view, from, to)

    @JvmStatic
    fun animateView(view: View?) = animateScale(view, 1f, 1.1f)

    @JvmStatic
    fun createLightAnimator(view: View?): Animator? = view?.let {
        // One full turn every four seconds at constant speed, repeating forever.
        ObjectAnimator.ofFloat(it, View.ROTATION, 0f, 360f).apply {
            duration = 4000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }
    }

    /**
     * The rotation is built and started, but no handle is returned, so the caller cannot cancel it
     * later.
     */
    @JvmStatic
    fun startAnimation(view: View?) = createLightAnimator(view)?.start()

    @JvmStatic
    fun animateLine(view: View, duration: Long): ObjectAnimator {
        // The pivot sits at the left edge, so the line grows rightward from zero to full width.
        view.pivotX = 0f
        return ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f).setDuration(duration).apply { start() }
    }

    @JvmStatic
    fun animateTag(view: View): ObjectAnimator {
        // Alpha is reset to 0 first so the fade always starts from invisible, even if the view was
        // already showing.
        view.alpha = 0f
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(500L).apply { start() }
    }

    @JvmStatic
    fun alphaShowAnimator(view: View?): ObjectAnimator? = view?.let { it.visibility = View.VISIBLE; animateTag(it) }

    @JvmStatic
    fun startSortTipAnimator(view: View?): ObjectAnimator? {
        view ?: return null
        // The view bobs up 10 pixels and back once a second, forever.
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -10f, 0f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    @JvmStatic
    fun applyPressEffect(view: View?) {
        // This replaces any earlier touch listener. Returning false lets the touch continue, so
        // click listeners still fire while the view shrinks to 90% on press and restores on
        // release or cancel.
        view?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
            }
            false
        }
    }

    @JvmStatic
    fun handleCallMessage(message: V2TIMMessage) = LogUtil.logCall("call page message ${message.msgID}")

    /** Shows a user tag (its text) on a tag view: the view itself or its tagTv. */
    fun bindTag(view: View?, tag: String?) {
        // A view that is itself a TextView gets the text directly; otherwise its tagTv child gets
        // it.
        val textView = view as? android.widget.TextView ?: view?.findViewById(com.dravario.ku.R.id.tagTv)
        textView?.text = tag
        // The whole view hides when the tag is null or empty.
        view?.visibility = if (tag.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** A gift price as coins: "30" or "old:30" give 30, anything else 0. */
    @JvmStatic
    fun parsePrice(price: String): Int = price.substringAfterLast(':').trim().toIntOrNull() ?: 0

    /** The badge icon of a wealth (type 0) or charm level. */
    @JvmStatic
    fun getLevelIconRes(lev: Int, type: Int): Int =
        if (type == 0) com.dravario.ku.R.mipmap.comyuai_ic_level_treasure else com.dravario.ku.R.mipmap.comyuai_ic_level_charm

    /** The text colour of a wealth (type 0) or charm level badge. */
    @JvmStatic
    fun getLevelTextColorRes(lev: Int, type: Int): Int =
        if (type == 0) com.dravario.ku.R.color.color_FFD067 else com.dravario.ku.R.color.color_A28EFE

    /** The badge gradient: the level colour, more opaque every 10 levels. */
    @JvmStatic
    fun getLevelGradientColors(lev: Int, type: Int): IntArray {
        val color = app.option.getColor(getLevelTextColorRes(lev, type))
        // Alpha starts at 0x33 and adds 0x20 for every 10 levels, capped after five steps. For
        // example, level 25 gives 0x73, and level 50 or above gives 0xD3.
        val alpha = (0x33 + (lev / 10).coerceAtMost(5) * 0x20) shl 24
        // The first colour is the level colour carrying that alpha; the second is the level colour
        // unchanged.
        return intArrayOf((color and 0xFFFFFF) or alpha, color)
    }

    /** Progress toward the next intimacy level, 0..100 (100 at the top level). */
    @JvmStatic
    fun getIntimacyScore(bean: com.jaltavel.baselibrary.bean.IntimacyBean?): Int {
        bean ?: return 0
        // A next threshold of 0 or less means the top level; returning 100 here also avoids
        // dividing by zero.
        if (bean.nextIntimacy <= 0L) return 100
        // For example, 450 of 600 gives 75, and a value past the threshold clamps to 100.
        return (bean.intimacy * 100 / bean.nextIntimacy).toInt().coerceIn(0, 100)
    }

    /** The heart animation filled to [fillPx] of its 10dp height; [full] at the top level. */
    @JvmStatic
    fun getIntimacyIcon(fillPx: Int, full: Boolean): Int {
        if (full) return com.dravario.ku.R.raw.comyuai_chat_intimacy_heart_full
        // fillPx is counted in thirds of 10dp, and the floor of 1 prevents division by zero. With
        // 10dp at 30px, 9px gives 0, 15px gives 1 and 25px gives 2.
        val part = fillPx * 3 / app.option.ViewUtils.dp2px(10).coerceAtLeast(1)
        return when {
            part < 1 -> com.dravario.ku.R.raw.comyuai_chat_intimacy_heart_1
            part < 2 -> com.dravario.ku.R.raw.comyuai_chat_intimacy_heart_2
            else -> com.dravario.ku.R.raw.comyuai_chat_intimacy_heart_3
        }
    }

    /** The notice bar colour the server configured ("#RRGGBB"), empty for the default. */
    @JvmStatic
    fun getNoticeColor(): String = CacheData.chatNoticeColor

    /** The invite to light a medal together went out. */
    @JvmStatic
    fun onMedalInviteSent() = app.util.ToastUtil.show("邀请已发送")
    /** The animation of a gift message: its own svga, else the resource base + id + ".svga". */
    @JvmStatic
    fun parseGiftAnimation(json: String?): String? {
        val gift = zyxd.ycm.live.utils.AppUtil.parseGift(json) ?: return null
        // An empty svga field falls back to base plus id plus .svga; for example, base "b/" and id
        // 12 give "b/12.svga".
        return gift.giftSvga.ifEmpty { gift.giftUrl + gift.giftId + ".svga" }
    }

    /** A message's sender avatar and head frame: the IM profile picture, the frame from the card. */
    @JvmStatic
    fun bindSenderInfo(
        avatar: com.jaltavel.baselibrary.widget.AvatarView?, cover: android.widget.ImageView?,
        coverSvga: com.opensource.svgaplayer.SVGAImageView?, message: com.tencent.imsdk.v2.V2TIMMessage,
        sender: String?, info: MsgCustomInfoBean, isFamily: Boolean, isVoice: Boolean
    ) {
        // Your own messages use this account's cached avatar instead of the message face url, and
        // the placeholder applies only in family or voice rooms.
        avatar?.loadAvatar(if (message.isSelf) getMyAvatar() else message.faceUrl, usePlaceholder = isFamily || isVoice)
        val frame = info.headbox
        cover?.visibility = if (frame.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The animated frame view is always hidden; only the static frame image can show.
        coverSvga?.visibility = View.GONE
        if (!frame.isNullOrEmpty()) cover.loadImage(frame, placeholder = 0)
    }

    /** One tag of a sender: an icon when it is an image url, else its text. */
    @JvmStatic
    fun bindIconItem(root: View?, item: String?, sizeDp: Float) {
        root ?: return
        // A tag starting with http is treated as an image url; anything else is shown as text, and
        // a null tag shows as empty text.
        val isIcon = item?.startsWith("http") == true
        val iv = root.findViewById<android.widget.ImageView>(zyxd.fish.chat.R.id.tagListIv)
        val tv = root.findViewById<android.widget.TextView>(zyxd.fish.chat.R.id.tagListTv)
        iv?.visibility = if (isIcon) View.VISIBLE else View.GONE
        tv?.visibility = if (isIcon) View.GONE else View.VISIBLE
        if (isIcon) {
            // The icon becomes a square sizeDp wide and high.
            iv?.layoutParams?.let { it.width = app.option.ViewUtils.dp(sizeDp); it.height = it.width }
            iv.loadImage(item, placeholder = 0)
        } else {
            tv?.text = item ?: ""
        }
    }
}
