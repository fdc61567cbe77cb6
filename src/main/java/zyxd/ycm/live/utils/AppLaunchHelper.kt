package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Intent
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import zyxd.ycm.live.ui.activity.ActivityDynamicDetails
import zyxd.ycm.live.ui.activity.RealNameVerifyActivity
import zyxd.ycm.live.ui.activity.RealPersonVerifyActivity

/** Opens the verification pages and the swipeable dynamic details. */
object AppLaunchHelper {

    @JvmStatic
    fun launchRealAuth(activity: Activity?) {
        activity?.startActivity(Intent(activity, RealPersonVerifyActivity::class.java))
    }

    @JvmStatic
    fun launchRealNameAuth(activity: Activity?) {
        activity?.startActivity(Intent(activity, RealNameVerifyActivity::class.java))
    }

    /** Details of [list] starting at [position]; [loadMore] lets the page fetch the author's next dynamics. */
    @JvmStatic
    fun launchDynamicDetails(list: ArrayList<PersonaDynamicRespond>, item: PersonaDynamicRespond, userId: Long, position: Int, loadMore: Boolean) {
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        BusinessHelper.setDynamicList(list)
        activity.startActivity(Intent(activity, ActivityDynamicDetails::class.java)
            .putExtra("key_bundle_data", item)
            .putExtra("key_user_id", userId)
            .putExtra("key_position", position)
            .putExtra("key_dynamic_next", loadMore))
    }

    /** One dynamic on its own; with [fromDetails] the page loads none of the author's further dynamics. */
    @JvmStatic
    @JvmOverloads
    fun toDynamicDetailActivity(activity: Activity?, item: PersonaDynamicRespond?, fromDetails: Boolean = false) {
        if (activity == null || item == null) return
        BusinessHelper.setDynamicList(arrayListOf(item))
        activity.startActivity(Intent(activity, ActivityDynamicDetails::class.java)
            .putExtra("key_bundle_data", item)
            .putExtra("key_user_id", item.p)
            .putExtra("key_dynamic_next", !fromDetails))
    }
}
