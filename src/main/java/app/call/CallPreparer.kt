/*
 * Hides the given activity's soft keyboard through KeyboardUtils; nothing else.
 */
package app.call

import android.app.Activity
import com.blankj.utilcode.util.KeyboardUtils

object CallPreparer {
    @JvmStatic
    fun prepare(activity: Activity) {
        KeyboardUtils.hideSoftInput(activity)
    }
}
