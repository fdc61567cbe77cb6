/*
 * Left and right button actions of DialogHelper's live-room dialogs.
 */
package zyxd.ycm.live.utils

interface LiveRoomListener {
    fun openLiveRed()

    fun exitLiveRoom()
}
