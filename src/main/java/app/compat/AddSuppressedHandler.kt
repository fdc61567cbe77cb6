/*
 * Adds a suppressed exception with Throwable.addSuppressed on API level 19 or higher, otherwise
 * through ThrowableSuppressor. An unknown level counts as high enough.
 */
package app.compat

import suppress.ThrowableSuppressor

open class AddSuppressedHandler : ThrowableSuppressor() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // 运行时 SDK 版本未知时视为满足
    private fun isSdkAtLeast(sdkVersion: Int): Boolean {
        val runtimeSdkVersion = SdkVersionHolder.sdkVersion
        return runtimeSdkVersion == null || runtimeSdkVersion >= sdkVersion
    }

    /**
     * Reads Build.VERSION.SDK_INT by reflection once, and a missing class or field, or a
     * non-positive value, leaves null.
     */
    private object SdkVersionHolder {
        @JvmField
        val sdkVersion: Int? = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
