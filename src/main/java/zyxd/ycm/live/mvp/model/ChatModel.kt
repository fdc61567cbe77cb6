/*
 * Backs the IM chat page with three requests: loading page info, sending a gift and sending a chat
 * message. Each call fetches the ApiService from RetrofitHelper.service() at invocation. It
 * returns the Observable after SchedulerUtils.ioToMain() without subscribing, so the request goes
 * out only once the caller subscribes.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.SendImMessageRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class ChatModel : BaseModel(){

    /**
     * 获取IM聊天页面信息
     * @return
     */
    fun fetchImPageInfo(videoCall: QuickTipsRequest): Observable<HttpResult<ImPageInfo>> {
        // Posts a QuickTipsRequest body and gets back an ImPageInfo.
        return RetrofitHelper.service()
            .getImpageinfo(videoCall)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }

    fun sendGift4(sendGift: SendGift): Observable<HttpResult<Gold>> {
        return RetrofitHelper.service()
            .sendGift(sendGift)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }

    fun sendImMessage(videoCall: SendImMessageRequest): Observable<HttpResult<LiveAct>> {
        // Goes to the V2 message endpoint and returns a LiveAct payload, not the Gold that the
        // gift call returns.
        return RetrofitHelper.service()
            .sendImMessageV2(videoCall)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }

}
