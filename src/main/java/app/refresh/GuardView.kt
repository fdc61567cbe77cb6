/*
 * Each list result has an empty default and its own bean type, so a screen overrides only the
 * lists it shows.
 */
package app.refresh

import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.VisiterList

/** The call-record, guard and visitor lists (RankPresenter). */
interface GuardView : BaseView {
    fun getCallRecordListSuccess(callRecordList: CallRecordList) {}
    fun getGuardListSuccess(guardRecordList: GuardRecordList) {}
    fun getvisiterListSuccess(visiterList: VisiterList) {}
}
