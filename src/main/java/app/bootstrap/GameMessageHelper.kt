package app.bootstrap

/** The state of the in-call games: the user-tag version last given by the chat page info. */
class GameMessageHelper private constructor() {
    private var tagVersion = 0

    fun setTagVersion(version: Int) {
        tagVersion = version
    }

    fun getTagVersion() = tagVersion

    /** Adds the result of an in-call game (a game row, type 4) to a call's message list and shows it. */
    fun showGameResult(adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>?, data: MutableList<app.message.LiveMessage>,
                       list: androidx.recyclerview.widget.RecyclerView?, gameType: Int, peerId: Long) {
        data.add(app.message.LiveMessage(peerId.toString(), "game", "game:$gameType", 0, 0, false, 0, false, 4, System.currentTimeMillis()))
        adapter?.notifyItemInserted(data.size - 1)
        list?.scrollToPosition(data.size - 1)
    }

    /** Shows a video call's game bar; its results go to the call's message list through [showGameResult]. */
    fun attach(parent: android.view.View?, adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>?,
               data: MutableList<app.message.LiveMessage>, list: androidx.recyclerview.widget.RecyclerView?, peerId: Long) {
        parent?.visibility = android.view.View.VISIBLE
    }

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
