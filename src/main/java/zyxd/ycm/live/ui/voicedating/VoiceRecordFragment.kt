/*
 * Presents voice prompt cards in a swipeable StackLayout backed by voiceList. When one card or
 * fewer remains, the list is topped up with a shuffled copy of configList. Cards leave either by a
 * swipe or through onNextClick from the adapter. setLocked turns off the stack through
 * setCanEnabled and makes onNextClick ignore clicks. getCurrentConfigId reads the config id of the
 * top card.
 */
package zyxd.ycm.live.ui.voicedating

import android.view.View
import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.widget.stack_layout.StackLayout
import voice.NextClickListener
import voice.VoiceConfigAdapter
import zyxd.ycm.live.R

class VoiceRecordFragment : BaseSimpleFragment(), NextClickListener {
    override fun attachLayoutRes(): Int = com.dravario.ku.R.layout.comyuai_fragment_voice_record
    private var configList: List<VoiceConfig>? = null
    private var initialPosition = 0
    private var stackAdapter: VoiceConfigAdapter? = null
    private val voiceList = ArrayList<VoiceConfig>()
    private var isLocked = false
    fun setLocked(locked: Boolean) {
        // The flag is kept so that initViews can apply it when this is called before the view
        // exists.
        isLocked = locked
        view?.findViewById<StackLayout>(R.id.stackLayout)
            ?.setCanEnabled(!locked)
    }

    companion object {

        fun newInstance(list: List<VoiceConfig>,clickPosition:Int): Fragment {
            val fragment = VoiceRecordFragment()
            fragment.configList = list
            fragment.initialPosition = clickPosition
            return fragment
        }
    }

    override fun initViews(view: View) {
        // The adapter is built around voiceList while the list is still empty, and the refillStack
        // call at the end of this method fills it.
        stackAdapter = activity?.let { VoiceConfigAdapter(it, voiceList,initialPosition,this) }
        requireView().findViewById<StackLayout>(R.id.stackLayout).setAdapter(stackAdapter)
        requireView().findViewById<StackLayout>(R.id.stackLayout).setCanEnabled(!isLocked)
        requireView().findViewById<StackLayout>(R.id.stackLayout).setOnSwipeListener(object :
            StackLayout.OnSwipeListener {
            override fun onSwipe(view: View?, position: Int, isLeft: Boolean, count: Int) {
                // refill once at most one card is left
                if (count <= 1) refillStack()
            }

            override fun onCardShown(view: View?) {}

        })
        refillStack()
    }

    private fun refillStack() {
        configList?.let {
            // Appends instead of replacing: with four configs and one card left, the list grows to
            // five cards. A null configList adds nothing.
            voiceList.addAll(it.shuffled())
            stackAdapter?.notifyDataSetChanged()
        }

    }

    fun getCurrentConfigId():Long {
        // Returns 0L when the adapter is null or the top item is null.
        return (stackAdapter?.getItem(0) as VoiceConfig?)?.configId ?: 0L
    }

    override fun onNextClick(position: Int) {
        if (isLocked) return
        voiceList.removeAt(position)
        stackAdapter?.notifyDataSetChanged()
        if (voiceList.size <= 1) refillStack()
    }
}
