/*
 * Holds the state of one family group chat: the online member list, reloaded by a
 * self-rescheduling task, and the sequences of unread @ messages in the group. The @ sequences are
 * seeded from the IM conversation at construction and merged in from the conversation listener
 * afterwards. startRefresh and stopRefresh control the task, and release persists the sequences
 * and detaches the listener, which onCleared does not do.
 */
package app.chat

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.im.V2ConversationListener
import app.service.IMConversationManagerApi
import app.common.ServiceRegistry
import app.util.LogUtil
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.base.BaseViewModel2
import com.jaltavel.baselibrary.bean.FamilyOnlineData
import com.jaltavel.baselibrary.bean.FamilyOnlineItem
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

/** 家族群聊 ViewModel */
class FamilyConversationViewModel(
    val familyId: String,
    private val numericFamilyId: Long
) : BaseViewModel2() {

    /**
     * May be null; every use is a safe call, so without it there is neither listening nor seeding.
     */
    private val conversationManager =
        ServiceRegistry.getService(IMConversationManagerApi::class.java)

    /** 在线用户 */
    val onlineUsers = MutableLiveData<List<FamilyOnlineItem>>(mutableListOf())

    /** [@] 消息序列 */
    val unReadAtInfo = MutableLiveData<MutableList<Long>>(mutableListOf())

    /**
     * Seconds between loads; starts at 10 and is replaced by refreshTime from each successful
     * response.
     */
    private var refreshInterval = 10

    /**
     * Loads, then reposts itself after refreshInterval * 1000 ms (10 gives 10000 ms). The load is
     * asynchronous, so this delay still uses the old interval and a new value applies from the
     * next round.
     */
    private val refreshTask: Runnable = object : Runnable {
        override fun run() {
            loadOnlineUsers()
            postDelayed(this, refreshInterval * 1000L)
        }
    }

    /**
     * Both callbacks take the last conversation of this group in the batch and add each @ sequence
     * not yet held, e.g. [5] with incoming 5 and 7 becomes [5, 7]; the LiveData's own list is
     * changed in place and posted again.
     */
    private val conversationListener = object : V2ConversationListener() {
        override fun onConversationChanged(conversationList: List<Conversation>?) {
            super.onConversationChanged(conversationList)
            conversationList?.lastOrNull { it.groupID == familyId }?.apply {
                conversationAtInfoList?.takeIf { it.isNotEmpty() }?.let { list ->
                    val cached = unReadAtInfo.value ?: mutableListOf()
                    list.forEach { info ->
                        val addSeq = info.atMessageSequence.toLong()
                        if (!cached.contains(addSeq)) {
                            cached.add(addSeq)
                        }
                    }
                    unReadAtInfo.postValue(cached)
                }
            }
            Log.d("FamilyConversationViewModel", "消息更新 onConversationChanged")
        }

        override fun onNewConversation(conversationList: List<Conversation>?) {
            super.onNewConversation(conversationList)
            conversationList?.lastOrNull { it.groupID == familyId }?.apply {
                conversationAtInfoList?.takeIf { it.isNotEmpty() }?.let { list ->
                    val cached = unReadAtInfo.value ?: mutableListOf()
                    list.forEach { info ->
                        val addSeq = info.atMessageSequence.toLong()
                        if (!cached.contains(addSeq)) {
                            cached.add(addSeq)
                        }
                    }
                    unReadAtInfo.postValue(cached)
                }
            }
            Log.d("FamilyConversationViewModel", "会话新增 onNewConversation")
        }
    }

    /**
     * The listener is registered first; the fetched conversation then replaces unReadAtInfo with
     * the sequences collected from it, and onError leaves the list unchanged.
     */
    init {
        // 添加会话监听
        conversationManager?.addConversationListener(conversationListener)

        // 查询当前会话中的[@]消息
        conversationManager?.getConversation(familyId,
            object : V2TIMValueCallback<Conversation> {
                override fun onSuccess(conversation: Conversation?) {
                    conversation?.let { c ->
                        val list = c.conversationAtInfoList
                        if (list.isNotEmpty()) {
                            val builder = java.lang.StringBuilder()
                            list.forEach {
                                builder.append(it.atMessageSequence).append(" ")
                            }
                            LogUtil.logWithTag("FamilyConversationViewModel", "消息更新: atInfo $builder")
                        }
                        unReadAtInfo.postValue(ConversationAtInfoCache
                            .collectAtSequences(c))
                    }

                }

                override fun onError(code: Int, desc: String?) {

                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        Log.d("FamilyConversationViewModel", "onCleared")
        stopRefresh()
    }

    /**
     * Saving comes first so the list written out is the current one before the listener is
     * removed.
     */
    fun release() {
        // 持久化[@]序列
        saveAtInfo()
        conversationManager?.removeConversationListener(conversationListener)
        stopRefresh()
    }

    /**
     * Removing pending posts first keeps repeated calls from running two refresh chains.
     */
    fun startRefresh() {
        getHandler().removeCallbacks(refreshTask)
        getHandler().post(refreshTask)
    }

    fun stopRefresh() {
        getHandler().removeCallbacks(refreshTask)
    }

    /**
     * Tracked in the composite disposable; only a FamilyOnlineData result updates the interval and
     * the list, and a failure changes nothing.
     */
    fun loadOnlineUsers() {
        getCompositeDisposable().add(
            RequestManagerNew.getFamilyOnlineUser(
                numericFamilyId,
                object : RequestBack() {

                    override fun onSuccess(
                        t: Any?,
                        msg: String?,
                        code: Int,
                        subCode: Int
                    ) {
                        super.onSuccess(t, msg, code, subCode)
                        (t as? FamilyOnlineData)?.let { info ->
                            refreshInterval = info.refreshTime
                            onlineUsers.postValue(info.onlineUserInfoList.toMutableList())
                        }
                    }

                    override fun onFail(msg: String?, code: Int, subCode: Int) {
                        super.onFail(msg, code, subCode)
                    }
                }
            )
        )
    }

    /**
     * Key is the family id plus "-AtInfo", e.g. "123-AtInfo".
     */
    fun saveAtInfo() {
        val key = "$familyId-AtInfo"
        ConversationAtInfoCache.saveAtSequences(key, unReadAtInfo.value!!)
    }

    companion object {

    }
}
