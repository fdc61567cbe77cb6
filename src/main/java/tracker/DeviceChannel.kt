/*
 * Collects the channel and device fields sent with tracked events under short keys, copies JSON
 * properties from one object to another, and logs failed requests.
 */
package tracker

import android.content.Context
import android.os.Build
import app.util.AppConfig2
import app.util.DateFormatter
import app.util.LogUtil
import org.json.JSONObject

/** Device and channel facts sent with each tracked event, and error reports of failed requests. */
object DeviceChannel {

    /**
     * The context is not used; the channel always comes from AppConfig2.
     */
    @JvmStatic
    fun getChannel(context: Context?): String = AppConfig2.getChannel()

    @JvmStatic
    fun getDeviceInfo(context: Context): Map<String, Any?> = mapOf(
        "d" to getChannel(context),
        "e" to Build.MODEL,
        "f" to Build.VERSION.RELEASE,
        "g" to DateFormatter.getVersionName(context)
    )

    @JvmStatic
    fun appendProperties(from: JSONObject, to: JSONObject) {
        // Keys already in the target are overwritten by the source's values.
        from.keys().forEach { to.put(it, from.opt(it)) }
    }

    @JvmStatic
    @JvmOverloads
    fun reportError(context: Context?, api: String, desc: String = "", msg: String = "", code: Int = 0) {
        // Errors are only logged here, with the channel appended.
        LogUtil.e("接口异常上报: $api $desc $msg $code channel=${getChannel(context)}")
    }
}
