/*
 * Picks the image-read permission by API level, READ_MEDIA_IMAGES from 33 on and
 * READ_EXTERNAL_STORAGE below, and passes permission lists with a callback to PermissionRequest.
 */
package app.util

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity

/** Runtime permission requests through PermissionRequest. */
object PermissionUtil {
    @JvmStatic
    fun requestPermissions(activity: FragmentActivity, callback: PermissionRequest.PermissionCallback, vararg permissions: String) =
        PermissionRequest.with(activity).permissions(*permissions).request(callback)

    @JvmStatic
    fun getImagePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= 33) arrayOf("android.permission.READ_MEDIA_IMAGES")
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}
