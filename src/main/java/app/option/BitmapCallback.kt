/*
 * Receives either a loaded bitmap, which may be null, or a failure message.
 */
package app.option

import android.graphics.Bitmap

interface BitmapCallback {
    fun onSuccess(bitmap: Bitmap?)
    fun onFail(msg: String)
}
