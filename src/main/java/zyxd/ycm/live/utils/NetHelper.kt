package zyxd.ycm.live.utils

import app.util.CommonUtil
import app.util.LogUtil
import zyxd.ycm.live.http.RetrofitHelper

/** Points the request layers at a new server line: the next request builds its client on it. */
object NetHelper {
    @JvmStatic
    fun reset(url: String, serverType: Int) {
        LogUtil.d("网络请求 reset:$url")
        CommonUtil.setServerType(serverType)
        RetrofitHelper.reset()
    }
}
