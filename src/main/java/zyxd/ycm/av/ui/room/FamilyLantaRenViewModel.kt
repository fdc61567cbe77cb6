/*
 * Wraps room and mic-seat requests on ApiService2 for a voice-room screen. Most methods build a
 * request from room, seat or user ids, run one ApiService2 call inside BaseViewModel's emit and
 * return that LiveData, so every call gives the caller a new LiveData to observe. The
 * more-function data works differently: getMoreFunction(request) starts the fetch with launch, and
 * the result goes into one shared MutableLiveData that the no-argument getMoreFunction returns.
 */
package zyxd.ycm.av.ui.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.ApiService2
import app.util.ToastUtil
import com.jaltavel.baselibrary.bean.AnnouncementReq
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.MicSeatInfo
import com.jaltavel.baselibrary.bean.MoreFunctionRequest
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomIdReq
import com.jaltavel.baselibrary.bean.RoomMicReq
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.RoomUserMuteRsp
import com.jaltavel.baselibrary.bean.VoiceOnlineUser
import com.jaltavel.baselibrary.bean.LantaRenShortcut
import zyxd.ycm.basic.viewmodel.BaseViewModel

class FamilyLantaRenViewModel : BaseViewModel() {
    /**
     * Holds only the data part of the most recent fetchMoreFunction response. It is written by
     * getMoreFunction(request) and read through getMoreFunction().
     */
    private val moreFunction = MutableLiveData<RoomMoreFunctionRsp>()
    fun updateAnnouncement(req: AnnouncementReq): LiveData<HttpResult<Any>> {
        return emit {
            return@emit ApiService2.holder.instance()
                .updateAnnouncement(req)
        }
    }

    fun getMoreFunction(request: MoreFunctionRequest) {
        launch {
            val rsp = ApiService2.holder.instance()
                .fetchMoreFunction(request)
            // Stores rsp.data rather than the whole response, so observers get the payload without
            // its wrapper. Each new fetch replaces the earlier value.
            getMoreFunction().value = rsp.data
        }
    }

    fun roomSync(roomId: Long): LiveData<HttpResult2<RoomCreateRsp>> {
        // Unlike updateAnnouncement, enterRoom and roomAudience, this passes an empty first lambda
        // to emit along with the request block.
        return emit({}) { ApiService2.holder.instance().syncRoom(RoomIdReq(roomId)) }
    }

    fun shortcutList(): LiveData<HttpResult<List<LantaRenShortcut>>> {
        return emit({}) { ApiService2.holder.instance().shortcutList() }
    }

    fun takeMic(roomId: Long, micIndex: Int): LiveData<HttpResult<MicSeatInfo>> {
        return emit({}) { ApiService2.holder.instance().takeMic(RoomMicReq(roomId, micIndex)) }
    }

    fun enterRoom(roomId: Long): LiveData<HttpResult<RoomCreateRsp>> {
        return emit { ApiService2.holder.instance().enterRoom(RoomIdReq(roomId)) }
    }

    fun getMoreFunction(): MutableLiveData<RoomMoreFunctionRsp> {
        return moreFunction
    }

    fun micJump(roomId: Long, micIndex: Int): LiveData<HttpResult<MicSeatInfo>> {
        return emit({}) { ApiService2.holder.instance().jumpMic(RoomMicReq(roomId, micIndex)) }
    }

    fun micKickOff(roomId: Long, userId: Long): LiveData<HttpResult<MicSeatInfo>> {
        // The target user is sent in RoomUserMuteRsp, the same request type the admin mute and
        // unmute calls use.
        return emit({}) {
            ApiService2.holder.instance().kickOffMic(RoomUserMuteRsp(roomId, userId))
        }
    }

    /**
     * This room-only overload calls muteMic. The overload that also takes userId calls
     * adminMuteMic for another user.
     */
    fun micMute(roomId: Long): LiveData<HttpResult<Any>> {
        return emit({}) { ApiService2.holder.instance().muteMic(RoomIdReq(roomId)) }
    }

    fun micMute(roomId: Long, userId: Long): LiveData<HttpResult<Any>> {
        return emit({}) { ApiService2.holder.instance().adminMuteMic(RoomUserMuteRsp(roomId, userId)) }
    }

    fun micOff(roomId: Long): LiveData<HttpResult<MicSeatInfo>> {
        return emit({}) { ApiService2.holder.instance().takeOffMic(RoomIdReq(roomId)) }
    }

    /**
     * This room-only overload calls unmuteMic. The overload that also takes userId calls
     * adminUnmuteMic for another user.
     */
    fun micUnMute(roomId: Long): LiveData<HttpResult<Any>> {
        return emit({}) { ApiService2.holder.instance().unmuteMic(RoomIdReq(roomId)) }
    }

    fun micUnMute(roomId: Long, userId: Long): LiveData<HttpResult<Any>> {
        return emit({}) {
            ApiService2.holder.instance().adminUnmuteMic(RoomUserMuteRsp(roomId, userId))
        }
    }

    fun roomAudience(roomId: Long): LiveData<HttpResult<VoiceOnlineUser>> {
        return emit {
            ApiService2.holder.instance()
                .fetchOnlineUsers(RoomIdReq(roomId))
        }
    }

    fun roomFollow(roomId: Long, follow: Boolean): LiveData<HttpResult<Any>> {
        // follow is treated as the current state: true sends unfollowRoom and false sends
        // followRoom. The first lambda shows the message of the value it receives as a toast.
        return emit({ ToastUtil.show(it.message) }, block = {
            if (follow)
                ApiService2.holder.instance()
                    .unfollowRoom(RoomIdReq(roomId))
            else
                ApiService2.holder.instance()
                    .followRoom(RoomIdReq(roomId))
        })
    }
}
