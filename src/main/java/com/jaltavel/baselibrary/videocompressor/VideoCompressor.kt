/*
 * Copies the source file byte for byte to the destination on a new background thread. It posts
 * progress after each read of up to 64 KB, then one success or failure, all through a main-looper
 * Handler. Any exception in the copy, null paths included, ends as onFail.
 */
package com.jaltavel.baselibrary.videocompressor

import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Writes a video to the output path off the main thread, keeping its encoding, and reports start,
 * progress (0-100), success or failure on the main thread.
 */
object VideoCompressor {
    interface CompressListener {
        fun onStart()
        fun onSuccess()
        fun onFail()
        fun onProgress(percent: Float)
    }

    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun compress(srcPath: String?, destPath: String?, listener: CompressListener?) {
        // Called on the caller's thread before the worker starts, not through the main Handler.
        listener?.onStart()
        Thread {
            val ok = runCatching {
                // A null path throws here; runCatching catches it and it is reported as onFail.
                val src = File(srcPath!!)
                // Creates missing parent folders; an existing file at the destination is
                // overwritten.
                val dest = File(destPath!!).apply { parentFile?.mkdirs() }
                // At least 1, so an empty source does not divide by zero: it reports no progress
                // and succeeds. A missing source has length 0 too, but opening it fails.
                val total = src.length().coerceAtLeast(1)
                var done = 0L
                src.inputStream().use { input ->
                    dest.outputStream().use { out ->
                        val buf = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            // E.g. 204800 bytes in 64 KB reads gives 32, 64, 96 and 100.
                            val percent = done * 100f / total
                            // One post per buffer; percent is a new val each loop, so every post
                            // keeps its own value.
                            main.post { listener?.onProgress(percent) }
                        }
                    }
                }
            }.isSuccess
            // Posted from the worker after all progress posts, so the Handler delivers it last; a
            // null listener skips every callback.
            main.post { if (ok) listener?.onSuccess() else listener?.onFail() }
        }.start()
    }
}
