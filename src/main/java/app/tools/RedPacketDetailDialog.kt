/*
 * setData stores the room's IDs for the owner to read back and rebuilds the vertical list, adding
 * one text row for each entry whose show flag is set; refreshData does exactly the same. Tapping
 * outside closes the dialog.
 */
package app.tools

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp

/** A family room's red packet panel: one row for each entry the room shows. */
class RedPacketDetailDialog(activity: Activity) : Dialog(activity) {
    private val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    var familyId = 0L
        private set
    var groupTxId = ""
        private set
    var roomId = 0L
        private set

    init {
        setContentView(list)
        setCanceledOnTouchOutside(true)
    }

    fun setData(familyId: Long, groupTxId: String, roomId: Long, rsp: RoomMoreFunctionRsp?) {
        this.familyId = familyId
        this.groupTxId = groupTxId
        this.roomId = roomId
        // Clearing first keeps rows from piling up when data is set again; a null rsp or allList
        // leaves the list empty.
        list.removeAllViews()
        rsp?.allList?.filter { it.show }?.forEach { entry ->
            list.addView(TextView(context).apply { text = entry.name; setPadding(40, 30, 40, 30) })
        }
    }

    fun refreshData(familyId: Long, groupTxId: String, roomId: Long, rsp: RoomMoreFunctionRsp?) =
        setData(familyId, groupTxId, roomId, rsp)
}
