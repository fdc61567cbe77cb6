/*
 * Implements BitmapCallback with empty success and failure handlers, so a subclass can override
 * just the one it needs.
 */
package app.option

import android.graphics.Bitmap

open class EmptyImageCallback : BitmapCallback {
    override fun onSuccess(bitmap: Bitmap?) {}
    override fun onFail(msg: String) {}
}
