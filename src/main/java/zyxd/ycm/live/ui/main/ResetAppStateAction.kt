/*
 * When invoked, resets shared state through ResetHelper, then clears the bootstrap session.
 */
package zyxd.ycm.live.ui.main

import app.bootstrap.AppBootstrap
import reset.ResetHelper

object ResetAppStateAction : () -> Unit {
    override fun invoke() {
        ResetHelper.reset()
        AppBootstrap.clearSession()
    }
}
