package shutdown

import app.util.SvgaUtils
import com.blankj.utilcode.util.ActivityUtils

object AppExit {
    @JvmStatic
    fun cleanup() {
        SvgaUtils.release()
    }

    @JvmStatic
    fun exitApp() {
        cleanup()
        ActivityUtils.finishAllActivities()
    }
}
