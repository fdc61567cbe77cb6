/*
 * A singleton that maps a bubble position to its title and tag from a fixed list of six, and sends
 * the dress requests. The icon and background getters return the same resource for every position.
 * useDress sends the chosen frame and bubble and, on success, shows a toast and has DressShowPage
 * reload. requestDress hands the current dress to the callback as a MyDressRespond.
 */
package app.login

import android.app.Activity
import app.api.ApiRequests
import app.api.CallbackAdapter
import app.util.JsonUtils
import app.util.ToastUtil
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.MyDressRespond
import com.jaltavel.baselibrary.callback.CallBackObj

/** The dress-up page's catalogue of chat bubbles (by position) and its requests: load mine, use one. */
class DressManager private constructor() {
    private class Bubble(val tag: String, val title: String)

    private val bubbles = listOf(
        Bubble("", "默认"), Bubble("bubble_1", "粉色甜心"), Bubble("bubble_2", "蓝色海洋"),
        Bubble("bubble_3", "紫色梦幻"), Bubble("bubble_4", "金色荣耀"), Bubble("bubble_5", "绿色清新")
    )

    /**
     * Positions are clamped, so -1 gives the default entry and 9 gives the last one.
     */
    private fun bubble(i: Int) = bubbles[i.coerceIn(0, bubbles.size - 1)]

    fun getIconRes(i: Int) = R.mipmap.comyuai_dress_bubble_icon
    fun getTitle(i: Int) = bubble(i).title
    fun getTitleBgRes(i: Int) = R.mipmap.comyuai_dress_bubble_title_bg
    fun getBgRes(i: Int) = R.mipmap.comyuai_dress_bubble_bg
    fun getButtonTag(i: Int) = bubble(i).tag

    /** The bubble at [i] is the one in use; no bubble in use means the default (0). */
    fun isInUse(bubble: String?, i: Int) = if (bubble.isNullOrEmpty()) i == 0 else bubble == bubble(i).tag

    /** Wears avatar [frame] ("" keeps it) and chat [bubble] ("" keeps it), then reloads the page. */
    fun useDress(activity: Activity, frame: String?, bubble: String?) {
        // A null frame or bubble is sent as an empty string.
        ApiRequests.editMyDressShow(frame.orEmpty(), bubble.orEmpty(), null, 0, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                ToastUtil.show("装扮成功")
                DressShowPage.getInstance().requestDressData(activity)
            }

            override fun onFail(msg: String?, code: Int, type: Int) {
                super.onFail(msg, code, type)
                // The server's message is shown as given on failure.
                ToastUtil.show(msg)
            }
        })
    }

    fun requestDress(callback: CallBackObj) {
        ApiRequests.requestMyDressShow(null, 0, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                // Data that is not already a MyDressRespond is converted by a JSON round trip, and
                // null data reaches the callback as null. A failed request never calls the
                // callback, because onFail is not overridden.
                callback.onBack(data as? MyDressRespond ?: data?.let { JsonUtils.fromJson2(JsonUtils.toJson2(it), MyDressRespond::class.java) })
            }
        })
    }

    companion object {
        private val instance = DressManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
