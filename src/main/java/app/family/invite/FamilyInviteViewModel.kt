/*
 * Runs three network calls for family invites and publishes their outcomes through LiveData: the
 * invite list, the invite records, and sending an invite. Each call shows the loading dialog, adds
 * its disposable to the base class's composite disposable, and dismisses the dialog in both
 * callbacks before posting a ListState or SendResult. The public getters return the same lazily
 * created MutableLiveData instances that the callbacks write to.
 */
package app.family.invite

import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.CallbackAdapter
import com.jaltavel.baselibrary.base.BaseViewModel2
import com.jaltavel.baselibrary.bean.FamilyInviteList
import com.jaltavel.baselibrary.bean.FamilyInviteRequest
import com.jaltavel.baselibrary.bean.SendInviteRequest

/**
 * 邀请列表的 ViewModel
 */
class FamilyInviteViewModel : BaseViewModel2() {

    private val inviteListData: MutableLiveData<ListState> by lazy { MutableLiveData() }
    val inviteListLiveData: MutableLiveData<ListState> get() = inviteListData

    private val inviteRecordData: MutableLiveData<ListState> by lazy { MutableLiveData() }
    val inviteRecordLiveData: MutableLiveData<ListState> get() = inviteRecordData

    /**
     * 发送邀请的结果状态
     */
    private val sendResultData: MutableLiveData<SendResult> by lazy { MutableLiveData() }
    val sendResultLiveData: MutableLiveData<SendResult> get() = sendResultData

    /**
     * A response that is not a FamilyInviteList posts nothing; the dialog is still dismissed and
     * the LiveData keeps its previous value.
     */
    fun loadFamilyInvites(request: FamilyInviteRequest) {
        showLoadingDialog()
        getCompositeDisposable().add(ApiRequests.queryFamilyInvites(request, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                dismissLoadingDialog()
                inviteListLiveData.value = ListState.Error(msg.orEmpty())
            }

            override fun onSuccess(o: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(o, msg, code, subCode)
                dismissLoadingDialog()
                val data = o as? FamilyInviteList ?: return
                // Empty is posted only for an empty first page. An empty later page is still
                // Success; for example, pageNum 3 with zero items, or a null list, posts Success.
                inviteListLiveData.value = if ((data.list?.size ?: 0) == 0) {
                    if (data.pageNum == 1)
                        ListState.Empty(data)
                    else
                        ListState.Success(data)
                } else {
                    ListState.Success(data)
                }
            }
        }))
    }

    /**
     * Same request call and page rules as loadFamilyInvites, but results go to
     * inviteRecordLiveData so the two lists are observed separately.
     */
    fun loadFamilyInviteRecords(request: FamilyInviteRequest) {
        showLoadingDialog()
        getCompositeDisposable().add(ApiRequests.queryFamilyInvites(request, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                dismissLoadingDialog()
                inviteRecordLiveData.value = ListState.Error(msg.orEmpty())
            }

            override fun onSuccess(o: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(o, msg, code, subCode)
                dismissLoadingDialog()
                val data = o as? FamilyInviteList ?: return
                inviteRecordLiveData.value = if ((data.list?.size ?: 0) == 0) {
                    if (data.pageNum == 1)
                        ListState.Empty(data)
                    else
                        ListState.Success(data)
                } else {
                    ListState.Success(data)
                }
            }
        }))
    }

    /**
     * type 0 sends through sendFamilyInvite and any other value through sendLiveInvite2; both
     * share one callback and one result LiveData.
     */
    fun sendFamilyInvite(request: SendInviteRequest, type: Int) {
        showLoadingDialog()
        val callback = object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                dismissLoadingDialog()
                sendResultLiveData.value = SendResult.SendFailure(msg.orEmpty())
            }

            override fun onSuccess(o: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(o, msg, code, subCode)
                dismissLoadingDialog()
                // A success callback with a nonzero code is still reported as SendFailure carrying
                // its message.
                if (code == 0) {
                    // SendSuccess carries the first target user id, or 0 when tagUserIdList is
                    // null or empty.
                    val inviteId = request.tagUserIdList?.getOrNull(0) ?: 0L
                    sendResultLiveData.value = SendResult.SendSuccess(inviteId)
                } else {
                    sendResultLiveData.value = SendResult.SendFailure(msg.orEmpty())
                }
            }
        }
        val disposable = if (type == 0) {
            ApiRequests.sendFamilyInvite(request, callback)
        } else {
            ApiRequests.sendLiveInvite2(request, callback)
        }
        getCompositeDisposable().add(disposable)
    }

    /**
     * data is null only for Error; Empty and Success always carry the response they were built
     * from.
     */
    sealed class ListState(val data: FamilyInviteList? = null) {
        class Error(private val msg: String) : ListState()
        class Empty(data: FamilyInviteList) : ListState(data)
        class Success(data: FamilyInviteList) : ListState(data)
    }

    sealed class SendResult {
        class SendFailure(val message: String): SendResult()
        data class SendSuccess(val data: Long): SendResult()
    }
}
