/*
 * Loads an image from a path, blurs it off the main thread and shows it in mBackgroundIv. It then
 * hands the caller a bitmap snapshot of the top part of this layout. The steps run in order: load,
 * IO blur, main-thread display, then a posted capture. This way the snapshot is taken after the
 * image view holds the blurred bitmap.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat.ui.ChatPanelCallback
import app.option.EmptyImageCallback
import app.option.StringUtils
import app.option.loadOriginalBitmap
import app.util.CoroutineLauncher
import chat.ui.BlurHelper
import zyxd.fish.chat.R

class ChatBackgroundLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_chat_background, this, true)
    }

    private fun captureBitmap(inputHeight: Int): Bitmap? {
        return try {
            // The whole view is drawn into a measuredWidth by inputHeight RGB_565 bitmap, so only
            // the top inputHeight pixels are kept. A zero width or height makes createBitmap
            // throw, and the method then returns null.
            val bitmap = Bitmap.createBitmap(measuredWidth, inputHeight, Bitmap.Config.RGB_565)
            draw(Canvas(bitmap))
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun loadBlurData(path: String?, callback: ChatPanelCallback?, inputHeight: Int) {
        // A null or empty path returns at once and the callback is never called.
        if (StringUtils.isEmptyOrNull(path)) return

        loadOriginalBitmap(context, path, object : EmptyImageCallback() {
            override fun onSuccess(resource: Bitmap?) {
                resource?.let { bitmap ->
                    CoroutineLauncher.launchIo {
                        // A null loaded bitmap skips the blur, and the callback is never called.
                        val blurredBitmap = BlurHelper.blur(bitmap, 15f)
                        CoroutineLauncher.launchMain {
                            findViewById<ImageView>(R.id.mBackgroundIv)?.setImageBitmap(
                                blurredBitmap
                            )
                            // Posting defers the capture to a later pass of the view's message
                            // queue, after setImageBitmap has been applied.
                            findViewById<ImageView>(R.id.mBackgroundIv)?.post {
                                callback?.onBlurBitmapLoadSuccess(captureBitmap(inputHeight))
                            }
                        }
                    }
                }
            }
        })
    }
}
