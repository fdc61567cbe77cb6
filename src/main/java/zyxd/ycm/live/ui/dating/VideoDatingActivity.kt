package zyxd.ycm.live.ui.dating

import android.os.Bundle
import com.jaltavel.baselibrary.base.BaseSimpleActivity

/**
 * Video dating: while it is open or a quick match is pending, incoming quick-match orders are
 * taken at once (CallInviteDialog) instead of shown as a card.
 */
class VideoDatingActivity : BaseSimpleActivity() {
    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        running = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    companion object {
        @Volatile private var running = false
        @Volatile private var matching = false
        @Volatile private var inVideo = false

        @JvmStatic fun isRunning(): Boolean = running

        @JvmStatic fun isMatching(): Boolean = matching

        @JvmStatic fun setMatching(value: Boolean) {
            matching = value
        }

        @JvmStatic fun setInVideo(value: Boolean) {
            inVideo = value
        }
    }
}
