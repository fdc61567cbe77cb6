/*
 * Request callback that, on success, hands the result list first to the optional callback and then
 * to the activity's red-packet state update.
 */
package zyxd.fish.chat.ui

import com.jaltavel.baselibrary.bean.RedPacketInfo
import com.jaltavel.baselibrary.utils.http.RequestBack

internal class RedPacketListCallback(
    private val callback: ((List<RedPacketInfo>) -> Unit)?,
    private val activity: FamilyChatActivity
) : RequestBack() {

    override fun onSuccess(data: Any?, message: String?, code: Int, page: Int) {
        super.onSuccess(data, message, code, page)
        // Non-list data ends here, so neither step runs; only the List type is checked at runtime,
        // not the element type.
        val list = data as? List<RedPacketInfo> ?: return
        callback?.invoke(list)
        activity.updateRedPacketStates(list)
    }
}
