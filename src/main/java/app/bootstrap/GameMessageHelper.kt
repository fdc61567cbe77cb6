package app.bootstrap

/** The state of the in-call games: the user-tag version last given by the chat page info. */
class GameMessageHelper private constructor() {
    private var tagVersion = 0

    fun setTagVersion(version: Int) {
        tagVersion = version
    }

    fun getTagVersion() = tagVersion

    companion object {
        private val instance = GameMessageHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
