/*
 * Adapter for the mic seat grid. Each row binds a seat view and forwards its taps and long presses
 * to a single listener. The lookup helpers find a seat by occupant, or the first idle seat, and
 * return either the seat data or its on-screen view.
 */
package chat.card

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.MicStatus
import seat.SeatClickListener
import seat.SeatItem
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.av.MicSeatView

/** The mic seats of the family voice room shown over the chat. */
class SeatAdapter : BaseQuickAdapter<MicSeatInfo, BaseViewHolder>(R.layout.comyuai_holder_item_mic_seat) {
    private var seatClickListener: SeatClickListener? = null

    fun setOnSeatClickListener(listener: SeatClickListener?) {
        seatClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: MicSeatInfo) {
        val view = holder.getView<MicSeatView>(R.id.micSeatView)
        view.bind(item)
        view.setOnClickListener { seatClickListener?.onSeatClick(view) }
        // With no listener set, a long press is reported as not handled.
        view.setOnLongClickListener { seatClickListener?.onSeatLongClick(view) ?: false }
    }

    /**
     * Only rows that are currently laid out have a view, so a missing index or an off-screen
     * position gives null.
     */
    private fun seatView(position: Int): SeatItem? =
        if (position < 0) null else getViewByPosition(position, R.id.micSeatView) as? MicSeatView

    /**
     * A seat is idle when it has no occupant (userId 0) and is locked neither by flag nor by
     * status.
     */
    fun findFirstIdle(): SeatItem? =
        seatView(data.indexOfFirst { it.userId == 0L && !it.isLocked && it.seatStatus != MicStatus.LOCKED.status })

    /**
     * userId 0 marks an empty seat, so 0 never matches as a user.
     */
    fun findSeatItem(userId: Long): SeatItem? = seatView(data.indexOfFirst { it.userId == userId && userId != 0L })

    fun findSeatOfUser(userId: Long): MicSeatInfo? = data.firstOrNull { it.userId == userId && userId != 0L }

    /** The seat of [userId] with its position, null when the user holds none. */
    fun findSeatWithIndex(userId: Long): Pair<MicSeatInfo, Int>? {
        val index = data.indexOfFirst { it.userId == userId && userId != 0L }
        return if (index < 0) null else data[index] to index
    }
}
