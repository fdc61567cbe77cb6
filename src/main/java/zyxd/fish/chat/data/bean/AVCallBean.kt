/*
 * Mutable holder of call settings, where only roomId and optType take part in data-class equality
 * and copy.
 */
package zyxd.fish.chat.data.bean

/**
 * 音视频通话参数
 */
data class AVCallBean(
    var roomId: Long,
    //  调用类型
    var optType: Int = 0
) {
    var inviteUser: Long = 0
    var seatIndex: Int = 0

    // 业务id，如语音聊天为 av_voice_call
    var businessID: String = "av_voice_call"
}
