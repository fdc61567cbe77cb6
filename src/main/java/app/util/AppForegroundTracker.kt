/*
 * Records when the app last resumed and shows a long toast explaining why location or storage
 * access is wanted; a new tip cancels the previous one first.
 */
package app.util

import android.widget.Toast
import com.jaltavel.baselibrary.callback.CallbackInt

object AppForegroundTracker {
    enum class PermissionGroup(val tip: String) {
        LOCATION("位置权限：用于基于地理位置向你推荐用户"),
        STORAGE("存储权限：用于保存你的照片、语音、视频等内容")
    }

    @JvmStatic var lastResumedAt = 0L
        private set
    private var tip: Toast? = null

    @JvmStatic fun markResumed() { lastResumedAt = System.currentTimeMillis() }

    @JvmStatic fun showPermissionTip(group: PermissionGroup) {
        hidePermissionTip()
        tip = Toast.makeText(AppContext.getContext(), group.tip, Toast.LENGTH_LONG).also { it.show() }
    }

    @JvmStatic fun hidePermissionTip() {
        tip?.cancel()
        tip = null
    }

    @JvmStatic fun confirmRequest(perms: Array<out String>, callback: CallbackInt) {
        // Location wins when both kinds are asked for; for example, ACCESS_FINE_LOCATION with
        // READ_EXTERNAL_STORAGE shows the location tip.
        val group = if (perms.any { it.contains("LOCATION") }) PermissionGroup.LOCATION else PermissionGroup.STORAGE
        if (perms.any { it.contains("LOCATION") || it.contains("EXTERNAL_STORAGE") }) showPermissionTip(group)
        // The callback gets 1 whatever was asked, tip or no tip.
        callback.onBack(1)
    }
}
