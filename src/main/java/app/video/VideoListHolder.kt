package app.video

import com.jaltavel.baselibrary.bean.VideoPreferenceBean

/**
 * The video-dating list last shown, handed from the list to the details pages.
 */
object VideoListHolder {
    val videoList = ArrayList<VideoPreferenceBean>()
}
