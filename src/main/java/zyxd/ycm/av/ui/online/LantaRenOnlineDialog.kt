/*
 * Shows a dialog whose view pager holds one online-list fragment, plus a second room-mode list
 * when the host activity is FamilyLantaRenActivity and canManage() returns true. Tab titles come
 * from two companion counters that every instance shares. Callers set the counters, then call
 * updateTabTitles so the labels change. The refresh and update methods act on the fragment list
 * that initView fills, so before initView they do nothing.
 */
package zyxd.ycm.av.ui.online

import android.view.View
import android.widget.Checkable
import androidx.fragment.app.Fragment
import app.chat.ui.ChatFragmentPagerAdapter
import app.option.lastClickTime
import app.option.setTabTitle
import app.option.setupWithTitles
import chat.ChatEventListener
import databinding.VoiceRoomOnlineBinding
import com.blankj.utilcode.util.LogUtils
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import zyxd.ycm.basic.core.BaseVBDialogFragment

class LantaRenOnlineDialog(
    private val listener: ChatEventListener,
    private val roomId: Long,
    private val familyId: Int,
    private val initialTab: Int
) : BaseVBDialogFragment<VoiceRoomOnlineBinding>() {

    /**
     * Index 0 is always the non-room-mode list, and index 1 exists only for managers.
     */
    private val fragments = ArrayList<Fragment>()

    companion object {
        // A value of zero or less shows the bare label with no count.
        private var onlineCount = 0

        private var micSeatCount = 0

        fun setOnlineCount(count: Int) { onlineCount = count }
        fun setMicSeatCount(count: Int) { micSeatCount = count }
    }

    private fun buildTabTitles(): java.util.ArrayList<String> {
        val titles = java.util.ArrayList<String>()
        // For example, onlineCount 12 gives "在线用户(12)", and 0 gives "在线用户".
        titles.add(if (onlineCount > 0) "在线用户($onlineCount)" else "在线用户")
        (activity as? FamilyLantaRenActivity)?.takeIf { it.canManage() }?.let {
            titles.add(if (micSeatCount > 0) "麦位管理($micSeatCount)" else "麦位管理")
        }
        return titles
    }

    fun getTabCount(): Int = 1

    override fun createBinding(): VoiceRoomOnlineBinding =
        VoiceRoomOnlineBinding.inflate(layoutInflater)

    override fun initView(view: View) {
        super.initView(view)
        val titles = buildTabTitles()
        binding.closeView?.let { closeView ->
            closeView.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable close view skips the time gate on every click. Otherwise, with the
                // last click at t, a click at t+500 is dropped and one at t+900 dismisses the
                // dialog.
                if (currentTimeMillis - closeView.lastClickTime > 800L || closeView is Checkable) {
                    closeView.lastClickTime = currentTimeMillis
                    try {
                        dismiss()
                    } catch (e: Throwable) {
                        // A failed dismiss is logged rather than rethrown.
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        }
        // Clearing the list first stops a repeated initView from adding duplicate pages.
        fragments.clear()
        fragments.add(
            LantaRenOnlineFragment(
                isRoomMode = false,
                roomId = roomId,
                familyId = familyId,
                actionListener = listener
            )
        )
        (activity as? FamilyLantaRenActivity)?.takeIf { it.canManage() }?.let {
            fragments.add(
                LantaRenOnlineFragment(
                    isRoomMode = true,
                    roomId = roomId,
                    familyId = familyId,
                    actionListener = listener
                )
            )
        }
        val adapter = ChatFragmentPagerAdapter(childFragmentManager, fragments)
        // Keeping every page offscreen keeps both fragments alive, so refreshOnlineFragments
        // reaches each of them.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.adapter = adapter
        // Titles and fragments use the same canManage check, so their counts match.
        binding.tabLayout.setupWithTitles(binding.viewPager, titles)
        binding.viewPager.currentItem = initialTab
    }

    fun refreshOnlineFragments() {
        // Reloads every page, while refreshFirstFragment reloads only index 0.
        fragments.forEach { (it as? LantaRenOnlineFragment)?.loadOnlineList() }
    }

    fun refreshFirstFragment() {
        (fragments.getOrNull(0) as? LantaRenOnlineFragment)?.loadOnlineList()
    }

    /**
     * Only the non-room-mode list at index 0 drops the user.
     */
    fun updateFirstFragmentRoom(userId: Long) {
        (fragments.getOrNull(0) as? LantaRenOnlineFragment)?.removeUser(userId)
    }

    fun updateTabTitles() {
        // Any exception here is swallowed, and the titles stay as they were.
        runCatching {
            val titles = buildTabTitles()
            for (i in 0 until binding.tabLayout.tabCount) {
                // If there are more tabs than titles, setTabTitle is passed null.
                binding.tabLayout.getTabAt(i).setTabTitle(titles.getOrNull(i))
            }
        }
    }

    fun setCurrentPage(page: Int) {
        runCatching { binding.viewPager.currentItem = page }
    }
}
