package loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.chat.ui.FamilyApplyListener
import app.event.ConversationNotifyEvent
import app.event.UpdateFamilyEvent
import com.tencent.imsdk.common.IMCallback
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.IMConversationManagerTwo
import org.greenrobot.eventbus.EventBus

/** Loads the family (group) conversations of the messages tab: the user's family list and single groups by id. */
class GroupLoader(private val activity: Activity?, private val listener: FamilyApplyListener) {
    private val handler = Handler(Looper.getMainLooper())

    fun runDelayed(delayMs: Long, task: () -> Unit) {
        handler.postDelayed({ if (activity?.isFinishing != true) task() }, delayMs)
    }

    /** Asks the server for the family groups (list [type], page [page]); the group rows are then refreshed. */
    fun requestList(page: Int, type: Int) {
        if (page < 1) return
        ApiRequests.listFamilyGroupAdd(type, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, requestType: Int) {
                EventBus.getDefault().post(UpdateFamilyEvent())
                listener.onFamilyIdsUpdated(ConversationAppHelper.getAllFamilyIds().mapNotNull { it.toLongOrNull() })
            }
        })
    }

    /** Reloads the group conversations with these ids from the IM service and redraws the rows. */
    fun loadByIds(ids: List<Long>) {
        ids.forEach { id ->
            IMConversationManagerTwo.getInstance().getConversation(id.toString(), object : IMCallback<Conversation>(null) {
                override fun success(data: Conversation?) {
                    val item = ConversationAppHelper.createIMConversation(data) ?: return
                    ConversationAppHelper.groupConversation[item.groupID] = item
                    EventBus.getDefault().post(ConversationNotifyEvent())
                }
            })
        }
    }
}
