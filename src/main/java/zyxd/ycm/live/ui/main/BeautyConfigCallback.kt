/*
 * Handles the beauty-config request result: after the base success handling, it caches the data as
 * a BeautyConfigBean, or null if it is another type.
 */
package zyxd.ycm.live.ui.main

import app.api.CallbackAdapter
import app.util.BeautyConfigCache
import com.jaltavel.baselibrary.bean.BeautyConfigBean

class BeautyConfigCallback : CallbackAdapter() {
    override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
        super.onSuccess(data, msg, code, type)
        BeautyConfigCache.saveBeautyConfig(data as? BeautyConfigBean)
    }
}
