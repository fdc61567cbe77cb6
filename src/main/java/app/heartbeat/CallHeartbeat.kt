package app.heartbeat

import app.util.AppConfig2
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.Heart
import com.jaltavel.baselibrary.bean.IdT
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.ui.activity.ActivityCall

/**
 * The heartbeat of a call in progress: each beat reports the call to the server, and the answer
 * (the call record id and the balance, or an order to end the call) goes to the call page.
 */
object CallHeartbeat {
    private var peerId = 0L
    private var videoType = 1
    private var active = false
    private var pending: Disposable? = null

    fun start(peerId: Long, videoType: Int) {
        this.peerId = peerId
        this.videoType = videoType
        active = true
    }

    fun setActive(active: Boolean) {
        this.active = active
        if (!active) pending?.dispose()
    }

    fun beat() {
        if (!active || peerId == 0L || pending?.isDisposed == false) return
        val heart = Heart(CacheData.mUserId, peerId, videoType, "", "4.0.1", AppConfig2.getChannel(), CacheData.isCheckServer)
        pending = RetrofitHelper.service().userHeart(heart)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ result ->
                val data = runCatching { Gson().run { fromJson(toJson(result.data), IdT::class.java) } }.getOrNull()
                val page = ActivityUtils.getTopActivity() as? ActivityCall ?: return@subscribe
                page.uploadHeartSuccess(if (result.code == 0) 0 else 1, data, result.msgCode, result.msg)
            }, {})
    }
}
