package app.util

import android.content.Context

object ActivityStateUtil {
    /** An activity that is neither finishing nor destroyed. */
    @JvmStatic fun isAlive(context: Context?): Boolean = CommonUtil.isActivityValid(context)
}
