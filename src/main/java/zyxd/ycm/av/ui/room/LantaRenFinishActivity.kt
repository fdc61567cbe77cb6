/*
 * Shows the summary screen after a voice room ends. initViews wires the back button, the close
 * button and the contributor list, then initData fills either the stats panel or the empty layout
 * from the RoomFinishRep passed in the intent.
 */
package zyxd.ycm.av.ui.room

import adapter.TopContributorAdapter

import com.jaltavel.baselibrary.bean.RoomFinishRep

import databinding.ActivityVoiceRoomFinishBinding

import app.option.ViewUtils

import app.util.TimeUtils

import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBActivity

class LantaRenFinishActivity : BaseVBActivity<ActivityVoiceRoomFinishBinding>() {

    /**
     * Created once with the activity and attached in initViews before initData fills it.
     */
    private val adapter = TopContributorAdapter()

    override fun initViews() {
        ViewUtils.reset(binding.topBar)
        binding.backButton.setOnClickListener {
            finish()
        }

        binding.contentLayout.recyclerView.also {
            it.setIsEnableRefresh(false)
            it.setIsEnableLoadMore(false)
            it.setup()
            it.setAdapter(adapter)
        }

        // Debounced by 800 ms, and this listener finishes the activity after navigating.
        binding.emptyLayout.closeButton.setOnClickListener(
            DebouncedFinishClickListener(binding.emptyLayout.closeButton, 800L, this)
        )
        initData()
    }

    private fun initData() {
        val roomFinishRep: RoomFinishRep? = intent?.getParcelableExtra("key_bundle_data")
        // Without a payload only the empty layout is visible and nothing else is filled.
        if (roomFinishRep == null) {
            ViewUtils.hide(binding.contentLayout.root)
            ViewUtils.show(binding.emptyLayout.root)
            return
        }
        ViewUtils.show(binding.contentLayout.root)
        ViewUtils.hide(binding.emptyLayout.root)
        binding.contentLayout.apply {
            val stats = roomFinishRep.stats
            // When stats is null, the four text views keep their values from the layout.
            if (stats != null) {
                ViewUtils.setText(durationText, TimeUtils.instance.formatDuration(stats.durationSeconds))
                ViewUtils.setText(userCountText, stats.totalUserCount)
                ViewUtils.setText(messageCountText, stats.messageCount)
                ViewUtils.setText(giftAmountText, stats.giftAmount)
            }
        }

        // Entries with zero contribution are dropped, so values 5, 0 and 3 give two rows, and a
        // null list stays null.
        val top = roomFinishRep.topContributors?.filter { it.contributionValue != 0 }

        if (top.isNullOrEmpty()) {
            binding.contentLayout.recyclerView.placeholderView?.showEmpty(R.mipmap.comyuai_av_room_empty, "没有数据哦")
        } else {
            adapter.setList(top)
        }
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun createBinding(): ActivityVoiceRoomFinishBinding =
        ActivityVoiceRoomFinishBinding.inflate(layoutInflater)

}
