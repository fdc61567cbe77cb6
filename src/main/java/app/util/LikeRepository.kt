package app.util

import com.jaltavel.baselibrary.bean.DataLikeRequest
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

/** Likes a user's profile item (type 4 the voice sign) as the signed-in user. */
object LikeRepository {
    @JvmStatic
    fun like(token: String, targetUserId: Long, type: Int, identification: String?, callback: RequestBack) {
        RequestManagerNew.requestLike(DataLikeRequest(UserSession.getUserId(), targetUserId, type, identification), callback)
    }

    /** [userId] likes [targetUserId]'s item: type 2 the profile, 3 the photo [identification]. */
    @JvmStatic
    fun sendLike(userId: Long, targetUserId: Long, type: Int, identification: String?, callback: RequestBack) {
        RequestManagerNew.requestLike(DataLikeRequest(userId, targetUserId, type, identification), callback)
    }
}
