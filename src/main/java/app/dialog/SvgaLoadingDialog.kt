/*
 * A loading dialog on an undimmed window. It plays the "loading.svga" animation in its myLoading
 * view each time it is shown and calls SvgaUtils.release once the dialog's window is detached.
 */
package app.dialog

import android.app.Activity
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import app.util.SvgaUtils

class SvgaLoadingDialog constructor(activity: Activity) : BaseDialog(activity) {

    override fun onAfterInit() {
        super.onAfterInit()
        setOnShowListener { dialog ->
            SvgaUtils.play(findViewById<SVGAImageView>(R.id.myLoading), "loading.svga")
        }
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SvgaUtils.release()
    }
    
    override fun getLayoutId(): Int {
        return R.layout.comyuai_dialog_loading
    }

    override fun isTransparentDim(): Boolean {
        return true
    }
}
