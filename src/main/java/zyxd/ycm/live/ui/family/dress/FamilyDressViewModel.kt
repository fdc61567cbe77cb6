/*
 * Exposes the family dress update and load network calls. Each builds its request object, calls
 * the ApiService.me endpoint inside emit and returns the resulting LiveData of HttpResult for the
 * caller to observe.
 */
package zyxd.ycm.live.ui.family.dress

import androidx.lifecycle.LiveData
import app.network.ApiService2 as ApiService
import app.network.me
import com.jaltavel.baselibrary.bean.FamilyRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.bean.UpdateFamilyDressInfoRequest
import zyxd.ycm.basic.viewmodel.BaseViewModel

/**
 * 家族装扮相关
 */
class FamilyDressViewModel : BaseViewModel() {

    /**
     * 更新家族装扮信息
     */
    fun updateFamilyDressInfo(
        familyId: Long,
        icon: String,
        profileState: Int,
    ): LiveData<HttpResult<Any?>> = emit {
        // The request constructor takes its arguments by position, in the order familyId, icon,
        // profileState, so reordering them here changes what is sent.
        ApiService.me.updateFamilyDress(
            UpdateFamilyDressInfoRequest(
                familyId,
                icon,
                profileState,
            )
        )
    }

    /**
     * 获取家族装扮信息
     */
    fun loadDressInfo(
        familyId: Long,
    ): LiveData<HttpResult<MyDressInfoResponse?>> = emit {
        ApiService.me.fetchFamilyDressInfo(FamilyRequest(familyId))
    }

}
