/*
 * Hides the soft keyboard through the input method service. It works either for a given view's
 * window or for an activity, where it uses the focused view or else the decor view.
 */
package chat.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard. */
object ImeUtils {
    @JvmStatic fun hideSoftInput(view: View?) {
        view ?: return
        // as? yields null when the service is not an InputMethodManager, and the call below is
        // then skipped.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic fun hideSoftInput(activity: Activity?) {
        activity ?: return
        // With no focused view, the decor view still carries the window token that hiding the
        // keyboard needs.
        hideSoftInput(activity.currentFocus ?: activity.window?.decorView)
    }

    @JvmStatic fun hide(activity: Activity?) = hideSoftInput(activity)
}
