/*
 * Shows five sort options in a bottom-positioned dialog that closes on an outside touch or a tap
 * on topLayout. SortAdapter draws each row from the shared sortItems list and highlights the one
 * whose code equals the global filter type. Tapping a row writes that row's code to the global
 * type, redraws every row, notifies the optional listener and closes the dialog. The chosen type
 * therefore outlives the dialog, and a new instance shows the current choice when its rows bind.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialog
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.util.OnSortChangedListener
import app.option.ViewUtils
import app.util.DrawableUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.ValueIISIBean
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout

/**
 * Bottom sheet for choosing the conversation sort type; the chosen type is kept in
 * ConversationAppHelper.filtrateType, not in this dialog.
 */
class MessageSortDialog(activity: Activity) : BaseDialog(activity) {

    companion object {
        /**
         * Built once and shared by every dialog instance. The rows appear in the code order 1, 2,
         * 4, 5, 3, so a row's position is not its sort code; the click handler always reads the
         * code from the item.
         */
        private val sortItems = ArrayList<ValueIISIBean>().apply {
            add(
                ValueIISIBean(
                    R.mipmap.comyuai_app_ic_message_filtrate_1_yes,
                    R.mipmap.comyuai_app_ic_message_filtrate_1_no,
                    "按时间排序",
                    1
                )
            )
            add(
                ValueIISIBean(
                    R.mipmap.comyuai_app_ic_message_filtrate_2_yes,
                    R.mipmap.comyuai_app_ic_message_filtrate_2_no,
                    "按亲密度",
                    2
                )
            )
            add(
                ValueIISIBean(
                    R.mipmap.comyuai_app_ic_message_filtrate_4_yes,
                    R.mipmap.comyuai_app_ic_message_filtrate_4_no,
                    "待我回复",
                    4
                )
            )
            add(
                ValueIISIBean(
                    R.mipmap.comyuai_app_ic_message_filtrate_5_yes,
                    R.mipmap.comyuai_app_ic_message_filtrate_5_no,
                    "待Ta回复",
                    5
                )
            )
            add(
                ValueIISIBean(
                    R.mipmap.comyuai_app_ic_message_filtrate_3_yes,
                    R.mipmap.comyuai_app_ic_message_filtrate_3_no,
                    "当前在线",
                    3
                )
            )
        }
    }

    inner class SortAdapter : BaseQuickAdapter<ValueIISIBean, BaseViewHolder>(
        R.layout.comyuai_holder_item_message_sort
    ) {
        override fun convert(holder: BaseViewHolder, item: ValueIISIBean) {
            val sortTv = holder.getView<TextView>(R.id.sortTv)
            val sortLayout = holder.getView<RoundLinearLayout>(R.id.sortLayout)
            ViewUtils.setTextSafe(sortTv, item.strValue)
            // Highlight the currently selected sort type
            if (ConversationAppHelper.filtrateType == item.intValue3) {
                // Selected rows get a light background, the first icon and the main color; others
                // get a transparent background, the second icon and grey text.
                sortLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_F7F7F7))
                DrawableUtils.setDrawable(sortTv, item.intValue1)
                sortTv.setTextColor(ViewUtils.getColor(R.color.main_color2))
            } else {
                sortLayout.delegate.setBackgroundColor(ViewUtils.getColor(R.color.transparent))
                DrawableUtils.setDrawable(sortTv, item.intValue2)
                sortTv.setTextColor(ViewUtils.getColor(R.color.color_A0A0A0))
            }
        }
    }

    /**
     * Created with the dialog but attached to the list only in onAfterInit.
     */
    private val adapter = SortAdapter()

    private var onSortChangedListener: OnSortChangedListener? = null

    override fun onAfterInit() {
        super.onAfterInit()
        // The lookup is nullable, so a layout without topLayout simply has no tap-to-close area.
        findViewById<View?>(R.id.topLayout)?.setOnClickListener { dismiss() }

        val messageSortList = findViewById<RecyclerView>(R.id.messageSortList)
        messageSortList.layoutManager = GridLayoutFactory.createLayoutManager(context)
        messageSortList.adapter = adapter
        // Without an item animator the rebinding after a tap redraws rows in place instead of
        // running the default change animation.
        messageSortList.itemAnimator = null
        adapter.setList(sortItems)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Written before the rows are redrawn so convert sees the new choice. Example: with
            // type 1 selected, tapping position 2 sets type 4; row 0 loses its highlight and row 2
            // gains it.
            ConversationAppHelper.filtrateType = item.intValue3
            // Every row is rebound because the previously selected row may be at any position.
            adapter.notifyItemRangeChanged(0, sortItems.size)
            // The listener runs before the dialog closes and is skipped when none is set.
            onSortChangedListener?.onSortChanged()
            dismiss()
        }
    }

    override fun isCancelOnTouchOutside(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_message_sort
    }

    override fun isBottomPosition(): Boolean = true

    /**
     * Passing null removes the listener.
     */
    fun setOnSortChangedListener(listener: OnSortChangedListener?) {
        this.onSortChangedListener = listener
    }
}
