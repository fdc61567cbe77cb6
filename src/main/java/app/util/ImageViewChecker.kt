/*
 * Tells whether an image view's context still allows a load. It is false without a view, true for
 * non-activity contexts, and true for an activity only while it is neither finishing nor
 * destroyed.
 */
package app.util

import android.app.Activity
import android.widget.ImageView

object ImageViewChecker {
    @JvmStatic
    fun canLoad(imageView: ImageView?): Boolean {
        val context = imageView?.context ?: return false
        return context !is Activity || (!context.isFinishing && !context.isDestroyed)
    }
}
