/*
 * Runs the server requests behind a video call screen: dialing, the pre-call check, gifts and
 * follows. Each goes through CallModel with RetryWithDelay, is registered with addDisposable and
 * reports to the attached CallView. dialCall also writes shared state in AppGlobals.roomConfigN
 * and roomConfigL, which other code reads after a dial. Several replies carry an optional text
 * that, when non-empty, is shown with VipDialogManager over the current activity. The class
 * implements Parcelable but writes and reads nothing, so unparceling yields a new instance from
 * the no-argument constructor.
 */
package zyxd.ycm.live.mvp.presenter

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import app.bootstrap.VipDialogManager
import app.refresh.CallView
import app.util.AppContext
import app.util.AppGlobals
import app.util.LogUtil
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.Spjc
import com.jaltavel.baselibrary.bean.VideoCall2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.base.LoadingManager
import tracker.DeviceChannel
import zyxd.ycm.live.base.BasePresenter2
import zyxd.ycm.live.mvp.model.CallModel

/**
 *  呼叫中的实现类
 */

class CallPresenter() : BasePresenter2<CallView>(), Parcelable {
    /**
     * Created on the first request, not when the presenter is built.
     */
    private val model by lazy { CallModel() }

    /**
     * 拨打视频通话
     */
    fun dialCall(videoCall: VideoCall2) {
        //显示loading
        LoadingManager.getInstance().show(AppContext.getCurrentActivity())
        // Reset before the request, so after a failed or rejected dial both read 0 rather than
        // values from an earlier call.
        AppGlobals.roomConfigN = 0
        AppGlobals.roomConfigL = 0
        LogUtil.log("CallActivity_拨打进房参数："+videoCall)
        // The loading dialog is hidden only inside view?.let on both paths, so it stays up if the
        // view is detached when the reply arrives.
        addDisposable(model.fetchVideoRoomId(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe( { data ->
                view?.let {
                    LogUtil.log("CallActivity_拨打进房结果" + data)
                Log.e("tester",data.toString())
                    // A non-zero code goes to showError2 with only code and msg. On code 0 the
                    // view receives the data first, and the globals change afterwards.
                    if (data.code!=0) {
                        it.showError2(data.code, data.msg)
                    } else {
                        it.getRoomIdSuccess(data.data, data.msgCode)
                        // Each global is overwritten only when its field is non-null; otherwise it
                        // keeps the 0 set above.
                        data.data?.l?.let { roomID ->
                            AppGlobals.roomConfigL = roomID
                        }
                        data.data?.n?.let { channel ->
                            AppGlobals.roomConfigN = channel
                        }
                        // The !! cannot fail here: the dialog opens only when o is neither null
                        // nor empty, so o = "" or null shows nothing.
                        if (!TextUtils.isEmpty(data.data?.o)) {
                            VipDialogManager().showCancelHideDialog(
                                AppContext.getCurrentActivity(),
                                data.data?.o!!
                            )
                        }
                    }
                    //隐藏loading
                    LoadingManager.getInstance().hide()
                }
            }, { error ->
                view?.let {
                    //隐藏loading
                    LoadingManager.getInstance().hide()
                    it.showError(0, 0, "" + error.message)
                    // After the view is told, the failure is also reported through DeviceChannel
                    // with an endpoint label, a description, the message and code 0.
                    DeviceChannel.reportError(AppContext.getContext(),"core/callToUser","请求视频通话配置信息失败" ,error.message.toString(), 0)
                }
            })
        )
    }

    /**
     * 视频通话检查
     */
    fun checkVideoCall(videoCall: Spjc){
        Log.i("getRoomId",videoCall.toString())
        addDisposable(model.checkVideoCall(videoCall)
            .retryWhen(RetryWithDelay())
            .subscribe({ data ->
                view?.let {
                    Log.i("getRoomId",data.toString())
                    // Unlike dialCall, this request shows no loading dialog.
                    if (data.code ==0) {
                        it.getcheckVideoCallSuccess(data.data)
                    } else {
                        it.showError(data.code, data.msgCode, data.msg)
                    }
                }

            }, { error ->
                view?.let {
                    // Transport failures use 99 for code and msgCode in both the view and the
                    // report, not the 0 used by the other requests here.
                    it.showError(99, 99, "" + error.message)
                    DeviceChannel.reportError(AppContext.getContext(),"core/checkVideoCall","视频通话检测失败" ,error.message.toString(), 99)
                }
            })
        )
    }

    /**
     * No loading dialog and no DeviceChannel report; failures reach the view only.
     */
    fun sendGift(sendGift: SendGift){
        Log.i("sendGift",sendGift.toString())
        addDisposable(model.sendGift3(sendGift)
            .retryWhen(RetryWithDelay())
            .subscribe({ data ->
                view?.let {
                    if (data.code ==0) {
                        it.sendGiftSuccess(data.data)
                        // The dialog opens after sendGiftSuccess, and only for a non-empty k.
                        if (!TextUtils.isEmpty(data.data?.k)) {
                            VipDialogManager().showCancelHideDialog(
                                AppContext.getCurrentActivity(),
                                data.data?.k!!
                            )
                        }
                    } else {
                        it.showError(data.code, data.msgCode, data.msg)
                    }
                }

            }, { error ->
                view?.let {
                    it.showError(0, 0, "" + error.message)
                }
            })
        )
    }

    fun followUser(follow: Follow){
        addDisposable(model.followUser(follow)
            .retryWhen(RetryWithDelay())
            .subscribe({ data ->
                view?.let {
                    if (data.code ==0) {
                        it.followSuccess()
                        if ((data.data?.a ?: 0) > 0) {
                            TextUtils.isEmpty(data.data?.b)
                        }
                        // As in dialCall, the !! is reached only when c is non-empty.
                        if (!TextUtils.isEmpty(data.data?.c)) {
                            VipDialogManager().showCancelHideDialog(
                                AppContext.getCurrentActivity(),
                                data.data?.c!!
                            )
                        }
                    } else {
                        it.showError(data.code, data.msgCode, data.msg)
                    }
                }
            }, { error ->
                view?.let {
                    it.showError(0, 0, "" + error.message)
                }
            })
        )
    }

    /**
     * The parcel is ignored.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates a Parcelable's creator through a static field named CREATOR, which this
     * named companion object supplies.
     */
    companion object CREATOR : Parcelable.Creator<CallPresenter> {
        override fun createFromParcel(parcel: Parcel): CallPresenter {
            return CallPresenter(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<CallPresenter?> {
            return arrayOfNulls(size)
        }
    }


}
