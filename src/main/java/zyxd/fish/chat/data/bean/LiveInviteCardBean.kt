package zyxd.fish.chat.data.bean

/** An invitation to a live room ("Custom_Live_Invite_Card"). */
class LiveInviteCardBean {
    var body: Body? = null

    class Body {
        var jumpType: Int = 0
        var roomId: String? = null
    }
}
