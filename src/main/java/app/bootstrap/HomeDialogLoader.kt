/*
 * Each public loader chooses a banner location and a list index, then goes through load. load asks
 * BannerInitData for that location's banners asynchronously and either reports 0 at once or shows
 * an AdvertDialog whose dismissal reports 1. The dialog is built in code: a full-width picture
 * that closes and opens the banner's link as a web page, with a close label pinned to the top-end
 * corner. FemaleHomeDialog uses the 1 to move HomeInit's index on and load the next advert.
 */
package app.bootstrap

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog
import app.option.loadImage
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.callback.CallbackInt
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HomeInit

/**
 * The home and mine pages' operating pop-ups: the banner of a location shown as a picture dialog
 * (a tap opens its page). The callback gets 1 when one was shown and closed, 0 when there was none.
 */
class HomeDialogLoader {
    /** The next home advert, by HomeInit's show index. */
    fun loadAdvert(activity: Activity, callback: CallbackInt) = load(activity, BannerLocation.HOME_DIALOG, HomeInit.getInstance().showIndex, callback)

    /**
     * The floating window always uses the first banner of HOME_INSERT.
     */
    fun loadFloatWindow(activity: Activity, callback: CallbackInt) = load(activity, BannerLocation.HOME_INSERT, 0, callback)

    /**
     * The mine page's pop-up always uses the first banner of MINE.
     */
    fun loadVideoDialog(activity: Activity, callback: CallbackInt) = load(activity, BannerLocation.MINE, 0, callback)

    private fun load(activity: Activity, location: BannerLocation, index: Int, callback: CallbackInt) {
        // The banners arrive in a later callback, so the activity may have gone away by then;
        // hence the running check below.
        BannerInitData.getInstance().getBannerInfo(location) { list ->
            val banner = list?.getOrNull(index)
            // A finished activity gets 0 rather than a dialog it can no longer host.
            if (banner == null || !AppUtil.isActivityRunning(activity)) callback.onBack(0)
            else AdvertDialog(activity, banner).apply { setOnDismissListener { callback.onBack(1) } }.show()
        }
    }

    private class AdvertDialog(private val activity: Activity, private val banner: BannerBean) : BaseDialog(activity) {
        override fun getCustomView() = FrameLayout(activity).apply {
            addView(ImageView(activity).apply {
                adjustViewBounds = true
                loadImage(banner.img)
                // dismiss comes first, so the dismiss listener reports 1 before the web page
                // opens.
                setOnClickListener {
                    dismiss()
                    AppUtil.jumpToMyWebPage(activity, banner.url, banner.title, false)
                }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(TextView(activity).apply {
                text = "关闭"
                setTextColor(Color.WHITE)
                // 0x99 alpha gives a half-transparent black behind the white label.
                setBackgroundColor(0x99000000.toInt())
                setPadding(24, 12, 24, 12)
                setOnClickListener { dismiss() }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            // A tap anywhere else on the frame also closes it. Every way of closing reaches the
            // same dismiss listener.
            setOnClickListener { dismiss() }
        }
    }
}
