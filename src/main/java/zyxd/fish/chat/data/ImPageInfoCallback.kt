/*
 * Turns a RequestBack reply into a MutableLiveData for chat page info: an ImPageInfo success is
 * posted, and a failure posts null.
 */
package zyxd.fish.chat.data

import androidx.lifecycle.MutableLiveData
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.utils.http.RequestBack

class ImPageInfoCallback(private val liveData: MutableLiveData<ImPageInfo?>) :
    RequestBack() {
    override fun onSuccess(obj: Any, msg: String, code: Int, actionType: Int) {
        super.onSuccess(obj, msg, code, actionType)
        // Other success types are dropped without posting anything.
        if (obj is ImPageInfo) {
            liveData.postValue(obj)
        }
    }

    override fun onFail(msg: String?, code: Int, actionType: Int) {
        liveData.postValue(null)
    }
}
