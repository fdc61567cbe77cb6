/*
 * Callbacks for a tap or a long press on a mic seat view.
 */
package seat

import zyxd.fish.chat.widget.av.MicSeatView

interface SeatClickListener {
    fun onSeatClick(view: MicSeatView)
    fun onSeatLongClick(view: MicSeatView): Boolean
}
