/*
 * Keeps successfully sent messages of accepted types in list order and reports those whose
 * checkOutTime is true against a reference time from the latest message seen on the other side.
 * The two cached messages persist across calls, so later batches compare against earlier ones
 * until clear resets them.
 */
package chat.ui

import chat.msg.MsgTypeFilter
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.data.bean.MsgBean

/**
 * 聊天消息筛选器：
 * - 只处理发送成功且类型符合的消息；
 * - 同时缓存"我方最后一条"与"对方最后一条"消息，作为超时判断的时间参考；
 * - 判定超时的消息通过 [processMessages] 的 add 回调交给调用方。
 */
class MessageSelector {
    /** 我方最后一条消息缓存（自己发的）。 */
    private var selfMessage: V2TIMMessage? = null
    /** 对方最后一条消息缓存。 */
    private var otherMessage: V2TIMMessage? = null

    /**
     * 按发信人取超时时间参考：
     * - msg 自己消息 → 取对方最后的消息；
     * - msg 对方消息 → 取自己最后的消息。
     */
    private fun pickMessageFor(msg: V2TIMMessage?) =
        if (msg != null && msg.isSelf) otherMessage else selfMessage

    /**
     * 过滤 + 超时判断。
     *
     * @param list 输入消息列表（任意 msgType）；
     * @param beforeAdd 为 true 时遇到已过期的消息即停止处理；
     * @param add 消息按参考时间判定超时时的回调。
     */
    fun processMessages(
        list: List<MsgBean>,
        beforeAdd: Boolean = false,
        add: ((MsgBean) -> Unit)? = null
    ) {
        val filteredList = list.filter { it.imMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC }
            .filter { MsgTypeFilter.accepts(it.msgType) }

        filteredList.forEach {
            val msgCustomBean = it.msgCustomInfoBean
            if (msgCustomBean != null) {
                // 已过期且 beforeAdd 时，停止处理后续消息。
                if (msgCustomBean.isOutTime && beforeAdd) {
                    // This return leaves processMessages itself, so later messages are neither
                    // checked nor cached.
                    return
                }
                val otherMsg = pickMessageFor(it.imMessage)
                if (msgCustomBean.income > 0) {
                    // Timestamps are seconds, so 1700000000 becomes 1700000000000 ms; with no
                    // reference message the current time is used.
                    val time = otherMsg?.let { m -> m.timestamp * 1000 }
                        ?: System.currentTimeMillis()
                    if (it.checkOutTime(time)) {
                        add?.invoke(it)
                    }
                }
            }
            // Caching runs after the check, so a message is judged only against earlier messages,
            // never itself.
            if (it.imMessage.isSelf) {
                selfMessage = it.imMessage
            } else {
                otherMessage = it.imMessage
            }
        }
    }

    fun clear() {
        otherMessage = null
        selfMessage = null
    }
}
