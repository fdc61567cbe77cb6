/*
 * Turns RecyclerView scroll-state changes into start, fling and stop callbacks, and holds back the
 * stop after a long fling. The fields state, count and delaying persist between calls. count
 * tallies SETTLING events since the last stop, and delaying marks a pending delayed stop that a
 * new drag or fling cancels.
 */
package app.video

import androidx.recyclerview.widget.RecyclerView
import app.option.postDelayed
import app.util.log

class ScrollStateHelper(
    private val listener: ScrollListener
) {
    private var state = RecyclerView.SCROLL_STATE_IDLE
    private var count = 0
    private var delaying = false

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        log("ScrollState", "ScrollState = " + newState)
        // Only a drag that begins from IDLE counts as a start; a drag that arrives while state is
        // SETTLING matches no branch and changes nothing.
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState && state == RecyclerView.SCROLL_STATE_IDLE) {
            delaying = false
            state = newState
            listener.onScrollStart(recyclerView, newState)
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Example: DRAGGING, SETTLING, SETTLING, IDLE gives count 2, so the stop is posted;
            // DRAGGING, SETTLING, IDLE gives count 1, so the stop is reported at once.
            if (RecyclerView.SCROLL_STATE_SETTLING == state && count > 1) {
                if (!delaying) {
                    delaying = true
                    // 快速滑动停止后延迟1秒再回调停止
                    postDelayed(1000L) {
                        // A drag or fling in the meantime cleared delaying, so this pending stop
                        // is dropped.
                        if (!delaying) return@postDelayed
                        count = 0
                        delaying = false
                        log("ScrollState", "DelayFastScroll onScrollStateChangedStopScroll")
                        listener.onScrollStop(recyclerView, newState)
                    }
                }
            } else {
                count = 0
                delaying = false
                log("ScrollState", "IMM onScrollStateChangedStopScroll")
                listener.onScrollStop(recyclerView, newState)
            }
            state = newState
            return
        }
        if (state == RecyclerView.SCROLL_STATE_DRAGGING && RecyclerView.SCROLL_STATE_SETTLING == newState) {
            ++count
            delaying = false
            state = newState
            listener.onScrollFling(recyclerView, newState)
        } else if (state == RecyclerView.SCROLL_STATE_SETTLING && RecyclerView.SCROLL_STATE_SETTLING == newState) {
            ++count
        }
    }

    interface ScrollListener {
        fun onScrollFling(recyclerView: RecyclerView, newState: Int)
        fun onScrollStart(recyclerView: RecyclerView, newState: Int)
        fun onScrollStop(recyclerView: RecyclerView, newState: Int)
    }
}
