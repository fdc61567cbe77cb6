/*
 * Sends a like through ApiRequests and relays the outcome to the caller's RequestBack.
 */
package app.util

import app.api.ApiRequests
import app.api.CallbackAdapter
import com.jaltavel.baselibrary.bean.LikeReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import io.reactivex.disposables.Disposable

/** Likes ("favours") item [id] of kind [type] (5: a video) posted by [userId]. */
object FavourRequests {
    /**
     * A null id is sent as "". The returned Disposable comes from the request, and a null back
     * simply drops the result.
     */
    fun sendFavour(myId: Long, userId: Long, type: Int, id: String?, back: RequestBack?): Disposable? =
        ApiRequests.likeVoice(LikeReq(myId, userId, type, id ?: ""), object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                back?.onSuccess(data, msg, code, flag)
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                // CallbackAdapter's own failure handling runs before the caller hears of the
                // failure.
                super.onFail(msg, code, flag)
                back?.onFail(msg, code, flag)
            }
        })
}
