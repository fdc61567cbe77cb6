package app.base

import com.jaltavel.baselibrary.bean.RoomCreateRsp

/** Hears a voice room's data as it is entered or synced. */
interface RoomInfoListener {
    fun onRoomInfo(roomInfoRsp: RoomCreateRsp)

    fun onRoomInfoChanged(roomInfoRsp: RoomCreateRsp) = onRoomInfo(roomInfoRsp)
}
