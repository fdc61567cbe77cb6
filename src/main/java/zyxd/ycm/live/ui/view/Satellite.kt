package zyxd.ycm.live.ui.view

import android.view.View

/** A view orbiting in a SatelliteView: orbit radius in px, start angle in degrees, direction +1/-1. */
class Satellite(
    val view: View,
    orbitRadius: Float,
    initialAngle: Float,
    orbitSpeed: Int = 1,
    alpha: Float = view.alpha
) {
    val radius = orbitRadius
    val offset = initialAngle
    val direction = orbitSpeed
    val rate = 1f

    init {
        view.alpha = alpha
    }
}

typealias SatelliteItem = Satellite
