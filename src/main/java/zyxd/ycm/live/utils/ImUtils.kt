/*
 * Wraps Tencent IM calls: it serializes a CallModel to JSON, sends text as custom one-to-one
 * messages, and logs in before setting the user's nickname and avatar. Send and profile results
 * are not reported back to callers.
 */
package zyxd.ycm.live.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import app.util.LogUtil
import zyxd.fish.chat.data.bean.CallModel

/**
 * im相关数据打包
 */
object ImUtils {

    /**
     * 创建CallModel
     */
    fun getMsgCallModel2(requestUser: String, businessID: String, action: Int): String {
        // Gson writes each field set here into the returned JSON text.
        val callModel = CallModel()
        callModel.requestUser = requestUser
        callModel.businessID = businessID
        callModel.action = action
        return Gson().toJson(callModel)
    }

    fun sendC2CMsg2(msgContent: String, userId: String) {
        // Nothing is sent when either the receiver or the content is empty.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(msgContent))
            return
        LogUtil.printMsg("ImUtils_sendC2CMsg2_chat消息_msgContent参数_$msgContent")
        // The content's bytes become the custom message's data; the variable holds the message
        // object, not an id.
        val messageId = V2TIMManager.getMessageManager()
            .createCustomMessage(msgContent.toByteArray())
        // Arguments: receiver userId, an empty group id for a one-to-one chat, priority 0,
        // online-only true, and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(
            messageId, userId, "", 0,
            true, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}

                override fun onSuccess(message: V2TIMMessage?) {}

                override fun onError(code: Int, desc: String?) {}
            }
        )
    }

    fun sendC2CMsg3(msgContent: String, userId: String) {
        LogUtil.printMsg("ImUtils_sendC2CMsg3_chat消息_msgContent参数_$msgContent")
        val messageId = V2TIMManager.getMessageManager()
            .createCustomMessage(msgContent.toByteArray())
        // Unlike sendC2CMsg2, this has no empty check and sends with online-only false, so
        // delivery is not limited to online receivers.
        V2TIMManager.getMessageManager().sendMessage(
            messageId, userId, "", 0,
            false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}

                override fun onSuccess(message: V2TIMMessage?) {}

                override fun onError(code: Int, desc: String?) {}
            }
        )
    }

    fun loginIm(
        userId: String, sig: String,
        avatar: String, nick: String
    ) {
        V2TIMManager.getInstance().login(userId, sig, object : V2TIMCallback {
            // The profile is updated only after a successful login, and the outcome of setSelfInfo
            // is ignored.
            override fun onSuccess() {
                LogUtil.info("IM登录成功:$userId")
                val info = V2TIMUserFullInfo()
                info.setNickname(nick)
                info.faceUrl = avatar
                V2TIMManager.getInstance().setSelfInfo(info, null)
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.info("IM登录失败:$code $desc")
            }
        })
    }
}
