/*
 * Receives instant-messaging messages, converts each to a JSON string with CustomMessageParser,
 * and dispatches it by searching that string for marker substrings in a fixed order. Most branches
 * parse the string into a bean and post it, or part of it, on the default EventBus. Call-screen
 * forwarding, the continue-matching marker, system notices, like pushes, gifts, props and given
 * props are handled whatever the message's age; every later branch runs only for messages stamped
 * within about 15 seconds of now. The first branch that returns wins, while the call-screen,
 * continue-matching, like-push and on-mic quick-match cases fall through to the checks after them.
 */
package app.chat

import android.text.TextUtils
import chat.ui.ChatNavigator
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.FamilyCache
import app.util.JsonUtils
import app.util.LogUtil
import app.util.UserSession
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.message.CustomElement
import com.tencent.imsdk.message.MessageBaseElement
import com.tencent.imsdk.message.TextElement
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.CallInterrupt
import com.jaltavel.baselibrary.bean.CallWindow
import com.jaltavel.baselibrary.bean.CommonProp
import com.jaltavel.baselibrary.bean.DeleteGroupMemberBean
import com.jaltavel.baselibrary.bean.DynamicLikePush
import com.jaltavel.baselibrary.bean.FamilyJoin
import com.jaltavel.baselibrary.bean.FloatingScreen
import com.jaltavel.baselibrary.bean.GetMedalBean
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.GlobalPopupWindowMessage
import com.jaltavel.baselibrary.bean.IntimacyWarmUpMessage
import com.jaltavel.baselibrary.bean.LevCharmLevUpgrade
import com.jaltavel.baselibrary.bean.LogReportEvent
import com.jaltavel.baselibrary.bean.SystemMsg
import com.jaltavel.baselibrary.bean.SystemMsgDataBody
import com.jaltavel.baselibrary.bean.TaskRedPacket
import com.jaltavel.baselibrary.bean.VideoMatchBean
import com.jaltavel.baselibrary.bean.VideoMatchCancel
import app.util.DebugLog
import org.json.JSONObject
import app.message.CustomMessageParser
import app.base.AudioRoomManager
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.FateAngelBean
import zyxd.fish.chat.data.bean.FinishDating
import zyxd.fish.chat.data.bean.RoleUpdateEvent
import zyxd.fish.chat.data.bean.SystemCMDUploadClientLog
import zyxd.fish.chat.data.bean.VideoCardGetEvent
import zyxd.fish.chat.data.bean.WelcomeTipsEvent
import zyxd.fish.chat.data.bean.WishReceiveEvent

/**
 * A singleton that holds no fields of its own; the state it touches lives in AppGlobals,
 * FamilyCache and UserSession.
 */
object CustomMessageHandler {

    // 判断消息是否为最近15秒内的消息
    private fun isRecentMessage(message: V2TIMMessage?): Boolean {
        // The timestamp is compared in seconds against the current time divided by 1000. A null
        // message or timestamp becomes 0, which is far from now and yields false. With abs, a
        // timestamp up to 15 s in the future also counts: now 1000, created 990 gives 10 and true,
        // while created 980 gives 20 and false.
        val createTime = message?.timestamp ?: 0L
        return kotlin.math.abs(System.currentTimeMillis() / 1000 - createTime) <= 15
    }

    /**
     * Text elements give their text content, and custom elements give their payload bytes decoded
     * as UTF-8, with null data giving an empty string. Any other element type falls through with
     * the initial empty string.
     */
    fun getMessageText(element: MessageBaseElement): String {
        var content = ""
        if (element is TextElement) {
            content = element.textContent
        } else if (element is CustomElement) {
            content = element.data?.toString(Charsets.UTF_8) ?: ""
        }
        return if (TextUtils.isEmpty(content)) "" else content
    }

    /**
     * A null message or a message the parser cannot turn into JSON is dropped before any branch
     * runs.
     */
    fun handleCustomMessage(message: V2TIMMessage?) {
        // 对收到的自定义消息解析处理
        if (message == null) return
        DebugLog.log(MessageUtils.getMessage(message)?.toString())
        // 将自定义消息转为json格式并打印
        val customElem = CustomMessageParser.toJson(message) ?: return
        LogUtil.debug(">>>>>>>>>>>>CustomHelper:$customElem")

        // When the top activity's class name contains either call-screen name, the raw message is
        // also handed to ChatNavigator unless AppGlobals.suppressCallMessage is set. Nothing
        // returns here, so the same message still goes through all the marker checks below.
        var curAct = ActivityUtils.getTopActivity()
        var curLocalClassName = curAct?.localClassName ?: ""
        if (curLocalClassName.contains("ActivityCall")
            || curLocalClassName.contains("AnswerActivity")
        ) {
            if (!AppGlobals.suppressCallMessage) {
                ChatNavigator.handleCallMessage(message)
            }
        }

        // The phrase is matched anywhere in the JSON, including user text, and only posts
        // FinishDating before continuing to the next checks.
        if (customElem.contains("点击继续视频速配")) {
            EventBus.getDefault().post(FinishDating())
        }

        // Every element of the message is extracted and passed to SystemMessageHelper, whatever
        // its age. Only elements whose text contains the family-notice phrase and whose message is
        // recent also post a welcome tip for the current user. Errors are printed, and this branch
        // always returns.
        if (customElem.contains("SystemNotice")) {
            try {
                MessageUtils.getMessage(message)?.messageBaseElements?.forEach {
                    val msg = getMessageText(it)
                    // 无论何种消息都先插入消息列表
                    SystemMessageHelper.handleIncomingMessage(msg)
                    // 再判断是否是需要弹窗提示的
                    if (msg.contains("家族通知") && isRecentMessage(message)) {
                        EventBus.getDefault().post(WelcomeTipsEvent(UserSession.Instance.getUserId()))
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("DYNAMIC_LIKE_PUSH")) {
            try {
                val dynamicLikePush = JsonUtils.fromJson2(customElem, DynamicLikePush::class.java)
                // The username and content are joined with no separator. msgId adds tagUserId to
                // the current millis, so millis 5000 with tagUserId 42 gives "5042". timeStamp is
                // in seconds, and the branch does not return.
                val content = "${dynamicLikePush.username}${dynamicLikePush.content}"
                val systemMsg = SystemMsg(SystemMsgDataBody(
                    noticeType = 0,
                    timeStamp = System.currentTimeMillis() / 1000,
                    msgId = (System.currentTimeMillis() + dynamicLikePush.tagUserId).toString(),
                    content = content, pushTitle = content,
                    pushContent = content
                )
                )
                SystemMessageHelper.insertMessage(systemMsg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (customElem.contains("chatGift")) {
            // The gift payload is read from videoGift, then its data field, and the method returns
            // when that is null. The shared hasGift flag is set only if the current user's id
            // appears in sendGiftUserList. This branch has no try/catch around the parse.
            var giftStr = CommonUtil.getJsonValue(customElem, "videoGift")
            giftStr = CommonUtil.getJsonValue(giftStr, "data") ?: return
            val bean = JsonUtils.fromJson2(giftStr, GiftMsg::class.java)
            val sendGiftUserList = bean.sendGiftUserList
            val giftUser = sendGiftUserList?.find {
                it.userId == UserSession.Instance.getUserId()
            }
            giftUser?.let {
                FamilyCache.setHasGift(true)
            }
            return
        }

        // The whole parsed bean is posted. The "received" log line after the catch is written even
        // when parsing failed.
        if (customElem.contains("CommonProp")) {
            // 获得道具消息
            try {
                val commonProp = JsonUtils.fromJson2(customElem, CommonProp::class.java)
                EventBus.getDefault().post(commonProp)
            } catch (e: Exception) {
                LogUtil.info("收到道具获得消息解析失败")
                e.printStackTrace()
            }

            LogUtil.info("收到道具获得消息")
            return
        }

        if (customElem.contains("CustomGiveProp")) {
            // A given-prop message posts VideoCardGetEvent only when its text mentions a video
            // card or trial card; it returns in every case.
            if (customElem.contains("视频卡") || customElem.contains("体验卡")) {
                EventBus.getDefault().post(VideoCardGetEvent())
            }
            return
        }

        // Everything below this point is ignored for messages older than 15 seconds, or with no
        // timestamp, so replayed history cannot fire these events.
        if (!isRecentMessage(message)) return

        // Sub-cases are tried in order, each returning. Wish-list tips post the sender's userID
        // parsed as a long. A senderTips starting with the family-announcement phrase posts a role
        // update for the current user. A first bottom button on page 101 posts a welcome tip for
        // the first sender href's user. A first receiver href on page 103 posts a role update for
        // that href's user. Anything else is silently ignored.
        if (customElem.contains("CustomTips")) {
            try {
                if (customElem.contains("心愿单")) {
                    var wishId = CommonUtil.parseLong(message.userID)
                    EventBus.getDefault().post(WishReceiveEvent(wishId))
                    return
                }

                val baseBody = JsonUtils.fromJson2(customElem, FateAngelBean::class.java)
                val buttonList = baseBody.body?.bottomButtonList?.getOrNull(0)

                val systemNotice = baseBody.body?.senderTips
                if (systemNotice?.startsWith("家族公告更新") == true) {
                    // 家族公告更新
                    EventBus.getDefault().post(RoleUpdateEvent(UserSession.Instance.getUserId()))
                    return
                }

                if (buttonList?.page == 101) {
                    val receiverHref = baseBody.body?.senderTipsHrefList?.getOrNull(0)
                    receiverHref?.let {
                        EventBus.getDefault().post(WelcomeTipsEvent(CommonUtil.parseLong(it.userId)))
                    }
                    return
                }

                val receiverHref = baseBody.body?.receiverTipsHrefList?.getOrNull(0)
                // The null check on baseBody.body lets the inner block read receiverTipsHrefList
                // through a smart cast.
                if (baseBody.body != null && receiverHref != null && receiverHref.page == 103) {
                    // 接收者，收到自定义提示消息，带有角色更变链接
                    var receiverHref = baseBody.body.receiverTipsHrefList?.getOrNull(0)
                    receiverHref?.let {
                        EventBus.getDefault().post(RoleUpdateEvent(CommonUtil.parseLong(it.userId)))
                    }
                    return
                }
            } catch (e: Exception) {
                LogUtil.info("收到自定义tips解析失败")
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("Delete_Group_Member")) {
            // 收到将游客踢出群聊消息
            try {
                // The saved group entrance is cleared before parsing, so it is reset even when the
                // bean fails to parse.
                FamilyCache.saveGroupEntrance(null)
                val deleteGroupMemberBody =
                    JsonUtils.fromJson2(customElem, DeleteGroupMemberBean::class.java)
                // Only the body is posted, and only when it is present.
                deleteGroupMemberBody.body?.let {
                    EventBus.getDefault().post(it)
                }
            } catch (e: Exception) {
                LogUtil.info("收到将游客踢出群聊消息解析失败")
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("Get_Media")) {
            // 收到勋章消息
            try {
                val bean = JsonUtils.fromJson2(customElem, GetMedalBean::class.java)
                EventBus.getDefault().post(bean)
            } catch (e: Exception) {
                LogUtil.info("收到勋章消息解析失败")
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("Call_Window")) {
            // 收到通话页面弹窗消息
            try {
                val callWindow = JsonUtils.fromJson2(customElem, CallWindow::class.java)
                EventBus.getDefault().post(callWindow)
            } catch (e: Exception) {
                LogUtil.info("收到通话页面弹窗消息解析失败")
                e.printStackTrace()
            }

            return
        }

        if (customElem.contains("LevCharmLevUpgrade")) {
            // 亲密度升级消息
            try {
                val bean = JsonUtils.fromJson2(customElem, LevCharmLevUpgrade::class.java)
                EventBus.getDefault().post(bean)
            } catch (e: Exception) {
                LogUtil.info("收到亲密度升级消息解析失败")
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("WISH-DELETE")) {
            // 收到心愿单删除消息
            try {
                // A missing tagUserId becomes 0 through optLong. The value is posted as the same
                // WishReceiveEvent used for wish-list tips, so subscribers cannot tell a deletion
                // from a new wish by type.
                val jsonObject = JSONObject(customElem)
                val tagUserId = jsonObject.optLong("tagUserId")
                EventBus.getDefault().post(WishReceiveEvent(tagUserId))
            } catch (e: Exception) {
                LogUtil.info("收到心愿单删除解析失败")
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("floatingScreen")) {
            // 收到全局飘屏
            try {
                val floatingScreen = JsonUtils.fromJson2(customElem, FloatingScreen::class.java)
                EventBus.getDefault().post(floatingScreen)
            } catch (e: Exception) {
                LogUtil.info("收到全局飘屏消息解析失败")
                e.printStackTrace()
            }

            LogUtil.info("收到全局飘屏消息")
            return
        }

        if (customElem.contains("CallInterrupt")) {
            // 收到视频中断消息
            try {
                val callInterrupt = JsonUtils.fromJson2(customElem, CallInterrupt::class.java)
                // Only the non-null body is posted, not the wrapper bean.
                callInterrupt.body?.let {
                    EventBus.getDefault().post(it)
                }

            } catch (e: Exception) {
                LogUtil.info("收到视频中断消息解析失败")
                e.printStackTrace()
            }

            LogUtil.info("收到视频中断消息")
            return
        }

        // Quick-match pushes are acted on only while the user is not on the mic in the audio room.
        // When on the mic, the message falls through to the checks below. Parsing here has no
        // try/catch.
        if (customElem.contains("QUICK_MATCH_PUSH") && !AudioRoomManager.getOrCreate().isOnMic) {
            // 收到速配消息
            val videoMatchBean = JsonUtils.fromJson2(customElem, VideoMatchBean::class.java)
            EventBus.getDefault().post(videoMatchBean)
            LogUtil.info("收到速配消息")
            return
        }

        // No payload is parsed; any matching message just posts a fresh VideoMatchCancel.
        if (customElem.contains("Close_Quick_Match")) {
            // 收到速配消息取消
            EventBus.getDefault().post(VideoMatchCancel())
            LogUtil.info("收到速配消息取消")
            return
        }

        if (customElem.contains("FAMILY_DRESS") || customElem.contains("LIVE_DRESS")) {
            // 收到入群飘屏
            val bean = JsonUtils.fromJson2(customElem, FamilyJoin::class.java)
            // live is true only when LIVE_DRESS is present, so a message carrying both markers is
            // treated as live.
            bean.live = customElem.contains("LIVE_DRESS")
            EventBus.getDefault().post(bean)
            LogUtil.info("收到入群飘屏")
            return
        }

        if (customElem.contains("IntimacyWarmUp")) {
            // 亲密度升温的自定义消息
            LogUtil.info("收到亲密度升温的自定义消息")
            try {
                val bean =
                    JsonUtils.fromJson2(customElem, IntimacyWarmUpMessage::class.java)
                EventBus.getDefault().post(bean)
            } catch (e: Exception) {
                LogUtil.info("收到亲密度升温的消息解析失败")
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("SystemCMDUploadClientLog")) {
            // 拉取日志的自定义消息
            LogUtil.info("收到拉取日志的自定义消息")
            try {
                val bean =
                    JsonUtils.fromJson2(customElem, SystemCMDUploadClientLog::class.java)
                // The bean's component3() value, when non-null, supplies the day passed in
                // LogReportEvent. A null value posts nothing.
                bean.component3()?.let {
                    EventBus.getDefault().post(LogReportEvent(it.day))
                }
            } catch (e: Exception) {
                LogUtil.info("收到拉取日志的消息解析失败")
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("TaskRedPacket")) {
            // 全局红包的自定义消息
            LogUtil.info("收到全局红包的自定义消息")
            try {
                val bean =
                    JsonUtils.fromJson2(customElem, TaskRedPacket::class.java)
                // The whole TaskRedPacket bean is posted. On a parse failure only the log and
                // stack trace are written.
                EventBus.getDefault().post(bean)
            } catch (e: Exception) {
                LogUtil.info("收到全局红包的消息解析失败")
                e.printStackTrace()
            }
            return
        }

        if (customElem.contains("GlobalPopupWindow")) {
            // 全局红包奖励的自定义消息
            LogUtil.info("收到全局红包奖励的自定义消息")
            try {
                val bean =
                    JsonUtils.fromJson2(customElem, GlobalPopupWindowMessage::class.java)
                // This is the last marker checked. A recent message that matches none of the
                // branches is dropped without any log.
                EventBus.getDefault().post(bean)
            } catch (e: Exception) {
                LogUtil.info("收到全局红包奖励的消息解析失败")
                e.printStackTrace()
            }
            return
        }
    }

}
