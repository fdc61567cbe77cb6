/*
 * Static helpers callable from Java that sort system messages newest first, pick the name shown in
 * the remark editor, and check a runtime permission.
 */
package chat.ui

import zyxd.fish.chat.data.bean.SystemMessage

object ListUtils {
    /**
     * Sorts in place only when the list is actually mutable. A read-only list is left in its order
     * with no error.
     */
    @JvmStatic
    fun sortList(list: List<SystemMessage>) {
        (list as? MutableList<SystemMessage>)?.sortByDescending { it.timeStamp }
    }

    /** Hands [callback] the remark [userId] has, else [name], for the remark editor. */
    @JvmStatic
    fun showRemarkInput(userId: Long, name: String?, callback: com.jaltavel.baselibrary.callback.CallbackString) {
        val remark = app.common.RemarkNameCache.getRemarkName(userId)
        // An empty cached remark falls back to name, which may itself be null.
        callback.onBack(if (remark.isEmpty()) name else remark)
    }

    /**
     * True only when the permission is currently granted.
     */
    @JvmStatic
    fun hasPermission(context: android.content.Context, permission: String): Boolean =
        androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
}
