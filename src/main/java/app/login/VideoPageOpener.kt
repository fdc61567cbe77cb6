package app.login

import android.app.Activity
import android.content.Intent
import com.jaltavel.baselibrary.bean.VideoPageData

/** Opens the full-screen video page of a user's video, its data travelling as "key_video_page". */
class VideoPageOpener private constructor() {
    fun openVideoPage(activity: Activity?, data: VideoPageData?) {
        activity ?: return
        data ?: return
        activity.startActivity(Intent().setClassName(activity, "zyxd.ycm.live.ui.activity.VideoPageActivity").putExtra(KEY, data))
    }

    /** Lets the page read its data: the extras are unparcelled with the app's class loader. */
    fun handleIntent(activity: Activity, intent: Intent?) {
        intent?.setExtrasClassLoader(VideoPageData::class.java.classLoader)
    }

    /** Plays [url] full screen on its own page (MyVideoPlayActivity). */
    fun open(context: android.content.Context?, url: String?) {
        context ?: return
        context.startActivity(Intent().setClassName(context, "zyxd.ycm.live.ui.activity.MyVideoPlayActivity")
            .putExtra("path", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val KEY = "key_video_page"
        private val instance = VideoPageOpener()

        @JvmStatic
        fun getInstance() = instance
    }
}
