/*
 * Reads install-attribution data for this app from the app-market content provider that matches
 * the device brand and caches it as a JSON string. The query passes the app's package name as the
 * selection argument, reads the first row, and maps its columns to click_time, download_time,
 * install_time and wise_params; the column order differs between the two providers. Once the cache
 * holds non-empty text, later calls return it without querying. Other brands get an empty string.
 */
package zyxd.ycm.live.utils

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import app.util.LogUtil

object HuaWeiTrackUtils {
    private const val TAG = "HuaWeiTrackUtils_"
    private const val URI_HUAWEI = "content://com.huawei.appmarket.commondata/item/5"
    private const val URI_HONOR = "content://com.hihonor.appmarket.commondata/item/wisepackage"
    /**
     * One cache serves both providers: whichever provider fills it first answers all later calls.
     */
    private var trackData: String? = null

    /**
     * 华为追踪id
     */
    @JvmStatic
    fun getTrackId(): String? {
        return if (IMFunc.isBrandHuawei()) {
            getTrackId(URI_HUAWEI)
        } else if (IMFunc.isBrandHonor()) {
            getTrackId(URI_HONOR)
        } else {
            ""
        }
    }

    private fun getTrackId(uriData: String): String? {
        // A row with too few columns still stores "{}", which is non-empty, so the provider is not
        // queried again.
        if (!TextUtils.isEmpty(trackData)) return trackData
        var cursor: Cursor? = null
        try {
            val packageName = AppUtils.getAppPackageName()
            val uri = Uri.parse(uriData)
            cursor = Utils.getApp()
                .getContentResolver().query(uri, null, null, arrayOf(packageName), null)
            if (cursor != null) {
                // Only the first row is used; when there is none, the getString calls below throw,
                // and the catch leaves the cache unchanged.
                cursor.moveToFirst()
                LogUtil.d(TAG, "packageName= $packageName")
                val wiseSiteId: String
                val retMap = JSONObject()
                if (uriData == URI_HUAWEI) {
                    if (cursor.columnCount < 4) {
                        LogUtil.d(TAG, "AppGallery not support")
                    } else {
                        // In the Huawei provider's row the data starts at column 1, with install
                        // time before download time.
                        val column1 = cursor.getString(1) // 对应click_time
                        val column2 = cursor.getString(2) // 对应install_time
                        val column3 = cursor.getString(3) // 对应download_time
                        wiseSiteId = cursor.getString(4) // 对应wise_params
                        retMap.put("click_time", column1)
                        retMap.put("download_time", column3)
                        retMap.put("install_time", column2)
                        retMap.put("wise_params", wiseSiteId)
                    }
                } else if (uriData == URI_HONOR) {
                    if (cursor.columnCount < 3) {
                        LogUtil.d(TAG, "AppGallery not support")
                    } else {
                        // In the Honor provider's row the data starts at column 0, with download
                        // time before install time.
                        val column1 = cursor.getString(0) // 对应click_time
                        val column2 = cursor.getString(1) // 对应download_time
                        val column3 = cursor.getString(2) // 对应install_time
                        wiseSiteId = cursor.getString(3) // 对应wise_params
                        retMap.put("click_time", column1)
                        retMap.put("download_time", column2)
                        retMap.put("install_time", column3)
                        retMap.put("wise_params", wiseSiteId)
                    }
                } else {
                    LogUtil.d(TAG, "AppGallery not support")
                }
                trackData = retMap.toString()
            }
        } catch (e: Exception) {
            // Failures are only logged, and the method then returns whatever the cache held,
            // possibly null.
            LogUtil.d(TAG, "getTrackId failed: $e")
        } finally {
            cursor?.close()
        }
        return trackData
    }
}
