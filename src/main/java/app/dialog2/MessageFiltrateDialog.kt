/*
 * Shows a bottom sheet listing the conversation filter options and records the chosen one in the
 * shared ConversationAppHelper.filtrateType. The entry matching the current value is marked
 * selected before the sheet opens. A tap stores the new type, closes the sheet and notifies the
 * optional ViewUtil so the caller can refresh.
 */
package app.dialog2

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FiltrateAdapter
import app.callback.ViewUtil
import com.jaltavel.baselibrary.view.ItemDividerDecoration
import app.dialog.CommonDialog
import com.jaltavel.baselibrary.base.DialogManager
import com.jaltavel.baselibrary.view.GridLayoutFactory
import app.option.dpToPx
import app.option.getColor
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MessageFiltrate

object MessageFiltrateDialog {
    fun show(activity: Activity, viewUtil: ViewUtil?) {
        // Any exception thrown while building or showing the sheet is swallowed by runCatching, so
        // a failure simply leaves no dialog on screen.
        runCatching {
            val dialog = CommonDialog.DialogBuilder(activity, R.style.theme_dialog2)
                .setLayoutId(R.layout.comyuai_dialog_view_message_filtrate)
                .setCancelable(true)
                .setFullWidth()
                .setGravityBottom()
                .setCancelOnTouchOutside(true)
                .build()
            val mObjectAdapter = FiltrateAdapter<MessageFiltrate>(R.layout.comyuai_holder_item_message_filtrate_axy)
            (dialog.getView(R.id.mRecyclerView) as RecyclerView?)?.apply {
                // The list uses a grid layout with a 1-thickness E6E6EB divider, inset 16dp on
                // each side.
                setLayoutManager(GridLayoutFactory.createLayoutManager(context))
                addItemDecoration(
                    ItemDividerDecoration(
                        getColor(R.color.color_E6E6EB),
                        1,
                        dpToPx(16),
                        dpToPx(16)
                    )
                )
                adapter = mObjectAdapter
            }
            dialog.setViewClick(R.id.cancelTv) {
                DialogManager.getInstance().dismiss(dialog)
            }
            // Type ids are not in display order: 3 (online) is listed last. They are compared with
            // ConversationAppHelper.filtrateType.
            mObjectAdapter.setList(
                listOf(
                    MessageFiltrate("按时间排序", 1),
                    MessageFiltrate("按亲密度", 2),
                    MessageFiltrate("待我回复", 4),
                    MessageFiltrate("待Ta回复", 5),
                    MessageFiltrate("当前在线", 3)
                )
            )
            // For example, a stored type of 4 matches "待我回复", which is at index 2 and gets marked
            // as selected.
            var filtrate: MessageFiltrate? = null
            for (messageFiltrate in mObjectAdapter.data) {
                if (messageFiltrate.type == ConversationAppHelper.filtrateType) {
                    filtrate = messageFiltrate
                    break
                }
            }
            if (filtrate != null) {
                filtrate.isSelect = true
            }
            mObjectAdapter.notifyItemChanged(mObjectAdapter.data.indexOf(filtrate))
            // The stored type changes before the sheet is dismissed and before viewUtil is told,
            // so onSelected already sees the new value.
            mObjectAdapter.setOnItemClickListener { _, _, position ->
                val destinationActivity =
                    mObjectAdapter.getItem(position) as MessageFiltrate
                ConversationAppHelper.filtrateType = destinationActivity.type
                DialogManager.getInstance().dismiss(dialog)
                viewUtil?.onSelected()
            }
            dialog.show()
        }
    }
}
