package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.content.Intent
import app.util.PermissionRequest
import app.util.ToastUtil

/** With the camera allowed, opens the verification camera (result 909 carries the photo "path"). */
class CameraPermissionCallback(private val activity: Activity) : PermissionRequest.PermissionCallback {
    override fun onResult(allGranted: Boolean, granted: List<String>, denied: List<String>) {
        if (allGranted) {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(Intent(activity, CustomCameraActivity::class.java), 909)
        } else {
            ToastUtil.show("请开启相机权限后再进行认证")
        }
    }
}
