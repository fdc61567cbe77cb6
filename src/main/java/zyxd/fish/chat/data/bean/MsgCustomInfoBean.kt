package zyxd.fish.chat.data.bean

/** The sender's card carried in each IM message's cloudCustomData (JSON). */
class MsgCustomInfoBean {
    var uuid: String = ""
    var sendUserId: Long = 0
    var nickName: String? = null
    var sex: Int = 0
    var age: Int = 0
    var role: Int = 0
    var hideLev: Int = 0
    var charm: Int = 0
    var treasure: Int = 0
    var headbox: String? = null
    var qipao: String? = null
    var isVip: Boolean = false
    var isSvip: Boolean = false
    var familyIdentityIcon: String? = null
    var iconCfg: List<String>? = null
    var isTop: Boolean = false
    var groupId: Long = 0
    var intimacy: Long = 0
    var income: Long = 0
    var incomeUserId: Long = 0
    var timeout: Long = 0
    var c: Int = 0
    var violationContent: String? = null
    var isOutTime: Boolean = false
    var replayData: ReplyData? = null
    var shortcutId: String? = null
    var readPacketMsg: String? = null
    /** Users who must not see this message; null means nobody is left out. */
    var excludedUserIds: List<Long>? = null
    /** The only users who see this message; null means everyone. */
    var tagUserIdList: List<Long>? = null
    /** A red packet this user has already opened (or that is gone). */
    var isClick: Boolean = false
}
