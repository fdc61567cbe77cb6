/*
 * Result callbacks for a call-accept view. The check and follow results have empty defaults, so
 * implementers may leave them out.
 */
package view

import app.refresh.BaseView
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.RoomSig

interface AcceptView : BaseView {
    fun getCallInfoSuccess(roomSig: RoomSig?)
    fun getcheckVideoCallSuccess(baseResultBean: CallVideoJP) {}
    fun connectSuccess(callRecordId: Long)
    fun followSuccess() {}
}
