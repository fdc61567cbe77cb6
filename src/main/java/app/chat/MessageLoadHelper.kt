/*
 * Fetches chat history pages through the IM SDK message manager, and the class is its own result
 * callback for them. loadHistory and loadGroupHistory store the caller's MessageCallback and a
 * start time, then send the request. onSuccess converts each returned message to a MsgBean on an
 * IO coroutine, keeps the page's last message as the next paging anchor, passes the list through
 * MessageSelector, logs the elapsed time and delivers the list on the main coroutine. Because
 * callback, startTime and lastMessage are single fields, a second load issued before the first
 * returns replaces the first caller's callback.
 */
package app.chat

import app.chat.ui.MessageCallback
import app.option.StringUtils
import app.util.CommonUtil
import app.util.CoroutineLauncher
import app.util.JsonUtils
import app.util.LogUtil
import chat.ui.MessageSelector
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.bean.ImPageInfo
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.MsgLocalBean

/**
 * 聊天记录加载助手类
 */
class MessageLoadHelper(val isSelf: Boolean) : V2TIMValueCallback<List<V2TIMMessage>?> {

    /**
     * Set by each load call and read in onSuccess to compute the logged cost in milliseconds.
     */
    private var startTime: Long = 0
    private var callback: MessageCallback? = null
    /**
     * Paging anchor: it is replaced by the last element of every non-empty page, and loadHistory
     * and loadLatestGroup pass it so the next request continues from there; setLastMessage
     * overrides it.
     */
    private var lastMessage: V2TIMMessage? = null
    /**
     * No reset is shown, so after one mark message has been built, buildMarkMessage returns null
     * for the rest of this helper's life.
     */
    private var markSent: Boolean = false
    private val messageSelector = MessageSelector()

    /**
     * 加载历史记录
     */
    fun loadHistory(
        userId: String? = null,
        groupId: String? = null,
        callback: MessageCallback?,
        count: Int = 20,
        getType: Int = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
    ) {
        this.callback = callback
        startTime = System.currentTimeMillis()

        val option = V2TIMMessageListGetOption().apply {
            this.getType = getType
            this.count = count

            // A non-empty groupId takes precedence, and userId is then ignored.
            if (StringUtils.isNotEmptyOrNull(groupId)) {
                this.groupID = groupId
            } else {
                this.userID = userId
            }

            this.lastMsg = lastMessage
        }

        V2TIMManager.getMessageManager().getHistoryMessageList(option, this)
    }

    /**
     * 加载群组历史记录
     */
    fun loadGroupHistory(
        groupId: String?,
        count: Int,
        callback: MessageCallback?,
        lastMsg: V2TIMMessage? = null
    ) {
        this.callback = callback
        startTime = System.currentTimeMillis()

        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
            groupId,
            count,
            lastMsg,
            this
        )
    }

    /**
     * 构建标记数据
     */
    fun buildMarkData(imUserInfo: ImPageInfo?, mark: Long): String {
        // Any serialization failure yields an empty string rather than an exception.
        return kotlin.runCatching {
            JsonUtils.toJson2(
                MsgLocalBean().apply {
                    // The same value 11 is written to localCustomInt in buildMarkMessage, so both
                    // fields carry the same type code.
                    msgType = 11
                    this.mark = mark.toString()
                    this.imUserInfo = imUserInfo
                }
            )
        }.getOrDefault("")
    }

    /**
     * 构建标记消息
     */
    fun buildMarkMessage(imUserInfo: ImPageInfo?, mark: Long): MsgBean? {
        return kotlin.runCatching {
            // Returns null both when the one-second interval check fails and when a mark was
            // already sent.
            if (CommonUtil.isIntervalPassed(1000)) {
                if (markSent) {
                    null
                } else {
                    V2TIMMessage().apply {
                        localCustomData = buildMarkData(imUserInfo, mark)
                        localCustomInt = 11
                    }.let {
                        // The flag is set before createMsg runs, so if createMsg throws,
                        // runCatching returns null and no later call retries.
                        markSent = true
                        MsgBean.createMsg(it, false)
                    }
                }
            } else {
                null
            }
        }.getOrNull()
    }

    override fun onSuccess(messages: List<V2TIMMessage>?) {
        CoroutineLauncher.launchIo {
            val msgList = ArrayList<MsgBean>()

            messages?.let {
                if (it.isNotEmpty()) {
                    // An empty page leaves the previous anchor untouched, so repeating the call
                    // requests the same range again.
                    lastMessage = it[it.size - 1]
                }

                it.forEach { msg ->
                    msgList.add(MsgBean.createMsg(msg, isSelf).apply {
                        // Writes the parsed type back onto the SDK message object.
                        msg.localCustomInt = msgType
                    })
                }
            }

            // 处理消息
            messageSelector.processMessages(msgList)

            val cost = System.currentTimeMillis() - startTime
            LogUtil.d("MessageLoadHelper", "聊天记录加载耗时${cost}  总计：${messages?.size}条")

            // 回调结果
            CoroutineLauncher.launchMain {
                // A null result from the SDK still reaches the caller as an empty list; only
                // onError passes null.
                callback?.onMessageBack(msgList)
            }
        }
    }

    override fun onError(code: Int, desc: String?) {
        // Unlike onSuccess, this runs on the SDK's callback thread, and any exception thrown by
        // the callback is swallowed.
        kotlin.runCatching {
            callback?.onMessageBack(null)
        }
    }

    /**
     * 从上一条消息继续加载群组历史记录
     */
    fun loadLatestGroup(groupId: String?, callback: MessageCallback?) {
        // Uses a fixed page size of 20, continuing from the stored anchor.
        loadGroupHistory(groupId, 20, callback, lastMessage)
    }

    /**
     * 根据消息序列号定位消息
     */
    fun locateMessageBySeq(
        userId: String?,
        seq: Long,
        callback: V2TIMValueCallback<List<MsgBean>>?
    ) {
        // A negative seq returns without ever invoking the callback.
        if (seq < 0) return

        CoroutineLauncher.launchIo {
            val option = V2TIMMessageListGetOption().apply {
                count = 20
                getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                lastMsgSeq = seq
                groupID = userId
            }

            V2TIMManager.getMessageManager().getHistoryMessageList(
                option,
                object : V2TIMValueCallback<List<V2TIMMessage>?> {
                    override fun onSuccess(messages: List<V2TIMMessage>?) {
                        // The null case reports error -1 directly, without switching to the main
                        // coroutine.
                        if (messages == null) {
                            callback?.onError(-1, "")
                            return
                        }

                        val msgList = ArrayList<MsgBean>()
                        messages.forEach { msg ->
                            val msgBean = MsgBean.createMsg(msg, isSelf)
                            // This lookup does not touch lastMessage, so normal paging is
                            // unaffected.
                            msg.localCustomInt = msgBean.msgType
                            msgList.add(msgBean)
                        }

                        CoroutineLauncher.launchMain {
                            callback?.onSuccess(msgList)
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                        CoroutineLauncher.launchMain {
                            callback?.onError(code, desc)
                        }
                    }
                })
        }
    }

    /**
     * 清空回调
     */
    fun clearCallback() {
        // Results still in flight are then dropped, because every delivery goes through callback?.
        callback = null
    }

    /**
     * 设置最后一条消息
     */
    fun setLastMessage(message: V2TIMMessage?) {
        lastMessage = message
    }

    companion object
}
