/*
 * Groups four video-call requests: following the other user, getting a room configuration,
 * checking whether a call may go ahead and sending a gift. Each method takes the ApiService from
 * RetrofitHelper.service() when invoked and returns the Retrofit Observable composed with
 * SchedulerUtils.ioToMain(). Subscription and error handling are left to the caller.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.CallVideoJP
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.FollowResult
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RoomConfig
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.VideoCall2
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class CallModel : BaseModel(){

    fun followUser(heart: Follow): Observable<HttpResult<FollowResult>> {
        return RetrofitHelper.service()
            .follow(heart)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes a VideoCall2 body, not the VideoCall type that AcceptModel and ChatEndModel send, and
     * returns a RoomConfig.
     */
    fun fetchVideoRoomId(videoCall: VideoCall2): Observable<HttpResult<RoomConfig>> {
        return RetrofitHelper.service()
            .getVideoRoomId(videoCall)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }

    fun checkVideoCall(json : Spjc): Observable<HttpResult<CallVideoJP>> {
        return RetrofitHelper.service()
            .getcheckVideoCall(json)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }

    /**
     * Uses the same sendGift endpoint and Gold result as ChatModel.sendGift4.
     */
    fun sendGift3(sendGift: SendGift): Observable<HttpResult<Gold>> {
        return RetrofitHelper.service()
            .sendGift(sendGift)
            .compose(
                SchedulerUtils.ioToMain()
            )
    }
}
