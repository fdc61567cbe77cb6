/*
 * Pairs an offline message with call info, both exposed as plain Java fields.
 */
package zyxd.fish.chat.data.bean

class OfflineMessageContainerBean {
    @JvmField
    var entity: OfflineMessageBean? = null
    @JvmField
    var info: Info? = null

    class Info {
        var callType = 0
    }
}
