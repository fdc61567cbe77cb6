/*
 * Keeps an in-memory index of IM conversations. addData fills conversationData along with a
 * parallel conversationIdData list used for duplicate checks, and separately maps group
 * conversations by group ID. Entries come from SDK Conversation objects through
 * createIMConversation, or from a per-user JSON cache read in loadCacheData. clearInvalidMessage
 * scans cacheData, deletes qualifying conversations through MessageUtils, then prunes
 * conversationData after a delay and rebuilds the ID list before posting a
 * ConversationChangeEvent. The two lists must stay index-aligned, so a removal happens at the same
 * position in both, or the ID list is rebuilt.
 */
package com.tencent.imsdk.conversation

import android.text.TextUtils
import app.event.ConversationChangeEvent
import app.event.FiltrateEvent
import app.option.isEmptyOrNull
import app.option.orDefault
import app.option.postDelayed
import app.option.postOnIo
import app.util.CommonUtil
import app.util.FamilyCache
import app.util.JsonUtils
import app.util.MmkvStore
import app.util.TimeUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo
import com.jaltavel.baselibrary.callback.Callback
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.data.CacheData

object ConversationAppHelper {
    const val TAG = "ConversationDataHelper"

    /**
     * Cap on conversationData; once it is reached, addData drops the entry at index 0 before
     * appending.
     */
    private const val MAX_MSG_COUNT = 10000

    val systemUserId: ArrayList<String> = arrayListOf(
        "administrator",
        "notify_service",
        "notify_tips_new",
        "dynamic_tips"
    )

    @JvmField
    var loadLastFamilyMessage = false

    @JvmField
    var filtrateType = 1

    /**
     * Starts at -1; clearInvalidMessage sets it to 1 the first time a deletion batch is applied,
     * and nothing here resets it.
     */
    var isClearMessage = -1

    @JvmStatic
    val cacheData = CopyOnWriteArrayList<IMConversation>()

    /**
     * 消息会话数据
     */
    val conversationData = CopyOnWriteArrayList<IMConversation>()
    /**
     * Holds the ID of the entry at the same index in conversationData, so duplicates can be tested
     * by string.
     */
    val conversationIdData = CopyOnWriteArrayList<String>()

    @JvmField
    val groupConversation = HashMap<String, IMConversation>()

    @JvmStatic
    fun checkPinnedStatus(userId: Long): Boolean {
        // Returns the pinned flag of the first cached conversation whose c2cUserID equals the
        // number's decimal text, e.g. 42 matches "42"; false if none matches.
        cacheData.forEach {
            if (it?.c2cUserID == userId.toString()) {
                return it.isPinned
            }
        }
        return false
    }

    @JvmStatic
    fun getAllFamilyIds(): List<String> {
        val list = mutableListOf<String>()
        groupConversation.forEach {
            list.add(it.value.groupID)
        }
        return list
    }

    @JvmStatic
    fun resetFiltrate() {
        filtrateType = 1
        EventBus.getDefault().post(FiltrateEvent())
    }

    fun createIMConversation(conversation: Conversation?): IMConversation? {
        conversation?.run {
            val imConversation = IMConversation()
            imConversation.conversation = conversation
            imConversation.update()
            // When the current user sent the last message, unread is forced to 0 instead of the
            // SDK count.
            if (isSelf(conversation)) {
                imConversation.unreadCount = 0
            } else {
                imConversation.unreadCount = conversation.unreadMessageCount
            }
            return imConversation
        }
        return null
    }

    @Synchronized
    fun addData(conversation: IMConversation?) {
        try {
            conversation?.run {
                if (!TextUtils.isEmpty(groupID)) {
                    // Group conversations are indexed here even if the headType check keeps them
                    // out of the list; a later one with the same ID replaces the earlier one.
                    groupConversation[groupID] = conversation
                }
                val isProhibit = headType != null
                if (isProhibit) {
                    return@run
                }
                val conversationId = getConversationId(conversation.conversation)
                if (checkConversationExist(conversationId)) {
                    return@run
                }
                // Evicting index 0 from both lists keeps them aligned; at 10000 entries, the next
                // new one first removes the oldest.
                if (conversationData.size >= MAX_MSG_COUNT) {
                    conversationData.removeAt(0)
                    conversationIdData.removeAt(0)
                }
                conversationData.add(conversation)
                conversationIdData.add(conversationId)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkConversationExist(conversationId: String): Boolean {
        return conversationIdData.contains(conversationId)
    }

    fun getConversationId(conversation: Conversation): String {
        var conversationID: String?
        conversationID = conversation.conversationKey.conversationID
        // A null or empty conversation ID falls back to c2cNickname, and orDefault covers a null
        // nickname.
        if (isEmptyOrNull(conversationID)) {
            conversationID = conversation.c2cNickname
        }
        return conversationID.orDefault()
    }

    @JvmStatic
    fun clearInvalidMessage() {
        val clearLength = FamilyCache.getConversationClearLength()
        val oldData = cacheData
        if (oldData.size < clearLength) {
            return
        }
        val name = "key_today_login_time_check${CacheData.mUserId}"
        val loginTimeLong = MmkvStore.getLong(name, 0)
        val isToday = TimeUtils.isToday(loginTimeLong)
        val isLogin10S = System.currentTimeMillis() - loginTimeLong < 10000
        val isLoginTwo = TimeUtils.isLoginOverTwoDays()
        // Proceeds only when isLoginOverTwoDays holds and the stored time is either not today or
        // under 10 s old; storing now below makes later same-day calls return here.
        if ((isToday && !isLogin10S) || !isLoginTwo) {
            return
        }
        MmkvStore.putLong(name, System.currentTimeMillis())
        val deleteList = ArrayList<ConversationKey>()
        val deleteConversationList = ArrayList<IMConversation>()
        oldData.forEach {
            val intimacyName = FamilyCache.buildKey(
                "key_intimacy_cache_", getConversationId(
                    it.conversation
                )
            )
            val intimacyInfo =
                MmkvStore.getMsgParcelable(intimacyName, IntimacyLevelInfo::class.java)
            val timestamp = it.lastMessage?.timestamp ?: 0L
            // The timestamp is in seconds and is scaled to milliseconds, e.g. 1500 becomes
            // 1500000, before the day check.
            val isRemove = TimeUtils.isDaysPassed(timestamp * 1000)
            // A conversation with no stored intimacy record is never removed; it also needs b
            // equal to 0, no pin, and a last message old enough.
            val isIntimacyValue = (intimacyInfo != null && intimacyInfo.b == 0L)
            if (isIntimacyValue
                && !it.isPinned
                && isRemove
            ) {
                deleteList.add(it.conversationKey)
                deleteConversationList.add(it)
            }
        }
        if (deleteList.isEmpty()) {
            return
        }
        // Above 100 keys, each conversation is deleted with its own call; otherwise a single call
        // takes the whole list.
        if (deleteList.size > 100) {
            for (key in deleteList) {
                MessageUtils.deleteConversation(arrayListOf(key))
            }
        } else {
            MessageUtils.deleteConversation(deleteList)
        }
        // After 300 ms, the matched entries leave conversationData and the ID list is rebuilt to
        // realign indexes.
        postDelayed(300) {
            conversationData.removeAll(deleteConversationList.toSet())
            updateConversationIdData()
            if (isClearMessage < 0) {
                isClearMessage = 1
            }
            //发送更新事件
            EventBus.getDefault().post(ConversationChangeEvent())
            LogUtils.dTag("ConversationDataHelper", "删除会话:${deleteList.size}条")
        }
    }

    @JvmStatic
    fun getFamilyConversation(groupId: String?): IMConversation? {
        return this@ConversationAppHelper.groupConversation[groupId]
    }

    fun isSelf(conversation: Conversation): Boolean {
        val lastMessage = conversation.lastMessage
        return lastMessage?.isMessageSender ?: false
    }

    fun <T> comparisonList(list1: List<T>, list2: List<T>): Boolean {
        // Comparison runs only when isIntervalPassed(1000) allows it; otherwise, or after a caught
        // exception, the result is true. E.g. [1,2] vs [1,3] gives false only when the check
        // passes.
        if (CommonUtil.isIntervalPassed(1000)) {
            try {
                if (list1.size != list2.size) {
                    return false
                }
                list1.forEachIndexed { index, _ ->
                    if (list1[index] != list2[index]) return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return true
    }

    fun loadCacheData(callback: Callback) {
        postOnIo {
            val cacheName = "key_cache_conversation_list_json_${CacheData.mUserId}"
            val cacheJson = MmkvStore.getStringSafe(cacheName)
            // An empty cache returns without the callback; a failure while parsing or adding is
            // swallowed by runCatching, which also skips the callback.
            if (cacheJson.isEmpty()) {
                return@postOnIo
            }

            runCatching {
                val newList: List<IMConversation> = JsonUtils.fromJsonType(
                    cacheJson,
                    object : TypeToken<List<IMConversation>>() {}.type
                )
                newList.forEach {
                    addData(it)
                }
                callback.callback()
            }
        }

    }

    /**
     * Rebuilds IDs in conversationData order, restoring the index alignment that addData relies
     * on.
     */
    fun updateConversationIdData() {
        conversationIdData.clear()
        conversationData.forEach {
            conversationIdData.add(getConversationId(it.conversation))
        }
    }

}
