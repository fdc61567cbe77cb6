package app.util

import com.opensource.svgaplayer.SVGACallback

/** SVGACallback with empty steps: override only what is needed. */
open class SimpleSvgaCallback : SVGACallback {
    override fun onPause() {}
    override fun onFinished() {}
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
}
