/*
 * Opens the system chooser for one or more files and returns them as cache-file paths together
 * with their uris. Each call registers a one-shot launcher under a unique key, launches it and
 * unregisters it when the result arrives. Picked uris are copied into the cache, and a camera
 * thumbnail that comes without a uri is saved there as a JPEG.
 */
package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

/**
 * Picks pictures with the platform's gallery (ACTION_GET_CONTENT), optionally offering the camera.
 * The callback gets the picked files copied into the cache (paths) and their original uris.
 */
class PhotoPicker {
    private var enableCamera = true

    fun setEnableCamera(enable: Boolean) {
        enableCamera = enable
    }

    /** [mimeType]: 1 images, 2 videos, else any. Results beyond [maxCount] are dropped. */
    fun pickImages(
        activity: Activity?,
        selected: List<String>?,
        maxCount: Int,
        mimeType: Int,
        callback: (List<String>?, List<String>?) -> Unit
    ) {
        // Without a ComponentActivity, both lists come back null at once.
        val host = activity as? ComponentActivity ?: return callback(null, null)
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (mimeType == 1) "image/*" else if (mimeType == 2) "video/*" else "*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
        val chooser = Intent.createChooser(pick, null)
        // The camera is offered for images or any type, never for videos.
        if (enableCamera && mimeType != 2) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        }
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        // Registering on the registry directly, without a lifecycle owner, allows this call after
        // the activity has started.
        launcher = host.activityResultRegistry.register(
            "photo_picker_" + System.nanoTime(), ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            val data = result.data
            if (result.resultCode != Activity.RESULT_OK || data == null) return@register callback(null, null)
            val uris = ArrayList<Uri>()
            // Several picks arrive in clipData; a single pick arrives only in data.data.
            data.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
            if (uris.isEmpty()) data.data?.let { uris.add(it) }
            val paths = ArrayList<String>(selected.orEmpty())
            val uriList = ArrayList<String>()
            // Earlier selections count against the limit, and a maxCount below 1 counts as 1. With
            // 9 allowed and 7 already selected, at most 2 new uris are copied.
            for (uri in uris.take((maxCount.coerceAtLeast(1) - paths.size).coerceAtLeast(0))) {
                // A failed copy drops that uri from both lists, and uriList holds only the new
                // picks.
                copyToCache(host, uri)?.let { paths.add(it); uriList.add(uri.toString()) }
            }
            val thumb = data.extras?.get("data") as? Bitmap
            // The inline thumbnail is used only when no uri came back, and it gets a path but no
            // uri.
            if (uris.isEmpty() && thumb != null) saveBitmap(host, thumb)?.let { paths.add(it) }
            callback(paths.take(maxCount.coerceAtLeast(1)), uriList)
        }
        launcher.launch(chooser)
    }

    private fun newCacheFile(context: Context, ext: String) =
        File(context.cacheDir, "pick_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ext)

    private fun copyToCache(context: Context, uri: Uri): String? = runCatching {
        // A file uri returns its own path, with no copy made.
        if (uri.scheme == "file") return uri.path
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
        val file = newCacheFile(context, ext?.let { ".$it" } ?: ".jpg")
        // Any failure, including a null stream, makes the result null through runCatching.
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file.absolutePath
    }.getOrNull()

    private fun saveBitmap(context: Context, bitmap: Bitmap): String? = runCatching {
        val file = newCacheFile(context, ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.absolutePath
    }.getOrNull()
}
