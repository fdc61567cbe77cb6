/*
 * Opens a user card as an item dialog for a member of the current family group. The card's data
 * comes from the info passed in, then the per-user cache, and last from a request that fills the
 * cache. Picking an item opens the profile, opens the web page at reportUrl, or asks the host
 * activity to like the user. groupId and reportUrl are read when a card is opened, so they must be
 * set first.
 */
package app.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.chat.ui.ChatPageEventHub
import app.util.JsonUtils
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import io.reactivex.disposables.CompositeDisposable
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

/** Loads family members' info for the user cards of family chat, member list and voice room. */
class RoomVoiceController(private val activity: Activity) {
    private var groupId = 0L
    private var roomId = 0L
    private var reportUrl: String? = null
    /**
     * Cached cards keyed by user id. Entries come only from successful requests, never from info
     * passed in, and stay until a refresh method or release clears them.
     */
    private val users = HashMap<Long, FamilyUserInfo>()
    private val disposables = CompositeDisposable()

    fun setGroupId(id: Long) {
        groupId = id
    }

    fun setFamilyId(id: Long) = setGroupId(id)

    fun setRoomId(id: Long) {
        roomId = id
    }

    fun setReportUrl(url: String?) {
        reportUrl = url
    }

    fun showUserInfoDialog(userId: Long, info: FamilyUserInfo?, type: Int, source: Int = 0) {
        // The cache is consulted only when no info is passed.
        val cached = info ?: users[userId]
        if (cached != null) {
            showUserOptDialog(userId, cached, getOptItems(cached))
            return
        }
        // The disposable is kept so release can cancel a pending request. Only onSuccess is
        // overridden, so nothing in this class opens a card when the request fails.
        disposables.add(RequestManagerNew.familyUserInfo(groupId, userId, type, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                val user = data?.let { JsonUtils.fromJson2(JsonUtils.toJson2(it), FamilyUserInfo::class.java) }
                if (user != null) users[userId] = user
                // A null body still opens the dialog, with no title and no like entry.
                showUserOptDialog(userId, user, getOptItems(user))
            }
        }))
    }

    fun openUserDialog(userId: Long, info: FamilyUserInfo?, type: Int) = showUserInfoDialog(userId, info, type)

    fun getOptItems(info: FamilyUserInfo?): List<String> {
        val items = arrayListOf("查看主页", "举报")
        // The like entry is put first only when info is known: like 5 gives the like entry showing
        // 5, then profile, then report. Null info leaves only the two fixed entries.
        if (info != null) items.add(0, "点赞(${info.like})")
        return items
    }

    fun showUserOptDialog(userId: Long, info: FamilyUserInfo?, items: List<String>) {
        if (activity.isFinishing) return
        // Choices are matched by their label text, so any change to a label in getOptItems must be
        // made here too. An activity that does not implement IMRequestBack2 gives the like request
        // a null callback.
        AlertDialog.Builder(activity)
            .setTitle(info?.nickName)
            .setItems(items.toTypedArray()) { _, which ->
                when (items[which]) {
                    "查看主页" -> MFGT.gotoUserInfoActivity(activity, userId)
                    "举报" -> AppUtil.jumpToMyWebPage(activity, reportUrl, false)
                    // The like entry ("点赞(n)") asks the page host to like the user (request 67).
                    else -> ChatPageEventHub.requestWithFlag(67, true, userId.toString(), 0, activity as? IMRequestBack2)
                }
            }
            .show()
    }

    fun updateLike(like: Int, userId: Long) {
        // Only a cached entry is updated; an unknown user id is ignored.
        users[userId]?.like = like
    }

    /**
     * Each of these drops every cached card, so the next card opened without info is requested
     * again.
     */
    fun refreshAfterGift() = users.clear()

    fun refreshFamilyInfo() = users.clear()

    fun refreshPageInfo() = users.clear()

    fun release() {
        // clear, unlike dispose, leaves the CompositeDisposable usable, so requests can still be
        // made after release.
        disposables.clear()
        users.clear()
    }

    var voiceOpt: com.jaltavel.baselibrary.bean.VoiceOptBean? = null
        private set

    /** The current user's voice-room powers for the next user card of room [roomId]. */
    fun sendVoiceOpt(roomId: Long, bean: com.jaltavel.baselibrary.bean.VoiceOptBean?, type: Int) {
        // Overwrites any roomId set through setRoomId. The bean stays readable through voiceOpt
        // until the next call.
        this.roomId = roomId
        voiceOpt = bean
    }
}
