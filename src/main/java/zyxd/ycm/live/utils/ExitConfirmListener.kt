/*
 * Finishes the activity on openLiveRed; exitLiveRoom does nothing.
 */
package zyxd.ycm.live.utils

import android.app.Activity

class ExitConfirmListener(private val activity: Activity) : LiveRoomListener {
    override fun openLiveRed() {
        activity.finish()
    }

    override fun exitLiveRoom() {}
}
