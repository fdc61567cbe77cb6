/*
 * Binds a LevelInfo summary into a daily info row: either a placeholder with a "none" label, or a
 * count with up to three avatars. A null info leaves the view as it was. Each avatar slot is
 * loaded first and then shown or hidden by whether its URL is non-empty.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.LevelInfo
import app.option.StringUtils
import app.option.ViewUtils
import app.option.loadImageWithTransform
import zyxd.ycm.live.R as LiveR

class SystemInfoDailyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.comyuai_include_system_info_daily, this, true)
    }

    fun bindInfo(info: LevelInfo?) {
        if (info != null) {
            // A count of 0 or less shows the placeholder image and hides the avatar group.
            if (info.num <= 0) {
                ViewUtils.show(findViewById<ImageView>(LiveR.id.noImageIv))
                ViewUtils.hide(findViewById<FrameLayout>(LiveR.id.avatarLayout))
                ViewUtils.setText(findViewById(LiveR.id.personSizeTv), "暂无")
            } else {
                // The count is shown with a suffix, e.g. num 5 gives "5人".
                ViewUtils.setText(findViewById(LiveR.id.personSizeTv), info.num.toString() + "人")
                ViewUtils.hide(findViewById<ImageView>(LiveR.id.noImageIv))
                ViewUtils.show(findViewById<FrameLayout>(LiveR.id.avatarLayout))
                // getOrNull yields null for missing slots, so a null list or a list of two leaves
                // url3 null and imageView3 hidden below.
                var url1 = info.iconList?.getOrNull(0)
                var url2 = info.iconList?.getOrNull(1)
                var url3 = info.iconList?.getOrNull(2)
                // Each slot is loaded even when its URL is null, with the placeholder avatar as
                // fallback.
                findViewById<ImageView>(LiveR.id.imageView1).loadImageWithTransform(url1, R.mipmap.comyuai_app_ic_placeholder_avatar, 1, -1)
                findViewById<ImageView>(LiveR.id.imageView2).loadImageWithTransform(url2, R.mipmap.comyuai_app_ic_placeholder_avatar, 1, -1)
                findViewById<ImageView>(LiveR.id.imageView3).loadImageWithTransform(url3, R.mipmap.comyuai_app_ic_placeholder_avatar, 1, -1)
                ViewUtils.setVisible(findViewById<ImageView>(LiveR.id.imageView1), StringUtils.isNotEmptyOrNull(url1))
                ViewUtils.setVisible(findViewById<ImageView>(LiveR.id.imageView2), StringUtils.isNotEmptyOrNull(url2))
                ViewUtils.setVisible(findViewById<ImageView>(LiveR.id.imageView3), StringUtils.isNotEmptyOrNull(url3))
            }
        }
    }
}
