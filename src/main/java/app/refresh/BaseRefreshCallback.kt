package app.refresh

import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoResponds

/** Results of DailyRewardPresenter: task rewards, contact details, face verification upload. */
interface BaseRefreshCallback : BaseView {
    fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {}
    fun setContactDetailsSuccess(code: Int, msg: String) {}
    fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: RefreshHello2) {}
}
