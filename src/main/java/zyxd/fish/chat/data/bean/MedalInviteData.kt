package zyxd.fish.chat.data.bean

import java.io.Serializable

/** An invite to light a private-chat medal together with [userId], opened from the chat. */
data class MedalInviteData(var userId: Long = 0, var medalType: Int = 0) : Serializable
