/*
 * Shows the people in a room in a refreshable list. In room mode the list holds the occupied mic
 * seats from roomSync; otherwise it holds the audience from roomAudience. loadOnlineList fills the
 * single MicSeatAdapter, and refreshEmptyState then switches the placeholder and ends loading.
 * refreshSelfMicState sets the action button's label and visibility from the top activity's mic
 * state. Row clicks go to actionListener, EventBus or the host FamilyLantaRenActivity, and their
 * callbacks either redraw one row or reload the whole list.
 */
package zyxd.ycm.av.ui.online

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import cd.LantaRenOnlineBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.MicUserInfo
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import chat.ChatEventListener
import seat.MicSeatAdapter
import app.option.lastClickTime
import app.option.setViewText
import app.option.setVisible
import app.option.showToast
import app.common.RemarkNameCache
import org.greenrobot.eventbus.EventBus
import app.util.CommonUtil
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import zyxd.ycm.av.ui.room.FamilyLantaRenViewModel
import zyxd.ycm.basic.core.BaseVBMFragment

/**
 * 在线用户列表
 */
class LantaRenOnlineFragment(
    private val isRoomMode: Boolean,
    private val roomId: Long,
    private val familyId: Int,
    private val actionListener: ChatEventListener
) : BaseVBMFragment<LantaRenOnlineBinding, FamilyLantaRenViewModel>() {
    /**
     * Built lazily on first access, so the isRoomMode passed to the constructor fixes the
     * adapter's mode once.
     */
    private val adapterDelegate: MicSeatAdapter by lazy {
        MicSeatAdapter(isRoomMode)
    }
    private val listAdapter: MicSeatAdapter
        get() {
            return adapterDelegate
        }

    override fun createBinding(): LantaRenOnlineBinding {
        return LantaRenOnlineBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> {
        return FamilyLantaRenViewModel::class.java
    }

    /**
     * Runs after every load. When room mode has no rows, the empty view's button moves the host's
     * online dialog to page 0, and only if the host is a FamilyLantaRenActivity.
     * finishLoading(false) ends the refresh in every branch.
     */
    private fun refreshEmptyState() {
        if (listAdapter.data.isEmpty()) {
            if (isRoomMode) {
                binding.mIRecyclerView.placeholderView?.showEmpty(
                    R.mipmap.comyuai_av_app_ic_family_mic_empty,
                    "房间没有未上麦的人了",
                    "去邀请其他人",
                    btnClickListener = {
                        val roomActivity = activity as? FamilyLantaRenActivity
                        roomActivity?.getOnlineDialog()?.setCurrentPage(0)
                    })
            } else {
                binding.mIRecyclerView.placeholderView?.showEmpty()
            }
        } else {
            binding.mIRecyclerView.placeholderView?.hideStates()
        }
        binding.mIRecyclerView.finishLoading(false)
    }

    override fun initViews(view:  View) {
        val actionButton = binding.actionButton
        actionButton.setOnClickListener {
            // 800ms 内忽略重复点击
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable buttons skip the 800 ms window. Example: clicks at 1000 and 1500 ms give a
            // gap of 500, which is not above 800, so the second click is ignored.
            if (currentTimeMillis - actionButton.lastClickTime > 800L || actionButton is Checkable) {
                actionButton.lastClickTime = currentTimeMillis
                try {
                    // The text comes from refreshSelfMicState. "自己上麦" calls onSelected with
                    // familyId, or with -1 when familyId is 0 or negative. "自己跳麦" lacks "上麦", so
                    // it calls onGiftCount.
                    if (binding.actionButton.text.toString().contains("上麦")) {
                        if (familyId > 0) {
                            actionListener.onSelected(familyId)
                        } else {
                            actionListener.onSelected(-1)
                        }
                    } else {
                        actionListener.onGiftCount(familyId)
                    }
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
        // Loading shows until the first result arrives. Both the placeholder retry and
        // pull-to-refresh call loadOnlineList. Load-more is off because the list arrives in one
        // response.
        binding.mIRecyclerView.placeholderView?.showLoading()
        binding.mIRecyclerView.placeholderView?.setOnPlaceholderListener { loadOnlineList() }
        binding.mIRecyclerView.setIsEnableLoadMore(false)
        binding.mIRecyclerView.setOnRefreshListener {
            loadOnlineList()
        }
        binding.mIRecyclerView.setup()
        binding.mIRecyclerView.setAdapter(listAdapter)

        listAdapter.addChildClickViewIds(R.id.inviteTv, R.id.cancelTv, R.id.onlineMoreIv)
        listAdapter.setOnItemChildClickListener { _, view, position ->
            if (CommonUtil.isValidClick(1000)) {
                val item = listAdapter.getItem(position)
                // When the view is not a TextView, this becomes the string "null", so no
                // text-based branch below matches.
                val tv = (view as? TextView)?.text.toString()
                when (view.id) {
                    R.id.inviteTv -> {
                        // On inviteTv the visible text picks the action: text with "邀请" invites,
                        // and text with "禁麦" or "取消" toggles the seat mic.
                        if (tv.contains("邀请")) inviteToSeat(position)
                        else if (tv.contains("禁麦") || tv.contains("取消")) toggleSeatMic(position)
                    }
                    R.id.cancelTv -> kickFromSeat(position)
                    R.id.onlineMoreIv -> if (item is MicUserInfo) {
                        actionListener.onMicUserChanged(item)
                    }
                }
            }
        }
        // A tap posts FamilyUserInfoEvent for user rows only. A long press posts
        // FamilyUserOptEvent and returns true, which consumes the press.
        listAdapter.setOnItemClickListener { _, _, position ->
            val item = listAdapter.getItem(position)
            if (item is MicUserInfo) EventBus.getDefault().post(
                FamilyUserInfoEvent(
                    item.userId,
                    familyId
                )
            )
        }
        listAdapter.setOnItemLongClickListener { _, _, position ->
            val item = listAdapter.getItem(position)
            if (item is MicUserInfo) EventBus.getDefault().post(FamilyUserOptEvent(item))
            true
        }
        loadOnlineList()
    }

    /**
     * Acts only on MicUserInfo rows, sending action 1 with familyId. The callback redraws just the
     * row at the position captured at click time.
     */
    private fun inviteToSeat(position: Int) {
        val item = listAdapter.getItem(position)
        if (item is MicUserInfo) {
            actionListener.onRoomAction(item.userId, 1, familyId) {
                listAdapter.notifyItemChanged(position)
            }
        }
    }

    private fun toggleSeatMic(position: Int) {
        val item = listAdapter.getItem(position)
        if (item is MicSeatInfo) {
            // A null userInfo counts as unmuted, so the request mutes. A muted user gets unmuted.
            val mute = item.userInfo?.isMicMuted != true
            setSeatMicMuted(position, item.userId, mute)
        }
    }

    /**
     * The local isMicMuted flag changes only inside the success callback, so a failed request
     * leaves the row unchanged.
     */
    private fun setSeatMicMuted(position: Int, userId: Long, muted: Boolean) {
        val item = listAdapter.getItem(position)
        actionListener.onUserAction(userId, muted) {
            if (item is MicSeatInfo) {
                item.userInfo?.isMicMuted = muted
                listAdapter.notifyItemChanged(position)
            }
        }
    }

    private fun kickFromSeat(position: Int) {
        val item = listAdapter.getItem(position)
        if (item is MicSeatInfo) {
            val roomActivity = activity as? FamilyLantaRenActivity
            // After a kick the whole list reloads, because the seat's occupant changes.
            roomActivity?.kickMic(item.userId) {
                showToast("已将其抱下麦位")
                loadOnlineList()
            }
        }
    }

    /**
     * Removes the first MicUserInfo with this userId. MicSeatInfo rows never match, and a missing
     * user leaves the list as it is.
     */
    fun removeUser(userId: Long) {
        listAdapter.data.find { it is MicUserInfo && it.userId == userId }
            ?.let { listAdapter.remove(it) }
    }

    fun refreshSelfMicState() {
        // runCatching swallows any failure, for example reaching binding while the view is not
        // created.
        runCatching {
            val activity = ActivityUtils.getTopActivity() as? FamilyLantaRenActivity
            // Returns without changes when the room activity is on top but has not entered TRTC.
            // Any other top activity is treated as not on mic.
            if (activity != null && !activity.getTrtcHelper().isEntered()) {
                return
            }
            val isOnline = activity?.isOnMic() ?: false

            if (isOnline) {
                val seats = activity?.voiceUsers()
                val findSeat = seats?.find { it.seatIndex == familyId }
                binding.actionButton.setViewText("自己跳麦")
                // Hidden in room mode. Also hidden when the current user sits on the seat whose
                // seatIndex equals familyId. A missing seat falls back to userId 0.
                binding.actionButton.setVisible(!RemarkNameCache.isCurrentUser(findSeat?.userId ?: 0L) && !isRoomMode)
            } else {
                binding.actionButton.setViewText("自己上麦")
                binding.actionButton.setVisible(!isRoomMode)
            }
        }
    }

    fun loadOnlineList() {
        // Each call registers a new observer owned by this fragment. Room mode keeps only seats
        // with userId above 0. refreshSelfMicState runs at once and does not wait for the data.
        if (isRoomMode) {
            viewModel.roomSync(roomId).observe(this) {
                listAdapter.setList(it.data?.micSeats?.filter { it.userId > 0})
                refreshEmptyState()
            }
        } else {
            viewModel.roomAudience(roomId).observe(this) {
                listAdapter.setList(it.data.userList)
                refreshEmptyState()
            }
        }
        refreshSelfMicState()
    }

    override fun onResume() {
        super.onResume()
        refreshSelfMicState()
    }


    /**
     * Stops the refresh and shows the error state. Its placeholder retry, set in initViews,
     * reloads the list.
     */
    override fun showError(error: String?) {
        super.showError(error)
        binding.mIRecyclerView.finishLoading(false)
        binding.mIRecyclerView.placeholderView?.showError(error)
    }
}
