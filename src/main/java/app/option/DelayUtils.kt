package app.option

import app.util.AppContext

object DelayUtils {
    /** Runs [block] on the main thread after [delayMs]. */
    @JvmStatic fun runDelayed(delayMs: Long, block: () -> Unit) {
        AppContext.mainHandler.postDelayed(block, delayMs)
    }
}
