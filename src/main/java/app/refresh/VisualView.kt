package app.refresh

import com.jaltavel.baselibrary.bean.VideoConfigInfo

/** The call-price settings screen (VisualPresenter). */
interface VisualView : BaseView {
    fun getVisualConfigSuccess(videoConfigInfo: VideoConfigInfo) {}
}
