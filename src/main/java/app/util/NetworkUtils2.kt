/*
 * Answers network-connectivity questions using either the system connectivity service or the
 * NetworkUtil helper. Every check except isWifiConnected reads its context from
 * ViewUtils.getContext() rather than from an argument.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.option.ViewUtils
import com.efs.sdk.base.core.util.NetworkUtil

class NetworkUtils2 {

    companion object {
        private var stateOne = 1
        private var stateTwo = 2
        private var stateThree = 3
        private var stateFour = 4

        private const val TIMEOUT_MS = 3000

        /**
         * Reports whether the active network advertises internet capability. With no active
         * network, or no capabilities for it, the result is false. Both the raw capability and the
         * final status are logged.
         */
        fun hasInternetCapability(): Boolean {
            val cm = ViewUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(network)
            var status = if (capabilities != null) {
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).also {
                    LogUtil.log("网络情况1= $it")
                }
            } else {
                false
            }
            LogUtil.log("网络情况2= $status")

            return status
        }

        // 匹对网络状态
        @JvmStatic
        val isOnline: Boolean
            get() = NetworkUtil.isConnected(ViewUtils.getContext())

        /**
         * This runs the same NetworkUtil.isConnected check as isOnline.
         */
        @JvmStatic
        fun isContextOnline(context: Context?): Boolean {
            return NetworkUtil.isConnected(ViewUtils.getContext())
        }

        @JvmStatic
        fun isContextConnected(context: Context?): Boolean {
            return NetworkUtil.isConnected(ViewUtils.getContext())
        }

        /**
         * Uses the older NetworkInfo API. It returns false when there is no active network, and
         * true only when the active network's type is Wi-Fi.
         */
        fun isWifiConnected(context: Context): Boolean {
            val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val networkInfo = connectivityManager.activeNetworkInfo

            return networkInfo != null &&
                    networkInfo.type == ConnectivityManager.TYPE_WIFI
        }
    }
}
