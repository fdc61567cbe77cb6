package app.chat

import app.chat.ui.MessageBackCallback
import app.chat.ui.MessageCallback
import app.option.orDefault
import app.util.CoroutineLauncher
import app.util.CommonUtil
import app.util.JsonUtils
import app.util.LogUtil
import app.util.UserSession
import chat.ui.ListUtils
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.bean.SystemMsg
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.MsgBean
import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.fish.chat.data.bean.SystemMessageUpdateEvent
import zyxd.fish.chat.data.db.AppDataBase

object SystemMessageHelper : MessageCallback {

    private val repository = MessageLoadHelper(false)

    private val dao = AppDataBase.getInstance().messageDao()

    private val messageCache = CopyOnWriteArrayList<SystemMessage>()

    @JvmStatic
    fun handleIncomingMessage(message: String?) {
        message ?: return
        runCatching {
            val systemMsg = JsonUtils.fromJson2(message, SystemMsg::class.java)
            val existingMsg = messageCache.find { it.uid == systemMsg.uid }
            if (existingMsg == null) {
                insertMessage(systemMsg)
                val currentTime = System.currentTimeMillis() / 1000
                val messageTime = systemMsg.body?.timeStamp ?: 0

                if (currentTime - messageTime > 5) {
                    CoroutineLauncher.runOnMainDelayed(500) {
                        EventBus.getDefault().post(SystemMessageUpdateEvent(systemMsg))
                    }
                }
            }
        }
    }

    private var systemMessage: SystemMessage? = null
    private var activityMessage: SystemMessage? = null

    @JvmStatic
    fun getActivityMessage(): SystemMessage? {
        if (CommonUtil.isRapidCall(500)) {
            activityMessage = dao.findLatestByUserAndType(
                UserSession.instance.getUserId(), 1
            )
        }
        return activityMessage
    }

    @JvmStatic
    fun getSystemMessage(): SystemMessage? {
        if (CommonUtil.isRapidCallOther(500)) {
            systemMessage = dao.findLatestByUserAndType(
                UserSession.instance.getUserId(), 0
            )
        }
        return systemMessage
    }

    // 统计未读消息数量
    @JvmStatic
    fun getUnreadCount(isActivity: Boolean): Int {
        return runCatching {
            val records = if (isActivity) {
                messageCache.filter { it.type == 1 && it.state == 0 }
            } else {
                messageCache.filter { it.type == 0 && it.state == 0 }
            }

            records.size
        }.getOrElse {
            0
        }
    }

    fun clear2() {
        runCatching {
            messageCache.clear()
            repository.clearCallback()
            systemMessage = null
            activityMessage = null
        }
    }

    fun insertMessage(systemMsg: SystemMsg): SystemMessage? {
        // 过滤非目标类型消息
        if (systemMsg.type != "SystemNotice") return null

        return SystemMessage().apply {
            runCatching {
                replyMessage = systemMsg.replyMessage
                uid = systemMsg.uid.orDefault(UUID.randomUUID().toString())
                state = systemMsg.body?.unReadState ?: 0
                type = systemMsg.body?.noticeType ?: 0
                timeStamp = systemMsg.body?.timeStamp ?: 0
                systemMsg.body?.let {
                    body = JsonUtils.toJson2(it)
                }
                userId = UserSession.instance.getUserId()

                // 异步保存到数据库
                CoroutineLauncher.launchIo {
                    getBodyData()
                    dao.insertSystemMessage(this@apply)

                    messageCache.find { it.uid == uid } ?: run {
                        messageCache.add(this@apply)
                    }
                }
            }
        }
    }

    override fun onMessageBack(tMessage: MutableList<MsgBean>?) {
        val filterMsg = mutableListOf<SystemMsg>()

        // 二级过滤：SystemNotice 类型 + 相同UID去重
        tMessage?.forEach { msgBean ->
            val imMessage = MessageUtils.getMessage(msgBean.imMessage)
            imMessage?.getMessageBaseElements()?.forEach { msgBaseElement ->
                val messageString = CustomMessageHandler.getMessageText(msgBaseElement)
                LogUtil.debug(">>>>>>onMessageBack$messageString")
                runCatching {
                    val systemMsg =
                        JsonUtils.fromJson2(messageString, SystemMsg::class.java)
                    if (systemMsg.type == "SystemNotice") {
                        // 比对UID去重
                        if (messageCache.find { it.uid == systemMsg.uid } == null) {
                            filterMsg.add(systemMsg)
                        }
                    }
                }
            }
        }
        // 计数超过3后停止处理
        var currentCount = 1
        filterMsg.forEach { uniqueMessageSystem ->
            insertMessage(uniqueMessageSystem)
            if (currentCount > 3) return
            CoroutineLauncher.runOnMainDelayed(500) {
                EventBus.getDefault().post(SystemMessageUpdateEvent(uniqueMessageSystem))
                currentCount++
            }
        }
    }

    // 从数据库加载缓存
    fun init() {
        CoroutineLauncher.launchIo {
            messageCache.clear()
            messageCache.addAll(dao.findAllByUser(UserSession.instance.getUserId()))

            // 缓存不足时拉取历史消息
            if (messageCache.size < 500)
                repository.loadHistory("administrator", null, this@SystemMessageHelper, 200, 0)
        }
    }

    fun loadActivityMessage(messageBackCallBack: MessageBackCallback?) {
        // 优先从缓存获取
        CoroutineLauncher.launchIo {
            val data = if (messageCache.isNotEmpty()) {
                messageCache.filter { it.type == 1 }
            } else {
                dao.findRepliesByUser(UserSession.instance.getUserId())
            }

            ListUtils.sortList(data)
            CoroutineLauncher.launchMain {
                messageBackCallBack?.onMessageBack(data)
            }
        }
    }

    fun loadSystemMessage(messageBackCallBack: MessageBackCallback?) {
        CoroutineLauncher.launchIo {
            val data = if (messageCache.isNotEmpty()) {
                messageCache.filter { it.type == 0 }
            } else {
                dao.findNoticesByUser(UserSession.instance.getUserId())
            }

            ListUtils.sortList(data)
            CoroutineLauncher.launchMain {
                messageBackCallBack?.onMessageBack(data)
            }
        }
    }

    fun setReadList(isActivity: Boolean) {
        CoroutineLauncher.launchIo {
            val filterCache = if (isActivity) {
                dao.findUnhandledByUser(UserSession.instance.getUserId())
            } else {
                dao.findUnhandledNoticesByUser(UserSession.instance.getUserId())
            }

            filterCache.forEach { message ->
                message.state = 1
                dao.updateSystemMessage(message)
                // 更新内存缓存
                messageCache.find { it.uid == message.uid }?.state = 1
            }
        }
    }
}
