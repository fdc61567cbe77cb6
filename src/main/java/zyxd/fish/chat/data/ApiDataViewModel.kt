/*
 * Wraps chat-page server calls so each returns a fresh LiveData that its callback later fills with
 * postValue, which works from any thread. Nothing is cached: callers must observe the returned
 * object, and every call makes a new request.
 */
package zyxd.fish.chat.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltavel.baselibrary.bean.BannerReq
import com.jaltavel.baselibrary.bean.CommonBannerList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import app.network.ApiService2
import app.util.CommonUtil
import app.util.ToastUtil
import app.util.UserSession
import zyxd.ycm.basic.viewmodel.BaseViewModel

/**
 * 与服务端接口交互的 ViewModel
 */
class ApiDataViewModel : BaseViewModel() {

    /**
     * 进入聊天页
     * */
    fun loadChatPageInfo(friendUserId: Long): LiveData<ImPageInfo?> {
        // On failure ImPageInfoCallback posts null, but a success carrying another type posts
        // nothing, so the observer may never fire.
        val liveData = MutableLiveData<ImPageInfo?>()
        RequestManagerNew.getChatPageBaseInfo(
            QuickTipsRequest(CommonUtil.currentUserId(), friendUserId),
            null,
            0,
            ImPageInfoCallback(liveData)
        )
        return liveData
    }

    /**
     * 视频秀数据
     * @param listUserId Long
     * @return LiveData<VideoShowRespond?>
     */
    fun loadVideoShow(listUserId: Long): LiveData<VideoShowRespond?> {
        // VideoShowCallback keeps the same rules: null on failure, no value for an unexpected
        // success type.
        val liveData = MutableLiveData<VideoShowRespond?>()
        RequestManagerNew.requestVideoShow(listUserId, VideoShowCallback(liveData))
        return liveData
    }

    /**
     * 亲密度数据
     */
    fun loadIntimacy(flowId: Long): LiveData<IntimacyBean?> {
        val liveData = MutableLiveData<IntimacyBean?>()
        // Any result that is not an IntimacyBean, null included, is posted as null.
        RequestManagerNew.getIntimacy(flowId) { t, msg, code, actionType ->
            if (t is IntimacyBean) {
                liveData.postValue(t)
            } else {
                liveData.postValue(null)
            }
        }
        return liveData
    }

    /**
     * 表情（GIF卡片）收藏或取消收藏
     * */
    fun collectGifFace(id: String, isCollected: Boolean): LiveData<Boolean?> {
        val liveData = MutableLiveData<Boolean?>()
        // The server message is toasted on every reply, and the posted value is true when a result
        // object came back, false otherwise; it does not echo isCollected.
        RequestManagerNew.collectGifFace(id, isCollected) { t, msg, code, actionType ->
            ToastUtil.showToast(msg)
            liveData.postValue(t != null)
        }
        return liveData
    }

    /**
     * 通用 Banner 接口
     */
    fun loadCommonBannerList(customParam: Int): LiveData<HttpResult<CommonBannerList>> =
        emit {
            // The user id here comes from UserSession, while loadChatPageInfo takes it from
            // CommonUtil.
            val reqBean = BannerReq(UserSession.currentUserId(), customParam)
            ApiService2.get().fetchCommonBannerList(reqBean)
        }

}
