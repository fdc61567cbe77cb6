package app.util

import android.view.View

/**
 * Shows a floating view only while its condition holds.
 */
object ViewStateHelper {
    @JvmStatic
    fun updateState(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
