/*
 * Shows a family's medals as a grid of rounded text labels. The panel inflates its own layout,
 * attaches a grid layout manager and a single MedalAdapter to the inner list, and callers replace
 * the whole list through setMedals. Each medal gets its title first, then BusinessHelper styles
 * the label from the same item.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.option.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MedalListItem
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.view.GridLayoutFactory
import zyxd.ycm.live.utils.BusinessHelper

class FamilyMedalPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Caches only views that were found, so an id that is missing is searched again on every call.
     */
    private val views = mutableMapOf<Int, View>()
    val adapter = MedalAdapter()

    private fun findCachedViewById(id: Int): View? {
        return views[id] ?: findViewById<View?>(id)?.also { views[id] = it }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_family_medal, this, true)
        // If the layout has no view with this id, the cast fails and construction throws.
        val recyclerView = findCachedViewById(zyxd.ycm.live.R.id.medalListView) as RecyclerView
        recyclerView.layoutManager = GridLayoutFactory.createLayoutManager(context)
        recyclerView.adapter = adapter
    }

    fun setMedals(medals: List<MedalListItem>?) {
        adapter.setList(medals)
    }

    inner class MedalAdapter :
        BaseQuickAdapter<MedalListItem, BaseViewHolder>(R.layout.comyuai_holder_item_family_medal) {
        override fun convert(holder: BaseViewHolder, item: MedalListItem) {
            val tv = holder.getView<RoundTextView>(R.id.medalTv)
            ViewUtils.setText(tv, item.title)
            // Runs after the title is set, so any text or styling the helper applies to the label
            // takes precedence.
            BusinessHelper.updateFamilyMedalView(tv, item)
        }
    }
}
