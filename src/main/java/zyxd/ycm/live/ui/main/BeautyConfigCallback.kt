package zyxd.ycm.live.ui.main

import app.api.CallbackAdapter
import app.util.BeautyConfigCache
import com.jaltavel.baselibrary.bean.BeautyConfigBean

class BeautyConfigCallback : CallbackAdapter() {
    override fun onSuccess(o: Any?, s: String?, i1: Int, i2: Int) {
        super.onSuccess(o, s, i1, i2)
        // as? passes null for an unexpected response type instead of throwing ClassCastException.
        BeautyConfigCache.saveBeautyConfig(o as? BeautyConfigBean)
    }
}
