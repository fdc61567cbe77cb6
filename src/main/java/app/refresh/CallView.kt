/*
 * Call-screen callbacks; implementers must supply getRoomIdSuccess and sendGiftSuccess, the two
 * without empty defaults.
 */
package app.refresh

import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.RoomConfig

interface CallView : BaseView, ChatEndView {
    fun getRoomIdSuccess(bean: RoomConfig, from: Int)
    fun getcheckVideoCallSuccess(baseResultBean: CallVideoJP) {}
    fun sendGiftSuccess(gold: Gold)
    fun followSuccess() {}
}
