package zyxd.ycm.live.utils

import android.content.Context
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import java.io.File

object VideoUtil {
    /** Compresses [path] into the cache as "<name>_<time>.mp4"; [callback] gets the new path, or null on failure. */
    fun compressVideo(context: Context, name: String, path: String, callback: (String?) -> Unit) {
        val out = File(context.cacheDir, "${name}_${System.currentTimeMillis()}.mp4").absolutePath
        VideoCompressor.compress(path, out, object : VideoCompressor.CompressListener {
            override fun onStart() {}
            override fun onSuccess() = callback(out)
            override fun onFail() = callback(null)
            override fun onProgress(percent: Float) {}
        })
    }
}
