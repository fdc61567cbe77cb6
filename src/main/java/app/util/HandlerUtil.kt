/*
 * Exposes AppContext.mainHandler, read anew on each access through the getter.
 */
package app.util

import android.os.Handler

object HandlerUtil {
    @JvmStatic val mainHandler: Handler get() = AppContext.mainHandler
}
