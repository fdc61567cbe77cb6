package chat

import com.jaltavel.baselibrary.bean.FamilyUserInfo

/** Actions on a user shown in a room: the options menu and liking. */
interface IUserInfoListener {
    fun onUserOptClick(userId: Long, userInfo: FamilyUserInfo?)
    fun onLikeClick(friendId: Long, isLike: Boolean)
}
