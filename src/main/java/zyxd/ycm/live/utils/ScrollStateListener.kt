package zyxd.ycm.live.utils

/**
 * Told when a list's first row scrolls out of view or back in.
 */
interface ScrollStateListener {
    fun onFirstItemVisibilityChanged(isVisible: Boolean)
}
