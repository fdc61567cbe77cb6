/*
 * Exposes two room requests, creating a room and closing one, each as LiveData built by passing a
 * call on the shared ApiService2 instance to the inherited emit helper.
 */
package zyxd.ycm.av.ui.create

import androidx.lifecycle.LiveData
import app.network.ApiService2
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.HttpResult2
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.RoomCreateRsp
import com.jaltavel.baselibrary.bean.RoomFinishRep
import com.jaltavel.baselibrary.bean.RoomIdReq
import zyxd.ycm.basic.viewmodel.BaseViewModel

/**
 * 家族语音房创建ViewModel
 */
class FamilyVoiceCreateViewModel : BaseViewModel() {

    /**
     * 创建房间
     */
    fun createRoom(req: RoomCreateReq): LiveData<HttpResult2<RoomCreateRsp>> = emit {
        // The request is forwarded as given, and the result type is HttpResult2, unlike
        // destroyRoom, which uses HttpResult.
        ApiService2.getInstance().createRoom(req)
    }

    /**
     * 关闭房间
     */
    fun destroyRoom(req: RoomIdReq): LiveData<HttpResult<RoomFinishRep>> = emit {
        ApiService2.getInstance().destroyRoom(req)
    }
}
