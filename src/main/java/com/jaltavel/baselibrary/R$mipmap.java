/*
 * Holds the int resource identifiers for the images of the mipmap resource type, one public static
 * final field per image, so other code can name an image by field instead of by raw number.
 * Callers read a field and pass its value to Android resource APIs such as Resources.getDrawable
 * or ImageView.setImageResource. Nothing here runs at run time, and there is no mutable state.
 * Fields are sorted by name as text, and their values rise in that same order, all sharing the
 * high half 0x7f0e. Since each field is a Java constant variable, the compiler copies its value
 * into every class that reads it, so a changed value reaches only the classes compiled again
 * against it.
 */
package com.jaltavel.baselibrary;

/**
 * Final, and built only through a private constructor, so it is neither subclassed nor
 * instantiated; it serves only as a namespace for constants. Reading one of its fields does not
 * even initialize the class, because constant variables are resolved when the reading class is
 * compiled.
 */
public final class R$mipmap {
    /**
     * Each value is a whole 32-bit resource id, not an index into a table, and must be passed on
     * unchanged. None of the values is 0, which Android treats as no resource, so a field from
     * here can't be confused with an unset id. Being compile-time constants, these ints are also
     * valid as case labels in a switch.
     */
    public static final int bg_splash_top=0x7f0e0002;
    /**
     * The three amin_space_voice entries hold the consecutive values 0x7f0e0007, 0x7f0e0008 and
     * 0x7f0e0009. The next field jumps to 0x7f0e000d, so no fourth frame sits at 0x7f0e000a in
     * this class.
     */
    public static final int comyuai_amin_space_voice_01=0x7f0e0007;
    public static final int comyuai_amin_space_voice_02=0x7f0e0008;
    public static final int comyuai_amin_space_voice_03=0x7f0e0009;
    public static final int comyuai_anime_voice_pause=0x7f0e000d;
    public static final int comyuai_app_bg_like_homepage=0x7f0e0046;
    public static final int comyuai_app_ic_all_mic_unselect_bg=0x7f0e00f4;
    public static final int comyuai_app_ic_box_sign_item_ui14=0x7f0e00fc;
    public static final int comyuai_app_ic_box_sign_item_ui6=0x7f0e00fd;
    public static final int comyuai_app_ic_cup=0x7f0e0143;
    public static final int comyuai_app_ic_family_icon=0x7f0e015e;
    public static final int comyuai_app_ic_family_icon_rect=0x7f0e0162;
    public static final int comyuai_app_ic_info_video_show=0x7f0e01c7;
    public static final int comyuai_app_ic_info_voice_sign=0x7f0e01c8;
    public static final int comyuai_app_ic_like_coin=0x7f0e01cf;
    public static final int comyuai_app_ic_like_diamond=0x7f0e01d0;
    /**
     * The four live_mic ids run from 0x7f0e01d1 to 0x7f0e01d4 in the order down, off, on, up. That
     * is text order of the names, not any order of states, so code that maps a state to an icon
     * has to name the exact field it wants.
     */
    public static final int comyuai_app_ic_live_mic_down=0x7f0e01d1;
    public static final int comyuai_app_ic_live_mic_off=0x7f0e01d2;
    public static final int comyuai_app_ic_live_mic_on=0x7f0e01d3;
    public static final int comyuai_app_ic_live_mic_up=0x7f0e01d4;
    /**
     * The off/on pair follows at 0x7f0e01d5 and 0x7f0e01d6, with off the lower value only because
     * "off" sorts before "on".
     */
    public static final int comyuai_app_ic_live_sound_off=0x7f0e01d5;
    public static final int comyuai_app_ic_live_sound_on=0x7f0e01d6;
    public static final int comyuai_app_ic_message_bottom=0x7f0e01f4;
    public static final int comyuai_app_ic_mic_seat_muted=0x7f0e020f;
    public static final int comyuai_app_ic_more_bottom_white=0x7f0e0272;
    public static final int comyuai_app_ic_nearby_swipe=0x7f0e0286;
    public static final int comyuai_app_ic_pause_voice_sign=0x7f0e028d;
    public static final int comyuai_app_ic_pay_ali=0x7f0e028e;
    public static final int comyuai_app_ic_pay_wchat=0x7f0e0291;
    public static final int comyuai_app_ic_play_voice=0x7f0e0297;
    /**
     * The bare play_voice_sign is the first of a five-name run, 0x7f0e0298 to 0x7f0e029c, whose
     * later members carry the suffixes 2 to 5. play_voice_white follows at 0x7f0e029d, so stepping
     * one past sign5 lands on a different image rather than failing.
     */
    public static final int comyuai_app_ic_play_voice_sign=0x7f0e0298;
    public static final int comyuai_app_ic_play_voice_sign2=0x7f0e0299;
    public static final int comyuai_app_ic_play_voice_sign3=0x7f0e029a;
    public static final int comyuai_app_ic_play_voice_sign4=0x7f0e029b;
    public static final int comyuai_app_ic_play_voice_sign5=0x7f0e029c;
    public static final int comyuai_app_ic_play_voice_white=0x7f0e029d;
    public static final int comyuai_app_ic_question_mark_black=0x7f0e02a3;
    public static final int comyuai_app_ic_seekbar_bg=0x7f0e02bf;
    public static final int comyuai_app_ic_select_icon_blue=0x7f0e02c0;
    /**
     * The three toast ids are consecutive (0x7f0e02fa to 0x7f0e02fc) in the text order error,
     * loading, success.
     */
    public static final int comyuai_app_ic_toast_error=0x7f0e02fa;
    public static final int comyuai_app_ic_toast_loading=0x7f0e02fb;
    public static final int comyuai_app_ic_toast_success=0x7f0e02fc;
    /**
     * The black and white sign1 to sign4 sets run from 0x7f0e0365 to 0x7f0e036c, black first.
     * black_sign1 + 4 equals white_sign1 (0x7f0e0369), so an offset past the fourth member of one
     * set silently crosses into the other colour.
     */
    public static final int comyuai_app_ic_voice_live_list_black_sign1=0x7f0e0365;
    public static final int comyuai_app_ic_voice_live_list_black_sign2=0x7f0e0366;
    public static final int comyuai_app_ic_voice_live_list_black_sign3=0x7f0e0367;
    public static final int comyuai_app_ic_voice_live_list_black_sign4=0x7f0e0368;
    public static final int comyuai_app_ic_voice_live_list_white_sign1=0x7f0e0369;
    public static final int comyuai_app_ic_voice_live_list_white_sign2=0x7f0e036a;
    public static final int comyuai_app_ic_voice_live_list_white_sign3=0x7f0e036b;
    public static final int comyuai_app_ic_voice_live_list_white_sign4=0x7f0e036c;
    /**
     * voice_live_sign without a number comes first, at 0x7f0e036d, and sign2 to sign5 follow up to
     * 0x7f0e0371. So the unnumbered name stands in the slot where a "1" would be.
     */
    public static final int comyuai_app_ic_voice_live_sign=0x7f0e036d;
    public static final int comyuai_app_ic_voice_live_sign2=0x7f0e036e;
    public static final int comyuai_app_ic_voice_live_sign3=0x7f0e036f;
    public static final int comyuai_app_ic_voice_live_sign4=0x7f0e0370;
    public static final int comyuai_app_ic_voice_live_sign5=0x7f0e0371;
    public static final int comyuai_app_login_foreground_bdxy=0x7f0e039a;
    public static final int comyuai_app_login_foreground_bdxy2=0x7f0e039b;
    public static final int comyuai_app_voice_like_bg=0x7f0e03e1;
    /**
     * comyuai_base_fate_boy_entrance_icon (0x7f0e0406) and comyuai_lib_fate_boy_entrance_icon
     * (0x7f0e0619) share a stem but are distinct ids, so moving a reference from one to the other
     * changes which image loads.
     */
    public static final int comyuai_base_fate_boy_entrance_icon=0x7f0e0406;
    public static final int comyuai_base_ic_back_golden=0x7f0e0407;
    public static final int comyuai_base_ic_back_white=0x7f0e0408;
    public static final int comyuai_base_ic_check=0x7f0e0409;
    public static final int comyuai_base_ic_close_black=0x7f0e040a;
    public static final int comyuai_base_ic_close_gery=0x7f0e040b;
    /**
     * The close_main_color variants take values 0x7f0e040d to 0x7f0e0411 in the order ui10, ui12,
     * ui7, ui9, ui_bdxy. Names sort as text, so "ui10" comes before "ui7" and the numeric order of
     * the suffixes does not match the value order.
     */
    public static final int comyuai_base_ic_close_main_color_ui10=0x7f0e040d;
    public static final int comyuai_base_ic_close_main_color_ui12=0x7f0e040e;
    public static final int comyuai_base_ic_close_main_color_ui7=0x7f0e040f;
    public static final int comyuai_base_ic_close_main_color_ui9=0x7f0e0410;
    public static final int comyuai_base_ic_close_main_color_ui_bdxy=0x7f0e0411;
    /**
     * close_min and close_min2 to close_min4 are consecutive from 0x7f0e0413, with the unnumbered
     * name first. The value 0x7f0e0412, between close_main_color_ui_bdxy and close_min, belongs to
     * no field here.
     */
    public static final int comyuai_base_ic_close_min=0x7f0e0413;
    public static final int comyuai_base_ic_close_min2=0x7f0e0414;
    public static final int comyuai_base_ic_close_min3=0x7f0e0415;
    public static final int comyuai_base_ic_close_min4=0x7f0e0416;
    public static final int comyuai_base_ic_family_voice_live_black=0x7f0e0417;
    public static final int comyuai_base_ic_family_voice_live_white=0x7f0e0418;
    /**
     * These base gift_num_more ids (0x7f0e0419, 0x7f0e041a) differ from
     * comyuai_ic_gift_num_more_down and comyuai_ic_gift_num_more_up further down (0x7f0e055f,
     * 0x7f0e0560), even though the stems match.
     */
    public static final int comyuai_base_ic_gift_num_more_down=0x7f0e0419;
    public static final int comyuai_base_ic_gift_num_more_up=0x7f0e041a;
    /**
     * Choosing by both state and size needs all four fields. liked and unlike of the same size are
     * two apart (0x7f0e041b and 0x7f0e041d), because each small variant sorts directly after its
     * full-size name.
     */
    public static final int comyuai_base_ic_heart_liked=0x7f0e041b;
    public static final int comyuai_base_ic_heart_liked_small=0x7f0e041c;
    public static final int comyuai_base_ic_heart_unlike=0x7f0e041d;
    public static final int comyuai_base_ic_heart_unlike_small=0x7f0e041e;
    /**
     * comyuai_base_ic_stranger_msg (0x7f0e041f) and comyuai_lib_icon_stranger_msg_ui1 (0x7f0e066d)
     * are separate entries despite the similar wording.
     */
    public static final int comyuai_base_ic_stranger_msg=0x7f0e041f;
    public static final int comyuai_base_lib_ic_more_pink=0x7f0e0420;
    public static final int comyuai_base_lib_ic_more_red=0x7f0e0421;
    public static final int comyuai_bg_chat_fjznya=0x7f0e0425;
    public static final int comyuai_bg_chat_lele=0x7f0e0426;
    public static final int comyuai_bg_common_bdxy=0x7f0e0427;
    public static final int comyuai_bg_common_daily_reward=0x7f0e0428;
    public static final int comyuai_bg_common_edit_label=0x7f0e042a;
    public static final int comyuai_bg_common_fjcl=0x7f0e042b;
    public static final int comyuai_bg_common_fjsl=0x7f0e042d;
    public static final int comyuai_bg_common_hxl=0x7f0e042e;
    public static final int comyuai_bg_common_lele=0x7f0e042f;
    public static final int comyuai_bg_common_my=0x7f0e0433;
    public static final int comyuai_bg_common_tccl2=0x7f0e0435;
    public static final int comyuai_bg_dynamic_fjcl=0x7f0e0437;
    public static final int comyuai_bg_dynamic_fjznya=0x7f0e0438;
    public static final int comyuai_bg_family_float_live=0x7f0e043b;
    public static final int comyuai_bg_family_float_live_small=0x7f0e043c;
    public static final int comyuai_bg_fjcl_home_top=0x7f0e0444;
    public static final int comyuai_bg_fjznya_entertainment_top=0x7f0e0445;
    public static final int comyuai_bg_fjznya_home_top=0x7f0e0446;
    public static final int comyuai_bg_lele_dynamic_top=0x7f0e044b;
    public static final int comyuai_bg_lele_entertainment_top=0x7f0e044c;
    public static final int comyuai_bg_lele_home_top=0x7f0e044d;
    public static final int comyuai_bg_login_top_fjsl=0x7f0e0450;
    /**
     * The home_top backgrounds keyed by ui number again follow text order: ui11, ui12, ui6, ui7,
     * ui9, at 0x7f0e0459, 0x7f0e045b, 0x7f0e045d, 0x7f0e045e and 0x7f0e045f. ui12_dynamic_top
     * takes 0x7f0e045a, between two of them.
     */
    public static final int comyuai_bg_ui11_home_top=0x7f0e0459;
    public static final int comyuai_bg_ui12_dynamic_top=0x7f0e045a;
    public static final int comyuai_bg_ui12_home_top=0x7f0e045b;
    public static final int comyuai_bg_ui12_mine_top=0x7f0e045c;
    public static final int comyuai_bg_ui6_home_top=0x7f0e045d;
    public static final int comyuai_bg_ui7_home_top=0x7f0e045e;
    public static final int comyuai_bg_ui9_home_top=0x7f0e045f;
    public static final int comyuai_bg_ui_chat_top=0x7f0e0460;
    public static final int comyuai_call_records_missed_icon=0x7f0e0468;
    public static final int comyuai_call_records_missed_my_icon=0x7f0e0469;
    public static final int comyuai_call_records_pass_icon=0x7f0e046a;
    public static final int comyuai_chat_ic_option_down=0x7f0e04d5;
    /**
     * In the listed values, left frame n sits at 0x7f0e051a + 2·(n−1) and its right partner is one
     * higher. For frame 3 right: 0x7f0e051a + 4 + 1 = 0x7f0e051f, which matches
     * chat_page_voice_play_3_right.
     */
    public static final int comyuai_chat_page_voice_play_1_left=0x7f0e051a;
    public static final int comyuai_chat_page_voice_play_1_right=0x7f0e051b;
    public static final int comyuai_chat_page_voice_play_2_left=0x7f0e051c;
    public static final int comyuai_chat_page_voice_play_2_right=0x7f0e051d;
    public static final int comyuai_chat_page_voice_play_3_left=0x7f0e051e;
    public static final int comyuai_chat_page_voice_play_3_right=0x7f0e051f;
    public static final int comyuai_ic_excellent_icon_ui8=0x7f0e055e;
    public static final int comyuai_ic_gift_num_more_down=0x7f0e055f;
    public static final int comyuai_ic_gift_num_more_up=0x7f0e0560;
    public static final int comyuai_lib_accost_video_icon=0x7f0e0598;
    public static final int comyuai_lib_anchor_sex_man=0x7f0e0599;
    public static final int comyuai_lib_anchor_sex_woman=0x7f0e059a;
    public static final int comyuai_lib_back_icon_right_white=0x7f0e059b;
    public static final int comyuai_lib_bag_bg=0x7f0e059c;
    public static final int comyuai_lib_bag_gold_icon=0x7f0e059d;
    /**
     * beauty_cz has no "2" partner and sits just before the ic_ pairs, at 0x7f0e059e.
     */
    public static final int comyuai_lib_beauty_cz=0x7f0e059e;
    /**
     * Each of the twelve beauty ic_ names is paired with a "2" variant exactly one higher, for
     * example ic_dy at 0x7f0e059f and ic_dy2 at 0x7f0e05a0, through ic_zx2 at 0x7f0e05b6.
     */
    public static final int comyuai_lib_beauty_ic_dy=0x7f0e059f;
    public static final int comyuai_lib_beauty_ic_dy2=0x7f0e05a0;
    public static final int comyuai_lib_beauty_ic_et=0x7f0e05a1;
    public static final int comyuai_lib_beauty_ic_et2=0x7f0e05a2;
    public static final int comyuai_lib_beauty_ic_mb=0x7f0e05a3;
    public static final int comyuai_lib_beauty_ic_mb2=0x7f0e05a4;
    public static final int comyuai_lib_beauty_ic_mp=0x7f0e05a5;
    public static final int comyuai_lib_beauty_ic_mp2=0x7f0e05a6;
    public static final int comyuai_lib_beauty_ic_sb=0x7f0e05a7;
    public static final int comyuai_lib_beauty_ic_sb2=0x7f0e05a8;
    public static final int comyuai_lib_beauty_ic_seg=0x7f0e05a9;
    public static final int comyuai_lib_beauty_ic_seg2=0x7f0e05aa;
    public static final int comyuai_lib_beauty_ic_sl=0x7f0e05ab;
    public static final int comyuai_lib_beauty_ic_sl2=0x7f0e05ac;
    public static final int comyuai_lib_beauty_ic_sxeg=0x7f0e05ad;
    public static final int comyuai_lib_beauty_ic_sxeg2=0x7f0e05ae;
    public static final int comyuai_lib_beauty_ic_xb=0x7f0e05af;
    public static final int comyuai_lib_beauty_ic_xb2=0x7f0e05b0;
    public static final int comyuai_lib_beauty_ic_xl=0x7f0e05b1;
    public static final int comyuai_lib_beauty_ic_xl2=0x7f0e05b2;
    public static final int comyuai_lib_beauty_ic_zl=0x7f0e05b3;
    public static final int comyuai_lib_beauty_ic_zl2=0x7f0e05b4;
    public static final int comyuai_lib_beauty_ic_zx=0x7f0e05b5;
    public static final int comyuai_lib_beauty_ic_zx2=0x7f0e05b6;
    public static final int comyuai_lib_bg_hello_chat_dialog=0x7f0e05b7;
    public static final int comyuai_lib_bg_person_bottom=0x7f0e05b8;
    /**
     * bg_sign, bg_sign_confirm and bg_sign_confirm1 are consecutive from 0x7f0e05b9. The
     * unnumbered confirm comes before confirm1 because a shorter prefix sorts first.
     */
    public static final int comyuai_lib_bg_sign=0x7f0e05b9;
    public static final int comyuai_lib_bg_sign_confirm=0x7f0e05ba;
    public static final int comyuai_lib_bg_sign_confirm1=0x7f0e05bb;
    /**
     * Three families share the sign_top stem: plain (fjcl at 0x7f0e05bc, then ui10 to ui9 at
     * 0x7f0e05c6 to 0x7f0e05cc), svip (0x7f0e05bd to 0x7f0e05c4) and vip (0x7f0e05ce to
     * 0x7f0e05d5). "svip" sorts between "fjcl" and "ui", which splits the plain family around the
     * svip one. A lookup by level and suffix therefore has to name each of the 24 fields.
     */
    public static final int comyuai_lib_bg_sign_top_fjcl=0x7f0e05bc;
    public static final int comyuai_lib_bg_sign_top_svip_fjcl=0x7f0e05bd;
    public static final int comyuai_lib_bg_sign_top_svip_ui10=0x7f0e05be;
    public static final int comyuai_lib_bg_sign_top_svip_ui11=0x7f0e05bf;
    public static final int comyuai_lib_bg_sign_top_svip_ui12=0x7f0e05c0;
    public static final int comyuai_lib_bg_sign_top_svip_ui14=0x7f0e05c1;
    public static final int comyuai_lib_bg_sign_top_svip_ui6=0x7f0e05c2;
    public static final int comyuai_lib_bg_sign_top_svip_ui7=0x7f0e05c3;
    public static final int comyuai_lib_bg_sign_top_svip_ui9=0x7f0e05c4;
    public static final int comyuai_lib_bg_sign_top_ui10=0x7f0e05c6;
    public static final int comyuai_lib_bg_sign_top_ui11=0x7f0e05c7;
    public static final int comyuai_lib_bg_sign_top_ui12=0x7f0e05c8;
    public static final int comyuai_lib_bg_sign_top_ui14=0x7f0e05c9;
    public static final int comyuai_lib_bg_sign_top_ui6=0x7f0e05ca;
    public static final int comyuai_lib_bg_sign_top_ui7=0x7f0e05cb;
    public static final int comyuai_lib_bg_sign_top_ui9=0x7f0e05cc;
    public static final int comyuai_lib_bg_sign_top_vip_fjcl=0x7f0e05ce;
    public static final int comyuai_lib_bg_sign_top_vip_ui10=0x7f0e05cf;
    public static final int comyuai_lib_bg_sign_top_vip_ui11=0x7f0e05d0;
    public static final int comyuai_lib_bg_sign_top_vip_ui12=0x7f0e05d1;
    public static final int comyuai_lib_bg_sign_top_vip_ui14=0x7f0e05d2;
    public static final int comyuai_lib_bg_sign_top_vip_ui6=0x7f0e05d3;
    public static final int comyuai_lib_bg_sign_top_vip_ui7=0x7f0e05d4;
    public static final int comyuai_lib_bg_sign_top_vip_ui9=0x7f0e05d5;
    /**
     * today_fate, today_fate_top and its ui11 and ui12 variants are consecutive from 0x7f0e05d7.
     * The unnumbered top comes before the suffixed ones.
     */
    public static final int comyuai_lib_bg_today_fate=0x7f0e05d7;
    public static final int comyuai_lib_bg_today_fate_top=0x7f0e05d8;
    public static final int comyuai_lib_bg_today_fate_top_ui11=0x7f0e05d9;
    public static final int comyuai_lib_bg_today_fate_top_ui12=0x7f0e05da;
    public static final int comyuai_lib_black_white_icon=0x7f0e05dc;
    /**
     * The boy set is check, check_photo, uncheck, uncheck_photo at 0x7f0e05dd to 0x7f0e05e0. The
     * girl set has the same shape at 0x7f0e061d to 0x7f0e0620, so each girl id is its boy
     * counterpart + 0x40, for example 0x7f0e05dd + 0x40 = 0x7f0e061d.
     */
    public static final int comyuai_lib_boy_check_icon=0x7f0e05dd;
    public static final int comyuai_lib_boy_check_photo_icon=0x7f0e05de;
    public static final int comyuai_lib_boy_uncheck_icon=0x7f0e05df;
    public static final int comyuai_lib_boy_uncheck_photo_icon=0x7f0e05e0;
    public static final int comyuai_lib_camera_icon_share_love=0x7f0e05e1;
    public static final int comyuai_lib_card_example=0x7f0e05e2;
    public static final int comyuai_lib_card_national_emblem=0x7f0e05e3;
    public static final int comyuai_lib_card_person=0x7f0e05e4;
    public static final int comyuai_lib_carton_icon=0x7f0e05e5;
    public static final int comyuai_lib_charge_first_bag1_bg=0x7f0e05e6;
    public static final int comyuai_lib_charge_first_bag2_bg=0x7f0e05e7;
    public static final int comyuai_lib_charge_first_top_bg=0x7f0e05e8;
    public static final int comyuai_lib_charge_more_icon=0x7f0e05e9;
    public static final int comyuai_lib_charge_top_bg=0x7f0e05ea;
    public static final int comyuai_lib_chat_icon_video=0x7f0e05eb;
    public static final int comyuai_lib_chat_online_icon_ui1=0x7f0e05ec;
    public static final int comyuai_lib_chat_page_black_back_icon3=0x7f0e05ed;
    public static final int comyuai_lib_chat_page_more_icon3=0x7f0e05ee;
    public static final int comyuai_lib_chat_up_close=0x7f0e05ef;
    public static final int comyuai_lib_chat_up_close2=0x7f0e05f0;
    public static final int comyuai_lib_comment_dynamic_icon=0x7f0e05f1;
    public static final int comyuai_lib_common_dialog_bg=0x7f0e05f2;
    public static final int comyuai_lib_common_dialog_bg2=0x7f0e05f3;
    public static final int comyuai_lib_default_error=0x7f0e05f4;
    public static final int comyuai_lib_default_girl_icon=0x7f0e05f5;
    public static final int comyuai_lib_default_girl_icon2=0x7f0e05f6;
    public static final int comyuai_lib_dialog_gift_icon_right=0x7f0e05f7;
    /**
     * The three_verify ids form colour sets of four: blue (0x7f0e05f8 to 0x7f0e05fb), red
     * (0x7f0e0605 to 0x7f0e0608) and yellow (0x7f0e0609 to 0x7f0e060c). The uncoloured icons, plus
     * man, name and phone, lie between blue and red.
     */
    public static final int comyuai_lib_dialog_three_verify_blue_icon1=0x7f0e05f8;
    public static final int comyuai_lib_dialog_three_verify_blue_icon2=0x7f0e05f9;
    public static final int comyuai_lib_dialog_three_verify_blue_icon3=0x7f0e05fa;
    public static final int comyuai_lib_dialog_three_verify_blue_icon4=0x7f0e05fb;
    public static final int comyuai_lib_dialog_three_verify_icon1=0x7f0e05fc;
    /**
     * icon12 sits between icon1 and icon2 (0x7f0e05fc, 0x7f0e05fd, 0x7f0e05fe) because "icon1" <
     * "icon12" < "icon2" as text. Adding 1 to three_verify_icon1 therefore yields icon12, not
     * icon2.
     */
    public static final int comyuai_lib_dialog_three_verify_icon12=0x7f0e05fd;
    public static final int comyuai_lib_dialog_three_verify_icon2=0x7f0e05fe;
    public static final int comyuai_lib_dialog_three_verify_icon3=0x7f0e05ff;
    public static final int comyuai_lib_dialog_three_verify_icon4=0x7f0e0600;
    public static final int comyuai_lib_dialog_three_verify_icon5=0x7f0e0601;
    public static final int comyuai_lib_dialog_three_verify_man=0x7f0e0602;
    public static final int comyuai_lib_dialog_three_verify_name=0x7f0e0603;
    public static final int comyuai_lib_dialog_three_verify_phone=0x7f0e0604;
    public static final int comyuai_lib_dialog_three_verify_red_icon1=0x7f0e0605;
    public static final int comyuai_lib_dialog_three_verify_red_icon2=0x7f0e0606;
    public static final int comyuai_lib_dialog_three_verify_red_icon3=0x7f0e0607;
    public static final int comyuai_lib_dialog_three_verify_red_icon4=0x7f0e0608;
    public static final int comyuai_lib_dialog_three_verify_yellow_icon1=0x7f0e0609;
    public static final int comyuai_lib_dialog_three_verify_yellow_icon2=0x7f0e060a;
    public static final int comyuai_lib_dialog_three_verify_yellow_icon3=0x7f0e060b;
    public static final int comyuai_lib_dialog_three_verify_yellow_icon4=0x7f0e060c;
    public static final int comyuai_lib_diamond_icon_small=0x7f0e060d;
    /**
     * The dress_show message backgrounds run default, guard, vip_1, vip_2, vip_s_1, vip_s_2 from
     * 0x7f0e060e to 0x7f0e0613. vip_s sorts after vip_2 because '_' (0x5F) is greater than '2'
     * (0x32).
     */
    public static final int comyuai_lib_dress_show_message_bg_icon_default=0x7f0e060e;
    public static final int comyuai_lib_dress_show_message_bg_icon_guard=0x7f0e060f;
    public static final int comyuai_lib_dress_show_message_bg_icon_vip_1=0x7f0e0610;
    public static final int comyuai_lib_dress_show_message_bg_icon_vip_2=0x7f0e0611;
    public static final int comyuai_lib_dress_show_message_bg_icon_vip_s_1=0x7f0e0612;
    public static final int comyuai_lib_dress_show_message_bg_icon_vip_s_2=0x7f0e0613;
    public static final int comyuai_lib_dynamic_delete_icon=0x7f0e0614;
    public static final int comyuai_lib_dynamic_publish_bt=0x7f0e0615;
    public static final int comyuai_lib_edit_info_tip_corner=0x7f0e0616;
    public static final int comyuai_lib_empty_round_corner_bg=0x7f0e0617;
    public static final int comyuai_lib_excellent_icon2=0x7f0e0618;
    public static final int comyuai_lib_fate_boy_entrance_icon=0x7f0e0619;
    public static final int comyuai_lib_fate_item_chose_icon=0x7f0e061a;
    public static final int comyuai_lib_fate_item_chose_normal_icon=0x7f0e061b;
    public static final int comyuai_lib_fate_item_location_icon=0x7f0e061c;
    public static final int comyuai_lib_girl_check_icon=0x7f0e061d;
    public static final int comyuai_lib_girl_check_photo_icon=0x7f0e061e;
    public static final int comyuai_lib_girl_uncheck_icon=0x7f0e061f;
    public static final int comyuai_lib_girl_uncheck_photo_icon=0x7f0e0620;
    public static final int comyuai_lib_guard_avatar_bg=0x7f0e0621;
    public static final int comyuai_lib_guard_chat_extend_icon=0x7f0e0622;
    public static final int comyuai_lib_guard_chat_icon=0x7f0e0623;
    public static final int comyuai_lib_guard_chat_refuse_btn=0x7f0e0624;
    public static final int comyuai_lib_guard_chat_sure_btn=0x7f0e0625;
    public static final int comyuai_lib_guard_chat_tip_bg=0x7f0e0626;
    public static final int comyuai_lib_guard_chat_woman_icon=0x7f0e0627;
    public static final int comyuai_lib_guard_chat_woman_icon1=0x7f0e0628;
    public static final int comyuai_lib_guard_gold_big_icon=0x7f0e0629;
    public static final int comyuai_lib_guard_info_icon=0x7f0e062a;
    public static final int comyuai_lib_guard_null_icon=0x7f0e062b;
    public static final int comyuai_lib_head_upload_camera_icon=0x7f0e062c;
    public static final int comyuai_lib_hello_icon_right=0x7f0e062d;
    public static final int comyuai_lib_home_new_daily_icon=0x7f0e062e;
    public static final int comyuai_lib_home_stay_dialog_bg=0x7f0e062f;
    public static final int comyuai_lib_ic_daily_sign_bg_ui12=0x7f0e0630;
    public static final int comyuai_lib_ic_live_role_admin=0x7f0e0631;
    public static final int comyuai_lib_ic_live_role_owner=0x7f0e0632;
    public static final int comyuai_lib_icon_approve_fail=0x7f0e0633;
    public static final int comyuai_lib_icon_approve_success=0x7f0e0634;
    public static final int comyuai_lib_icon_approving=0x7f0e0635;
    public static final int comyuai_lib_icon_close=0x7f0e0636;
    public static final int comyuai_lib_icon_close_recharge=0x7f0e0637;
    /**
     * coins2_sign_item (0x7f0e0638) precedes coins_sign_item (0x7f0e0639), since '2' sorts before
     * '_'. The gold, gold2, gold_pay trio below keeps the same rule: the bare name first, then
     * '2', then '_'.
     */
    public static final int comyuai_lib_icon_coins2_sign_item=0x7f0e0638;
    public static final int comyuai_lib_icon_coins_sign_item=0x7f0e0639;
    /**
     * The cover ids repeat the vip_1, vip_2, vip_s_1, vip_s_2 order used by the dress_show set,
     * here at 0x7f0e063c to 0x7f0e063f, after the guard boy and girl pair.
     */
    public static final int comyuai_lib_icon_cover_guard_boy=0x7f0e063a;
    public static final int comyuai_lib_icon_cover_guard_girl=0x7f0e063b;
    public static final int comyuai_lib_icon_cover_vip_1=0x7f0e063c;
    public static final int comyuai_lib_icon_cover_vip_2=0x7f0e063d;
    public static final int comyuai_lib_icon_cover_vip_s_1=0x7f0e063e;
    public static final int comyuai_lib_icon_cover_vip_s_2=0x7f0e063f;
    public static final int comyuai_lib_icon_customer_service_online=0x7f0e0640;
    public static final int comyuai_lib_icon_gold=0x7f0e0641;
    public static final int comyuai_lib_icon_gold2=0x7f0e0642;
    public static final int comyuai_lib_icon_gold_pay=0x7f0e0643;
    public static final int comyuai_lib_icon_hello_chose=0x7f0e0644;
    public static final int comyuai_lib_icon_hello_delete=0x7f0e0645;
    public static final int comyuai_lib_icon_hello_hand=0x7f0e0646;
    public static final int comyuai_lib_icon_hello_hi=0x7f0e0647;
    public static final int comyuai_lib_icon_hello_photo=0x7f0e0648;
    public static final int comyuai_lib_icon_hello_photo1_null=0x7f0e0649;
    public static final int comyuai_lib_icon_hello_photo2_null=0x7f0e064a;
    /**
     * hello_play is 0x7f0e064b and hello_stop is 0x7f0e064d, and the same one-step gap follows
     * before hello_unchose at 0x7f0e064f. So hello_play + 1 is no field in this class.
     */
    public static final int comyuai_lib_icon_hello_play=0x7f0e064b;
    public static final int comyuai_lib_icon_hello_stop=0x7f0e064d;
    public static final int comyuai_lib_icon_hello_unchose=0x7f0e064f;
    public static final int comyuai_lib_icon_hello_voice=0x7f0e0650;
    public static final int comyuai_lib_icon_hello_voice_gif=0x7f0e0651;
    public static final int comyuai_lib_icon_hello_voice_normal=0x7f0e0652;
    public static final int comyuai_lib_icon_hello_voice_play=0x7f0e0653;
    public static final int comyuai_lib_icon_hello_voice_play_icon_ui12=0x7f0e0654;
    public static final int comyuai_lib_icon_null_call_records=0x7f0e0655;
    public static final int comyuai_lib_icon_null_chat_call=0x7f0e0656;
    public static final int comyuai_lib_icon_null_chat_close=0x7f0e0657;
    public static final int comyuai_lib_icon_null_chat_friend=0x7f0e0658;
    public static final int comyuai_lib_icon_null_chat_love=0x7f0e0659;
    public static final int comyuai_lib_icon_null_chat_love_me=0x7f0e065a;
    public static final int comyuai_lib_icon_null_common=0x7f0e065b;
    /**
     * The three bdxy icon_null variants, photo, txt and voice, are consecutive from 0x7f0e065c and
     * sit between icon_null_common and icon_null_common_ui12.
     */
    public static final int comyuai_lib_icon_null_common_bdxy_photo=0x7f0e065c;
    public static final int comyuai_lib_icon_null_common_bdxy_txt=0x7f0e065d;
    public static final int comyuai_lib_icon_null_common_bdxy_voice=0x7f0e065e;
    public static final int comyuai_lib_icon_null_common_ui12=0x7f0e065f;
    public static final int comyuai_lib_icon_null_hello_hi=0x7f0e0660;
    public static final int comyuai_lib_icon_null_hello_voice=0x7f0e0661;
    public static final int comyuai_lib_icon_null_home_empty=0x7f0e0662;
    public static final int comyuai_lib_icon_null_home_location=0x7f0e0663;
    public static final int comyuai_lib_icon_person_next=0x7f0e0664;
    public static final int comyuai_lib_icon_person_up=0x7f0e0665;
    public static final int comyuai_lib_icon_person_voice=0x7f0e0666;
    public static final int comyuai_lib_icon_send_dynamic_null1=0x7f0e0667;
    public static final int comyuai_lib_icon_send_remind_intimacy=0x7f0e0668;
    public static final int comyuai_lib_icon_send_remind_normal=0x7f0e0669;
    public static final int comyuai_lib_icon_send_remind_select=0x7f0e066a;
    public static final int comyuai_lib_icon_sign_confirm1=0x7f0e066b;
    public static final int comyuai_lib_icon_sign_confirm2=0x7f0e066c;
    public static final int comyuai_lib_icon_stranger_msg_ui1=0x7f0e066d;
    public static final int comyuai_lib_icon_topic_details=0x7f0e066f;
    public static final int comyuai_lib_icon_topic_right=0x7f0e0670;
    public static final int comyuai_lib_icon_topic_right2=0x7f0e0671;
    public static final int comyuai_lib_icon_topic_square=0x7f0e0672;
    public static final int comyuai_lib_icon_topic_square_white=0x7f0e0673;
    public static final int comyuai_lib_icon_video_show_head=0x7f0e0674;
    public static final int comyuai_lib_icon_yuanfen_right_check=0x7f0e0675;
    public static final int comyuai_lib_icon_yuanfen_right_uncheck=0x7f0e0676;
    public static final int comyuai_lib_intimacy_icon_guard=0x7f0e0677;
    public static final int comyuai_lib_intimacy_icon_level_6_7=0x7f0e0678;
    public static final int comyuai_lib_intimacy_icon_level_8=0x7f0e0679;
    public static final int comyuai_lib_intimacy_icon_level_9=0x7f0e067a;
    /**
     * The circle set (boy, default, girl at 0x7f0e067b to 0x7f0e067d) and the rect set (0x7f0e0680
     * to 0x7f0e0682) list the same three names, but gift and loading_avatar sit between them. The
     * two sets are therefore 5 apart rather than 3.
     */
    public static final int comyuai_lib_iv_bg_circle_boy=0x7f0e067b;
    public static final int comyuai_lib_iv_bg_circle_default=0x7f0e067c;
    public static final int comyuai_lib_iv_bg_circle_girl=0x7f0e067d;
    public static final int comyuai_lib_iv_bg_gift=0x7f0e067e;
    public static final int comyuai_lib_iv_bg_loading_avatar=0x7f0e067f;
    public static final int comyuai_lib_iv_bg_rect_boy=0x7f0e0680;
    public static final int comyuai_lib_iv_bg_rect_default=0x7f0e0681;
    public static final int comyuai_lib_iv_bg_rect_girl=0x7f0e0682;
    public static final int comyuai_lib_iv_bg_round_default=0x7f0e0683;
    public static final int comyuai_lib_iv_bg_tv_gift_default=0x7f0e0684;
    public static final int comyuai_lib_like_dynamic_icon_new=0x7f0e0685;
    public static final int comyuai_lib_live_icon_close=0x7f0e0686;
    public static final int comyuai_lib_login_bg=0x7f0e0687;
    public static final int comyuai_lib_login_bg_ui14=0x7f0e0688;
    /**
     * The login icons put each bare name before its suffixed variants, for example login_icon_wx
     * at 0x7f0e068c, then ui10, uibdxy and uitccl up to 0x7f0e068f.
     */
    public static final int comyuai_lib_login_icon_phone=0x7f0e0689;
    public static final int comyuai_lib_login_icon_phone_ui10=0x7f0e068a;
    public static final int comyuai_lib_login_icon_phone_ui11=0x7f0e068b;
    public static final int comyuai_lib_login_icon_wx=0x7f0e068c;
    public static final int comyuai_lib_login_icon_wx_ui10=0x7f0e068d;
    public static final int comyuai_lib_login_icon_wx_uibdxy=0x7f0e068e;
    public static final int comyuai_lib_login_icon_wx_uitccl=0x7f0e068f;
    public static final int comyuai_lib_login_quick_button_tag_ui5_bg=0x7f0e0690;
    public static final int comyuai_lib_love_story_enter_icon=0x7f0e0691;
    public static final int comyuai_lib_man_check_icon=0x7f0e0692;
    public static final int comyuai_lib_man_uncheck_icon=0x7f0e0693;
    public static final int comyuai_lib_message_icon_hello=0x7f0e0694;
    public static final int comyuai_lib_message_icon_hide=0x7f0e0695;
    public static final int comyuai_lib_message_icon_open_hide=0x7f0e0696;
    public static final int comyuai_lib_message_icon_scan=0x7f0e0697;
    public static final int comyuai_lib_message_icon_scan_big=0x7f0e0698;
    public static final int comyuai_lib_message_icon_server=0x7f0e0699;
    public static final int comyuai_lib_message_icon_server_big=0x7f0e069a;
    public static final int comyuai_lib_my_bg_daily=0x7f0e069b;
    public static final int comyuai_lib_my_bg_gold=0x7f0e069c;
    public static final int comyuai_lib_my_bg_invite=0x7f0e069d;
    public static final int comyuai_lib_my_bg_pay=0x7f0e069e;
    public static final int comyuai_lib_my_bg_pay_man=0x7f0e069f;
    public static final int comyuai_lib_my_bg_top_view=0x7f0e06a0;
    public static final int comyuai_lib_my_bg_vip=0x7f0e06a1;
    public static final int comyuai_lib_my_icon_copy=0x7f0e06a2;
    public static final int comyuai_lib_my_icon_goddess_tag_ui1=0x7f0e06a3;
    public static final int comyuai_lib_my_icon_right=0x7f0e06a4;
    public static final int comyuai_lib_my_icon_vip_tag_ui1=0x7f0e06a5;
    public static final int comyuai_lib_new_gift_pack_gold=0x7f0e06a6;
    public static final int comyuai_lib_other_icon=0x7f0e06a7;
    public static final int comyuai_lib_person_antifraud_icon=0x7f0e06a8;
    public static final int comyuai_lib_person_antifraud_icon_normal=0x7f0e06a9;
    public static final int comyuai_lib_person_bag_tip=0x7f0e06aa;
    public static final int comyuai_lib_person_home_edit=0x7f0e06ab;
    public static final int comyuai_lib_person_home_edit_black=0x7f0e06ac;
    public static final int comyuai_lib_person_icon_right=0x7f0e06ad;
    public static final int comyuai_lib_persona_home_back=0x7f0e06ae;
    public static final int comyuai_lib_persona_home_back_black=0x7f0e06af;
    public static final int comyuai_lib_persona_home_more=0x7f0e06b0;
    public static final int comyuai_lib_persona_home_more_black=0x7f0e06b1;
    public static final int comyuai_lib_personal_button_gift=0x7f0e06b2;
    public static final int comyuai_lib_personal_button_like=0x7f0e06b3;
    public static final int comyuai_lib_personal_button_message=0x7f0e06b4;
    public static final int comyuai_lib_personal_button_video=0x7f0e06b5;
    public static final int comyuai_lib_personal_icon_copy=0x7f0e06b6;
    public static final int comyuai_lib_personal_icon_copy2=0x7f0e06b7;
    public static final int comyuai_lib_personal_icon_pai=0x7f0e06b8;
    public static final int comyuai_lib_personal_official_tip_icon=0x7f0e06b9;
    /**
     * phone, real_man and real_name each sit directly before their _normal variant, from
     * 0x7f0e06ba to 0x7f0e06bf. Each _normal id is therefore its base id + 1 in this set.
     */
    public static final int comyuai_lib_personal_phone=0x7f0e06ba;
    public static final int comyuai_lib_personal_phone_normal=0x7f0e06bb;
    public static final int comyuai_lib_personal_real_man=0x7f0e06bc;
    public static final int comyuai_lib_personal_real_man_normal=0x7f0e06bd;
    public static final int comyuai_lib_personal_real_name=0x7f0e06be;
    public static final int comyuai_lib_personal_real_name_normal=0x7f0e06bf;
    public static final int comyuai_lib_push_inner_app_bg=0x7f0e06c0;
    public static final int comyuai_lib_real_person_icon=0x7f0e06c1;
    public static final int comyuai_lib_recharge_first_tag_icon=0x7f0e06c2;
    public static final int comyuai_lib_recharge_last_tag_icon=0x7f0e06c3;
    public static final int comyuai_lib_recharge_question_bg=0x7f0e06c4;
    public static final int comyuai_lib_recharge_top_bg=0x7f0e06c5;
    public static final int comyuai_lib_red_pkg_icon=0x7f0e06c6;
    public static final int comyuai_lib_register_stay_dialog_icon1=0x7f0e06c7;
    public static final int comyuai_lib_register_stay_dialog_icon2=0x7f0e06c8;
    public static final int comyuai_lib_reward_bag_bg=0x7f0e06c9;
    public static final int comyuai_lib_reward_bag_bg2=0x7f0e06ca;
    public static final int comyuai_lib_reward_bag_close=0x7f0e06cb;
    public static final int comyuai_lib_reward_bag_kai=0x7f0e06cc;
    public static final int comyuai_lib_serch_no_user_icon=0x7f0e06cd;
    public static final int comyuai_lib_share_love_button=0x7f0e06ce;
    public static final int comyuai_lib_share_love_button_2=0x7f0e06cf;
    public static final int comyuai_lib_share_love_camera=0x7f0e06d0;
    public static final int comyuai_lib_share_love_close=0x7f0e06d1;
    public static final int comyuai_lib_share_love_marry_icon=0x7f0e06d2;
    public static final int comyuai_lib_share_love_success_icon=0x7f0e06d3;
    public static final int comyuai_lib_share_story_love_icon=0x7f0e06d4;
    public static final int comyuai_lib_sign_sure_coin=0x7f0e06d5;
    /**
     * svip_small_icon and its normal variant are adjacent (0x7f0e06d6, 0x7f0e06d7), as are
     * vip_small_icon and its normal variant further down (0x7f0e06f1, 0x7f0e06f2).
     */
    public static final int comyuai_lib_svip_small_icon=0x7f0e06d6;
    public static final int comyuai_lib_svip_small_normal_icon=0x7f0e06d7;
    public static final int comyuai_lib_talk_icon_add_white=0x7f0e06d8;
    public static final int comyuai_lib_talk_icon_unlock_video=0x7f0e06d9;
    public static final int comyuai_lib_talk_intimate_bg=0x7f0e06da;
    public static final int comyuai_lib_today_fate_but_icon=0x7f0e06db;
    public static final int comyuai_lib_topic_btn=0x7f0e06dc;
    public static final int comyuai_lib_topic_chaeck_select=0x7f0e06dd;
    public static final int comyuai_lib_topic_check_normal=0x7f0e06de;
    public static final int comyuai_lib_ui3_report_dealing=0x7f0e06df;
    public static final int comyuai_lib_ui3_report_detail=0x7f0e06e0;
    public static final int comyuai_lib_ui3_report_detail_old=0x7f0e06e1;
    public static final int comyuai_lib_ui3_report_finish=0x7f0e06e2;
    public static final int comyuai_lib_ui_four_top_back_icon_left=0x7f0e06e3;
    public static final int comyuai_lib_unlike_dynamic_icon=0x7f0e06e4;
    /**
     * The lib update_version backgrounds run fjcl, ui10, ui11, ui12, ui14 from 0x7f0e06e5 to
     * 0x7f0e06e9. comyuai_t_update_version_bg near the end (0x7f0e0783) is a separate entry.
     */
    public static final int comyuai_lib_update_version_bg_fjcl=0x7f0e06e5;
    public static final int comyuai_lib_update_version_bg_ui10=0x7f0e06e6;
    public static final int comyuai_lib_update_version_bg_ui11=0x7f0e06e7;
    public static final int comyuai_lib_update_version_bg_ui12=0x7f0e06e8;
    public static final int comyuai_lib_update_version_bg_ui14=0x7f0e06e9;
    public static final int comyuai_lib_verify_icon_over=0x7f0e06ea;
    public static final int comyuai_lib_verify_icon_right=0x7f0e06eb;
    public static final int comyuai_lib_verify_icon_right_2=0x7f0e06ec;
    public static final int comyuai_lib_verify_icon_tips=0x7f0e06ed;
    public static final int comyuai_lib_video_icon_love2=0x7f0e06ee;
    public static final int comyuai_lib_video_icon_share_love=0x7f0e06ef;
    public static final int comyuai_lib_vip_member_tab_hide=0x7f0e06f0;
    public static final int comyuai_lib_vip_small_icon=0x7f0e06f1;
    public static final int comyuai_lib_vip_small_normal_icon=0x7f0e06f2;
    public static final int comyuai_lib_women_check_icon=0x7f0e06f3;
    public static final int comyuai_lib_women_uncheck_icon=0x7f0e06f4;
    /**
     * young_dialog_top without a suffix is the lowest of five consecutive ids (0x7f0e06f5 to
     * 0x7f0e06f9), followed by ui10, ui11, ui12 and ui14.
     */
    public static final int comyuai_lib_young_dialog_top=0x7f0e06f5;
    public static final int comyuai_lib_young_dialog_top_ui10=0x7f0e06f6;
    public static final int comyuai_lib_young_dialog_top_ui11=0x7f0e06f7;
    public static final int comyuai_lib_young_dialog_top_ui12=0x7f0e06f8;
    public static final int comyuai_lib_young_dialog_top_ui14=0x7f0e06f9;
    /**
     * comyuai_like_dynamic_icon (0x7f0e06fa) is distinct from comyuai_lib_like_dynamic_icon_new
     * (0x7f0e0685). Its ui7 variant is the next value.
     */
    public static final int comyuai_like_dynamic_icon=0x7f0e06fa;
    public static final int comyuai_like_dynamic_icon_ui7=0x7f0e06fb;
    /**
     * The last fields are spaced widely (0x7f0e0765, 0x7f0e077b, 0x7f0e077c, 0x7f0e0783,
     * 0x7f0e0789), so values between them belong to no field here.
     */
    public static final int comyuai_my_icon_true_ui11=0x7f0e0765;
    public static final int comyuai_ps_ic_normal=0x7f0e077b;
    public static final int comyuai_ps_ic_selected=0x7f0e077c;
    public static final int comyuai_t_update_version_bg=0x7f0e0783;
    public static final int comyuai_tccl_lib_icon_null_home=0x7f0e0789;

    /**
     * Private and empty, so no instance can be made from outside. Every other member is static, so
     * nothing in the class needs an instance.
     */
    private R$mipmap() {}
}
