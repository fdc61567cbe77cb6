package zyxd.fish.chat.data.bean

/** The JSON body of a custom IM signal: who asked, the business id, an action and its data. */
class CallModel {
    var requestUser: String? = null
    var businessID: String? = null
    var action: Int = 0
    var data: String? = null
    var subTitle: String? = null
}
