package callback

fun interface PermissionCallback {
    fun onGranted()
}
