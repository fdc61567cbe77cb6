/*
 * Keeps a per-group list of @ message sequences as JSON in the key-value store and merges in new
 * ones from a conversation's AtInfo list. collectAtSequences builds the key from the group ID,
 * loads the stored list, appends unseen sequences and writes back only if something was added.
 */
package app.chat

import app.util.KvStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.conversation.Conversation

object ConversationAtInfoCache {

    /**
     * 读取会话级的 @ 消息序列缓存，没有则返回空列表。
     */
    fun loadAtSequences(key: String): MutableList<Long> {
        val gson = Gson()
        val json = KvStore.getInstance().getString(key)
        return if (json.isNullOrEmpty()) {
            mutableListOf()
        } else {
            val type = object : TypeToken<List<Long>>() {}.type
            val list: List<Long> = gson.fromJson(json, type)
            // Drops null entries, which Gson can produce from JSON nulls even though the element
            // type is Long.
            list.filterNotNull().toMutableList()
        }
    }

    /**
     * 保存会话级的 @ 消息序列。
     */
    fun saveAtSequences(key: String, list: List<Long>) {
        val gson = Gson()
        val json = gson.toJson(list)
        KvStore.getInstance().putString(key, json)
    }

    /**
     * 从会话的 AtInfo 中抽取 @ 消息序列，并更新缓存。
     */
    fun collectAtSequences(conversation: Conversation): MutableList<Long> {
        val key = conversation.groupID + "-AtInfo"
        val atSequences = loadAtSequences(key)
        var isChanged = false
        if (conversation.conversationAtInfoList != null) {
            conversation.conversationAtInfoList.forEach {
                // Entries of any at type other than 1, 2 or 3 are ignored.
                if (it.atType == 2 || it.atType == 1 || it.atType == 3) {
                    // The contains check keeps the list free of duplicates: stored [10] plus
                    // AtInfo sequences 10 and 12 gives [10, 12] and one save.
                    if (!atSequences.contains(it.atMessageSequence)) {
                        atSequences.add(it.atMessageSequence)
                        isChanged = true
                    }
                }
            }
            // Skipping the write when nothing changed means repeated calls with the same AtInfo
            // leave the store untouched.
            if (isChanged) {
                saveAtSequences(key, atSequences)
            }
        }
        return atSequences
    }
}
