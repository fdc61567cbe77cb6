/*
 * Wraps one IM SDK message and lazily parses its custom payloads into typed beans, each kept in a
 * private field so the JSON is parsed at most once per successful result. Most getters read the
 * message's custom data, check it for a marker substring, then parse it; any exception is printed
 * and the getter returns null, leaving the cache empty so the next call tries again. Sender
 * profile data comes from cloud custom data, or from local custom data as a fallback, and is
 * always returned as a non-null bean. The private constructor means instances come only from
 * createMsg, which also writes the current user's profile into messages that carry no cloud custom
 * data.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import app.common.RemarkNameCache
import app.message.CustomMessageParser
import app.message.MessageTypeUtils
import app.option.StringUtils
import app.util.AppGlobals
import app.util.CommonUtil
import app.util.JsonUtils
import app.util.UserSession
import chat.ui.ChatNavigator
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.bean.GetRedResponse
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.MoreFunctionData
import com.jaltavel.baselibrary.bean.PictureInfo
import org.json.JSONObject
import zyxd.fish.chat.ui.FamilyChatActivity
import java.util.UUID

/**
 * imMessage is a var, but no cache is cleared when it is replaced, so beans parsed from the
 * previous message stay in place.
 */
class MsgBean private constructor(var imMessage: V2TIMMessage, val isFamily:Boolean, var isVoice:Boolean = false) {
    private var getRedResponse: GetRedResponse? = null
    private var giveVipBean: GiveVipBean? = null
    var isJoInoTips: Boolean = false
    private var sweetSpace: SweetSpace? = null
    private var cardBean: CardBean? = null
    private var fateAngelBean: FateAngelBean? = null
    private var liveInviteCardBean: LiveInviteCardBean? = null
    private var emoteHotImgData: EmoteHotImgData? = null
    private var moreFunctionData: MoreFunctionData? = null
    private var customTipsBean: CustomTipsBean? = null
    private var sameCityBean: SameCityBean? = null
    /**
     * Zero marks "not computed yet", so a type that really resolves to 0 is looked up again on
     * every read.
     */
    var msgType = 0
        get() {
            if (field == 0) {
                field = MessageTypeUtils.getMsgType(imMessage)
            }
            return field
        }
    private var pictureInfo: PictureInfo? = null
    private var callBean: CallBean? = null
    private var unRealBean: MsgLocalBean? = null
    private var giftMsg: GiftMsg? = null
    private var customGiveProp: CustomGiveProp? = null
    private var imQuestionBean: QuestionBean? = null
    private var customInfo: MsgCustomInfoBean? = null
    /**
     * Getter and setter share the JVM name customInfo and differ only by parameter count; the
     * getter never yields null because it goes through getMsgCustomInfoBean.
     */
    var msgCustomInfoBean: MsgCustomInfoBean
        @JvmName("customInfo") get() = getMsgCustomInfoBean()
        @JvmName("customInfo") set(value) = setMsgCustomInfoBean(value)

    /**
     * 比较家族成员的用户信息，没有变动时返回 true
     */
    fun checkFamilyData(bean: MsgCustomInfoBean?): Boolean {
        if (bean != null) {
            val curBean = getMsgCustomInfoBean()
            if (bean.isSvip != curBean.isSvip || bean.isVip != curBean.isVip
                || bean.hideLev != curBean.hideLev || bean.qipao != curBean.qipao
                || bean.headbox != curBean.headbox || bean.treasure != curBean.treasure
                || bean.familyIdentityIcon != curBean.familyIdentityIcon || bean.charm != curBean.charm
                || bean.age != curBean.age || bean.sex != curBean.sex
                || bean.nickName != curBean.nickName
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true when the out-of-time flag on the cached info bean changes, and stores the new
     * value.
     */
    fun checkOutTime(systemCurrent: Long): Boolean {//  是发生变动 true
        val timeBean: MsgCustomInfoBean = getMsgCustomInfoBean()
        // For example, timeout 1000 and systemCurrent 2000 give isOutTime true; if the stored flag
        // was false, it is flipped and the method returns true.
        val isOutTime = systemCurrent > timeBean.timeout
        // A timeout of 0 disables this check, so the fate-angel check below decides instead.
        if (isOutTime != timeBean.isOutTime && timeBean.timeout != 0L) {//是否发现变动
            timeBean.isOutTime = isOutTime
            return true
        }
        val fateAngelBean = getFateAngelBean()
        fateAngelBean?.body?.let {
            if (it.expireTime != 0) {
                // startTime is compared in milliseconds and expireTime in seconds: startTime
                // 10000, now 75000 and expireTime 60 give 65 > 60, so the message is over time.
                // The result is written to the same isOutTime flag as the timeout check.
                val overTime = (systemCurrent - it.startTime) / 1000 > it.expireTime
                if (overTime != timeBean.isOutTime) {
                    timeBean.isOutTime = overTime
                    return true
                }
            }
        }
        return false
    }

    fun getCardBean(): CardBean? {
        if (cardBean == null) {
            try {
                // The "Custom_Card" substring check is a cheap filter; the payload still has to
                // parse as CardBean for the result to be cached.
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("Custom_Card")) {
                        cardBean = JsonUtils.fromJson2(card, CardBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cardBean
    }

    fun getCustomGiveProp(): CustomGiveProp? {
        if (customGiveProp == null) {
            try {
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("CustomGiveProp")) {
                        customGiveProp = JsonUtils.fromJson2(card, CustomGiveProp::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return customGiveProp
    }

    fun getCustomTipsBean(): CustomTipsBean? {
        // The parsed result is cached only when it is non-null, so a null result is parsed
        // again on the next call. There is no marker check, so any custom data is parsed as tips.
        if (customTipsBean == null) {
            runCatching {
                val content = CustomMessageParser.getCustomData(imMessage)
                customTipsBean = JsonUtils.fromJson2(content, CustomTipsBean::class.java)
            }.onFailure { it.printStackTrace() }
        }
        return customTipsBean
    }

    fun getEmoteHotImgData(): EmoteHotImgData? {
        if (emoteHotImgData == null) {
            try {
                val content = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(content)) {
                    // The same "Custom_GIF" marker is also used by getMoreFunctionData; both parse
                    // only the "data" sub-object, each into its own type.
                    if (content.contains("Custom_GIF")) {
                        val data = CommonUtil.getSubJson(content, "data")
                        emoteHotImgData = JsonUtils.fromJson2(data, EmoteHotImgData::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return emoteHotImgData
    }

    fun getFateAngelBean(): FateAngelBean? {
        if (fateAngelBean == null) {
            try {
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("expireTime")) {
                        fateAngelBean = JsonUtils.fromJson2(card, FateAngelBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fateAngelBean
    }

    fun getGetRedResponse(): GetRedResponse? {
        if (getRedResponse == null) {
            try {
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("Custom_Red_Packet")) {
                        getRedResponse = JsonUtils.fromJson2(card, GetRedResponse::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return getRedResponse
    }

    fun getGiftMsg(): GiftMsg? {
        if (giftMsg == null) {
            // Unlike the other getters, this one reads the message content, not the custom data,
            // and only the JSON parse is inside the try.
            val card: String = CustomMessageParser.getContent(imMessage)
            if (!TextUtils.isEmpty(card)) {
                if (card.contains("videoGift")) {
                    card.let {
                        val giftObj = CommonUtil.getSubJson(it, "videoGift")
                        try {
                            // optString gives an empty string when "data" is absent, and that
                            // empty string is then passed to the parser.
                            val data = JSONObject(giftObj).optString("data")
                            giftMsg = JsonUtils.fromJson2(data, GiftMsg::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return giftMsg
    }

    fun getGiveVip(): GiveVipBean? {
        if (giveVipBean == null) {
            try {
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("CustomGiveVip")) {
                        giveVipBean = JsonUtils.fromJson2(card, GiveVipBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return giveVipBean
    }

    fun getIMCallBean(): CallBean? {
        if (callBean == null) {
            // There is no empty check or try here, so anything thrown by parseCallBean propagates
            // to the caller. A null result is parsed again on the next call.
            val content = CustomMessageParser.getCustomData(imMessage)
            callBean = CustomMessageParser.parseCallBean(content)
        }
        return callBean
    }

    /**
     * The primary parser is tried first and the fallback only when it yields null; whichever
     * succeeds is cached.
     */
    val iMMsgLocalBean: MsgLocalBean?
        get() {
            if (unRealBean == null) {
                unRealBean = CustomMessageParser.parseLocalBean(imMessage)
            }
            if (unRealBean == null) {
                unRealBean = CustomMessageParser.parseLocalBeanFallback(imMessage)
            }
            return unRealBean
        }

    fun getIMQuestionBean(): QuestionBean? {
        if (imQuestionBean == null) {
            // There is no marker check, so any non-empty custom data is parsed as a question.
            val json: String = CustomMessageParser.getCustomData(imMessage)
            if (!TextUtils.isEmpty(json)) {
                try {
                    imQuestionBean = JsonUtils.fromJson2(json, QuestionBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return imQuestionBean
    }

    fun getLiveInviteCardBean(): LiveInviteCardBean? {
        if (liveInviteCardBean == null) {
            try {
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("Custom_Live_Invite_Card")) {
                        liveInviteCardBean = JsonUtils.fromJson2(card, LiveInviteCardBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return liveInviteCardBean
    }

    fun getMoreFunctionData(): MoreFunctionData? {
        if (moreFunctionData == null) {
            try {
                val content = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(content)) {
                    // Same marker and sub-object as getEmoteHotImgData, deserialized as
                    // MoreFunctionData instead.
                    if (content.contains("Custom_GIF")) {
                        val data = CommonUtil.getSubJson(content, "data")
                        moreFunctionData = JsonUtils.fromJson2(data, MoreFunctionData::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return moreFunctionData
    }

    fun getMsgCustomInfoBean(): MsgCustomInfoBean {
        if (customInfo == null) {
            // Cloud custom data takes priority; local custom data is used only when the cloud data
            // is empty or fails to parse.
            if (!TextUtils.isEmpty(imMessage.cloudCustomData)) {
                val json = imMessage.cloudCustomData
                customInfo = ChatNavigator.parseInfoBean(json)
            }
            if (customInfo == null) {
                val json = imMessage.localCustomData
                // Local data is parsed only if it contains "age", which is used as a sign that it
                // holds profile fields.
                if (json != null && json.contains("age")) {
                    customInfo = ChatNavigator.parseInfoBean(json)
                }
            }
        }
        if (customInfo == null) {
            // The empty default is cached too, so later edits to the message's custom data are not
            // picked up until setMsgCustomInfoBean(null) clears the cache.
            customInfo = MsgCustomInfoBean()
        }
        return customInfo!!
    }

    fun getPictureInfo(): PictureInfo? {
        if (pictureInfo == null) {
            try {
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("pic_path")) {
                        pictureInfo = JsonUtils.fromJson2(card, PictureInfo::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return pictureInfo
    }

    fun getSameCityBean(): SameCityBean? {
        if (sameCityBean == null) {
            try {
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("SameCity")) {
                        sameCityBean = JsonUtils.fromJson2(card, SameCityBean::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sameCityBean
    }

    fun getSweetSpace(): SweetSpace? {
        if (sweetSpace == null) {
            try {
                val card: String = CustomMessageParser.getCustomData(imMessage)
                if (!TextUtils.isEmpty(card)) {
                    if (card.contains("Custom_Intimacy")) {
                        sweetSpace = JsonUtils.fromJson2(card, SweetSpace::class.java)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sweetSpace
    }

    /**
     * This copies fields into the cached bean in place, including the familyIdentityIcon that
     * checkFamilyData compares.
     */
    fun updateHistoryMessage(historyBean: MsgCustomInfoBean?) {
        // A null history bean leaves the cached bean untouched.
        if (historyBean == null) {
            return
        }
        // Fields are copied into the cached bean in place, so code holding that same instance sees
        // the new values.
        val curBean = getMsgCustomInfoBean()
        curBean.isSvip = historyBean.isSvip
        curBean.isVip = historyBean.isVip
        curBean.hideLev = historyBean.hideLev
        curBean.qipao = historyBean.qipao
        curBean.headbox = historyBean.headbox
        curBean.treasure = historyBean.treasure
        curBean.familyIdentityIcon = historyBean.familyIdentityIcon
        curBean.role = historyBean.role
        curBean.charm = historyBean.charm
        curBean.age = historyBean.age
        curBean.sex = historyBean.sex
        curBean.nickName = historyBean.nickName
    }

    fun getMessageSeq():Long{
        return imMessage.seq
    }

    fun getMessageStatus():Int{
        return imMessage.status
    }

    fun isFamilyMsg():Boolean{
        return isFamily
    }

    fun isMentionMsg():Boolean{
        // True only for family messages sent by someone else whose @-list holds the current user's
        // id as a string.
        return isFamily &&  ! imMessage.isSelf && imMessage.groupAtUserList.contains(UserSession.getUserId().toString())
    }

    /**
     * Passing null clears the cache, so the next getMsgCustomInfoBean call parses the message data
     * again.
     */
    fun setMsgCustomInfoBean(msgCustomInfoBean: MsgCustomInfoBean?) {
        this.customInfo = msgCustomInfoBean
    }


    companion object {
        /**
         * Each read creates a new random UUID, so every info bean built by createInfoBean gets a
         * distinct uuid.
         */
        private val uuId: String
            private get() {
                val uuid = UUID.randomUUID()
                return uuid?.toString() ?: ""
            }

        /**
         * Builds the sender profile for an outgoing message from the session, the cached current
         * user and any open family chat page.
         */
        fun createInfoBean(): MsgCustomInfoBean {
            val bean = MsgCustomInfoBean()
            bean.sendUserId = UserSession.getUserId()
            bean.nickName = UserSession.getNickName()
            bean.sex = UserSession.getSex()
            bean.role = UserSession.getRole()
            bean.hideLev = AppGlobals.wealthState
            bean.uuid = uuId
            val infoBean = RemarkNameCache.currentUser
            // When no current user is cached, age, charm, treasure, headbox and the VIP flags keep
            // the bean's defaults.
            infoBean?.let {
                bean.age = it.c
                bean.charm = it.charmLev
                bean.treasure = it.v
                bean.headbox = it.headbox
                bean.isVip = it.isVip()
                bean.isSvip = it.isSvip()
            }
            // The activity stack is searched first by class name; the navigator's current activity
            // is used only when the stack has no match.
            var currentActivity = ActivityUtils.getActivityList().firstOrNull { it.localClassName.contains("FamilyChatActivity") } as? FamilyChatActivity
            if ( currentActivity == null){
                currentActivity = ChatNavigator.currentActivity() as? FamilyChatActivity
            }
            // Without a family chat page, the family icon, icon config and bubble fields stay at
            // their defaults.
            currentActivity?.familyPageInfo?.let {
                bean.familyIdentityIcon = it.familyIdentityIcon
                bean.iconCfg = it.iconCfg
                bean.qipao = it.qipao
            }
            return bean
        }

        /**
         * 创建消息，没有自定义信息时补上当前用户的信息
         */
        fun createMsg(imMessage: V2TIMMessage, isFamily:Boolean = false,isVoice: Boolean = false): MsgBean {
            val newBean = MsgBean(imMessage, isFamily, isVoice)
            val json = imMessage.cloudCustomData
            var infoBean: MsgCustomInfoBean? = null
            // getMsgCustomInfoBean never returns null, so the branch below runs only when the
            // cloud custom data is null or empty.
            if (StringUtils.isNotEmptyOrNull(json)) {
                infoBean = newBean.getMsgCustomInfoBean()
            }
            if (infoBean == null) {
                infoBean = createInfoBean()
                // The new profile is serialized into the message and also cached, so the bean and
                // the message's cloud data start out matching.
                imMessage.setCloudCustomData(JsonUtils.toJson2(infoBean))
                newBean.setMsgCustomInfoBean(infoBean)
            }
            return newBean
        }
    }
}
