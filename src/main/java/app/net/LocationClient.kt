/*
 * Reports location fixes, each with place names. start checks coarse-location permission, takes
 * the first enabled provider, delivers its last known fix at once, then subscribes for updates on
 * the main looper, and stop removes that subscription. Each fix is geocoded on a new thread, and
 * the listener is called on the main thread.
 */
package app.net

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.location.LocationInfo
import app.util.ContextHolder
import app.util.LogUtil

/** Location fixes from the platform LocationManager, each with its place names from the Geocoder. */
class LocationClient {
    fun interface Listener {
        fun onLocation(info: LocationInfo)
    }

    private var listener: Listener? = null
    private val updates = LocationListener { deliver(it) }
    /**
     * Looked up again on each access from the held context, and null if the service is missing.
     */
    private val manager: LocationManager?
        get() = ContextHolder.contextRef.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    @SuppressLint("MissingPermission")
    fun start() {
        val granted = ContextCompat.checkSelfPermission(ContextHolder.contextRef, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (granted != PackageManager.PERMISSION_GRANTED) {
            LogUtil.log("LocationClient: no location permission")
            return
        }
        val m = manager ?: return
        // Without an enabled provider nothing is delivered and there is no subscription.
        val provider = m.getProviders(true).firstOrNull() ?: return
        m.getLastKnownLocation(provider)?.let { deliver(it) }
        // Updates come at least 5000 ms apart, with no minimum distance.
        m.requestLocationUpdates(provider, 5000L, 0f, updates, Looper.getMainLooper())
    }

    fun stop() {
        manager?.removeUpdates(updates)
    }

    private fun deliver(location: Location) {
        Thread {
            val place = try {
                // Geocoding blocks, so it runs off the main thread. A failure leaves place null
                // and every name field an empty string.
                Geocoder(ContextHolder.contextRef).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post {
                // The listener is read when the post runs, so a fix arriving after
                // setListener(null) is dropped.
                listener?.onLocation(
                    LocationInfo(
                        location.latitude, location.longitude, place?.locality.orEmpty(), place?.adminArea.orEmpty(),
                        place?.getAddressLine(0).orEmpty(), place?.subLocality.orEmpty()
                    )
                )
            }
        }.start()
    }
}
