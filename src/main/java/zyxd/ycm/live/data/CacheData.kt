/*
 * Process-wide object whose delegated properties forward every read and write to a Preference
 * built from the property's key string and a value of the property's own type.
 */
package zyxd.ycm.live.data

import zyxd.ycm.live.utils.Preference

object CacheData {
    /**
     * login backs all three login accessors below, so writing it changes what each of them
     * returns.
     */
    var login: Boolean by Preference("login_status", false)

    /**
     * Without this name the getter would compile to isLogin() and clash with the isLogin()
     * function below; Java sees isLoginState() and isLogin(), and both read login.
     */
    @get:JvmName("isLoginState")
    val isLogin: Boolean
        get() = login

    fun isLogin(): Boolean = login

    var mUserId: Long by Preference("user_id", 0L)
    var mToken: String by Preference("user_token", "")
    var mSig: String by Preference("user_sig", "")
    var mNick: String by Preference("user_nick", "")
    var mSex: Int by Preference("user_sex", 0)
    /**
     * mAge is a String, not a number, so any arithmetic on it needs parsing first.
     */
    var mAge: String by Preference("user_age", "")
    /**
     * Renames the property setter to putMAvatar because setMAvatar(String?) below would share its
     * JVM signature; Kotlin assignments still use the property, and Java's setMAvatar goes through
     * the null-to-empty function.
     */
    @set:JvmName("putMAvatar")
    var mAvatar: String by Preference("user_avatar", "")

    /** Java callers hand bean getters here (UserInfo.l is null for a user without an avatar): null keeps no avatar. */
    fun setMAvatar(value: String?) { mAvatar = value ?: "" }
    var mAvatarReview: String by Preference("user_avatar_review", "")
    var mOssPath: String by Preference("oss_path", "")
    var mUserLv: Int by Preference("user_lv", 0)
    var mUserAvatarLv: Int by Preference("user_avatar_lv", 0)
    var mUserBalance: Long by Preference("user_balance", 0L)
    /**
     * mInviteUserId is stored as a String, unlike the Long mUserId, so comparing the two needs a
     * conversion.
     */
    var mInviteUserId: String by Preference("invite_user_id", "")
    var account: String by Preference("account", "")
    var realName: String by Preference("real_name", "")
    var rgTime: Long by Preference("rg_time", 0L)
    var loginType: Int by Preference("login_type", 0)
    var loginNumber: String by Preference("login_number", "")
    /**
     * login_phone, userPhoneNumber, setPhoneNumber and loginNumber each use their own key, so
     * updating one does not change the others.
     */
    var login_phone: String by Preference("login_phone", "")
    var userPhoneNumber: String by Preference("user_phone_number", "")
    var setPhoneNumber: String by Preference("set_phone_number", "")
    var setWeChatId: String by Preference("set_we_chat_id", "")
    var wxlogin: Int by Preference("wx_login", 0)
    /**
     * loginstate is an Int under login_state_flag, separate from the Boolean login under
     * login_status.
     */
    var loginstate: Int by Preference("login_state_flag", 0)
    var isAgree: Boolean by Preference("is_agree", false)
    var permissionLoginStatus: Boolean by Preference("permission_login_status", false)
    var appInstallTime: Long by Preference("app_install_time", 0L)
    var activationReport: Boolean by Preference("activation_report", false)
    var reportLogData: Boolean by Preference("report_log_data", false)

    var verifyType: Int by Preference("verify_type", 0)
    var authTag: Int by Preference("auth_tag", 0)
    var loginVerifyState: Int by Preference("login_verify_state", 0)
    var realNameVerifyState: Int by Preference("real_name_verify_state", 0)
    var realNameVerifyRefuse: String by Preference("real_name_verify_refuse", "")
    var videoVerifyState: Int by Preference("video_verify_state", 0)
    var videoVerifyRefuse: String by Preference("video_verify_refuse", "")
    var newVerifyGirlHeadLocal: Boolean by Preference("new_verify_girl_head_local", false)
    var showVerifyGirlDialog: Boolean by Preference("show_verify_girl_dialog", false)
    var nowPhotoPathUrl: String by Preference("now_photo_path_url", "")
    var verifyPhotoPathUrl: String by Preference("verify_photo_path_url", "")
    var checkCheatSwitch: Int by Preference("check_cheat_switch", 0)

    /**
     * The four customer fields are written and read independently; nothing here keeps them
     * consistent with each other.
     */
    var customerName: String by Preference("customer_name", "")
    var customerId: Long by Preference("customer_id", 0L)
    var customerIcon: String by Preference("customer_icon", "")
    var customerSex: Int by Preference("customer_sex", 0)

    /**
     * isVip and isSVip are separate flags, each with its own expiration value; nothing here
     * derives one from the other or from the times.
     */
    var isVip: Boolean by Preference("is_vip", false)
    var isSVip: Boolean by Preference("is_svip", false)
    var vipExpirationTime: Long by Preference("vip_expiration_time", 0L)
    var svipExpirationTime: Long by Preference("svip_expiration_time", 0L)
    var svipDisturbSwitch: Int by Preference("svip_disturb_switch", 0)
    var rechargeVipSuccess: Boolean by Preference("recharge_vip_success", false)

    /**
     * Without this name the setter would compile to setRechargeVipSuccess, the same JVM name as
     * the setter of rechargeVipSuccess above; both properties share one stored value through that
     * property.
     */
    @set:JvmName("setIsRechargeVipSuccess")
    var isRechargeVipSuccess: Boolean
        get() = rechargeVipSuccess
        set(value) {
            rechargeVipSuccess = value
        }

    /**
     * The only nullable property here, so Kotlin readers must handle null, and assignments of null
     * compile.
     */
    var vipAgreement: String? by Preference("vip_agreement", "")
    var uploadRecharge: Boolean by Preference("upload_recharge", false)
    var usefulCallCoins: Long by Preference("useful_call_coins", 0L)
    var userCharmLevel: Int by Preference("user_charm_level", 0)
    var msgAuth: Int by Preference("msg_auth", 0)
    var ischattag: Int by Preference("is_chat_tag", 0)
    var videoTime: Int by Preference("video_time", 0)
    var whoLookMeNum: Int by Preference("who_look_me_num", 0)
    var forbidSendGift: Boolean by Preference("forbid_send_gift", false)
    var order_matchid: Long by Preference("order_match_id", 0L)

    /**
     * The three man-side beauty values pass 50 to their delegates, unlike beauty1 to beauty12
     * below, which pass 0.
     */
    var beautyLevelMan: Int by Preference("beauty_level_man", 50)
    var beautyWhiteMan: Int by Preference("beauty_white_man", 50)
    var beautyRuddyMan: Int by Preference("beauty_ruddy_man", 50)

    var advertiseExpirationTime: String by Preference("advertise_expiration_time", "")
    var advertisePictureUrl: String by Preference("advertise_picture_url", "")
    var advertiseJumpUrl: String by Preference("advertise_jump_url", "")
    var isCheckServer: Boolean by Preference("is_check_server", false)
    var showPhoneLogin: Boolean by Preference("show_phone_login", false)
    var showHuaWeiAuthorInfo: String by Preference("show_hua_wei_author_info", "")
    var loveStoryInfo: String by Preference("love_story_info", "")

    var serviceUrl: String by Preference("service_url", "")
    var rewardUrl: String by Preference("reward_url", "")
    var resetUrl: String by Preference("reset_url", "")
    var inviteUrl: String by Preference("invite_url", "")
    var inviteUrlPath: String by Preference("invite_url_path", "")
    var userLevPageUrl: String by Preference("user_lev_page_url", "")
    var qualityGoddessUrl: String by Preference("quality_goddess_url", "")
    /**
     * videoConverUrl and videoCoverUrl use different keys, so they hold two separate values.
     */
    var videoConverUrl: String by Preference("video_conver_url", "")
    var videoCoverUrl: String by Preference("video_cover_url", "")
    var personalInfoOfProctolUrl: String by Preference("personal_info_of_proctol_url", "")
    var infoSharingOfProctolUrl: String by Preference("info_sharing_of_proctol_url", "")
    var selfIntraditionExample: String by Preference("self_intradition_example", "")

    var secondStaySex: Int by Preference("second_stay_sex", 0)
    var secondStaySexTip: String by Preference("second_stay_sex_tip", "")
    var secondStayInfo: String by Preference("second_stay_info", "")
    var secondStayInfoMan: String by Preference("second_stay_info_man", "")

    var inviteTag: Boolean by Preference("invite_tag", false)
    var showFamily: Boolean by Preference("show_family", false)
    var isCloseRecommend: Boolean by Preference("is_close_recommend", false)
    /**
     * chatSortTips and activityQiXiShow are the only Booleans here that pass true to their
     * delegates.
     */
    var chatSortTips: Boolean by Preference("chat_sort_tips", true)
    var activityQiXiShow: Boolean by Preference("activity_qi_xi_show", true)
    var accost_num: Int by Preference("accost_num", 0)
    var accost_msg: String by Preference("accost_msg", "")
    var useranim_msg: String by Preference("user_anim_msg", "")
    var useranim_num: Int by Preference("user_anim_num", 0)
    var useranim_page: Int by Preference("user_anim_page", 0)

    /**
     * These four flags are plain fields, not delegated: they reset to false whenever the process
     * starts, and this object never writes them to Preference.
     */
    var iscall = false
    var isanswer = false
    var iswindow = false
    var isBindForeground2 = false

    /**
     * Read-only here: it calls Preference.get with the key directly, so this object gives no way
     * to write mine_page_menu_config.
     */
    fun getMinePageMenuConfig(): String = Preference.get("mine_page_menu_config", "")
    var chatNoticeColor: String by Preference("chat_notice_color", "")

    /** The twelve beauty-filter levels applied to the camera in calls. */
    var beauty1: Int by Preference("beauty1", 0)
    var beauty2: Int by Preference("beauty2", 0)
    var beauty3: Int by Preference("beauty3", 0)
    var beauty4: Int by Preference("beauty4", 0)
    var beauty5: Int by Preference("beauty5", 0)
    var beauty6: Int by Preference("beauty6", 0)
    var beauty7: Int by Preference("beauty7", 0)
    var beauty8: Int by Preference("beauty8", 0)
    var beauty9: Int by Preference("beauty9", 0)
    var beauty10: Int by Preference("beauty10", 0)
    var beauty11: Int by Preference("beauty11", 0)
    var beauty12: Int by Preference("beauty12", 0)
}
