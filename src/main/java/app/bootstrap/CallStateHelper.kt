package app.bootstrap

import android.content.Context
import app.util.AppGlobals

/** The app-wide state of the current call: 0 none, 1 ringing, 2 in the call. */
object CallStateHelper {
    @JvmStatic
    fun update(context: Context?, state: Int) {
        AppGlobals.callState = state
        AppGlobals.inCall = state == 2
    }
}
