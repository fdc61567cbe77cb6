/*
 * Exposes AppContext's context as a property that is read on each access.
 */
package app.util

import android.content.Context

object AppContextProvider {
    val instance: Context get() = AppContext.getContext()
}
