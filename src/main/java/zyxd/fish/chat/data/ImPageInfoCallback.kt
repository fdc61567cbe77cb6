package zyxd.fish.chat.data

import androidx.lifecycle.v_2
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.utils.http.RequestBack

class ImPageInfoCallback(private val liveData: v_2<ImPageInfo?>) :
    RequestBack() {
    override fun onSuccess(obj: Any, msg: String, code: Int, actionType: Int) {
        super.onSuccess(obj, msg, code, actionType)
        // A successful response of another type leaves the LiveData without a value.
        if (obj is ImPageInfo) {
            liveData.l(obj)
        }
    }

    /**
     * A failure gives null, which observers must handle.
     */
    override fun onFail(msg: String?, code: Int, actionType: Int) {
        liveData.l(null)
    }
}
