/*
 * Called with each call signal. Only INVITE leads to the answer page, which receives the caller
 * id, video type, room id and invite id as extras.
 */
package com.tencent.imsdk.conversation

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.event.IncomingCallEvent
import app.util.AppContext
import app.util.LogUtil
import com.jaltavel.baselibrary.eventbus.EventCallData
import com.jaltavel.baselibrary.eventbus.EventCalling
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.data.CacheData

/**
 * Incoming call signals: an invitation opens the answer page (unless a call is already on), every
 * other signal goes to the open call page as an EventCalling.
 */
object CallComing {
    private const val ANSWER_PAGE = "zyxd.ycm.live.ui.activity.AnswerActivity"

    @JvmStatic
    fun acceptCallEvent(context: Context?, data: EventCallData) {
        LogUtil.logCall("来电消息处理 类型=" + data.actionType + " 对方=" + data.userId)
        if (data.actionType != EventCallData.INVITE) {
            EventBus.getDefault().post(EventCalling(data.actionType))
            return
        }
        // While either flag is set, a second invite is dropped without notice.
        if (CacheData.iscall || CacheData.isanswer) return
        EventBus.getDefault().post(IncomingCallEvent())
        // Falls back to the app context; with neither, the event is posted but no page opens.
        val ctx = context ?: AppContext.getContext() ?: return
        val intent = Intent().setClassName(ctx, ANSWER_PAGE)
            .putExtra("user_id", data.userId)
            .putExtra("video_type", data.videoType)
            .putExtra("room_id", data.roomId)
            .putExtra("invite_id", data.inviteId)
        // Starting an activity from a non-activity context needs a new task.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
