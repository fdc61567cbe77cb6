package app.bootstrap

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.util.PermissionHelper
import com.jaltavel.baselibrary.eventbus.EventPermission
import org.greenrobot.eventbus.EventBus

/** Asks for camera and microphone; the answer is posted as EventPermission(0, 1 granted / 0 not). */
object CameraPermissionHelper {
    @JvmStatic
    fun request(activity: FragmentActivity) {
        PermissionHelper.requestPermissions(activity, { code ->
            EventBus.getDefault().post(EventPermission(0, if (code == 1) 1 else 0))
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
