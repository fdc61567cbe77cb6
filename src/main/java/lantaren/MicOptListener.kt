package lantaren

import zyxd.fish.chat.data.bean.AVCallBean

/** Hears mic-seat signals addressed to the current user. */
interface MicOptListener {
    fun onMicInvite(bean: AVCallBean)

    companion object {
        /** Message types a voice room lists: text, image, voice, gift, emote, effect, red packet, tips. */
        private val TAGS = setOf(1, 3, 4, 7, 53, 62, 64, 1001)

        fun acceptedTags(): Set<Int?> = TAGS
    }
}
