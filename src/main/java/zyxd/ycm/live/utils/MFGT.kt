/*
 * Opens app pages by class-name string and fills each Intent with the extras the page reads. Most
 * routes go through start. Home and invite delegate to AppUtil, and the send-remind route starts
 * for result. Class names are not checked at compile time, so a renamed activity fails only at run
 * time with ActivityNotFoundException.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable
import zyxd.ycm.live.data.CacheData

object MFGT {
    /**
     * This prefix covers the activity package; the web pages pass their full class names instead.
     */
    private const val PKG = "zyxd.ycm.live.ui.activity."

    private fun start(context: Context?, className: String, fill: Intent.() -> Unit = {}) {
        // Without a context, start falls back to the application context. A non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK to start an activity, which is why the flag is added below.
        val ctx = context ?: AppUtil.getContext()
        val intent = Intent().setClassName(ctx, className).apply(fill)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /**
     * Home goes through AppUtil.startHomeActivity instead of start.
     */
    fun gotoHomeActivity(context: Context?) = AppUtil.startHomeActivity(context, null, false, 0)

    fun gotoUserInfoActivity(context: Context?, userId: Long) =
        start(context, PKG + if (userId == CacheData.mUserId) "PersonaHomePage3Own" else "PersonaHomeActivity") {
            putExtra("userId", userId)
        }

    fun gotoWebAgentActivity(context: Context?, type: Int) =
        start(context, "zyxd.ycm.live.web.MyWebPageTwo") { putExtra("web_type", type) }

    /**
     * The report page takes the same web_type key as gotoWebAgentActivity, plus its url and title.
     */
    fun gotoReportWebView(context: Context?, url: String?, title: String?, type: Int) =
        start(context, "zyxd.ycm.live.web.ComplaintActivityWebView") {
            putExtra("myWebUrl", url)
            putExtra("myWebTitle", title)
            putExtra("web_type", type)
        }

    /**
     * Opens CacheData.inviteUrl in the app's web page with the title 邀请好友.
     */
    fun gotoInvitePage(context: Context?) = AppUtil.jumpToMyWebPage(context, CacheData.inviteUrl, "邀请好友", false)

    fun gotoEtcActivity(context: Context?) = start(context, PKG + "RechargeActivity")

    fun gotoActivityRelation(context: Context?, type: Int) =
        start(context, PKG + "ActivityRelation") { putExtra("user_relation", type) }

    fun gotoIntimateActivity(context: Context?, index: Int) =
        start(context, PKG + "IntimateActivity") { putExtra("intimate_index", index) }

    fun gotoEditHelloAt(context: Context?) = start(context, PKG + "EditHelloActivity")

    fun gotoEditHelloHiAt(context: Context?, isHand: Boolean = false, autoInput: Boolean = false) =
        start(context, PKG + "EditHelloHiActivity") {
            putExtra("isHand", isHand)
            putExtra("autoInput", autoInput)
        }

    fun gotoEditHelloPhotoAt(context: Context?) = start(context, PKG + "EditHelloPhotoActivity")

    fun gotoEditHelloVoiceAt(context: Context?) = start(context, PKG + "EditHelloVoiceActivity")

    fun gotoEditActivity(context: Context?, fromRegister: Boolean) =
        start(context, PKG + "EditMyInfoActivity") { putExtra("fromRegister", fromRegister) }

    fun gotoTopicDetailsAt(context: Context?, topic: Serializable?) =
        start(context, PKG + "TopicDetailsActivity") { putExtra("topic_data", topic) }

    fun gotoTopicSquareAt(context: Context?) = start(context, PKG + "DynamicTopicSquareActivity")

    fun gotoSearchActivity(context: Context?) = start(context, PKG + "SearchActivity")

    fun gotoVideoCoverAt(context: Context?) = start(context, PKG + "ActivityVideoCover")

    fun gotoVideoEndAt(context: Context?, roomId: String?) =
        start(context, PKG + "VideoEndActivity") { putExtra("room_id", roomId) }

    fun gotoDynamicDetailAt(context: Context?, dynamicId: Long, userId: Long) =
        start(context, PKG + "ActivityDynamicDetails") {
            putExtra("key_dynamic_id", dynamicId)
            putExtra("key_user_id", userId)
        }

    /** Started for result: the page answers request 20002 with result 20001 and "remind_list". */
    fun gotoSendRemindAt(context: Activity, friends: Serializable?) =
        context.startActivityForResult(Intent().setClassName(context, PKG + "SendRemindActivity").putExtra("Friend_list", friends), 20002)

    fun gotoRemarkActivity(context: Context?, userId: Long, name: String?, remarkName: String?, type: String?) =
        start(context, PKG + "ActivityRemark") {
            // userId is put as a String here, while the other routes put Long ids.
            putExtra("userid", userId.toString())
            putExtra("name", name)
            putExtra("remarkname", remarkName)
            putExtra("type", type)
        }

    fun gotoVisualSettingActivity(context: Context?) = start(context, PKG + "VisualSettingActivity")

    fun gotoHelpActivity(context: Context?) = start(context, PKG + "HelpActivity")

    fun gotoCallActivity(
        context: Context?, avatar: String?, nick: String?, userId: Long, videoType: Int,
        price: Long, sex: Int, orderId: String?, freeTime: Int
    ) = start(context, PKG + "ActivityCall") {
        putExtra("user_avatar", avatar)
        putExtra("user_nick", nick)
        putExtra("user_id", userId)
        putExtra("video_type", videoType)
        // The keys differ from the parameter names: price goes under soundnum, sex under chatsex
        // and freeTime under video_fee_time.
        putExtra("soundnum", price)
        putExtra("chatsex", sex)
        putExtra("orderid", orderId)
        putExtra("video_fee_time", freeTime)
    }
}
