package app.util

object AccountHelper {
    /** Whether [userId] is the signed-in user. */
    @JvmStatic fun isSelf(userId: Long): Boolean = UserSession.getUserId() == userId
}
