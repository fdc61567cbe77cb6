package app.refresh

import com.jaltavel.baselibrary.bean.RefreshHello

/** What PicPresenter reports to the screens that upload, delete and publish pictures. */
interface PicDeleteListener : BaseView {
    fun deletePic(position: Int) {}
    fun deletePicSuccess(position: Int) {}
    fun uploadPicSuccess() {}
    fun publishDynamicSuccess(publishDynamicRequest: RefreshHello) {}
}
