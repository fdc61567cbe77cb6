/*
 * Loads conversation-related server data and caches it for the chat screens. Intimacy info and
 * user remark names are written to MMKV under per-user keys, and push-notice results come back as
 * LiveData. The IM tab switches are saved to UserSession, and the code posts EventBus events so
 * that open screens can refresh. A caller gets LiveData results or a callback only on the success
 * paths shown here.
 */
package conversation.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.event.RefreshChatTabEvent
import app.event.SwitchImTabEvent
import app.util.FamilyCache
import app.util.MmkvStore
import app.util.UserSession
import com.jaltavel.baselibrary.bean.IntimacyInfoRespond
import com.jaltavel.baselibrary.bean.PushNoticeRequest
import com.jaltavel.baselibrary.bean.SwitchImTab
import com.jaltavel.baselibrary.bean.UserRemarkNameInfoRespond
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.data.PushNoticeResponse

class ConversationModel : ViewModel() {

    fun loadIntimacyInfo(userIdList: List<String>): LiveData<Boolean> {
        val liveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
        viewModelScope.launch {
            // The remark-name request is not awaited, and its results go into the cache through
            // RemarkNameCacheCallback on their own.
            ApiRequests.requestUserRemarkNames(userIdList, null, 0, RemarkNameCacheCallback())
            ApiRequests.getIntimacyInfoList(userIdList, null, 0, object : CallbackAdapter() {
                override fun onSuccess(data: Any?, message: String?, code: Int, type: Int) {
                    (data as? IntimacyInfoRespond)?.let {
                        it.a?.forEach { infoBean ->
                            MmkvStore.putMsgParcelable(FamilyCache.buildKey("key_intimacy_cache_", infoBean.a), infoBean)
                        }
                    }
                    // Only the intimacy success path posts true, so the LiveData stays empty if
                    // the request never succeeds.
                    liveData.postValue(true)
                }
            })
        }
        return liveData
    }

    fun loadPushNotice(pushType: Boolean, voiceType: Boolean): LiveData<PushNoticeResponse?> {
        val liveData: MutableLiveData<PushNoticeResponse?> = MutableLiveData()
        ApiRequests.pushNotice2(PushNoticeRequest(UserSession.userId, pushType, voiceType)) { result: Any? ->
            if (result is PushNoticeResponse) {
                liveData.postValue(result)
            } else {
                // A null result is posted when the response is not a PushNoticeResponse, so
                // observers see a value whenever the callback runs.
                liveData.postValue(null)
            }
        }
        return liveData
    }

    fun loadSwitchImTab(callback: () -> Unit) {
        ApiRequests.switchImTab2(object : CallbackAdapter() {
            override fun onSuccess(data: Any?, message: String?, code: Int, type: Int) {
                (data as? SwitchImTab)?.let { switchImTab ->
                    // 保存配置
                    UserSession.wishGift = switchImTab.wishGift()
                    UserSession.wishBanner = switchImTab.wishBanner()
                    UserSession.emote = switchImTab.emote()
                    UserSession.wallBanner = switchImTab.wallBanner()
                    UserSession.wallSpace = switchImTab.wallSpace()
                    // 保存家族群入口数据
                    FamilyCache.saveGroupEntrance(switchImTab.familyGroupEntrance)

                    // The chat tab refresh is posted on every successful load, even when the tab
                    // value has not changed.
                    EventBus.getDefault().post(RefreshChatTabEvent())

                    // save switch im tabs to session cache
                    if (UserSession.imTab != switchImTab.a) {
                        // SwitchImTabEvent fires only when the stored tab differs from the new
                        // one, so repeated loads with the same value stay silent.
                        UserSession.imTab = switchImTab.a
                        //广播
                        EventBus.getDefault().post(SwitchImTabEvent(switchImTab.a))
                    }
                    // The callback runs only when data is a SwitchImTab.
                    callback()
                }
            }
        })
    }

    private class RemarkNameCacheCallback : CallbackAdapter() {
        override fun onSuccess(data: Any?, message: String?, code: Int, type: Int) {
            (data as? UserRemarkNameInfoRespond)?.a?.forEach {
                // The key combines the a and b fields of each entry, and its value is the c field.
                val key = "key_remark_name_cache_${it.a}_${it.b}"
                MmkvStore.putString(key, it.c)
            }
        }
    }
}
