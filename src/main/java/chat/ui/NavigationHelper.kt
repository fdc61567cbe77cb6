/*
 * Routes navigation requests to screens by a numeric page code. Most public entry points funnel
 * into navigate, which logs the request and dispatches on the code to a web page, the profile
 * editor, a user's profile, or a home tab. Home tabs open by bringing up the home activity and
 * posting a GoToHomeIndexEvent with the tab index. Other helpers start activities by class name
 * from the top activity, adding FLAG_ACTIVITY_NEW_TASK when only the application context is at
 * hand.
 */
package chat.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

object NavigationHelper {
    private const val TAG = "NavigationHelper"
    /**
     * Page codes understood by navigate. Any code not listed in its when produces only the log
     * line.
     */
    const val PAGE_WEB = 0
    /** The profile-completion bar's default page (BaseMainFragment, UserInfoProgressView): the profile editor. */
    const val PAGE_EDIT_INFO = 3
    const val PAGE_DYNAMIC = 10
    const val PAGE_USER = 12
    const val PAGE_SELF = 14
    const val PAGE_HOME = 17
    const val PAGE_CHAT = 18

    /**
     * Returns the top activity when there is one, else the application context. Starting an
     * activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
     */
    private fun top(): Context = ActivityUtils.getTopActivity() ?: AppUtil.getContext()

    /**
     * Only page, url, userId and flag decide where this goes. type, id and pageParam appear only
     * in the log line.
     */
    @JvmStatic
    @JvmOverloads
    fun navigate(
        page: Int, url: String? = null, userId: Any? = null, type: Int = 0, name: Any? = null,
        roomId: Any? = null, id: Long = 0L, flag: Boolean = false, pageParam: Any? = null
    ) {
        Log.d(TAG, "navigate page=$page url=$url userId=$userId type=$type id=$id flag=$flag param=$pageParam")
        when (page) {
            // openPage's isFullScreen arrives here as flag and is passed as the web page's last
            // argument, with an empty title.
            PAGE_WEB -> AppUtil.jumpToMyWebPage(top(), url, "", flag)
            PAGE_EDIT_INFO -> MFGT.gotoEditActivity(top(), false)
            // userId may be of any type; AppUtil.toLong converts it before the profile is opened.
            PAGE_USER -> MFGT.gotoUserInfoActivity(top(), AppUtil.toLong(userId))
            PAGE_SELF -> MFGT.gotoUserInfoActivity(top(), CacheData.mUserId)
            // Tab indices used: home 0, dynamic 1, chat 3.
            PAGE_HOME -> openTab(0)
            PAGE_DYNAMIC -> openTab(1)
            PAGE_CHAT -> openTab(3)
        }
    }

    /**
     * A TipsHrefListBean navigates by its own page, url, userId and id, with secondPage passed as
     * type. A bare String opens as a web url. Anything else, null included, is only logged.
     */
    @JvmStatic
    fun navigate(item: Any?) {
        Log.d(TAG, "navigate item=$item")
        when (item) {
            is TipsHrefListBean -> navigate(item.page, item.url, item.userId, item.secondPage, id = item.id)
            is String -> navigate(PAGE_WEB, item)
        }
    }

    /**
     * targetId, when not null, takes the place of userId.
     */
    @JvmStatic
    @JvmOverloads
    fun open(
        page: Int = PAGE_HOME, url: String? = null, userId: Any? = null, type: Int = 0, name: Any? = null,
        roomId: Any? = null, id: Long = 0L, flag: Boolean = false, targetId: Any? = null
    ) = navigate(page, url, targetId ?: userId, type, name, roomId, id, flag)

    /**
     * isFullScreen is carried through as navigate's flag, while roomId and id are fixed at null
     * and 0.
     */
    @JvmStatic
    @JvmOverloads
    fun openPage(
        page: Int, url: String? = null, userId: Any? = null, type: Int = 0, name: Any? = null,
        isFullScreen: Boolean = false, pageParam: Any? = null
    ) = navigate(page, url, userId, type, name, null, 0L, isFullScreen, pageParam)

    @JvmStatic
    @JvmOverloads
    fun jumpToPage(page: Int, url: String? = null, userId: Any? = null, type: Int = 0, name: Any? = null) =
        navigate(page, url, userId, type, name)

    /**
     * Accepts loosely typed values: page and type are converted with AppUtil.toInt, and url with
     * toString, so a null url stays null.
     */
    @JvmStatic
    @JvmOverloads
    fun launchPage(
        page: Any?, url: Any? = null, userId: Any? = null, type: Any? = null, name: Any? = null,
        roomId: Any? = null, id: Long = 0L, flag: Boolean = false
    ) = navigate(AppUtil.toInt(page), url?.toString(), userId, AppUtil.toInt(type), name, roomId, id, flag)

    @JvmStatic
    fun jump(page: Int, url: String?) = navigate(page, url)

    @JvmStatic
    fun jumpTo(page: Int, url: String?) = navigate(page, url)

    /**
     * Only page and url are passed on to navigate.
     */
    @JvmStatic
    @JvmOverloads
    fun openUrl(page: Int, url: String?, title: String? = null, type: Int = 0, name: String? = null) = navigate(page, url)

    @JvmStatic
    fun openWebPage(page: Int, url: String?) = navigate(page, url)

    @JvmStatic
    fun openWebUrl(page: Int, url: String?) = navigate(page, url)

    @JvmStatic
    fun jumpToUrl(page: Int, url: String?) = navigate(page, url)

    @JvmStatic
    fun openTest(page: Int, url: String?) = navigate(page, url)

    /**
     * param travels as the url string, so a null param gives a null url.
     */
    @JvmStatic
    fun openWithParam(page: Int, param: Any?) = navigate(page, param?.toString())

    @JvmStatic
    @JvmOverloads
    fun openUserPage(page: Int = PAGE_USER, userId: Any? = null) = navigate(page, userId = userId)

    @JvmStatic
    fun openUserHome(userId: Any?) = navigate(PAGE_USER, userId = userId)

    /**
     * Goes to PAGE_USER with the given id rather than to PAGE_SELF.
     */
    @JvmStatic
    fun openSelfHome(userId: Any?) = navigate(PAGE_USER, userId = userId)

    @JvmStatic
    @JvmOverloads
    fun openChat(page: Int, userId: Any?, roomId: Any? = null) = navigate(page, userId = userId, roomId = roomId)

    /**
     * Brings up the home activity first and then posts the tab index. The actual tab switch is up
     * to whatever handles GoToHomeIndexEvent.
     */
    @JvmStatic
    fun openTab(index: Int) {
        AppUtil.startHomeFromNotify(top(), false)
        EventBus.getDefault().post(GoToHomeIndexEvent(index))
    }

    @JvmStatic
    fun backToHome() = openTab(0)

    /**
     * Finishes every tracked activity except those of the main activity class, leaving the main
     * activity in place.
     */
    @JvmStatic
    fun clearStack() {
        ActivityUtils.getActivityList().filter { it.javaClass.name != "zyxd.ycm.live.ui.main.MainActivity" }
            .forEach(Activity::finish)
    }

    @JvmStatic
    fun openAgreement(context: Context?, type: Int) = MFGT.gotoWebAgentActivity(context, type)

    @JvmStatic
    fun openHref(href: Any?) = navigate(href)

    @JvmStatic
    fun handleHref(href: Any?) = navigate(href)

    /**
     * familyId is converted to Long, and groupId is passed as a string, or null when absent.
     */
    @JvmStatic
    @JvmOverloads
    fun openFamily(familyId: Any?, groupId: Any? = null) =
        ChatNavigator.openFamilyGroup(AppUtil.toLong(familyId), groupId?.toString())

    @JvmStatic
    fun openFamilyPage(familyId: Any?) = openFamily(familyId)

    @JvmStatic
    fun openRoom(activity: Activity?, room: Any?, create: Boolean) = startLiveRoom(activity, room)

    @JvmStatic
    fun startLiveRoom(activity: Activity?, room: Any?) {
        // Anything other than a RoomCreateRsp, null included, returns without opening a room.
        val rsp = room as? RoomCreateRsp ?: return
        val context: Context = activity ?: AppUtil.getContext()
        // The room id falls back to 0 when the response carries no room info, and the whole
        // response is also passed as key_room_info.
        val intent = Intent().setClassName(context, "zyxd.ycm.av.ui.room.FamilyLantaRenActivity")
            .putExtra("key_room_id", rsp.roomInfo?.roomId ?: 0L)
            .putExtra("key_room_info", rsp)
        // Without an activity the application context starts the room, which needs a new task.
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The home menu's video quick match (CallMatchActivity reads "type": 2 video). */
    @JvmStatic
    fun startQuickMatch() = top().let {
        // NEW_TASK is added only when top() fell back to the application context.
        it.startActivity(Intent().setClassName(it, "zyxd.ycm.live.ui.activity.CallMatchActivity").putExtra("type", 2)
            .apply { if (it !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    @JvmStatic
    /** Home menu type 4 (the voice icon): voice dating. */
    fun openFeature() = openVoiceDating(false)

    /**
     * Only writes a log line; no page is opened.
     */
    @JvmStatic
    fun openRankList(page: Int, argument: Any?) = Log.d(TAG, "openRankList $argument")

    @JvmStatic
    /** After a voice is published, or from "my record": voice dating showing my own voices. */
    fun openMyRecord(mine: Boolean) = openVoiceDating(mine)

    /**
     * mine is passed as key_is_me, which is true to show this user's own voices.
     */
    private fun openVoiceDating(mine: Boolean) {
        val context = top()
        context.startActivity(Intent().setClassName(context, "zyxd.ycm.live.ui.voicedating.VoiceDatingActivity")
            .putExtra("key_is_me", mine).apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    /**
     * The chat page's picture exchange, opened for its result (the uploaded picture, result 0x112).
     * agree is true when this user starts the exchange (the page's "key_is_me"), false when
     * answering the partner's picture.
     */
    @JvmStatic
    fun openExchangePictures(send: Boolean, agree: Boolean) {
        val context = top()
        // Only agree is put on the intent, as key_is_me.
        val intent = Intent().setClassName(context, "zyxd.ycm.live.ui.exchangepic.ExchangePicturesActivity")
            .putExtra("key_is_me", agree)
        // From a BaseSimpleActivity the page starts through its startNewActivityLaunch. Any other
        // context starts it plainly with NEW_TASK added.
        if (context is com.jaltavel.baselibrary.base.BaseSimpleActivity) context.startNewActivityLaunch(intent)
        else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun openReceivedPaper(receiveId: Any?) = openPaper(Intent().putExtra("key_paper_id", AppUtil.toLong(receiveId)))

    @JvmStatic
    /** Opens an already fetched paper (CydevexDetailData) without asking the server again. */
    fun navCache(paper: Any?) {
        // Null input, input of another type, or a missing secretPaperVO opens nothing.
        val item = (paper as? com.jaltavel.baselibrary.bean.CydevexDetailData)?.secretPaperVO ?: return
        // The fetched paper is serialized to JSON with Gson and handed over as key_paper_json.
        openPaper(Intent().putExtra("key_paper_json", com.google.gson.Gson().toJson(item)))
    }

    /**
     * Shared by both paper entry points. It sets the details activity as the target of the
     * prepared intent and adds NEW_TASK when there is no activity context.
     */
    private fun openPaper(intent: Intent) {
        val context = top()
        context.startActivity(intent.setClassName(context, "zyxd.ycm.live.ui.cydevex.CydevexDetailsActivity")
            .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }
}
