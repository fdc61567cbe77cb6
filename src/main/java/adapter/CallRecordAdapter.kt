/*
 * Binds one row per CallRecord from the list given at construction. Because call_records_video is
 * registered for child clicks in init, taps on it reach the owner's child click listener with the
 * row's position.
 */
package adapter

import android.widget.ImageView
import app.option.loadImageAuto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.CallRecord

/** One call record row: avatar, remark or name, status line; call_records_video calls back. */
class CallRecordAdapter(data: MutableList<CallRecord>) :
    BaseQuickAdapter<CallRecord, BaseViewHolder>(R.layout.comyuai_holder_item_call_record, data) {
    init {
        addChildClickViewIds(R.id.call_records_video)
    }

    override fun convert(holder: BaseViewHolder, item: CallRecord) {
        holder.getView<ImageView>(R.id.call_records_icon).loadImageAuto(item.calleeName)
        // An empty remark falls back to callerName: remark "" with callerName "A" shows "A", and
        // any non-empty remark wins.
        holder.setText(R.id.call_records_name, item.remark.ifEmpty { item.callerName })
        // Only status 2 gets the missed-call prefix before calleeAvatar; every other status shows
        // calleeAvatar alone.
        holder.setText(R.id.call_records_state, if (item.status == 2) "未接来电 ${item.calleeAvatar}" else item.calleeAvatar)
    }
}
