/*
 * pick adds a headless PickFragment to the activity and launches the gallery from it. The
 * fragment's onActivityResult copies the chosen content into the cache, passes the path to the
 * callback, then removes itself. Hosts that are not a FragmentActivity are ignored.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jaltavel.baselibrary.callback.CallbackString
import java.io.File

/** Picks one image from the system gallery and hands back a local copy's path (nothing when cancelled). */
class ImagePicker {
    @JvmOverloads
    fun pick(activity: Activity?, callback: CallbackString, crop: Boolean = false) {
        val host = activity as? FragmentActivity ?: return
        val fragment = PickFragment().also { it.callback = callback }
        // commitNow attaches the fragment at once, because a fragment can only start an activity
        // for result once it is attached.
        host.supportFragmentManager.beginTransaction().add(fragment, "image_picker").commitNowAllowingStateLoss()
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST)
    }

    fun pickImage(activity: Activity?, callback: CallbackString, crop: Boolean) = pick(activity, callback, crop)

    class PickFragment : Fragment() {
        var callback: CallbackString? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val uri = data?.data
            if (requestCode == REQUEST && resultCode == Activity.RESULT_OK && uri != null) {
                // Only a matching request code, an OK result and a uri lead to the callback; a
                // failed copy also skips it.
                copy(uri)?.let { callback?.onBack(it) }
            }
            // The fragment is removed in every case, so each pick leaves no fragment behind.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        private fun copy(uri: Uri): String? = runCatching {
            // File uris already point to a readable path and are not copied.
            if (uri.scheme == "file") return uri.path
            // A timestamp name gives each pick its own cache file.
            val out = File(requireContext().cacheDir, "pick_${System.currentTimeMillis()}.jpg")
            requireContext().contentResolver.openInputStream(uri)!!.use { input -> out.outputStream().use { input.copyTo(it) } }
            out.absolutePath
        }.getOrNull()
    }

    private companion object {
        /**
         * The request code matched against the gallery result.
         */
        const val REQUEST = 188
    }
}
