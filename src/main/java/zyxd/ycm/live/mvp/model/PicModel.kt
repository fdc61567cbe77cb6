/*
 * Wraps publishing a dynamic and uploading a profile image as observables. Both are built from the
 * RetrofitHelper service, composed with SchedulerUtils.ioToMain() and returned unsubscribed.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.PublishDynamicRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class PicModel : BaseModel() {
    //发布动态
    fun publishDynamic(picOrVideo: PublishDynamicRequest): Observable<RefreshHello> {
        // publishDynamic yields a bare RefreshHello, while uploadPersonImage yields
        // HttpResult<Any>, so their callers read results in different shapes.
        val observable = RetrofitHelper.service().getpublishDynamic(picOrVideo)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }

    //上传图片
    fun uploadPersonImage(uploadPersonImage: UploadPersonImage): Observable<HttpResult<Any>> {
        val observable = RetrofitHelper.service().uploadImg(uploadPersonImage)
            .compose(SchedulerUtils.ioToMain())
        return observable
    }
}
