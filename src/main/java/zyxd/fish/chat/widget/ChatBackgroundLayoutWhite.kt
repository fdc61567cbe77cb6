/*
 * Shows a chat background image, then draws this layout into a bitmap and hands it to a
 * ChatPanelCallback. loadBlurBackground passes the source to loadOriginalBitmap and puts the
 * result into the background ImageView. It then posts a task that draws the layout through
 * snapshotOf. Child views are looked up through a per-instance id cache.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.option.EmptyImageCallback
import app.option.loadOriginalBitmap
import app.chat.ui.ChatPanelCallback
import zyxd.fish.chat.R

class ChatBackgroundLayoutWhite(context: Context, attrs: AttributeSet? = null,  defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val viewCache = mutableMapOf<Int, View>()
    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_layout_chat_background2, this, true)
    }
    // Shows the background and, once it is laid out, hands a snapshot of the given height to the callback.
    fun loadBlurBackground(oBackground: Any?, oIChatHandle: ChatPanelCallback?, iRV_Height: Int) {
        // A null source ends here, so the callback is never invoked.
        if(oBackground == null){
            return
        }
        loadOriginalBitmap(context, oBackground, object : EmptyImageCallback() {
            override fun onSuccess(output: Bitmap?) {
                // A null bitmap from the loader also leaves the callback uncalled.
                if (null != output) {
                    (findCachedView(R.id.mBackgroundIv) as? ImageView)?.setImageBitmap(output)
                    // Posting runs the snapshot later on the view's message queue instead of
                    // inside the load callback.
                    findCachedView(R.id.mBackgroundIv)?.post {
                        oIChatHandle?.onBlurBitmapLoadSuccess(snapshotOf(iRV_Height))
                    }
                }
            }

        })
    }
    private fun snapshotOf(height: Int): Bitmap? {
        return try {
            // Width comes from the last measure pass and height from the caller, so only the top
            // height rows are captured. RGB_565 uses 2 bytes per pixel, so 1080 x 600 needs
            // 1,296,000 bytes. A zero or negative size makes createBitmap throw, and the catch
            // turns that into null.
            val bitmap = Bitmap.createBitmap(measuredWidth, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            draw(canvas)
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    // Looks up a child view once and caches it by id.
    private fun findCachedView(id: Int): View? {
        // A missing id returns null without caching anything, so a later lookup tries findViewById
        // again.
        return viewCache.getOrPut(id) { findViewById(id) ?: return@findCachedView null }
    }
}
