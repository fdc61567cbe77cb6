/*
 * Static window helpers callable from Java: they paint a window background with a solid colour,
 * read the system navigation bar height, and return an activity's content root.
 */
package app.util

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import com.blankj.utilcode.util.Utils

/** Window helpers: background colour, navigation bar height, the content root. */
object WindowUtils {
    @JvmStatic
    fun setWindowColor(window: Window, color: Int) {
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    @JvmStatic
    fun getNavBarHeight(): Int {
        val res = Utils.getApp().resources
        // The dimension is looked up by name in the framework's resources, and an id of 0 means it
        // was not found, so the height becomes 0.
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getRootLayout(activity: Activity): ViewGroup = activity.findViewById(android.R.id.content)
}
