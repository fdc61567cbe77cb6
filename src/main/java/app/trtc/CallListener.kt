/*
 * Network-quality reports for a call; the default body ignores them.
 */
package app.trtc

import com.tencent.trtc.TRTCCloudDef

interface CallListener {
    fun onNetworkQuality(myQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?) {}
}
