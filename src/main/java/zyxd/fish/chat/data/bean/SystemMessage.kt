/*
 * Stores one system message in mutable fields. It keeps the raw JSON body and parses it into a
 * SystemMsgDataBody cached in bodyBean, but only when getBodyData is called.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.SystemMsgDataBody
import app.option.StringUtils
import app.util.JsonUtils

/**
 * 系统消息
 */
class SystemMessage {
    var id //消息id
            = 0
    var type //消息类型
            = 0
    var state = 0
    var body //消息主体
            : String? = null
    var bodyBean: SystemMsgDataBody? = null //消息体格式化对象
    var timeStamp //消息时间戳
            : Long = 0
    var userId //消息来源
            : Long = 0
    var replyMessage = ""
    var uid //系统消息id
            = ""

    // 首次访问时把 body 的 JSON 解析为对象并缓存
    fun getBodyData(): SystemMsgDataBody? {
        // Parsing runs only while bodyBean is null, so later edits to body are not reparsed. A
        // null parse result makes the next call try again.
        if (bodyBean == null && body != null && StringUtils.isNotEmptyOrNull(
                body
            )
        ) {
            bodyBean = JsonUtils.fromJson2(body!!, SystemMsgDataBody::class.java)
        }
        return bodyBean
    }
}
