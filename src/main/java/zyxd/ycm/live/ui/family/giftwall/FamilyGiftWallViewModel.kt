/*
 * Fetches the gift wall for a user id by wrapping it in UserIdReq for ApiService.me.fetchGiftWall
 * inside emit, and returns the LiveData that the activity observes.
 */
package zyxd.ycm.live.ui.family.giftwall

import androidx.lifecycle.LiveData
import app.network.ApiService2 as ApiService
import app.network.me
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.UserIdReq
import zyxd.ycm.basic.viewmodel.BaseViewModel

class FamilyGiftWallViewModel : BaseViewModel() {

    /**
     * 获取礼物墙
     */
    fun familyGiftWall(userId: Long): LiveData<HttpResult<List<GiftWallVOList>>> = emit {
        ApiService.me.fetchGiftWall(UserIdReq(userId))

    }

}
