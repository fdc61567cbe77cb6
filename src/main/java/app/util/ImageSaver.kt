package app.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Saves bitmaps as JPEG: to the gallery (saveImage) or to the app's image folder (save). */
object ImageSaver {

    /** Adds the picture to the gallery under Pictures; null when it could not be written. */
    @JvmStatic
    fun saveImage(bitmap: Bitmap, context: Context, fileName: String): Uri? = runCatching {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } ?: return null
        uri
    }.getOrNull()

    /** Writes the picture into the app's image folder and reports its path and whether it worked. */
    @JvmStatic
    fun save(bitmap: Bitmap, callback: (String, Boolean) -> Unit) {
        val file = File(AppDirectory.getInstance().getPathFile(AppDirectory.DirType.images), "img_${System.currentTimeMillis()}.jpg")
        val ok = runCatching { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }.getOrDefault(false)
        callback(file.absolutePath, ok)
    }
}
