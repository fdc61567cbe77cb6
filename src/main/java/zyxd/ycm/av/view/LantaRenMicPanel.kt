/*
 * Lays out the room's mic seats in a four-column grid and passes seat taps and long presses to the
 * hosting activity. setup must run first, because it attaches the layout manager and adapter and
 * loads the seats from the room response. After that, setList replaces the seats, and refresh and
 * refreshSeat redraw them. updateVolumes copies per-user levels from TRTC volume info into the
 * seat objects and then redraws them.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.CommonUtil
import com.tencent.trtc.TRTCCloudDef
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import databinding.MicPanelBinding
import seat.MicSeatAdapter
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

class LantaRenMicPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = MicPanelBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = MicSeatAdapter()

    fun setup(info: RoomCreateRsp?, activity: FamilyLantaRenActivity) {
        // Four columns, matching the span of 4 given to seat 0 below.
        binding.micSeatList.layoutManager = GridLayoutFactory.createGrid(context, 4)
        binding.micSeatList.adapter = adapter
        // With no item animator, the frequent volume redraws happen without change animations.
        binding.micSeatList.itemAnimator = null
        // A null response or null seat list gives an empty grid.
        val list = ArrayList<MicSeatInfo>().apply {
            addAll(info?.micSeats ?: emptyList())
        }
        adapter.setList(list)
        // The first seat spans the whole row
        adapter.setGridSpanSizeLookup { _, _, position ->
            if (position == 0) 4 else 1
        }
        adapter.addChildClickViewIds(R.id.userMicLayout)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (!CommonUtil.isClickAllowed(1000)) return@setOnItemChildClickListener
            if (view.id == R.id.userMicLayout) {
                val item = adapter.getItem(position) as? MicSeatInfo ?: return@setOnItemChildClickListener
                // Checks run in order: an occupied seat (userId not 0) opens that user's info; an
                // empty seat takes a user who is off mic up to it; an owner already on mic gets
                // onOnlineClick with 0; any other on-mic user jumps to that seat.
                if (item.userId != 0L) {
                    activity.onFamilyUserInfoEvent(FamilyUserInfoEvent(item.userId, item.seatIndex))
                } else if (!activity.isOnMic()) {
                    activity.onUpMic(item.seatIndex)
                } else if (activity.isOwner()) {
                    activity.onOnlineClick(item.seatIndex, 0)
                } else {
                    activity.onJumpMic(item.seatIndex)
                }
            }
        }
        adapter.addChildLongClickViewIds(R.id.userMicLayout)
        adapter.setOnItemChildLongClickListener { _, _, position ->
            val user = (adapter.data.getOrNull(position) as? MicSeatInfo)?.userInfo
            user?.let { activity.onMicUserClick(it) }
            true
        }
    }

    fun refreshSeat(seat: MicSeatInfo?) {
        runCatching {
            // The seat is found by equality in the filtered seat list, and runCatching absorbs any
            // failure.
            val index = getVoiceUsers().indexOf(seat)
            adapter.notifyItemChanged(index)
        }
    }

    fun updateVolumes(infos: List<TRTCCloudDef.TRTCVolumeInfo>?) {
        val users = getVoiceUsers()
        val userList = users
        userList.forEach { user ->
            val volume = infos?.find { it.userId == user.userId.toString() }
            if (volume != null) {
                user.volume = volume.volume
            } else {
                user.volume = 0
            }
        }
        // Redraws the first userList.size rows.
        adapter.notifyItemRangeChanged(0, userList.size)
    }

    /**
     * Keeps only MicSeatInfo items, in adapter order.
     */
    fun getVoiceUsers(): List<MicSeatInfo> = adapter.data.filterIsInstance<MicSeatInfo>()

    fun refresh() = adapter.notifyDataSetChanged()

    fun setList(list: List<MicSeatInfo>?) {
        adapter.setList(list)
    }
}
