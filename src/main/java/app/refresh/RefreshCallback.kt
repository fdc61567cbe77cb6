/*
 * Adds optional request-failure and refresh-success hooks with empty defaults, so implementers
 * override only what they need.
 */
package app.refresh

import com.jaltavel.baselibrary.bean.RefreshHello2

interface RefreshCallback : BaseRefreshCallback {
    fun onRequestFailed(code: Int, msg: String) {}

    fun onRequestFailedWithCode(code: Int, subCode: Int, msg: String) {}

    fun onRefreshSuccess(code: Int, msg: String, dataRes: RefreshHello2) {}
}
