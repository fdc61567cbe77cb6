package zyxd.ycm.live.imlib.base

/** A call signal sent as an IM custom message: who asks, the business (av_voice_call ...) and the action code. */
class CallModel {
    var requestUser: String? = null
    var businessID: String? = null
    var action = 0
}
