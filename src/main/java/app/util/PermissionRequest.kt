package app.util

import android.content.pm.PackageManager
import app.callback.PermissionCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionRequest private constructor(private val activity: FragmentActivity) {
    private var permissions: List<String> = emptyList()

    fun permissions(vararg perms: String) = apply { permissions = perms.toList() }

    fun permissionList(perms: List<String>) = apply { permissions = perms.toList() }

    fun request(callback: PermissionCallback) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            callback.onResult(true, permissions, emptyList())
            return
        }
        val fm = activity.supportFragmentManager
        val fragment = RequestFragment()
        fragment.onDone = { granted, denied ->
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
            callback.onResult(denied.isEmpty(), permissions - denied.toSet(), denied)
        }
        fragment.pending = missing.toTypedArray()
        fm.beginTransaction().add(fragment, "PermissionRequest").commitNowAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var pending: Array<String> = emptyArray()
        var onDone: ((List<String>, List<String>) -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(pending, 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
            onDone?.invoke(granted, permissions.filter { it !in granted })
            onDone = null
        }
    }

    companion object {
        @JvmStatic fun with(activity: FragmentActivity) = PermissionRequest(activity)
    }
}
