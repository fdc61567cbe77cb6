/*
 * Holds a page counter and rebuilds the adapter list from the shared ConversationAppHelper data on
 * each change: fixed rows first, then the first shown ordinary rows in sort order. SDK callbacks
 * queue conversations in copy-on-write lists and hop to the main thread. While the fragment
 * scrolls, queued conversations wait for a later call or one with force. The constructor registers
 * a listener on the conversation manager, and release removes it.
 */
package com.tencent.imsdk.conversation

import app.option.runOnMain
import app.util.AppGlobals
import app.util.FamilyCache
import app.util.ToastUtil
import com.jaltavel.baselibrary.bean.SystemMsg
import com.tencent.imsdk.common.IMCallback
import java.util.concurrent.CopyOnWriteArrayList
import zyxd.ycm.live.ui.fragment.ConversationFragment

/**
 * Feeds the messages tab: pages ConversationAppHelper.conversationData into the fragment's adapter in the
 * chosen order (fixed rows first, then pinned ones), and applies the SDK's new and changed conversations
 * once the list is not scrolling.
 */
class ConversationDataHelper(
    private val fragment: ConversationFragment,
    private val tabType: Int,
    private val pageType: Int
) {
    var loadFinish = false
        private set
    /**
     * Ordinary rows to show; grows by PAGE_SIZE per page, with fixed rows not counted.
     */
    private var shown = 0
    private val pendingAdd = CopyOnWriteArrayList<Conversation>()
    private val pendingUpdate = CopyOnWriteArrayList<Conversation>()

    init {
        IMConversationManagerTwo.getInstance().setConversationListener(object : ConversationListener() {
            override fun onNewConversation(conversationList: List<Conversation>) {
                pendingAdd.addAll(conversationList)
                runOnMain { executeConversationAdd(false) }
            }

            override fun onConversationChanged(conversationList: List<Conversation>) {
                pendingUpdate.addAll(conversationList)
                runOnMain { executeConversationUpdate(false) }
            }
        })
    }

    fun reset() {
        shown = 0
        loadFinish = false
    }

    /** Shows one more page; the first page also reloads the list from the SDK. [all]: the full list just arrived. */
    fun loadDataPage(all: Boolean = false) {
        // Trace: after reset, loadDataPage() starts loadData and shows 20 rows, and the loader's
        // loadDataPage(true) keeps 20. The next loadDataPage() shows 40. If the full list arrives
        // while shown is 0, it opens the first page itself.
        if (!all && shown == 0) loadData()
        if (!all || shown == 0) shown += PAGE_SIZE
        notifyDataChanged()
        fragment.finishLoading()
    }

    fun loadData() {
        ConversationLoader.getInstance().load {
            val list = NewConversationTask.getInstance().conversationList
            // The shared lists are cleared and refilled in the loader callback; fixed marks and
            // paging are applied afterwards on the main thread.
            ConversationAppHelper.conversationData.clear()
            ConversationAppHelper.conversationIdData.clear()
            ConversationAppHelper.cacheData.clear()
            ConversationAppHelper.cacheData.addAll(list)
            list.forEach { ConversationAppHelper.addData(it) }
            runOnMain {
                checkShowFamily()
                checkShowActivity()
                loadServiceData(listOf(AppGlobals.serviceId))
                loadDataPage(true)
                // Intimacy is asked only for one-to-one conversations with a non-empty user id;
                // each result redraws through applyIntimacy.
                fragment.viewModel.loadIntimacyInfo(list.mapNotNull { it.c2cUserID?.takeIf(String::isNotEmpty) })
                    .observe(fragment) { applyIntimacy() }
            }
        }
    }

    fun checkConversationRefresh() = loadData()

    /** Called from the cache loader's thread: the list is redrawn on the main thread. */
    fun doNotifyDataChanged() {
        runOnMain { notifyDataChanged() }
    }

    fun notifyDataChanged() {
        val all = sorted(ConversationAppHelper.conversationData)
        val heads = all.filter { it.fixedType != null }
        val rows = all.filter { it.fixedType == null }
        // E.g. 45 ordinary rows: shown 20 or 40 leaves more, and 60 sets loadFinish.
        loadFinish = shown >= rows.size
        fragment.getAdapter().setList(heads + rows.take(shown))
    }

    /**
     * Order: fixed rows by fixedType, then pinned before unpinned, then the filter, with the
     * newest last message first on ties. filtrateType 2 sorts by intimacy, highest first. 4 puts
     * last messages with isMessageSender false first and 5 puts true first. A null last message
     * goes to the later group in both.
     */
    private fun sorted(list: List<IMConversation>): List<IMConversation> {
        val byTime = compareByDescending<IMConversation> { it.lastTimeStamp }
        val order = when (ConversationAppHelper.filtrateType) {
            2 -> compareByDescending<IMConversation> { it.intimacyNum }.then(byTime)
            4 -> compareBy<IMConversation> { it.lastMessage?.isMessageSender ?: true }.then(byTime)
            5 -> compareBy<IMConversation> { !(it.lastMessage?.isMessageSender ?: false) }.then(byTime)
            else -> byTime
        }
        return list.sortedWith(compareBy<IMConversation> { it.fixedType ?: Int.MAX_VALUE }
            .thenBy { !it.isPinned }.then(order))
    }

    private fun applyIntimacy() {
        // Copies intimacyLevelInfo.b into intimacyNum, the key filtrateType 2 sorts by.
        ConversationAppHelper.conversationData.forEach { c -> c.intimacyLevelInfo?.let { c.intimacyNum = it.b } }
        notifyDataChanged()
    }

    /**
     * Counts the leading fixed rows, which notifyDataChanged always places first.
     */
    fun getHeadViewCount(): Int = fragment.getAdapter().data.takeWhile { it.fixedType != null }.size

    fun executeConversationAdd(force: Boolean) {
        // Deferred while scrolling unless forced; the queue waits for the next call.
        if (fragment.scrolling && !force || pendingAdd.isEmpty()) return
        val list = pendingAdd.toList()
        // Removes only the snapshot, so items queued meanwhile stay for the next run.
        pendingAdd.removeAll(list.toSet())
        GuardManager.getInstance().addTask(list) { applyIntimacy() }
        list.forEach { ConversationAppHelper.addData(ConversationAppHelper.createIMConversation(it)) }
        notifyDataChanged()
    }

    fun executeConversationUpdate(force: Boolean) {
        if (fragment.scrolling && !force || pendingUpdate.isEmpty()) return
        val list = pendingUpdate.toList()
        pendingUpdate.removeAll(list.toSet())
        list.forEach { update(it) }
        notifyDataChanged()
    }

    private fun update(conversation: Conversation) {
        val id = ConversationAppHelper.getConversationId(conversation)
        // Relies on conversationIdData sharing positions with conversationData. A missing id
        // appends the conversation; a known one replaces its row but keeps the old fixed slot,
        // intimacy, nickname and avatar.
        val index = ConversationAppHelper.conversationIdData.indexOf(id)
        val fresh = ConversationAppHelper.createIMConversation(conversation) ?: return
        if (index < 0) {
            ConversationAppHelper.addData(fresh)
        } else {
            val old = ConversationAppHelper.conversationData[index]
            fresh.fixedType = old.fixedType
            fresh.intimacyNum = old.intimacyNum
            fresh.nickname = old.nickname
            fresh.avatar = old.avatar
            ConversationAppHelper.conversationData[index] = fresh
        }
    }

    fun removeItem(list: List<IMConversation>) {
        ConversationAppHelper.conversationData.removeAll(list.toSet())
        // Rebuilds the id list so its positions match conversationData again, which update relies
        // on.
        ConversationAppHelper.updateConversationIdData()
        notifyDataChanged()
    }

    /** Keeps the user's family group conversation on top. */
    fun checkShowFamily() {
        val entrance = FamilyCache.getGroupEntrance()
        if (!entrance.haveFamilyGroup) return
        ConversationAppHelper.getFamilyConversation(entrance.txGroupId)?.fixedType = FIXED_FAMILY
    }

    fun findFamilyItemUpdate() {
        ConversationAppHelper.getAllFamilyIds().forEach { loadConversation(it) }
    }

    /** Keeps the system notice conversations (activities, official tips) on top. */
    fun checkShowActivity() {
        ConversationAppHelper.conversationData
            .filter { ConversationAppHelper.systemUserId.contains(it.c2cUserID) }
            .forEach { it.fixedType = FIXED_ACTIVITY }
        notifyDataChanged()
    }

    /** Keeps the customer service conversations on top. */
    fun loadServiceData(ids: List<String>) {
        // Empty ids are dropped first, so a conversation with an empty user id is never marked.
        ConversationAppHelper.conversationData
            .filter { it.c2cUserID in ids.filter { id -> id.isNotEmpty() } }
            .forEach { it.fixedType = FIXED_SERVICE }
        notifyDataChanged()
    }

    /** Reloads one group conversation (by group id) from the IM service. */
    private fun loadConversation(groupId: String) {
        IMConversationManagerTwo.getInstance().getConversation(groupId, object : IMCallback<Conversation>(null) {
            override fun success(data: Conversation?) {
                data ?: return
                runOnMain {
                    update(data)
                    notifyDataChanged()
                }
            }
        })
    }

    /** A system message arrived while the tab is not in front: its push title is shown in the app. */
    fun startShowPushInApp(sysMsg: SystemMsg?) {
        val body = sysMsg?.body ?: return
        // Only for pageType 1; an empty pushTitle falls back to desc.
        if (!AppGlobals.messagePagePaused || pageType != 1) return
        ToastUtil.show(body.pushTitle.ifEmpty { body.desc })
    }

    fun release() {
        // Undoes the registration made in init and drops queued conversations.
        IMConversationManagerTwo.getInstance().setConversationListener(null)
        pendingAdd.clear()
        pendingUpdate.clear()
    }

    companion object {
        private const val PAGE_SIZE = 20
        /**
         * fixedType sorts ascending, so service rows lead, then activity, then family.
         */
        const val FIXED_SERVICE = 0
        const val FIXED_ACTIVITY = 1
        const val FIXED_FAMILY = 2
    }
}
