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

    /** Shows a game row (type 4) of a call's message list: the game line in the row's game area. */
    fun bind(parent: android.widget.LinearLayout?, item: app.message.LiveMessage) {
        parent ?: return
        val text = parent.getChildAt(0) as? android.widget.TextView
            ?: android.widget.TextView(parent.context).also { parent.removeAllViews(); parent.addView(it) }
        text.text = item.msg
        parent.visibility = android.view.View.VISIBLE
    }
}
