/*
 * Wraps three remote calls, each built with the inherited emit so the caller observes one
 * HttpResult as LiveData: a family's blacklist for the current session user, one page of a room's
 * banned users, and unbanning one user from a room.
 */
package zyxd.ycm.live.ui.family.set

import androidx.lifecycle.LiveData
import app.network.ApiService2 as AppService
import app.util.UserSession
import com.jaltavel.baselibrary.bean.BlacklistRep
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RoomBackListReq
import com.jaltavel.baselibrary.bean.RoomBackListRsp
import com.jaltavel.baselibrary.bean.RoomUserOptReq
import zyxd.ycm.basic.viewmodel.BaseViewModel

class FamilyBlacklistViewModel : BaseViewModel() {
    fun familyBlack(familyId: Long): LiveData<HttpResult<List<BlacklistRep>>> =
        emit {
            AppService.getInstance().fetchFamilyBlacklist(FamilyReq(userId = UserSession.Instance.userId(), fid = familyId))
        }

    fun familyLiveBlack(roomId: Long, cursor: Int): LiveData<HttpResult<RoomBackListRsp>> =
        emit {
            // The page size is fixed at 20, and the cursor is the one returned by the previous
            // page's response.
            AppService.getInstance().bannedUsers(RoomBackListReq(roomId, 20, cursor))
        }

    fun removeLiveBlack(roomId: Long, userId: Long): LiveData<HttpResult<Any>> =
        emit {
            AppService.getInstance().unbanUser(RoomUserOptReq(roomId, userId, 1))
        }
}
