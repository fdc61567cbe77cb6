package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.ImPageInfo

/** What a local-only message keeps in localCustomData: its type, the user it marks and that user's page info. */
class MsgLocalBean {
    var msgType: Int = 0
    var mark: String? = null
    var imUserInfo: ImPageInfo? = null
    var extra: String? = null
}
