package zyxd.ycm.live.ui.family.set

import androidx.lifecycle.LiveData
import api.AppService
import app.util.UserSession
import com.jaltavel.baselibrary.bean.BlacklistRep
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RoomBackListReq
import com.jaltavel.baselibrary.bean.RoomBackListRsp
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import zyxd.ycm.basic.viewmodel.BaseViewModel

class FamilyBlacklistViewModel : BaseViewModel() {
    /**
     * Requests the family blacklist on behalf of the user in the current session.
     */
    fun familyBlack(familyId: Long): LiveData<HttpResult<List<BlacklistRep>>> =
        launch {
            AppService.getInstance().fetchFamilyBlacklist(FamilyReq(userId = UserSession.Instance.userId(), fid = familyId))
        }

    /**
     * Fetches one page of 20 banned users. Pass cursor 0 for the first page, then the nextCursor
     * value from the previous response.
     */
    fun familyLiveBlack(roomId: Long, cursor: Int): LiveData<HttpResult<RoomBackListRsp>> =
        launch {
            AppService.getInstance().bannedUsers(RoomBackListReq(roomId, 20, cursor))
        }

    fun removeLiveBlack(roomId: Long, userId: Long): LiveData<HttpResult<Any>> =
        launch {
            AppService.getInstance().unbanUser(RoomUserOptReq(roomId, userId, 1))
        }
}
