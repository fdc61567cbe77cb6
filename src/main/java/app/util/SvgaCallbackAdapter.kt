package app.util

import com.opensource.svgaplayer.SVGACallback

/** An SVGACallback whose events do nothing unless overridden. */
open class SvgaCallback : SVGACallback {
    override fun onPause() {}
    override fun onFinished() {}
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
}

open class SvgaCallbackAdapter : SvgaCallback()
