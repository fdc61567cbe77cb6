/*
 * Keeps a user's chosen dress item for three slots (head frame, private chat, family or group
 * chat) as observable values, and loads or updates them through ApiService2. loadUserDressData
 * fetches the user's dress info. On code 0 with data, dispatchPreview picks each slot's active
 * item before the response is wrapped as Success; otherwise an Error is produced. The setters let
 * the UI change a slot directly, and publishResponse pushes an already-loaded response to
 * resultLiveData. uploadEditData sends one edit and hands the inner payload, or null, to the
 * caller.
 */
package dress

import androidx.lifecycle.MutableLiveData
import app.coroutine.launchWithLiveData
import app.coroutine.launchWithLifecycle
import app.livedata.ResultLiveData
import app.network.ApiService2
import com.jaltavel.baselibrary.base.BaseViewModel2
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.bean.UpdateDressInfoRequest
import com.jaltavel.baselibrary.bean.UserIdReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyDressViewModel : BaseViewModel2() {

    companion object {

    }

    /**
     * Only Success carries a response; Error leaves response null and carries just the message.
     */
    sealed class DressResult(val response: MyDressInfoResponse? = null) {
        class Success(data: MyDressInfoResponse) : DressResult(data)
        class Error(val message: String) : DressResult()
    }

    /**
     * lazy delays building the ResultLiveData until resultLiveData is first read, and every later
     * read returns that same instance.
     */
    private val resultHolder = lazy { ResultLiveData<DressResult>() }

    /**头像框*/
    val headDress = MutableLiveData<MyDressInfoData?>()

    /**私聊中使用*/
    val chatDress = MutableLiveData<MyDressInfoData?>()

    /**群聊/家族聊天群*/
    val familyDress = MutableLiveData<MyDressInfoData?>()

    val resultLiveData get() = resultHolder.value

    /**修改私聊头像框*/
    fun setChatDress(data: MyDressInfoData) {
        chatDress.value = data
    }

    /**修改群头像框*/
    fun setFamilyDress(data: MyDressInfoData) {
        familyDress.value = data
    }

    /**
     * The callback gets data.data only when code is 0 and the payload is non-null. A non-zero
     * code, a null payload and the failMethod path all deliver null, so callers cannot tell these
     * cases apart.
     */
    fun uploadEditData(id: Long, icon: String, type: Int, callback: (HttpResult<Any>?) -> Unit) {
        launchWithLifecycle(
            originMethod = {
                ApiService2.holder.updateDress(UpdateDressInfoRequest(id, icon, type))
            }, successMethod = { data ->
                if (data.code == 0 && data.data != null) {
                    callback.invoke(data.data)
                } else {
                    callback.invoke(null)
                }
            }, failMethod = {
                callback.invoke(null)
            }
        )
    }

    fun publishResponse(myDressResponse: MyDressInfoResponse) {
        resultLiveData?.value = DressResult.Success(myDressResponse)
    }


    /**修改头像框数据*/
    fun setHeadDress(data: MyDressInfoData) {
        headDress.value = data
    }

    /**
     * Each slot uses the first item with userStatus 2, or else the first whose icon starts with
     * "default". That item is marked isSelected and posted to its LiveData, and a null list or no
     * match posts null. It switches to the Main dispatcher because LiveData.value must be set on
     * the main thread.
     */
    private suspend fun dispatchPreview(response: MyDressInfoResponse) {
        withContext(Dispatchers.Main) {
            //加载头像框
            var userChecked = response.headDressList?.find { it.userStatus == 2 }
            if (userChecked == null) {
                userChecked = response.headDressList?.find { it.icon?.startsWith("default") == true }?.apply { isSelected = true }
            }
            userChecked?.isSelected = true
            headDress.value = userChecked

            //加载聊天框
            userChecked = response.chatDressList?.find { it.userStatus == 2 }
            if (userChecked == null) {
                userChecked = response.chatDressList?.find { it.icon?.startsWith("default") == true }?.apply { isSelected = true }
            }
            userChecked?.isSelected = true
            chatDress.value = userChecked

            //加载家族框
            userChecked = response.familyDressList?.find { it.userStatus == 2 }
            if (userChecked == null) {
                userChecked = response.familyDressList?.find { it.icon?.startsWith("default") == true }?.apply { isSelected = true }
            }
            userChecked?.isSelected = true
            familyDress.value = userChecked
        }

    }

    fun loadUserDressData(userId: Long) {
        launchWithLiveData(resultHolder = resultLiveData, originMethod = {
            ApiService2.holder.fetchUserDressInfo(UserIdReq(userId)).run {
                // Checking both values sends a non-zero code or a missing payload to Error.
                if (code != 0 || data == null) {
                    DressResult.Error("请求失败")
                } else {
                    // dispatchPreview is awaited first, so all three slot values are set before
                    // Success is returned.
                    data!!.let { response ->
                        dispatchPreview(response)
                        DressResult.Success(response)
                    }
                }
            }
        })
    }
}
