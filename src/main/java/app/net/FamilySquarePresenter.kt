/*
 * Requests go into one CompositeDisposable that bindDisposable ties to the activity at
 * construction, so list, join, create and delayed tasks all share its lifetime. requestList allows
 * one load at a time through loading, and remembers its arguments so reload can repeat them.
 */
package app.net

import android.app.Activity
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.chat.ui.FamilyApplyListener
import app.lifecycle.bindDisposable
import app.dialog2.FamilyApplyDialog
import app.option.postDelayed
import app.util.JsonUtils
import app.util.ToastUtil
import app.util.UserSession
import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.bean.FamilyAddRequest
import com.jaltavel.baselibrary.bean.FamilySquareResponse
import com.jaltavel.baselibrary.bean.UserIdReq
import io.reactivex.disposables.CompositeDisposable

/**
 * Family square actions: the families suggested to a user without one (shown in FamilyApplyDialog),
 * applying to families (the answer goes to [callback]), entering a family voice room and creating a family.
 * Ids chosen in the dialog go back to [listener] first, which applies them through [updateFamilyIds].
 */
class FamilySquarePresenter(
    private val activity: Activity?,
    private val listener: FamilyApplyListener,
    private val callback: CallbackAdapter
) : FamilyApplyListener {
    /**
     * Declared before the init block, because Kotlin runs initializers in order and bindDisposable
     * must receive the created instance.
     */
    private val disposables = CompositeDisposable()

    init {
        bindDisposable(disposables, activity)
    }
    private var loading = false
    private var lastType = 1
    private var lastDialogType = 2

    fun isLoading(): Boolean = loading

    fun requestList(type: Int, dialogType: Int) {
        // A call made while a load is running is dropped, not queued.
        if (loading) return
        loading = true
        lastType = type
        lastDialogType = dialogType
        disposables.add(ApiRequests.listFamilyGroupAdd(type, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                loading = false
                // The answer is serialized to JSON again and parsed as a typed list, and a null
                // answer becomes an empty list.
                val families: List<FamilySquareResponse> = if (data == null) emptyList()
                else JsonUtils.fromJsonType(JsonUtils.toJson2(data), object : TypeToken<List<FamilySquareResponse>>() {}.type)
                // loading was cleared above, so a missing activity still leaves later requests
                // possible.
                val act = activity ?: return
                // The dialog opens only with at least one family and an activity that is not
                // finishing.
                if (families.isNotEmpty() && !act.isFinishing) {
                    FamilyApplyDialog(act, dialogType, msg, families, this@FamilySquarePresenter).show()
                }
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                // Also cleared on failure, so a failed load doesn't block the next request.
                loading = false
            }
        }))
    }

    fun reload() = requestList(lastType, lastDialogType)

    override fun applyJoin(familyIds: List<Long>) {
        listener.onFamilyIdsUpdated(familyIds)
        // The same ids are sent to both listener methods.
        listener.onRoomIdsChanged(familyIds)
    }

    fun runDelayed(delay: Long, block: () -> Unit) {
        // The delayed block is disposed together with the other requests.
        disposables.add(postDelayed(delay) { block() })
    }

    fun updateFamilyIds(familyIds: List<Long>) {
        // Sends one add request per id, and each answer goes to callback. An empty list sends
        // nothing.
        familyIds.forEach { disposables.add(ApiRequests.addFamilyGroup(FamilyAddRequest(it), callback)) }
    }

    fun selectFamily(familyId: Long) = updateFamilyIds(listOf(familyId))

    /** The square's join button: applies to the family; [callback] gets the ids applied to. */
    fun joinRoom(familyId: Long) = selectFamily(familyId)

    fun openCreateFamily() {
        disposables.add(ApiRequests.preCreateFamily(UserIdReq(UserSession.getUserId()), object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                // The server message is shown on success and on failure alike.
                ToastUtil.show(msg)
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                ToastUtil.show(msg)
            }
        }))
    }
}
