/*
 * Fields of an offline push message: sender, name, face, content and send time, plus a call flag;
 * version and chatType start at 1.
 */
package zyxd.fish.chat.data.bean

class OfflineMessageBean {
    var version = 1
    var chatType = 1
    var action = 0
    var sender: String? = null
    var nickname: String? = null
    var faceUrl: String? = null
    var content: String? = null
    var sendTime: Long = 0
    private var call = false
    private var contentHrefList: List<String>? = null

    fun isCall() = call

    fun setCall(call: Boolean) {
        this.call = call
    }

    fun getContentHrefList(): List<String>? = contentHrefList
}
