/*
 * Sends messages to LogUtil.d under the DebugLog tag.
 */
package app.util

object DebugLog {
    @JvmStatic fun log(msg: String?) = LogUtil.d("DebugLog", msg)
}
