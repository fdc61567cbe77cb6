/*
 * Builds the entries of the personal-center menu as lists of MineMenuBean, choosing one hard-coded
 * layout per UiConfig.style. buildMenuList, buildSecondaryMenuList and buildVideoCallMenuList each
 * create a new list, switch on the style and hand it to style-specific code. That code appends
 * entries through addMenuItem in a fixed order, and the order of the calls is the order of the
 * result. Built-in entries are kept or dropped by BusinessHelper.checkMenuShow ids, fields of
 * UserInfo and AppConfig.pages. buildMenuList also writes CacheData.inviteTag as a side effect,
 * which the other two entry points do not.
 */
package app.ui.tab

import com.dravario.ku.R
import com.jaltavel.baselibrary.bean.UserInfo
import app.bootstrap.UiConfig
import config.UiStyle
import app.util.AppConfig
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MineMenuBean
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 个人中心菜单构建器
 * 根据不同UI风格构建不同的菜单列表
 */
class MineMenuBuilder {

    /**
     * 菜单项类型枚举
     */
    enum class MenuItemType {
        /**
         * Built-in entries carry one of these constants as their type, while entries copied from
         * AppConfig.pages get a null type and a url instead. Code that tells entries apart by type
         * therefore sees the same constant whatever title a style gives the item, such as "设置"
         * versus "更多设置".
         */
        AWARD,           // 每日奖励
        GODDESS,         // 优质女神
        VIP,             // VIP特权/会员中心
        INVITE,          // 邀请有礼
        VIDEO,           // 视频秀
        INCOME,          // 我的奖励
        CALL,            // 自定义打招呼
        MY_DYNAMIC,      // 我的动态
        MY_DRESS,        // 我的装扮
        REPORT,          // 举报中心
        SERVICE,         // 在线客服
        MY_PROPS,        // 我的道具
        INVITATION_CODE, // 填写邀请码
        FEED_BACK,       // 意见反馈/问题反馈
        AUTHENTICATION,  // 我的认证
        GUARD_ME,        // 我守护的/守护我的
        SET              // 设置
    }

    /**
     * UI_AXY 风格的主菜单
     */
    fun buildAxyMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // isUserBoy is true only when info.b is exactly 1; 0 and every other value take the
        // not-boy branches. For example, with b = 0, bindInviteSwitch true, inviteTag 1 and every
        // check passing, the list begins INVITATION_CODE, GODDESS, VIDEO, CALL, INVITE, MY_DRESS,
        // MY_PROPS, AUTHENTICATION, then the type-1 pages, then REPORT, FEED_BACK and SET. With b
        // = 1 the GODDESS, VIDEO and CALL entries are skipped.
        val isUserBoy = info.b == 1
        // 邀请
        if (info.bindInviteSwitch) {
            // In every builder of this class, INVITATION_CODE depends only on bindInviteSwitch and
            // never on a checkMenuShow id.
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code)
        }
        if (!isUserBoy) {
            // Across all builders here, GODDESS is always gated by checkMenuShow(15), VIDEO by 16
            // and CALL by 17. Keep these ids paired with these types when a new style is added, so
            // the same switch hides the same item everywhere.
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_my_icon_goddess)
            }
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_my_icon_video_cover)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_my_icon_hi)
            }
        }
        // INVITE appears when inviteTag is 1 or checkMenuShow(2) passes. Because ||
        // short-circuits, checkMenuShow(2) is not called at all when inviteTag is 1. info.f1 goes
        // into desc unchanged, null included.
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite, desc = info.f1)
        }
        // MY_DRESS (8), MY_PROPS (9) and AUTHENTICATION (10) use the same ids in every builder
        // that has them. Here they are added for both values of isUserBoy.
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_my_icon_authentication)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
        // REPORT, FEED_BACK and SET are appended after the type-1 pages, so configured pages sit
        // between AUTHENTICATION and REPORT. This style has no branch in buildSecondaryMenuList,
        // so these entries appear only in the main list.
        if (BusinessHelper.checkMenuShow(11)) {
            addMenuItem(menuList, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_my_icon_report)
        }
        // FEED_BACK is always gated by id 13, REPORT by 11, SERVICE by 12 and SET by 14, whichever
        // list they are placed in.
        if (BusinessHelper.checkMenuShow(13)) {
            addMenuItem(menuList, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_app_my_icon_feedback)
        }
        if (BusinessHelper.checkMenuShow(14)) {
            addMenuItem(menuList, MenuItemType.SET, "设置", R.mipmap.comyuai_app_mine_icon_setting)
        }
    }

    /**
     * UI_AY 风格的主菜单
     */
    fun buildAyMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // In this style GODDESS and VIP lead the list, and both are limited to non-1 values of
        // info.b. REPORT, SERVICE, FEED_BACK and SET are not added here; the UI_AY branch of
        // buildSecondaryMenuList supplies them.
        val isUserBoy = info.b == 1
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_my_icon_goddess_ui8)
            }
            if (BusinessHelper.checkMenuShow(5)) {
                // VIP is always gated by id 5. Here info.g1 goes into desc unchanged, so a null g1
                // yields a null desc.
                addMenuItem(menuList, MenuItemType.VIP, "VIP特权", R.mipmap.comyuai_my_icon_vip_ui8, desc = info.g1)
            }
        }
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_my_add_invite_code_ui8)
        }
        // INCOME needs both conditions: info.b must be 1 and id 6 must pass. For a non-1 b,
        // checkMenuShow(6) is never called, because && stops at the first false operand.
        if (isUserBoy && BusinessHelper.checkMenuShow(6)) {
            addMenuItem(menuList, MenuItemType.INCOME, "我的奖励", R.mipmap.comyuai_my_icon_gold_ui8)
        }
        // MY_DYNAMIC is always gated by id 7.
        if (BusinessHelper.checkMenuShow(7)) {
            addMenuItem(menuList, MenuItemType.MY_DYNAMIC, "我的动态", R.mipmap.comyuai_my_icon_dynamic_ui8)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_my_icon_dress_ui8)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_my_icon_prop_ui8)
        }
        // AUTHENTICATION is the last built-in entry here. Only the type-1 pages follow it, so
        // configured pages end the main list for this style. VIDEO and CALL for UI_AY come from
        // buildVideoCallMenuList, not from this method.
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_my_icon_authentication_ui8)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_BDXY 风格的主菜单
     */
    fun buildBdxyMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // INVITATION_CODE is placed first. The GUARD_ME branch below then adds one of two titles,
        // chosen by isUserBoy.
        val isUserBoy = info.b == 1
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code_ui_bdxy)
        }
        // Both branches use id 3 and the same icon, and only the title differs: "我守护的" when b is 1
        // and "守护我的" otherwise. The entry's type is GUARD_ME either way.
        if (isUserBoy) {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "我守护的", R.mipmap.comyuai_my_icon_guard_ui_bdxy)
            }
        } else {
            // When info.b is not 1, GUARD_ME is followed directly by GODDESS, so these two stay
            // adjacent ahead of INVITE.
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "守护我的", R.mipmap.comyuai_my_icon_guard_ui_bdxy)
            }
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_my_icon_goddess_ui_bdxy)
            }
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // Unlike AXY, LL, MY and LXYH, this INVITE entry carries no desc, so it is built with
            // desc null.
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_ui_bdxy)
        }
        // This is the second not-boy block. It is split from the first so that VIDEO and CALL come
        // after INVITE while GUARD_ME and GODDESS come before it. Merging the two blocks would
        // move VIDEO and CALL ahead of INVITE.
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_my_icon_video_cover_ui_bdxy)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_my_icon_hi_ui_bdxy)
            }
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress_ui_bdxy)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop_ui_bdxy)
        }
        // The type-1 pages follow AUTHENTICATION. REPORT, SERVICE, FEED_BACK and SET come from the
        // UI_BDXY branch of buildSecondaryMenuList.
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_min_menu_authentication_ui_bdxy)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_FJCL 风格的主菜单
     */
    fun buildFjclMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // The sequence matches buildBdxyMenu with _ui_fjcl icons, except that this style adds no
        // AUTHENTICATION entry, so the type-1 pages follow MY_PROPS directly.
        val isUserBoy = info.b == 1
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code_ui_fjcl)
        }
        // GUARD_ME takes the title "我守护的" for b = 1 and "守护我的" otherwise, with the same id and
        // icon.
        if (isUserBoy) {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "我守护的", R.mipmap.comyuai_my_icon_guard_ui_fjcl)
            }
        } else {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "守护我的", R.mipmap.comyuai_my_icon_guard_ui_fjcl)
            }
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_my_icon_goddess_ui_fjcl)
            }
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_ui_fjcl)
        }
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_my_icon_video_cover_ui_fjcl)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_my_icon_hi_ui_fjcl)
            }
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress_ui_fjcl)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            // MY_PROPS is the last built-in entry for this style. Report, service, feedback and
            // settings come from the UI_FJCL branch of buildSecondaryMenuList.
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop_ui_fjcl)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_FJSL / UI_SPYL 风格的主菜单
     */
    fun buildFjslMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // This builder compares info.b with 0 directly instead of deriving isUserBoy. A b of 0
        // gets GODDESS, VIDEO and CALL, while 1 and any other value get none of them. It serves
        // both UI_FJSL and UI_SPYL through buildMenuList.
        if (info.b == 0) {
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_ic_min_menu_goddess_ui10)
            }
        }
        // VIP and, further down, INCOME are not tied to info.b in this style; only ids 5 and 6
        // decide them.
        if (BusinessHelper.checkMenuShow(5)) {
            addMenuItem(menuList, MenuItemType.VIP, "VIP特权", R.mipmap.comyuai_app_ic_min_menu_vip_ui10, desc = info.g1)
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // Here INVITE is placed before INVITATION_CODE, which is the reverse of several other
            // styles.
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_ui10)
        }
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code_ui10)
        }
        // This is the second b == 0 block. It keeps VIDEO and CALL after the two invite entries
        // and before INCOME.
        if (info.b == 0) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_ic_min_menu_video_cover_ui10)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_ic_min_menu_hi_ui10)
            }
        }
        // INCOME is added for any value of info.b when id 6 passes, unlike AY, LL, LXYH and YDD,
        // which also require b to be 1.
        if (BusinessHelper.checkMenuShow(6)) {
            addMenuItem(menuList, MenuItemType.INCOME, "我的奖励", R.mipmap.comyuai_app_ic_min_menu_my_award_ui10)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress_ui10)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop_ui10)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION precedes the type-1 pages. UI_FJSL and UI_SPYL each get report,
            // service, feedback and settings from their own branch of buildSecondaryMenuList.
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_min_menu_authentication_ui10)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_FJZNYA 风格的主菜单
     */
    fun buildFjznyaMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // The order here is GODDESS, AWARD, INVITE, VIDEO, CALL, INVITATION_CODE, MY_DYNAMIC,
        // MY_DRESS, MY_PROPS, REPORT, FEED_BACK, AUTHENTICATION, the type-1 pages, then SERVICE.
        // This style has no secondary list, so every entry is here.
        val isUserBoy = info.b == 1
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_ic_min_menu_goddess_ui9)
            }
        }
        // AWARD is always gated by id 1 and is added for any value of info.b.
        if (BusinessHelper.checkMenuShow(1)) {
            addMenuItem(menuList, MenuItemType.AWARD, "每日奖励", R.mipmap.comyuai_app_ic_min_menu_welfare_ui9)
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_ui9)
        }
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_ic_min_menu_video_cover_ui9)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_ic_min_menu_hi_ui9)
            }
        }
        // INVITATION_CODE follows VIDEO and CALL in this style instead of leading the list.
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code_ui9)
        }
        if (BusinessHelper.checkMenuShow(7)) {
            addMenuItem(menuList, MenuItemType.MY_DYNAMIC, "我的动态", R.mipmap.comyuai_app_ic_min_menu_dynamic_ui9)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress_ui9)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop_ui9)
        }
        if (BusinessHelper.checkMenuShow(11)) {
            addMenuItem(menuList, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_ic_min_menu_report_ui9)
        }
        // The feedback entry is titled "问题反馈" here, but it keeps type FEED_BACK and id 13 like
        // every other style.
        if (BusinessHelper.checkMenuShow(13)) {
            addMenuItem(menuList, MenuItemType.FEED_BACK, "问题反馈", R.mipmap.comyuai_app_ic_min_menu_feedback_ui9)
        }
        // AUTHENTICATION comes after REPORT and FEED_BACK in this style, so the type-1 pages land
        // between AUTHENTICATION and SERVICE.
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_min_menu_authentication_ui9)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
        // SERVICE is added after the pages, so when id 12 passes it is always the last entry of
        // this list. This style adds no SET entry.
        if (BusinessHelper.checkMenuShow(12)) {
            addMenuItem(menuList, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_app_ic_min_menu_service_ui9)
        }
    }

    /**
     * UI_HXL 风格的主菜单
     */
    fun buildHxlMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // GUARD_ME uses the usual two titles. This style also adds AWARD, and VIP titled "会员中心"
        // for any b. REPORT, SERVICE, FEED_BACK and SET come from the UI_HXL branch of
        // buildSecondaryMenuList.
        val isUserBoy = info.b == 1
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code_ui12)
        }
        // Both GUARD_ME branches use id 3 and the _ui12 icon, and only the title depends on
        // isUserBoy.
        if (isUserBoy) {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "我守护的", R.mipmap.comyuai_my_icon_guard_ui12)
            }
        } else {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "守护我的", R.mipmap.comyuai_my_icon_guard_ui12)
            }
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_my_icon_goddess_ui12)
            }
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_ui12)
        }
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_my_icon_video_cover_ui12)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_my_icon_hi_ui12)
            }
        }
        // AWARD and VIP follow the not-boy VIDEO and CALL entries. VIP is not limited by info.b
        // here.
        if (BusinessHelper.checkMenuShow(1)) {
            addMenuItem(menuList, MenuItemType.AWARD, "每日奖励", R.mipmap.comyuai_my_icon_gold_ui12)
        }
        if (BusinessHelper.checkMenuShow(5)) {
            // The VIP title is "会员中心" in this style and "VIP特权" elsewhere. The type stays VIP and
            // info.g1 still goes into desc unchanged.
            addMenuItem(menuList, MenuItemType.VIP, "会员中心", R.mipmap.comyuai_my_icon_vip_ui12, desc = info.g1)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress_ui12)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop_ui12)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_min_menu_authentication_ui12)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_LELE 风格的主菜单
     */
    fun buildLeleMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // The "// 邀请" group is split in this style: INVITE comes before VIDEO and CALL, and
        // INVITATION_CODE after them. The UI_LELE secondary branch does not add any AppConfig
        // pages, so only the type-1 pages from this method appear.
        val isUserBoy = info.b == 1
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_ic_min_menu_goddess_uilele)
            }
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_uilele)
        }
        // This not-boy block sits between the two invite entries; moving it would change their
        // relative placement.
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_ic_min_menu_video_cover_uilele)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_ic_min_menu_hi_uilele)
            }
        }

        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code_uilele)
        }

        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress_uilele)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop_uilele)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION precedes the type-1 pages. REPORT, SERVICE, FEED_BACK and SET come
            // from the UI_LELE secondary branch.
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_min_menu_authentication_uilele)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_LL 风格的主菜单
     */
    fun buildLlMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // Conditions are written as flat && tests instead of nested blocks; the effect is the
        // same. GODDESS and VIP need info.b other than 1, and INCOME needs b to be 1. This style
        // has no secondary list, so REPORT, FEED_BACK, SERVICE and SET are added at the end of
        // this one.
        val isUserBoy = info.b == 1
        if (!isUserBoy && BusinessHelper.checkMenuShow(15)) {
            addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_my_icon_goddess_ui6)
        }
        if (!isUserBoy && BusinessHelper.checkMenuShow(5)) {
            addMenuItem(menuList, MenuItemType.VIP, "VIP特权", R.mipmap.comyuai_my_icon_vip_ui6, desc = info.g1)
        }
        // When b is 1, INCOME takes the slot that GODDESS and VIP fill for other values. With
        // every check passing, b = 1 starts INCOME, MY_DYNAMIC, while b = 0 starts GODDESS, VIP,
        // MY_DYNAMIC.
        if (isUserBoy && BusinessHelper.checkMenuShow(6)) {
            addMenuItem(menuList, MenuItemType.INCOME, "我的奖励", R.mipmap.comyuai_my_icon_gold_ui6)
        }
        if (BusinessHelper.checkMenuShow(7)) {
            addMenuItem(menuList, MenuItemType.MY_DYNAMIC, "我的动态", R.mipmap.comyuai_my_icon_dynamic_ui6)
        }
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_my_add_invite_code_ui6)
        }
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // info.f1 goes into the INVITE desc unchanged here.
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_ui6, desc = info.f1)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_my_icon_dress_ui6)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_my_icon_prop_ui6)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_my_icon_authentication_ui6)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
        // In this style VIDEO and CALL come after the type-1 pages instead of before them.
        // Configured pages therefore sit between AUTHENTICATION and VIDEO for non-1 values of b.
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_ic_min_menu_video_cover_ui6)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_ic_min_menu_hi_ui6)
            }
        }
        // REPORT, FEED_BACK, SERVICE and SET close the list in that order, each under its usual
        // id.
        if (BusinessHelper.checkMenuShow(11)) {
            addMenuItem(menuList, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_ic_min_menu_report_ui6)
        }
        if (BusinessHelper.checkMenuShow(13)) {
            addMenuItem(menuList, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_app_ic_min_menu_feedback_ui6)
        }
        if (BusinessHelper.checkMenuShow(12)) {
            addMenuItem(menuList, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_app_ic_min_menu_service_ui6)
        }
        if (BusinessHelper.checkMenuShow(14)) {
            addMenuItem(menuList, MenuItemType.SET, "设置", R.mipmap.comyuai_my_icon_setting_ui6)
        }
    }

    /**
     * UI_LXLLA 风格的主菜单
     */
    fun buildLxllaMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // info.b != 1 matches the !isUserBoy test used elsewhere, so any non-1 value gets GODDESS.
        // This main list has no VIDEO or CALL entries; for UI_LXLLA those come only from
        // buildVideoCallMenuList.
        if (info.b != 1) {
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_my_icon_goddess)
            }
        }
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_my_add_invite_code)
        }
        if (BusinessHelper.checkMenuShow(7)) {
            addMenuItem(menuList, MenuItemType.MY_DYNAMIC, "我的动态", R.mipmap.comyuai_app_my_icon_dynamic)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_my_icon_dress)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_my_icon_prop)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION precedes the type-1 pages. Report, service, feedback and settings
            // come from the UI_LXLLA secondary branch.
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_my_icon_authentication)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_LXYH 风格的主菜单
     */
    fun buildLxyhMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // This is the longest builder, and this style has no secondary list, so REPORT, SERVICE,
        // FEED_BACK and SET are all appended here after the pages. INVITATION_CODE leads, followed
        // by INCOME for b = 1 or by VIP and GODDESS for other values.
        val isUserBoy = info.b == 1
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code)
        }
        // INCOME requires both b == 1 and id 6, so it never appears together with the VIP and
        // GODDESS entries of the following block.
        if (isUserBoy && BusinessHelper.checkMenuShow(6)) {
            addMenuItem(menuList, MenuItemType.INCOME, "我的奖励", R.mipmap.comyuai_app_my_icon_gold)
        }
        // VIP is placed before GODDESS in this style, the opposite of AY and LL.
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(5)) {
                addMenuItem(menuList, MenuItemType.VIP, "VIP特权", R.mipmap.comyuai_app_my_icon_vip, desc = info.g1)
            }
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_my_icon_goddess)
            }
        }
        if (BusinessHelper.checkMenuShow(7)) {
            addMenuItem(menuList, MenuItemType.MY_DYNAMIC, "我的动态", R.mipmap.comyuai_app_my_icon_dynamic)
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // info.f1 goes into the INVITE desc unchanged here.
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite, desc = info.f1)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_my_icon_authentication)
        }
        // VIDEO and CALL come after AUTHENTICATION and before the type-1 pages in this style.
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_my_icon_video_cover)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_my_icon_hi)
            }
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
        // FEED_BACK, titled "问题反馈", comes before REPORT here, the reverse of AXY and LL. SERVICE
        // and SET follow in that order.
        if (BusinessHelper.checkMenuShow(13)) {
            addMenuItem(menuList, MenuItemType.FEED_BACK, "问题反馈", R.mipmap.comyuai_app_my_icon_feedback)
        }
        if (BusinessHelper.checkMenuShow(11)) {
            addMenuItem(menuList, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_my_icon_report)
        }
        if (BusinessHelper.checkMenuShow(12)) {
            addMenuItem(menuList, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_app_ic_min_menu_service)
        }
        if (BusinessHelper.checkMenuShow(14)) {
            addMenuItem(menuList, MenuItemType.SET, "设置", R.mipmap.comyuai_app_mine_icon_setting)
        }
    }

    /**
     * UI_MY 风格的主菜单
     */
    fun buildMyMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // 邀请
        if (info.bindInviteSwitch) {
            // This builder declares no isUserBoy and compares info.b with 0 directly in two
            // places, so only the exact value 0 reaches the GUARD_ME, GODDESS, VIDEO and CALL
            // blocks.
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code_ui11)
        }
        // GUARD_ME is only ever titled "守护我的" in this style, and no entry is added for other
        // values of b.
        if (info.b == 0) {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "守护我的", R.mipmap.comyuai_my_icon_guard_ui11)
            }
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_ic_min_menu_goddess_ui11)
            }
        }
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // info.f1 goes into the INVITE desc unchanged.
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_ui11, desc = info.f1)
        }
        // The else-if ties INCOME to every b other than 0. With all checks passing, b = 0 gives
        // VIDEO then CALL and no INCOME, while b = 1, or any other non-zero value, gives INCOME
        // and no VIDEO or CALL.
        if (info.b == 0) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_ic_min_menu_video_cover_ui11)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_ic_min_menu_hi_ui11)
            }
        } else if (BusinessHelper.checkMenuShow(6)) {
            addMenuItem(menuList, MenuItemType.INCOME, "我的奖励", R.mipmap.comyuai_my_icon_gold_ui11)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress_ui11)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop_ui11)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION precedes the type-1 pages. Report, service, feedback and settings
            // come from the UI_MY secondary branch.
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_min_menu_authentication_ui11)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_TCCL 风格的主菜单
     */
    fun buildTcclMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // This builder adds the same entries in the same order with the same _ui9 icons as
        // buildFjznyaMenu. The two are separate copies, so a change to one does not reach the
        // other.
        val isUserBoy = info.b == 1
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_ic_min_menu_goddess_ui9)
            }
        }
        // AWARD is gated by id 1 and is not limited by info.b.
        if (BusinessHelper.checkMenuShow(1)) {
            addMenuItem(menuList, MenuItemType.AWARD, "每日奖励", R.mipmap.comyuai_app_ic_min_menu_welfare_ui9)
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            addMenuItem(menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite_ui9)
        }
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_ic_min_menu_video_cover_ui9)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_ic_min_menu_hi_ui9)
            }
        }
        // INVITATION_CODE follows VIDEO and CALL, as in FJZNYA.
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code_ui9)
        }
        if (BusinessHelper.checkMenuShow(7)) {
            addMenuItem(menuList, MenuItemType.MY_DYNAMIC, "我的动态", R.mipmap.comyuai_app_ic_min_menu_dynamic_ui9)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress_ui9)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop_ui9)
        }
        if (BusinessHelper.checkMenuShow(11)) {
            addMenuItem(menuList, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_ic_min_menu_report_ui9)
        }
        if (BusinessHelper.checkMenuShow(13)) {
            addMenuItem(menuList, MenuItemType.FEED_BACK, "问题反馈", R.mipmap.comyuai_app_ic_min_menu_feedback_ui9)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_min_menu_authentication_ui9)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
        // SERVICE is added after the type-1 pages, so when id 12 passes it ends the list. No SET
        // entry is added for this style.
        if (BusinessHelper.checkMenuShow(12)) {
            addMenuItem(menuList, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_app_ic_min_menu_service_ui9)
        }
    }

    /**
     * UI_YDD 风格的主菜单
     */
    fun buildYddMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // VIP is shown for any value of info.b here, INCOME only for b = 1, and GUARD_ME only for
        // non-1 values. VIDEO and CALL are not in this list; buildVideoCallMenuList supplies them
        // for UI_YDD.
        val isUserBoy = info.b == 1
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_my_icon_goddess_ui7)
            }
        }
        if (BusinessHelper.checkMenuShow(5)) {
            addMenuItem(menuList, MenuItemType.VIP, "VIP特权", R.mipmap.comyuai_my_icon_vip_ui7, desc = info.g1)
        }
        // Because of &&, INCOME needs b to be 1 and id 6 to pass, and id 6 is not checked for any
        // other b.
        if (isUserBoy && BusinessHelper.checkMenuShow(6)) {
            addMenuItem(menuList, MenuItemType.INCOME, "我的奖励", R.mipmap.comyuai_my_icon_gold_ui7)
        }
        if (BusinessHelper.checkMenuShow(7)) {
            addMenuItem(menuList, MenuItemType.MY_DYNAMIC, "我的动态", R.mipmap.comyuai_my_icon_dynamic_ui7)
        }
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_my_add_invite_code_ui7)
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_my_icon_dress_ui7)
        }
        // This style has no "我守护的" variant, so a b of 1 gets no GUARD_ME entry at all. The block
        // sits between MY_DRESS and MY_PROPS.
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "守护我的", R.mipmap.comyuai_my_icon_guard_ui7)
            }
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_my_icon_prop_ui7)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION precedes the type-1 pages. REPORT, SERVICE, FEED_BACK and SET come
            // from the UI_YDD branch of buildSecondaryMenuList.
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_my_icon_authentication)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_FJJY 风格的主菜单
     */
    fun buildFjjyMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // This style adds no GODDESS entry. GUARD_ME leads the list and INVITATION_CODE follows
        // it. The UI_FJJY secondary branch adds no AppConfig pages, so only the type-1 pages added
        // here appear.
        val isUserBoy = info.b == 1
        // Both branches check id 3 and use the same icon, and only the title differs with
        // isUserBoy.
        if (isUserBoy) {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "我守护的", R.mipmap.comyuai_app_my_icon_guard)
            }
        } else {
            if (BusinessHelper.checkMenuShow(3)) {
                addMenuItem(menuList, MenuItemType.GUARD_ME, "守护我的", R.mipmap.comyuai_app_my_icon_guard)
            }
        }
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code)
        }
        // VIDEO and CALL go between INVITATION_CODE and MY_DRESS for non-1 values of b.
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_my_icon_video_cover)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_my_icon_hi)
            }
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            // This style adds no INVITE entry. AUTHENTICATION is the last built-in entry before
            // the type-1 pages.
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_my_icon_authentication)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * UI_MEIAI 风格的主菜单
     */
    fun buildMeiaiMenu(menuList: ArrayList<MineMenuBean>, info: UserInfo) {
        // INVITATION_CODE leads. For non-1 values of b, GODDESS, CALL and VIDEO follow, in that
        // order; this is the only style that places CALL before VIDEO.
        val isUserBoy = info.b == 1
        // 邀请
        if (info.bindInviteSwitch) {
            addMenuItem(menuList, MenuItemType.INVITATION_CODE, "填写邀请码", R.mipmap.comyuai_app_ic_min_menu_code)
        }
        if (!isUserBoy) {
            if (BusinessHelper.checkMenuShow(15)) {
                addMenuItem(menuList, MenuItemType.GODDESS, "优质女神", R.mipmap.comyuai_app_my_icon_goddess)
            }
            if (BusinessHelper.checkMenuShow(17)) {
                addMenuItem(menuList, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_my_icon_hi)
            }
            if (BusinessHelper.checkMenuShow(16)) {
                addMenuItem(menuList, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_my_icon_video_cover)
            }
        }
        // VIP carries no desc here, unlike the styles that pass info.g1. INCOME on the next check
        // is not limited by info.b.
        if (BusinessHelper.checkMenuShow(5)) {
            addMenuItem(menuList, MenuItemType.VIP, "VIP特权", R.mipmap.comyuai_app_my_icon_vip)
        }
        if (BusinessHelper.checkMenuShow(6)) {
            addMenuItem(menuList, MenuItemType.INCOME, "我的奖励", R.mipmap.comyuai_app_my_icon_gold)
        }
        // 邀请
        if (info.inviteTag == 1 || BusinessHelper.checkMenuShow(2)) {
            // take(4) keeps at most the first four characters, and ?. keeps a null f1 null. For
            // example "abcdefg" becomes "abcd", while a string of up to four characters passes
            // through unchanged.
            addMenuItem(
                menuList, MenuItemType.INVITE, "邀请有礼", R.mipmap.comyuai_app_ic_min_menu_invite,
                desc = info.f1?.take(4)
            )
        }
        if (BusinessHelper.checkMenuShow(8)) {
            addMenuItem(menuList, MenuItemType.MY_DRESS, "我的装扮", R.mipmap.comyuai_app_ic_min_menu_dress)
        }
        if (BusinessHelper.checkMenuShow(9)) {
            addMenuItem(menuList, MenuItemType.MY_PROPS, "我的道具", R.mipmap.comyuai_app_ic_min_menu_prop)
        }
        if (BusinessHelper.checkMenuShow(10)) {
            // AUTHENTICATION precedes the type-1 pages. Report, service, feedback and settings
            // come from the UI_MEIAI secondary branch.
            addMenuItem(menuList, MenuItemType.AUTHENTICATION, "我的认证", R.mipmap.comyuai_app_ic_my_icon_authentication)
        }
        // 添加动态菜单
        AppConfig.pages?.filter { it.type == 1 }?.forEach { menu ->
            addMenuItem(menuList, null, menu.name, menu.icon, url = menu.url)
        }
    }

    /**
     * 构建菜单列表
     * @param info 用户信息
     * @return 菜单列表
     */
    fun buildMenuList(info: UserInfo): List<MineMenuBean> {
        // Each call starts from a new empty list, so results from earlier calls are never
        // modified. Before dispatching, the method stores whether inviteTag equals 1 into
        // CacheData.inviteTag. That write happens even when the style matches no branch, so for an
        // unknown style the cache is updated and an empty list is returned.
        val list = ArrayList<MineMenuBean>()

        // 保存邀请标签状态
        CacheData.inviteTag = info.inviteTag == 1

        // 根据不同UI风格构建不同的菜单
        when (UiConfig.style) {
            // Exactly one builder runs per call, chosen by UiConfig.style. Each builder appends to
            // the same list that this method returns.
            UiStyle.UI_LL -> buildLlMenu(list, info)
            UiStyle.UI_YDD -> buildYddMenu(list, info)
            UiStyle.UI_AY -> buildAyMenu(list, info)
            UiStyle.UI_TCCL -> buildTcclMenu(list, info)
            // UI_FJSL and UI_SPYL share one main builder, but each has its own branch in
            // buildSecondaryMenuList.
            UiStyle.UI_FJSL, UiStyle.UI_SPYL -> buildFjslMenu(list, info)
            UiStyle.UI_MY -> buildMyMenu(list, info)
            UiStyle.UI_HXL -> buildHxlMenu(list, info)
            UiStyle.UI_BDXY -> buildBdxyMenu(list, info)
            UiStyle.UI_FJCL -> buildFjclMenu(list, info)
            UiStyle.UI_AXY -> buildAxyMenu(list, info)
            UiStyle.UI_FJZNYA -> buildFjznyaMenu(list, info)
            UiStyle.UI_LXYH -> buildLxyhMenu(list, info)
            UiStyle.UI_LXLLA -> buildLxllaMenu(list, info)
            UiStyle.UI_LELE -> buildLeleMenu(list, info)
            UiStyle.UI_FJJY -> buildFjjyMenu(list, info)
            UiStyle.UI_MEIAI -> buildMeiaiMenu(list, info)
            else -> {}
        }

        // The ArrayList that was filled is returned typed as List, with entries in the order the
        // builder added them.
        return list
    }

    /**
     * 构建二级菜单列表
     * @param info 用户信息
     * @return 二级菜单列表
     */
    fun buildSecondaryMenuList(info: UserInfo): List<MineMenuBean> {
        // Secondary entries are built from a new list. Unlike buildMenuList, this method does not
        // write CacheData and does not look at info.b. Where a branch adds AppConfig pages, it
        // takes only those with type 2, and they come before the built-in entries.
        val list = ArrayList<MineMenuBean>()
        // 根据不同UI风格构建不同的二级菜单
        when (UiConfig.style) {
            // UI_YDD: type-2 pages, then REPORT, SERVICE, FEED_BACK and SET, each gated by its
            // usual id.
            UiStyle.UI_YDD -> {
                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_my_icon_report_ui7)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_my_icon_help_ui7)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_my_icon_feedback_ui7)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "设置", R.mipmap.comyuai_my_icon_setting_ui7)
                }
            }
            // UI_AY uses the same order as UI_YDD, with _ui8 icons and the feedback title "帮助与反馈".
            UiStyle.UI_AY -> {
                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_my_icon_report_ui8)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_my_icon_help_ui8)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "帮助与反馈", R.mipmap.comyuai_my_icon_feedback_ui8)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "设置", R.mipmap.comyuai_my_icon_setting_ui8)
                }
            }
            // From UI_HXL on, the settings entry is titled "更多设置" in most branches; its type is
            // still SET.
            UiStyle.UI_HXL -> {
                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_my_icon_report_ui12)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_my_icon_help_ui12)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_my_icon_feedback_ui12)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_my_icon_setting_ui12)
                }
            }
            // UI_BDXY: type-2 pages, then REPORT, SERVICE, FEED_BACK and SET with _ui_bdxy icons.
            UiStyle.UI_BDXY -> {

                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_my_icon_report_ui_bdxy)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_my_icon_help_ui_bdxy)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_my_icon_feedback_ui_bdxy)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_my_icon_setting_ui_bdxy)
                }
            }
            // UI_FJCL uses the UI_BDXY order with _ui_fjcl icons.
            UiStyle.UI_FJCL -> {

                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_my_icon_report_ui_fjcl)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_my_icon_help_ui_fjcl)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_my_icon_feedback_ui_fjcl)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_my_icon_setting_ui_fjcl)
                }
            }
            // UI_MY uses the same order with _ui11 icons.
            UiStyle.UI_MY -> {
                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_my_icon_report_ui11)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_my_icon_help_ui11)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_my_icon_feedback_ui11)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_my_icon_setting_ui11)
                }
            }
            // UI_LXLLA uses the same order, and its settings entry keeps the title "设置".
            UiStyle.UI_LXLLA -> {
                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_my_icon_report)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_app_my_icon_help)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_app_my_icon_feedback)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "设置", R.mipmap.comyuai_app_my_icon_setting)
                }
            }
            // UI_FJJY adds no AppConfig pages here, and its order differs: REPORT, FEED_BACK
            // titled "问题反馈", SERVICE, then SET.
            UiStyle.UI_FJJY -> {
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_my_icon_report)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "问题反馈", R.mipmap.comyuai_app_my_icon_feedback)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_app_ic_min_menu_service)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_app_mine_icon_setting)
                }
            }
            // UI_MEIAI adds no AppConfig pages either. Its order is REPORT, SERVICE, FEED_BACK
            // titled "帮助与反馈", then SET.
            UiStyle.UI_MEIAI -> {
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_my_icon_report)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_app_ic_min_menu_service)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "帮助与反馈", R.mipmap.comyuai_app_my_icon_feedback)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_app_mine_icon_setting)
                }
            }
            // UI_LELE also skips type-2 pages, so for this style no AppConfig page appears in the
            // secondary list.
            UiStyle.UI_LELE -> {

                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_app_ic_min_menu_report_uilele)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_app_ic_min_menu_service_uilele)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_app_ic_min_menu_feedback_uilele)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_app_ic_min_menu_setting_uilele)
                }
            }
            // The UI_FJSL and UI_SPYL branches add the same entries with the same _ui10 icons, but
            // they are written separately, so an edit to one does not reach the other.
            UiStyle.UI_FJSL -> {
                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }
                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_my_icon_report_ui10)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_my_icon_help_ui10)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_my_icon_feedback_ui10)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_my_icon_setting_ui10)
                }
            }
            // UI_SPYL, a copy of the UI_FJSL branch above.
            UiStyle.UI_SPYL -> {
                AppConfig.pages?.filter { it.type == 2 }?.forEach { menu ->
                    addMenuItem(list, null, menu.name, menu.icon, url = menu.url)
                }

                if (BusinessHelper.checkMenuShow(11)) {
                    addMenuItem(list, MenuItemType.REPORT, "举报中心", R.mipmap.comyuai_my_icon_report_ui10)
                }
                if (BusinessHelper.checkMenuShow(12)) {
                    addMenuItem(list, MenuItemType.SERVICE, "在线客服", R.mipmap.comyuai_my_icon_help_ui10)
                }
                if (BusinessHelper.checkMenuShow(13)) {
                    addMenuItem(list, MenuItemType.FEED_BACK, "意见反馈", R.mipmap.comyuai_my_icon_feedback_ui10)
                }
                if (BusinessHelper.checkMenuShow(14)) {
                    addMenuItem(list, MenuItemType.SET, "更多设置", R.mipmap.comyuai_my_icon_setting_ui10)
                }
            }
            else -> {
                // 其他UI风格不需要二级菜单
            }

        }

        // Styles without a branch get an empty list. That includes UI_LL, UI_TCCL, UI_AXY,
        // UI_FJZNYA and UI_LXYH, whose main builders add their report, feedback, service and
        // settings entries themselves.
        return list
    }

    /**
     * 构建视频秀/自定义打招呼菜单列表
     * @param info 用户信息
     * @return 菜单列表
     */
    fun buildVideoCallMenuList(info: UserInfo): List<MineMenuBean> {
        // Only UI_YDD, UI_AY and UI_LXLLA get entries here, and none of their main builders add
        // VIDEO or CALL. Unlike the main builders, these entries are not filtered by info.b, only
        // by ids 16 and 17, so every value of b sees them when the checks pass.
        val list = ArrayList<MineMenuBean>()
        
        // Each branch adds VIDEO before CALL, with that style's icons; any other style returns an
        // empty list.
        when (UiConfig.style) {
            UiStyle.UI_YDD -> {
                if (BusinessHelper.checkMenuShow(16)) {
                    addMenuItem(list, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_my_icon_video_cover_ui7)
                }
                if (BusinessHelper.checkMenuShow(17)) {
                    addMenuItem(list, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_my_icon_hi_ui7)
                }
            }
            UiStyle.UI_AY -> {
                if (BusinessHelper.checkMenuShow(16)) {
                    addMenuItem(list, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_my_icon_video_cover_ui8)
                }
                if (BusinessHelper.checkMenuShow(17)) {
                    addMenuItem(list, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_my_icon_hi_ui8)
                }
            }

            UiStyle.UI_LXLLA -> {
                if (BusinessHelper.checkMenuShow(16)) {
                    addMenuItem(list, MenuItemType.VIDEO, "视频秀", R.mipmap.comyuai_app_my_icon_video_cover)
                }
                if (BusinessHelper.checkMenuShow(17)) {
                    addMenuItem(list, MenuItemType.CALL, "自定义打招呼", R.mipmap.comyuai_app_my_icon_hi)
                }
            }
            
            else -> {}

        }

        return list
    }

    /**
     * 添加菜单项
     */
    private fun addMenuItem(
        list: ArrayList<MineMenuBean>,
        type: MenuItemType?,
        title: String?,
        icon: Any?,
        url: String? = null,
        desc: String? = null
    ) {
        // Every entry in this class is created here. The arguments are passed through by name
        // without checks, so null titles, icons, urls and descs reach MineMenuBean as given, and
        // nothing prevents duplicates. icon is typed Any? because built-in entries pass R.mipmap
        // ids while pages-driven entries pass menu.icon.
        list.add(MineMenuBean(
            type = type,
            title = title,
            icon = icon,
            url = url,
            desc = desc
        ))
    }
}
