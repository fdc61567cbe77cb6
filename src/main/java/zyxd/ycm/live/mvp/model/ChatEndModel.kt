/*
 * Sends the three ways a call can end: cancel, disconnect and reject, each with a VideoCall body.
 * Every method resolves the ApiService through RetrofitHelper.service() when called and composes
 * the resulting Observable with SchedulerUtils.ioToMain(). The caller subscribes to it.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ModifyUserInfoRes
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class ChatEndModel : BaseModel() {

    /**
     * 取消拨打
     *
     * @param videoCall
     * @return
     */
    fun cancelCall2(videoCall: VideoCall): Observable<HttpResult<Any>> {
        return RetrofitHelper.service()
            .cancelCall(videoCall)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }
    /**
     * 断开连接
     * @param videoCall
     * @return
     */
    fun disconnectCall2(videoCall: VideoCall): Observable<HttpResult<ModifyUserInfoRes>> {
        // Unlike cancel and reject, which return HttpResult<Any>, the disconnect response is typed
        // as ModifyUserInfoRes.
        return RetrofitHelper.service()
            .disconnectCall(videoCall)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }
    /**
     * 拒绝接听
     *
     * @param videoCall
     * @return
     */
    fun rejectCall2(videoCall: VideoCall): Observable<HttpResult<Any>> {
        return RetrofitHelper.service()
            .rejectCall(videoCall)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }

}
