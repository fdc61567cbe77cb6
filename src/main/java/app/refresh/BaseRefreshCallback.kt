package app.refresh

import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoResponds

/** What the reward, verify and phone presenters report; every outcome has an empty default. */
interface BaseRefreshCallback : BaseView {
    fun start() {}
    fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {}
    fun setContactDetailsSuccess(code: Int, msg: String) {}
    fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: RefreshHello2) {}
}
