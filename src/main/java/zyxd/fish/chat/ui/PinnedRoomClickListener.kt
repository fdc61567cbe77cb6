/*
 * Click handler that works only when CommonUtil.isFastClick(1000) returns true and the page info
 * has a non-empty pinned uuid. It then shows a loading dialog, stores that uuid as the activity's
 * locateUuid and asks the activity to scroll to the located message.
 */
package zyxd.fish.chat.ui

import android.view.View
import app.option.StringUtils
import app.util.CommonUtil
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo

internal class PinnedRoomClickListener(
    private val info: FamilyIMPageInfo,
    private val activity: FamilyChatActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (CommonUtil.isFastClick(1000)) {
            if (StringUtils.isNotEmptyOrNull(info.getPinnedUuId())) {
                activity.showLoadingDialog()
                activity.locateUuid = info.getPinnedUuId()
                activity.scrollToLocatedMessage()
            }
        }
    }
}
