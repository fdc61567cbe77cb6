/*
 * Callback object that clears the global in-call flag when invoked.
 */
package zyxd.ycm.live.ui.activity

import app.util.AppGlobals

object AnswerActivityBack1 : Function0<Unit> {
    override fun invoke() {
        AppGlobals.isInCall = false
    }
}
