/*
 * Runs background work on one process-wide scope backed by the IO dispatcher. Each block's
 * exception is caught and logged, so it never reaches the scope.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CoroutineUtil {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch { runCatching { block() }.onFailure { LogUtil.e("CoroutineUtil", it) } }
}
