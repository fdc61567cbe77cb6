package app.util

import android.app.Activity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Picks up to nine pictures or one video for a post. The pick is kept so the gallery opens with it
 * checked again, until [clear]; [isVideoMode] tells whether the last pick was a video.
 */
class MediaPicker private constructor() {
    private val selected = ArrayList<LocalMedia>()
    var isVideoMode = false
        private set

    fun clear() {
        selected.clear()
        isVideoMode = false
    }

    fun select(activity: Activity, onPicked: (List<String>) -> Unit) {
        PictureSelector.create(activity).openGallery(SelectMimeType.ofAll()).setImageEngine(GlideEngine).setMaxSelectNum(9).setSelectedData(selected)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    selected.clear()
                    selected.addAll(result)
                    isVideoMode = result.any { PictureMimeType.isHasVideo(it.mimeType) }
                    onPicked(result.map { it.availablePath })
                }

                override fun onCancel() {}
            })
    }

    companion object {
        private val instance = MediaPicker()

        @JvmStatic
        fun get() = instance
    }
}
