/*
 * Holds int constants, each named after an image and shaped like the ids Android uses to look up
 * resources. Most fields are constant variables set in their declarations, so the compiler copies
 * their numbers into any class that uses them. The ten blank finals near the end are set once by
 * the static initializer when the class is initialized. Every field is final and the class cannot
 * be instantiated, so it holds no state beyond these numbers. In the long alphabetical run the
 * values rise with the text order of the names, so image groups with numbered suffixes often sit
 * at adjacent values, but suffixes past 9 do not keep numeric order.
 */
package zyxd.ycm.av;

/**
 * The class is final, its only constructor is private, and every member is static, so it acts
 * purely as a namespace and is referred to as R$mipmap.name. The dollar sign is an ordinary
 * identifier character here: no nested class named mipmap is declared, so references must use the
 * name exactly as written.
 */
public final class R$mipmap {
    /**
     * The three voice frames take the consecutive values 2131623943, 2131623944 and 2131623945, so
     * a frame index i from 0 to 2 maps to comyuai_amin_space_voice_01 + i. For i = 2 that is
     * 2131623945, the value of _03. Such arithmetic rests only on the numbers written here and
     * must be rechecked whenever any of these values change.
     */
    public static final int comyuai_amin_space_voice_01 = 2131623943;
    public static final int comyuai_amin_space_voice_02 = 2131623944;
    public static final int comyuai_amin_space_voice_03 = 2131623945;
    /**
     * The white frames continue directly after _03 at 2131623946 to 2131623948. An index of 3 used
     * with the arithmetic above therefore gives no error but silently lands on white_1, so the
     * index must be kept within 0 to 2 before adding it.
     */
    public static final int comyuai_amin_space_voice_white_1 = 2131623946;
    public static final int comyuai_amin_space_voice_white_2 = 2131623947;
    public static final int comyuai_amin_space_voice_white_3 = 2131623948;
    /**
     * The next number after this one, 2131623950, belongs to comyuai_anser_bg, which is declared
     * near the end of the class. Declaration order and numeric order therefore differ, and a
     * search by value has to scan the whole class.
     */
    public static final int comyuai_anime_voice_pause = 2131623949;
    /**
     * The values jump here from 2131623949 to 2131623987, so constants that are neighbours in the
     * source are not always numeric neighbours. Adding an offset to an id is only sound inside a
     * run whose values have been checked to be consecutive, like the numbered groups below.
     */
    public static final int comyuai_app_bg_activity_banner = 2131623987;
    public static final int comyuai_app_bg_family_task = 2131623999;
    public static final int comyuai_app_bg_like_homepage = 2131624006;
    public static final int comyuai_app_ic_all_mic_unselect_bg = 2131624180;
    /**
     * The two heart animation frames differ by one, 2131624181 for left_to_right and 2131624182
     * for right_to_left. A direction flag of 0 or 1 added to the first therefore yields the
     * matching frame.
     */
    public static final int comyuai_app_ic_anime_frame_heart_left_to_right = 2131624181;
    public static final int comyuai_app_ic_anime_frame_heart_right_to_left = 2131624182;
    /**
     * Suffixes compare as text, so ui14 (2131624188) comes before ui6 (2131624189). The same text
     * order recurs in the later ui-suffixed groups, so a variant's number cannot be inferred from
     * its place in the list.
     */
    public static final int comyuai_app_ic_box_sign_item_ui14 = 2131624188;
    public static final int comyuai_app_ic_box_sign_item_ui6 = 2131624189;
    /**
     * The eight charm_max images take the consecutive values 2131624203 to 2131624210, so an index
     * n from 0 to 7 maps to comyuai_app_ic_charm_max_0 + n. For n = 5 that gives 2131624208, the
     * value of charm_max_5. An n of 8 would not fail but would yield 2131624211, which is
     * charm_min_0, so n must be range-checked first.
     */
    public static final int comyuai_app_ic_charm_max_0 = 2131624203;
    public static final int comyuai_app_ic_charm_max_1 = 2131624204;
    public static final int comyuai_app_ic_charm_max_2 = 2131624205;
    public static final int comyuai_app_ic_charm_max_3 = 2131624206;
    public static final int comyuai_app_ic_charm_max_4 = 2131624207;
    public static final int comyuai_app_ic_charm_max_5 = 2131624208;
    public static final int comyuai_app_ic_charm_max_6 = 2131624209;
    public static final int comyuai_app_ic_charm_max_7 = 2131624210;
    /**
     * The charm_min images run from 2131624211 to 2131624218, exactly 8 above the charm_max image
     * with the same digit. For digit 3 this gives 2131624206 + 8 = 2131624214, the value of
     * charm_min_3. The offset holds only while both runs stay contiguous and equally long.
     */
    public static final int comyuai_app_ic_charm_min_0 = 2131624211;
    public static final int comyuai_app_ic_charm_min_1 = 2131624212;
    public static final int comyuai_app_ic_charm_min_2 = 2131624213;
    public static final int comyuai_app_ic_charm_min_3 = 2131624214;
    public static final int comyuai_app_ic_charm_min_4 = 2131624215;
    public static final int comyuai_app_ic_charm_min_5 = 2131624216;
    public static final int comyuai_app_ic_charm_min_6 = 2131624217;
    public static final int comyuai_app_ic_charm_min_7 = 2131624218;
    public static final int comyuai_app_ic_cup = 2131624259;
    public static final int comyuai_app_ic_daily_prestige = 2131624260;
    public static final int comyuai_app_ic_family_authentication_logo = 2131624282;
    public static final int comyuai_app_ic_family_be_like = 2131624284;
    /**
     * family_icon (2131624286) is followed by icon_1 to icon_3 at 2131624287 to 2131624289, so
     * family_icon + n gives icon_n for n from 1 to 3. An n of 4 lands on icon_rect (2131624290),
     * which is a different image, not a fourth numbered one.
     */
    public static final int comyuai_app_ic_family_icon = 2131624286;
    public static final int comyuai_app_ic_family_icon_1 = 2131624287;
    public static final int comyuai_app_ic_family_icon_2 = 2131624288;
    public static final int comyuai_app_ic_family_icon_3 = 2131624289;
    public static final int comyuai_app_ic_family_icon_rect = 2131624290;
    public static final int comyuai_app_ic_family_logo = 2131624294;
    /**
     * The level icons sort by name as text, so lv10 (2131624296) sits between lv1 (2131624295) and
     * lv2 (2131624297). Level n from 2 to 9 therefore maps to lv1 + n, not lv1 + n - 1; for level
     * 4 that is 2131624295 + 4 = 2131624299. Level 1 is lv1 itself and level 10 is lv1 + 1, so any
     * arithmetic mapping must handle these two cases separately.
     */
    public static final int comyuai_app_ic_family_lv1 = 2131624295;
    public static final int comyuai_app_ic_family_lv10 = 2131624296;
    public static final int comyuai_app_ic_family_lv2 = 2131624297;
    public static final int comyuai_app_ic_family_lv3 = 2131624298;
    public static final int comyuai_app_ic_family_lv4 = 2131624299;
    public static final int comyuai_app_ic_family_lv5 = 2131624300;
    public static final int comyuai_app_ic_family_lv6 = 2131624301;
    public static final int comyuai_app_ic_family_lv7 = 2131624302;
    public static final int comyuai_app_ic_family_lv8 = 2131624303;
    public static final int comyuai_app_ic_family_lv9 = 2131624304;
    /**
     * The two status icons, chat and hot, are adjacent at 2131624308 and 2131624309. task_more
     * follows directly at 2131624310.
     */
    public static final int comyuai_app_ic_family_status_chat = 2131624308;
    public static final int comyuai_app_ic_family_status_hot = 2131624309;
    public static final int comyuai_app_ic_family_task_more = 2131624310;
    /**
     * This id (2131624311) and comyuai_av_app_ic_family_mic_empty, set in the static initializer
     * (2131624941), are distinct images despite their similar names. Picking an id by a name
     * fragment such as mic_empty can therefore return the wrong one.
     */
    public static final int comyuai_app_ic_family_voice_mic_empty = 2131624311;
    public static final int comyuai_app_ic_family_voice_room_msg_system = 2131624312;
    public static final int comyuai_app_ic_info_video_show = 2131624391;
    public static final int comyuai_app_ic_info_voice_sign = 2131624392;
    public static final int comyuai_app_ic_like_coin = 2131624399;
    public static final int comyuai_app_ic_like_diamond = 2131624400;
    /**
     * The live control icons come in pairs with adjacent values: mic_down 2131624401 and mic_up
     * 2131624404 bracket mic_off 2131624402 and mic_on 2131624403, and sound_off 2131624405 is
     * followed by sound_on 2131624406. Because off comes before on in both pairs, an on/off state
     * maps to the _off value plus 1 for on. For example, sound_off + 1 = 2131624406, the value of
     * sound_on.
     */
    public static final int comyuai_app_ic_live_mic_down = 2131624401;
    public static final int comyuai_app_ic_live_mic_off = 2131624402;
    public static final int comyuai_app_ic_live_mic_on = 2131624403;
    public static final int comyuai_app_ic_live_mic_up = 2131624404;
    public static final int comyuai_app_ic_live_sound_off = 2131624405;
    public static final int comyuai_app_ic_live_sound_on = 2131624406;
    public static final int comyuai_app_ic_message_bottom = 2131624436;
    public static final int comyuai_app_ic_mic_seat_muted = 2131624463;
    public static final int comyuai_app_ic_more_bottom_white = 2131624562;
    public static final int comyuai_app_ic_more_lock = 2131624563;
    public static final int comyuai_app_ic_nearby_swipe = 2131624582;
    /**
     * pay_ali (2131624590) and pay_wchat (2131624593) are three apart, not adjacent. Code choosing
     * between the two must name each constant rather than add an offset.
     */
    public static final int comyuai_app_ic_pause_voice_sign = 2131624589;
    public static final int comyuai_app_ic_pay_ali = 2131624590;
    public static final int comyuai_app_ic_pay_wchat = 2131624593;
    /**
     * play_voice_sign is 2131624600, and sign2 to sign5 follow at 2131624601 to 2131624604. The
     * unsuffixed name therefore acts as frame 1, and frame k maps to play_voice_sign + k - 1;
     * frame 5 gives 2131624604. The white variant comes next at 2131624605, so k = 6 would show a
     * different image instead of failing.
     */
    public static final int comyuai_app_ic_play_voice = 2131624599;
    public static final int comyuai_app_ic_play_voice_sign = 2131624600;
    public static final int comyuai_app_ic_play_voice_sign2 = 2131624601;
    public static final int comyuai_app_ic_play_voice_sign3 = 2131624602;
    public static final int comyuai_app_ic_play_voice_sign4 = 2131624603;
    public static final int comyuai_app_ic_play_voice_sign5 = 2131624604;
    public static final int comyuai_app_ic_play_voice_white = 2131624605;
    public static final int comyuai_app_ic_progress_point = 2131624606;
    public static final int comyuai_app_ic_question_mark_black = 2131624611;
    public static final int comyuai_app_ic_seekbar_bg = 2131624639;
    public static final int comyuai_app_ic_select_icon_blue = 2131624640;
    public static final int comyuai_app_ic_sweet_space_guidance = 2131624690;
    /**
     * The three toast states, error, loading and success, are consecutive in text order at
     * 2131624698 to 2131624700. A state index from 0 to 2 in that order therefore maps to
     * toast_error + index.
     */
    public static final int comyuai_app_ic_toast_error = 2131624698;
    public static final int comyuai_app_ic_toast_loading = 2131624699;
    public static final int comyuai_app_ic_toast_success = 2131624700;
    /**
     * treasure_max_0 to _7 follow the charm pattern, with consecutive values 2131624712 to
     * 2131624719. Digit n maps to treasure_max_0 + n, and n = 8 would already reach
     * treasure_min_0.
     */
    public static final int comyuai_app_ic_treasure_max_0 = 2131624712;
    public static final int comyuai_app_ic_treasure_max_1 = 2131624713;
    public static final int comyuai_app_ic_treasure_max_2 = 2131624714;
    public static final int comyuai_app_ic_treasure_max_3 = 2131624715;
    public static final int comyuai_app_ic_treasure_max_4 = 2131624716;
    public static final int comyuai_app_ic_treasure_max_5 = 2131624717;
    public static final int comyuai_app_ic_treasure_max_6 = 2131624718;
    public static final int comyuai_app_ic_treasure_max_7 = 2131624719;
    /**
     * treasure_min_0 to _7 lie at 2131624720 to 2131624727, 8 above the max image with the same
     * digit. For digit 7 that is 2131624719 + 8 = 2131624727.
     */
    public static final int comyuai_app_ic_treasure_min_0 = 2131624720;
    public static final int comyuai_app_ic_treasure_min_1 = 2131624721;
    public static final int comyuai_app_ic_treasure_min_2 = 2131624722;
    public static final int comyuai_app_ic_treasure_min_3 = 2131624723;
    public static final int comyuai_app_ic_treasure_min_4 = 2131624724;
    public static final int comyuai_app_ic_treasure_min_5 = 2131624725;
    public static final int comyuai_app_ic_treasure_min_6 = 2131624726;
    public static final int comyuai_app_ic_treasure_min_7 = 2131624727;
    /**
     * black_sign1 to black_sign4 run from 2131624805 to 2131624808, so frame k maps to black_sign1
     * + k - 1. The white frames follow at 2131624809 to 2131624812, each exactly 4 above the black
     * frame with the same digit; for frame 3 that is 2131624807 + 4 = 2131624811.
     */
    public static final int comyuai_app_ic_voice_live_list_black_sign1 = 2131624805;
    public static final int comyuai_app_ic_voice_live_list_black_sign2 = 2131624806;
    public static final int comyuai_app_ic_voice_live_list_black_sign3 = 2131624807;
    public static final int comyuai_app_ic_voice_live_list_black_sign4 = 2131624808;
    public static final int comyuai_app_ic_voice_live_list_white_sign1 = 2131624809;
    public static final int comyuai_app_ic_voice_live_list_white_sign2 = 2131624810;
    public static final int comyuai_app_ic_voice_live_list_white_sign3 = 2131624811;
    public static final int comyuai_app_ic_voice_live_list_white_sign4 = 2131624812;
    /**
     * As with play_voice_sign, the unsuffixed voice_live_sign (2131624813) acts as frame 1, and
     * sign2 to sign5 run to 2131624817. Frame k maps to voice_live_sign + k - 1. The next value,
     * 2131624830, is three wish icons away, so overshooting yields an unrelated image.
     */
    public static final int comyuai_app_ic_voice_live_sign = 2131624813;
    public static final int comyuai_app_ic_voice_live_sign2 = 2131624814;
    public static final int comyuai_app_ic_voice_live_sign3 = 2131624815;
    public static final int comyuai_app_ic_voice_live_sign4 = 2131624816;
    public static final int comyuai_app_ic_voice_live_sign5 = 2131624817;
    public static final int comyuai_app_ic_wish_gift = 2131624830;
    public static final int comyuai_app_ic_wish_num_select = 2131624831;
    public static final int comyuai_app_ic_wish_position = 2131624832;
    /**
     * The two login foreground images, bdxy and bdxy2, differ by one (2131624858 and 2131624859).
     * Suffixes such as bdxy are kept exactly as written.
     */
    public static final int comyuai_app_login_foreground_bdxy = 2131624858;
    public static final int comyuai_app_login_foreground_bdxy2 = 2131624859;
    public static final int comyuai_app_voice_like_bg = 2131624929;
    /**
     * The comyuai_av_app_ names start at 2131624931. Several values inside this run are held by
     * the blank finals set in the static initializer, so the full av_app sequence appears only
     * when both lists are read together.
     */
    public static final int comyuai_av_app_agree_login_uncheck_ui5 = 2131624931;
    public static final int comyuai_av_app_black_back_icon = 2131624932;
    /**
     * The next value in this list is 2131624936, but 2131624934 and 2131624935 are assigned in the
     * static initializer to the float and full live preview images. An av_app id one or two above
     * close_white_bt_bg is therefore not declared nearby.
     */
    public static final int comyuai_av_app_close_white_bt_bg = 2131624933;
    public static final int comyuai_av_app_ic_family_host = 2131624936;
    public static final int comyuai_av_app_ic_family_live_chat_selected = 2131624937;
    public static final int comyuai_av_app_ic_family_live_chat_unselect = 2131624938;
    /**
     * manager_1 and manager_2 are adjacent at 2131624939 and 2131624940. The next number,
     * 2131624941, is comyuai_av_app_ic_family_mic_empty from the static initializer, and
     * bottom_gift resumes the list at 2131624942.
     */
    public static final int comyuai_av_app_ic_family_manager_1 = 2131624939;
    public static final int comyuai_av_app_ic_family_manager_2 = 2131624940;
    public static final int comyuai_av_app_ic_family_voice_bottom_gift = 2131624942;
    /**
     * bottom_mic is 2131624943 and bottom_more is 2131624946. The two values between them,
     * 2131624944 and 2131624945, are the mic_close and mic_open images set in the static
     * initializer, so these three related mic ids are consecutive even though they are declared in
     * two places.
     */
    public static final int comyuai_av_app_ic_family_voice_bottom_mic = 2131624943;
    public static final int comyuai_av_app_ic_family_voice_bottom_more = 2131624946;
    public static final int comyuai_av_app_ic_family_voice_bottom_msg = 2131624947;
    /**
     * voice_close (2131624948) and voice_more (2131624950) leave 2131624949 to
     * comyuai_av_app_ic_family_voice_hot in the static initializer.
     */
    public static final int comyuai_av_app_ic_family_voice_close = 2131624948;
    public static final int comyuai_av_app_ic_family_voice_more = 2131624950;
    public static final int comyuai_av_app_ic_family_voice_notice_more = 2131624951;
    public static final int comyuai_av_app_ic_family_voice_notice_red = 2131624952;
    /**
     * online_more (2131624953) and room_msg_last (2131624955) leave 2131624954 to
     * comyuai_av_app_ic_family_voice_rank from the static initializer.
     */
    public static final int comyuai_av_app_ic_family_voice_online_more = 2131624953;
    public static final int comyuai_av_app_ic_family_voice_room_msg_last = 2131624955;
    /**
     * The three top icons are consecutive from 2131624956 to 2131624958, so rank r from 1 to 3
     * maps to top_1 + r - 1. Rank 4 would give 2131624959, which is setting_close, so ranks above
     * 3 need their own handling.
     */
    public static final int comyuai_av_app_ic_family_voice_top_1 = 2131624956;
    public static final int comyuai_av_app_ic_family_voice_top_2 = 2131624957;
    public static final int comyuai_av_app_ic_family_voice_top_3 = 2131624958;
    /**
     * setting_open is setting_close + 1 (2131624960 and 2131624959), so a closed/open flag of 0 or
     * 1 added to setting_close selects the matching image.
     */
    public static final int comyuai_av_app_ic_setting_close = 2131624959;
    public static final int comyuai_av_app_ic_setting_open = 2131624960;
    /**
     * finish, finish_close1 and finish_close2 are consecutive at 2131624961 to 2131624963. The
     * unsuffixed name comes first, ahead of close1.
     */
    public static final int comyuai_av_app_ic_voice_room_finish = 2131624961;
    public static final int comyuai_av_app_ic_voice_room_finish_close1 = 2131624962;
    public static final int comyuai_av_app_ic_voice_room_finish_close2 = 2131624963;
    /**
     * The value after the heart (2131624964) is 2131624965, which belongs to comyuai_av_room_empty
     * in the static initializer. The comyuai_base_ names then start at 2131624966.
     */
    public static final int comyuai_av_app_ic_voice_room_heart = 2131624964;
    public static final int comyuai_base_fate_boy_entrance_icon = 2131624966;
    public static final int comyuai_base_ic_back_golden = 2131624967;
    public static final int comyuai_base_ic_back_white = 2131624968;
    public static final int comyuai_base_ic_check = 2131624969;
    /**
     * The spelling gery is part of the constant's name and must be used exactly; the identifier is
     * close_gery, at 2131624971.
     */
    public static final int comyuai_base_ic_close_black = 2131624970;
    public static final int comyuai_base_ic_close_gery = 2131624971;
    /**
     * The main colour close variants sort as text: ui10 2131624973, ui12 2131624974, ui7
     * 2131624975, ui9 2131624976, and ui_bdxy 2131624977. A variant number therefore does not give
     * its position.
     */
    public static final int comyuai_base_ic_close_main_color_ui10 = 2131624973;
    public static final int comyuai_base_ic_close_main_color_ui12 = 2131624974;
    public static final int comyuai_base_ic_close_main_color_ui7 = 2131624975;
    public static final int comyuai_base_ic_close_main_color_ui9 = 2131624976;
    public static final int comyuai_base_ic_close_main_color_ui_bdxy = 2131624977;
    /**
     * close_min (2131624979) acts as variant 1, and min2 to min4 follow at 2131624980 to
     * 2131624982. Variant k maps to close_min + k - 1, and variant 4 gives 2131624982.
     */
    public static final int comyuai_base_ic_close_min = 2131624979;
    public static final int comyuai_base_ic_close_min2 = 2131624980;
    public static final int comyuai_base_ic_close_min3 = 2131624981;
    public static final int comyuai_base_ic_close_min4 = 2131624982;
    public static final int comyuai_base_ic_family_voice_live_black = 2131624983;
    public static final int comyuai_base_ic_family_voice_live_white = 2131624984;
    /**
     * Three separate pairs share the gift_num_more_down/up suffix. This base pair is
     * 2131624985/2131624986, the chat pair is 2131625147/2131625148 (plus up_black at 2131625149),
     * and the unprefixed pair is 2131625311/2131625312. In each pair down comes just before up,
     * but the pairs are different images.
     */
    public static final int comyuai_base_ic_gift_num_more_down = 2131624985;
    public static final int comyuai_base_ic_gift_num_more_up = 2131624986;
    /**
     * Each heart state has a small variant one above it: liked 2131624987 with liked_small
     * 2131624988, and unlike 2131624989 with unlike_small 2131624990. The small id is the
     * full-size id plus 1.
     */
    public static final int comyuai_base_ic_heart_liked = 2131624987;
    public static final int comyuai_base_ic_heart_liked_small = 2131624988;
    public static final int comyuai_base_ic_heart_unlike = 2131624989;
    public static final int comyuai_base_ic_heart_unlike_small = 2131624990;
    public static final int comyuai_base_ic_stranger_msg = 2131624991;
    public static final int comyuai_base_lib_ic_more_pink = 2131624992;
    public static final int comyuai_base_lib_ic_more_red = 2131624993;
    public static final int comyuai_bg_chat_fjznya = 2131624997;
    public static final int comyuai_bg_chat_lele = 2131624998;
    public static final int comyuai_bg_common_bdxy = 2131624999;
    public static final int comyuai_bg_common_daily_reward = 2131625000;
    public static final int comyuai_bg_common_edit_label = 2131625002;
    public static final int comyuai_bg_common_fjcl = 2131625003;
    public static final int comyuai_bg_common_fjsl = 2131625005;
    public static final int comyuai_bg_common_hxl = 2131625006;
    public static final int comyuai_bg_common_lele = 2131625007;
    public static final int comyuai_bg_common_my = 2131625011;
    public static final int comyuai_bg_common_tccl2 = 2131625013;
    public static final int comyuai_bg_dynamic_fjcl = 2131625015;
    public static final int comyuai_bg_dynamic_fjznya = 2131625016;
    /**
     * float_live and float_live_small are adjacent (2131625019 and 2131625020). bg_family_notice
     * is 2131625026, and the next value, 2131625027, is comyuai_bg_family_voice_room from the
     * static initializer.
     */
    public static final int comyuai_bg_family_float_live = 2131625019;
    public static final int comyuai_bg_family_float_live_small = 2131625020;
    public static final int comyuai_bg_family_notice = 2131625026;
    /**
     * The home top backgrounds of one suffix are not contiguous: fjcl is 2131625028, fjznya
     * entertainment and home are 2131625029 and 2131625030, and lele starts at 2131625035. The
     * value 2131625033 within this span belongs to comyuai_bg_half_family_voice_room from the
     * static initializer.
     */
    public static final int comyuai_bg_fjcl_home_top = 2131625028;
    public static final int comyuai_bg_fjznya_entertainment_top = 2131625029;
    public static final int comyuai_bg_fjznya_home_top = 2131625030;
    public static final int comyuai_bg_lele_dynamic_top = 2131625035;
    public static final int comyuai_bg_lele_entertainment_top = 2131625036;
    public static final int comyuai_bg_lele_home_top = 2131625037;
    public static final int comyuai_bg_login_top_fjsl = 2131625040;
    /**
     * These backgrounds sort by text, so ui11 (2131625049) and the three ui12 images (2131625050
     * to 2131625052) come before ui6, ui7 and ui9 (2131625053 to 2131625055).
     */
    public static final int comyuai_bg_ui11_home_top = 2131625049;
    public static final int comyuai_bg_ui12_dynamic_top = 2131625050;
    public static final int comyuai_bg_ui12_home_top = 2131625051;
    public static final int comyuai_bg_ui12_mine_top = 2131625052;
    public static final int comyuai_bg_ui6_home_top = 2131625053;
    public static final int comyuai_bg_ui7_home_top = 2131625054;
    public static final int comyuai_bg_ui9_home_top = 2131625055;
    public static final int comyuai_bg_ui_chat_top = 2131625056;
    public static final int comyuai_call_records_missed_icon = 2131625064;
    public static final int comyuai_call_records_missed_my_icon = 2131625065;
    public static final int comyuai_call_records_pass_icon = 2131625066;
    /**
     * The _un variant is not always next to its base. phone_un is phone + 1 (2131625068) and
     * real2_un is real2 + 1 (2131625071), but real_un is real + 3 (2131625069 + 3 = 2131625072),
     * because real2 and real2_un sort between them.
     */
    public static final int comyuai_card_icon_phone = 2131625067;
    public static final int comyuai_card_icon_phone_un = 2131625068;
    public static final int comyuai_card_icon_real = 2131625069;
    public static final int comyuai_card_icon_real2 = 2131625070;
    public static final int comyuai_card_icon_real2_un = 2131625071;
    public static final int comyuai_card_icon_real_un = 2131625072;
    public static final int comyuai_chat_anime_voice_pause_white = 2131625073;
    /**
     * The red packet images, bottom, open and top, follow the family red packet dialog background
     * in text order at 2131625077 to 2131625079.
     */
    public static final int comyuai_chat_bg_dialog_family_red_packet = 2131625074;
    public static final int comyuai_chat_bg_intimacy_love_im = 2131625075;
    public static final int comyuai_chat_bg_intimacy_love_min = 2131625076;
    public static final int comyuai_chat_bg_red_packet_bottom = 2131625077;
    public static final int comyuai_chat_bg_red_packet_open = 2131625078;
    public static final int comyuai_chat_bg_red_packet_top = 2131625079;
    /**
     * The sweet space backgrounds run from 2131625080 to 2131625085, with the unsuffixed name
     * first and the call, love, on, right and top variants after it in text order.
     */
    public static final int comyuai_chat_bg_sweet_space = 2131625080;
    public static final int comyuai_chat_bg_sweet_space_call = 2131625081;
    public static final int comyuai_chat_bg_sweet_space_love = 2131625082;
    public static final int comyuai_chat_bg_sweet_space_on = 2131625083;
    public static final int comyuai_chat_bg_sweet_space_right = 2131625084;
    public static final int comyuai_chat_bg_sweet_space_top = 2131625085;
    public static final int comyuai_chat_bg_wish_dialog = 2131625086;
    public static final int comyuai_chat_card_dynamic_video_icon = 2131625087;
    public static final int comyuai_chat_card_ident_icon = 2131625088;
    public static final int comyuai_chat_card_like_icon = 2131625089;
    public static final int comyuai_chat_card_location_icon = 2131625090;
    public static final int comyuai_chat_card_pic_icon = 2131625091;
    public static final int comyuai_chat_emj_ic = 2131625092;
    /**
     * The empty contribution images use words, not digits, for rank, but first, second and third
     * happen to sort in rank order at 2131625093 to 2131625095. Rank r from 1 to 3 therefore maps
     * to empty_contribute_first + r - 1.
     */
    public static final int comyuai_chat_family_empty_contribute_first = 2131625093;
    public static final int comyuai_chat_family_empty_contribute_second = 2131625094;
    public static final int comyuai_chat_family_empty_contribute_third = 2131625095;
    public static final int comyuai_chat_family_online_collapse = 2131625096;
    public static final int comyuai_chat_family_online_expand = 2131625097;
    /**
     * arrow_bottom, arrow_up and arrow_up_gery are consecutive at 2131625098 to 2131625100. The
     * up_gery variant is arrow_up + 1.
     */
    public static final int comyuai_chat_family_task_arrow_bottom = 2131625098;
    public static final int comyuai_chat_family_task_arrow_up = 2131625099;
    public static final int comyuai_chat_family_task_arrow_up_gery = 2131625100;
    /**
     * The filled contribution medals follow the same word order at 2131625101 to 2131625103. Each
     * is exactly 8 above the empty image of the same rank; for second, 2131625094 + 8 =
     * 2131625102.
     */
    public static final int comyuai_chat_family_task_contribution_first = 2131625101;
    public static final int comyuai_chat_family_task_contribution_second = 2131625102;
    public static final int comyuai_chat_family_task_contribution_third = 2131625103;
    public static final int comyuai_chat_family_task_light = 2131625104;
    public static final int comyuai_chat_family_task_more_gery = 2131625105;
    public static final int comyuai_chat_gif_ic = 2131625106;
    public static final int comyuai_chat_ic_activity_close = 2131625107;
    public static final int comyuai_chat_ic_camera_change = 2131625108;
    public static final int comyuai_chat_ic_camera_change_again = 2131625109;
    public static final int comyuai_chat_ic_camera_change_min = 2131625110;
    public static final int comyuai_chat_ic_close_replay = 2131625111;
    public static final int comyuai_chat_ic_close_white = 2131625112;
    public static final int comyuai_chat_ic_collect_tips = 2131625113;
    public static final int comyuai_chat_ic_exchange_back = 2131625114;
    public static final int comyuai_chat_ic_exchange_camera = 2131625115;
    public static final int comyuai_chat_ic_exchange_camera_min = 2131625116;
    public static final int comyuai_chat_ic_exchange_pic = 2131625117;
    public static final int comyuai_chat_ic_face_collect = 2131625118;
    public static final int comyuai_chat_ic_face_search = 2131625119;
    public static final int comyuai_chat_ic_family_base_beautiful = 2131625120;
    public static final int comyuai_chat_ic_family_base_empty = 2131625121;
    public static final int comyuai_chat_ic_family_base_gift_wall = 2131625122;
    public static final int comyuai_chat_ic_family_challenge = 2131625123;
    public static final int comyuai_chat_ic_family_contribution = 2131625124;
    /**
     * The six dice faces are consecutive from 2131625125 to 2131625130, so face f from 1 to 6 maps
     * to dice_1 + f - 1; face 6 gives 2131625130. A face of 7 would yield 2131625131, which is
     * finger_guessing_1, so the range must be checked.
     */
    public static final int comyuai_chat_ic_family_dice_1 = 2131625125;
    public static final int comyuai_chat_ic_family_dice_2 = 2131625126;
    public static final int comyuai_chat_ic_family_dice_3 = 2131625127;
    public static final int comyuai_chat_ic_family_dice_4 = 2131625128;
    public static final int comyuai_chat_ic_family_dice_5 = 2131625129;
    public static final int comyuai_chat_ic_family_dice_6 = 2131625130;
    /**
     * The three finger guessing hands sit at 2131625131 to 2131625133, mapped as finger_guessing_1
     * + k - 1. more_icon1 follows directly at 2131625134, so k = 4 does not reach a fourth hand.
     */
    public static final int comyuai_chat_ic_family_finger_guessing_1 = 2131625131;
    public static final int comyuai_chat_ic_family_finger_guessing_2 = 2131625132;
    public static final int comyuai_chat_ic_family_finger_guessing_3 = 2131625133;
    /**
     * more_icon1 to more_icon4 are consecutive at 2131625134 to 2131625137, so entry k from 1 to 4
     * maps to more_icon1 + k - 1.
     */
    public static final int comyuai_chat_ic_family_more_icon1 = 2131625134;
    public static final int comyuai_chat_ic_family_more_icon2 = 2131625135;
    public static final int comyuai_chat_ic_family_more_icon3 = 2131625136;
    public static final int comyuai_chat_ic_family_more_icon4 = 2131625137;
    public static final int comyuai_chat_ic_family_task = 2131625138;
    public static final int comyuai_chat_ic_family_task_coin = 2131625139;
    public static final int comyuai_chat_ic_family_top_icon = 2131625140;
    /**
     * top_no and top_yes are adjacent (2131625141 and 2131625142), with no coming first. A boolean
     * maps to top_no plus 1 for yes.
     */
    public static final int comyuai_chat_ic_family_top_no = 2131625141;
    public static final int comyuai_chat_ic_family_top_yes = 2131625142;
    public static final int comyuai_chat_ic_family_user_join_bg = 2131625143;
    /**
     * The spelling gfit is part of these two names. They differ by one (2131625144 and 2131625145)
     * and are distinct from gift_wish_title (2131625152) and wish_title (2131625195).
     */
    public static final int comyuai_chat_ic_gfit_wish = 2131625144;
    public static final int comyuai_chat_ic_gfit_wish2 = 2131625145;
    public static final int comyuai_chat_ic_gift_more = 2131625146;
    public static final int comyuai_chat_ic_gift_num_more_down = 2131625147;
    public static final int comyuai_chat_ic_gift_num_more_up = 2131625148;
    public static final int comyuai_chat_ic_gift_num_more_up_black = 2131625149;
    public static final int comyuai_chat_ic_gift_pay_more = 2131625150;
    public static final int comyuai_chat_ic_gift_vip_tag = 2131625151;
    public static final int comyuai_chat_ic_gift_wish_title = 2131625152;
    public static final int comyuai_chat_ic_giftintimate = 2131625153;
    /**
     * The menu icons im_more_menu, single and single_close are consecutive at 2131625154 to
     * 2131625156, in text order of their suffixes.
     */
    public static final int comyuai_chat_ic_im_more_menu = 2131625154;
    public static final int comyuai_chat_ic_im_more_menu_single = 2131625155;
    public static final int comyuai_chat_ic_im_more_menu_single_close = 2131625156;
    public static final int comyuai_chat_ic_im_red_packet = 2131625157;
    public static final int comyuai_chat_ic_image = 2131625158;
    public static final int comyuai_chat_ic_image_ic_back = 2131625159;
    public static final int comyuai_chat_ic_image_ic_send = 2131625160;
    public static final int comyuai_chat_ic_image_random = 2131625161;
    public static final int comyuai_chat_ic_image_shoot = 2131625162;
    public static final int comyuai_chat_ic_intimacy_avatar_bg = 2131625163;
    public static final int comyuai_chat_ic_intimacy_guard = 2131625164;
    public static final int comyuai_chat_ic_intimacy_ic = 2131625165;
    public static final int comyuai_chat_ic_intimacy_love_big = 2131625166;
    public static final int comyuai_chat_ic_memorial_wall = 2131625167;
    public static final int comyuai_chat_ic_memorial_wall2 = 2131625168;
    public static final int comyuai_chat_ic_more = 2131625169;
    public static final int comyuai_chat_ic_no_prop_data = 2131625170;
    /**
     * The six message option icons are consecutive in text order: add_emotion 2131625171, copy,
     * down, recall, reply, and report 2131625176. Their position reflects name order only, not any
     * menu order.
     */
    public static final int comyuai_chat_ic_option_add_emotion = 2131625171;
    public static final int comyuai_chat_ic_option_copy = 2131625172;
    public static final int comyuai_chat_ic_option_down = 2131625173;
    public static final int comyuai_chat_ic_option_recall = 2131625174;
    public static final int comyuai_chat_ic_option_reply = 2131625175;
    public static final int comyuai_chat_ic_option_report = 2131625176;
    /**
     * Red packet icons max, min and large are 2131625177 to 2131625179. Text order puts max before
     * min here, as in the charm and treasure groups.
     */
    public static final int comyuai_chat_ic_red_packet_icon_max = 2131625177;
    public static final int comyuai_chat_ic_red_packet_icon_min = 2131625178;
    public static final int comyuai_chat_ic_red_packet_large = 2131625179;
    public static final int comyuai_chat_ic_sweet_space = 2131625180;
    public static final int comyuai_chat_ic_sweet_space_award_dot_1 = 2131625181;
    public static final int comyuai_chat_ic_sweet_space_award_icon_1 = 2131625182;
    public static final int comyuai_chat_ic_sweet_space_back = 2131625183;
    public static final int comyuai_chat_ic_sweet_space_q = 2131625184;
    /**
     * tips_icon_1 to tips_icon_7 are consecutive at 2131625185 to 2131625191, so tip k maps to
     * tips_icon_1 + k - 1. Tip 7 gives 2131625191, and 8 would reach treasure_box at 2131625192.
     */
    public static final int comyuai_chat_ic_tips_icon_1 = 2131625185;
    public static final int comyuai_chat_ic_tips_icon_2 = 2131625186;
    public static final int comyuai_chat_ic_tips_icon_3 = 2131625187;
    public static final int comyuai_chat_ic_tips_icon_4 = 2131625188;
    public static final int comyuai_chat_ic_tips_icon_5 = 2131625189;
    public static final int comyuai_chat_ic_tips_icon_6 = 2131625190;
    public static final int comyuai_chat_ic_tips_icon_7 = 2131625191;
    public static final int comyuai_chat_ic_treasure_box = 2131625192;
    public static final int comyuai_chat_ic_treasure_box_center = 2131625193;
    public static final int comyuai_chat_ic_user_info_item = 2131625194;
    public static final int comyuai_chat_ic_wish_title = 2131625195;
    public static final int comyuai_chat_icon_play_voice_white = 2131625196;
    public static final int comyuai_chat_icon_tip_topic = 2131625197;
    /**
     * The intimacy icon colours black and red are adjacent, 2131625198 and 2131625199.
     */
    public static final int comyuai_chat_intimacy_icon_black = 2131625198;
    public static final int comyuai_chat_intimacy_icon_red = 2131625199;
    /**
     * These levels follow the family_lv pattern: lv_1 is 2131625200, lv_10 is 2131625201, and
     * level n from 2 to 9 maps to lv_1 + n. For example, lv_9 is 2131625200 + 9 = 2131625209.
     * Levels 1 and 10 have to be handled apart.
     */
    public static final int comyuai_chat_intimacy_lv_1 = 2131625200;
    public static final int comyuai_chat_intimacy_lv_10 = 2131625201;
    public static final int comyuai_chat_intimacy_lv_2 = 2131625202;
    public static final int comyuai_chat_intimacy_lv_3 = 2131625203;
    public static final int comyuai_chat_intimacy_lv_4 = 2131625204;
    public static final int comyuai_chat_intimacy_lv_5 = 2131625205;
    public static final int comyuai_chat_intimacy_lv_6 = 2131625206;
    public static final int comyuai_chat_intimacy_lv_7 = 2131625207;
    public static final int comyuai_chat_intimacy_lv_8 = 2131625208;
    public static final int comyuai_chat_intimacy_lv_9 = 2131625209;
    /**
     * The black back icon here (2131625211) and the white back icon further down (2131625248) are
     * not a pair in value. Each has to be named directly.
     */
    public static final int comyuai_chat_page_black_back_icon = 2131625211;
    /**
     * The bottom icons gift, image and video are consecutive at 2131625212 to 2131625214, followed
     * by keyboard, two smile icons and voice up to 2131625218. smile_ic and smile_icon are
     * separate images one apart.
     */
    public static final int comyuai_chat_page_bottom_icon_gift = 2131625212;
    public static final int comyuai_chat_page_bottom_icon_image = 2131625213;
    public static final int comyuai_chat_page_bottom_icon_video = 2131625214;
    public static final int comyuai_chat_page_bottom_keyboard_icon = 2131625215;
    public static final int comyuai_chat_page_bottom_smile_ic = 2131625216;
    public static final int comyuai_chat_page_bottom_smile_icon = 2131625217;
    public static final int comyuai_chat_page_bottom_voice_icon = 2131625218;
    public static final int comyuai_chat_page_gift_bg = 2131625219;
    public static final int comyuai_chat_page_gift_bg_left = 2131625220;
    public static final int comyuai_chat_page_gift_bg_right = 2131625221;
    public static final int comyuai_chat_page_gift_intimacy_icon = 2131625222;
    /**
     * The guard levels are spelled as words and sort alphabetically: eight 2131625224, five
     * 2131625225, four 2131625226, icon 2131625227, nine 2131625228, one 2131625229, seven
     * 2131625230, six 2131625231, three 2131625232, two 2131625233. No arithmetic maps a level
     * number to these ids; for example, level 1 is 2131625229 and level 2 is 2131625233. A table
     * is needed.
     */
    public static final int comyuai_chat_page_guard_gold_icon = 2131625223;
    public static final int comyuai_chat_page_guard_lv_eight = 2131625224;
    public static final int comyuai_chat_page_guard_lv_five = 2131625225;
    public static final int comyuai_chat_page_guard_lv_four = 2131625226;
    public static final int comyuai_chat_page_guard_lv_icon = 2131625227;
    public static final int comyuai_chat_page_guard_lv_nine = 2131625228;
    public static final int comyuai_chat_page_guard_lv_one = 2131625229;
    public static final int comyuai_chat_page_guard_lv_seven = 2131625230;
    public static final int comyuai_chat_page_guard_lv_six = 2131625231;
    public static final int comyuai_chat_page_guard_lv_three = 2131625232;
    public static final int comyuai_chat_page_guard_lv_two = 2131625233;
    public static final int comyuai_chat_page_icon_family_task = 2131625234;
    /**
     * The intimacy_2 images bg, current, love, open_lock and open_un_lock are consecutive from
     * 2131625235 to 2131625239. open_un_lock is open_lock + 1.
     */
    public static final int comyuai_chat_page_intimacy_2_bg = 2131625235;
    public static final int comyuai_chat_page_intimacy_2_current = 2131625236;
    public static final int comyuai_chat_page_intimacy_2_love = 2131625237;
    public static final int comyuai_chat_page_intimacy_2_open_lock = 2131625238;
    public static final int comyuai_chat_page_intimacy_2_open_un_lock = 2131625239;
    public static final int comyuai_chat_page_msg_send_fail_icon = 2131625240;
    public static final int comyuai_chat_page_next_icon = 2131625241;
    /**
     * Left and right frames interleave: 1_left is 2131625242 and 1_right is 2131625243, and so on.
     * Frame n from 1 to 3 maps to 1_left + 2(n - 1), with the right frame one above it. For frame
     * 3, 2131625242 + 4 = 2131625246, the value of 3_left.
     */
    public static final int comyuai_chat_page_voice_play_1_left = 2131625242;
    public static final int comyuai_chat_page_voice_play_1_right = 2131625243;
    public static final int comyuai_chat_page_voice_play_2_left = 2131625244;
    public static final int comyuai_chat_page_voice_play_2_right = 2131625245;
    public static final int comyuai_chat_page_voice_play_3_left = 2131625246;
    public static final int comyuai_chat_page_voice_play_3_right = 2131625247;
    public static final int comyuai_chat_page_white_back_icon = 2131625248;
    /**
     * The truth, user info, video and voice icons each come as adjacent pairs, left/right or
     * boy/girl. The second of each pair is one above the first; for example, voice_icon_right is
     * 2131625255 + 1 = 2131625256.
     */
    public static final int comyuai_chat_truth_icon_left = 2131625249;
    public static final int comyuai_chat_truth_icon_right = 2131625250;
    public static final int comyuai_chat_user_info_icon_boy = 2131625251;
    public static final int comyuai_chat_user_info_icon_girl = 2131625252;
    public static final int comyuai_chat_video_icon_left = 2131625253;
    public static final int comyuai_chat_video_icon_right = 2131625254;
    public static final int comyuai_chat_voice_icon_left = 2131625255;
    public static final int comyuai_chat_voice_icon_right = 2131625256;
    /**
     * face_delete (2131625262) and gift_chat_icon (2131625289) are far apart, and the ids in this
     * tail are sparse. Only the groups marked as consecutive support offset arithmetic.
     */
    public static final int comyuai_face_delete = 2131625262;
    public static final int comyuai_gift_chat_icon = 2131625289;
    public static final int comyuai_gift_gift_icon = 2131625290;
    public static final int comyuai_gift_new = 2131625291;
    public static final int comyuai_ic_excellent_icon_ui8 = 2131625310;
    public static final int comyuai_ic_gift_num_more_down = 2131625311;
    public static final int comyuai_ic_gift_num_more_up = 2131625312;
    /**
     * The eight volume levels are consecutive at 2131625322 to 2131625329, so level v from 1 to 8
     * maps to volume_1 + v - 1. The next value, 2131625330, is volume_dialog_cancel, so a level
     * above 8 gives the cancel image.
     */
    public static final int comyuai_ic_volume_1 = 2131625322;
    public static final int comyuai_ic_volume_2 = 2131625323;
    public static final int comyuai_ic_volume_3 = 2131625324;
    public static final int comyuai_ic_volume_4 = 2131625325;
    public static final int comyuai_ic_volume_5 = 2131625326;
    public static final int comyuai_ic_volume_6 = 2131625327;
    public static final int comyuai_ic_volume_7 = 2131625328;
    public static final int comyuai_ic_volume_8 = 2131625329;
    public static final int comyuai_ic_volume_dialog_cancel = 2131625330;
    public static final int comyuai_icon_bag = 2131625331;
    public static final int comyuai_icon_question = 2131625355;
    /**
     * The dialog icons alternate red and white for gift, honour, image, msg and phone, from
     * 2131625356 to 2131625365. White is red + 1, and the k-th red in that name order (k from 0 to
     * 4) is gift_red + 2k; for k = 3 (msg), 2131625356 + 6 = 2131625362.
     */
    public static final int comyuai_intimacy_dialog_icon_gift_red = 2131625356;
    public static final int comyuai_intimacy_dialog_icon_gift_white = 2131625357;
    public static final int comyuai_intimacy_dialog_icon_honour_red = 2131625358;
    public static final int comyuai_intimacy_dialog_icon_honour_white = 2131625359;
    public static final int comyuai_intimacy_dialog_icon_image_red = 2131625360;
    public static final int comyuai_intimacy_dialog_icon_image_white = 2131625361;
    public static final int comyuai_intimacy_dialog_icon_msg_red = 2131625362;
    public static final int comyuai_intimacy_dialog_icon_msg_white = 2131625363;
    public static final int comyuai_intimacy_dialog_icon_phone_red = 2131625364;
    public static final int comyuai_intimacy_dialog_icon_phone_white = 2131625365;
    public static final int comyuai_intimacy_raise_level_tips_icon = 2131625366;
    /**
     * The comyuai_lib_ names start at 2131625368 and run for several hundred values. Text order
     * again governs position within each sub-group.
     */
    public static final int comyuai_lib_accost_video_icon = 2131625368;
    public static final int comyuai_lib_anchor_sex_man = 2131625369;
    public static final int comyuai_lib_anchor_sex_woman = 2131625370;
    public static final int comyuai_lib_back_icon_right_white = 2131625371;
    public static final int comyuai_lib_bag_bg = 2131625372;
    public static final int comyuai_lib_bag_gold_icon = 2131625373;
    /**
     * beauty_cz (2131625374) is followed by twelve pairs from 2131625375 to 2131625398, and in
     * each pair the 2 variant is the base plus 1. For example, dy is 2131625375 and dy2 is
     * 2131625376.
     */
    public static final int comyuai_lib_beauty_cz = 2131625374;
    public static final int comyuai_lib_beauty_ic_dy = 2131625375;
    public static final int comyuai_lib_beauty_ic_dy2 = 2131625376;
    public static final int comyuai_lib_beauty_ic_et = 2131625377;
    public static final int comyuai_lib_beauty_ic_et2 = 2131625378;
    public static final int comyuai_lib_beauty_ic_mb = 2131625379;
    public static final int comyuai_lib_beauty_ic_mb2 = 2131625380;
    public static final int comyuai_lib_beauty_ic_mp = 2131625381;
    public static final int comyuai_lib_beauty_ic_mp2 = 2131625382;
    public static final int comyuai_lib_beauty_ic_sb = 2131625383;
    public static final int comyuai_lib_beauty_ic_sb2 = 2131625384;
    public static final int comyuai_lib_beauty_ic_seg = 2131625385;
    public static final int comyuai_lib_beauty_ic_seg2 = 2131625386;
    public static final int comyuai_lib_beauty_ic_sl = 2131625387;
    public static final int comyuai_lib_beauty_ic_sl2 = 2131625388;
    public static final int comyuai_lib_beauty_ic_sxeg = 2131625389;
    public static final int comyuai_lib_beauty_ic_sxeg2 = 2131625390;
    public static final int comyuai_lib_beauty_ic_xb = 2131625391;
    public static final int comyuai_lib_beauty_ic_xb2 = 2131625392;
    public static final int comyuai_lib_beauty_ic_xl = 2131625393;
    public static final int comyuai_lib_beauty_ic_xl2 = 2131625394;
    public static final int comyuai_lib_beauty_ic_zl = 2131625395;
    public static final int comyuai_lib_beauty_ic_zl2 = 2131625396;
    public static final int comyuai_lib_beauty_ic_zx = 2131625397;
    public static final int comyuai_lib_beauty_ic_zx2 = 2131625398;
    public static final int comyuai_lib_bg_hello_chat_dialog = 2131625399;
    public static final int comyuai_lib_bg_person_bottom = 2131625400;
    public static final int comyuai_lib_bg_sign = 2131625401;
    public static final int comyuai_lib_bg_sign_confirm = 2131625402;
    public static final int comyuai_lib_bg_sign_confirm1 = 2131625403;
    /**
     * The sign top images group by tier. For the same ui suffix, the svip image is 8 below the
     * plain one and the vip image is 9 above it; for ui10, 2131625414 - 8 = 2131625406 and
     * 2131625414 + 9 = 2131625423. The fjcl images do not follow this offset: plain is 2131625404,
     * svip 2131625405 and vip 2131625422.
     */
    public static final int comyuai_lib_bg_sign_top_fjcl = 2131625404;
    public static final int comyuai_lib_bg_sign_top_svip_fjcl = 2131625405;
    public static final int comyuai_lib_bg_sign_top_svip_ui10 = 2131625406;
    public static final int comyuai_lib_bg_sign_top_svip_ui11 = 2131625407;
    public static final int comyuai_lib_bg_sign_top_svip_ui12 = 2131625408;
    public static final int comyuai_lib_bg_sign_top_svip_ui14 = 2131625409;
    public static final int comyuai_lib_bg_sign_top_svip_ui6 = 2131625410;
    public static final int comyuai_lib_bg_sign_top_svip_ui7 = 2131625411;
    public static final int comyuai_lib_bg_sign_top_svip_ui9 = 2131625412;
    public static final int comyuai_lib_bg_sign_top_ui10 = 2131625414;
    public static final int comyuai_lib_bg_sign_top_ui11 = 2131625415;
    public static final int comyuai_lib_bg_sign_top_ui12 = 2131625416;
    public static final int comyuai_lib_bg_sign_top_ui14 = 2131625417;
    public static final int comyuai_lib_bg_sign_top_ui6 = 2131625418;
    public static final int comyuai_lib_bg_sign_top_ui7 = 2131625419;
    public static final int comyuai_lib_bg_sign_top_ui9 = 2131625420;
    public static final int comyuai_lib_bg_sign_top_vip_fjcl = 2131625422;
    public static final int comyuai_lib_bg_sign_top_vip_ui10 = 2131625423;
    public static final int comyuai_lib_bg_sign_top_vip_ui11 = 2131625424;
    public static final int comyuai_lib_bg_sign_top_vip_ui12 = 2131625425;
    public static final int comyuai_lib_bg_sign_top_vip_ui14 = 2131625426;
    public static final int comyuai_lib_bg_sign_top_vip_ui6 = 2131625427;
    public static final int comyuai_lib_bg_sign_top_vip_ui7 = 2131625428;
    public static final int comyuai_lib_bg_sign_top_vip_ui9 = 2131625429;
    /**
     * today_fate and its top images are consecutive from 2131625431 to 2131625434. Only ui11 and
     * ui12 variants of the top exist in this group.
     */
    public static final int comyuai_lib_bg_today_fate = 2131625431;
    public static final int comyuai_lib_bg_today_fate_top = 2131625432;
    public static final int comyuai_lib_bg_today_fate_top_ui11 = 2131625433;
    public static final int comyuai_lib_bg_today_fate_top_ui12 = 2131625434;
    /**
     * The four boy selection icons are check, check_photo, uncheck and uncheck_photo at 2131625437
     * to 2131625440. The girl set at 2131625501 to 2131625504 keeps the same sub-order, each
     * exactly 64 above its boy match; nothing in this class enforces that offset.
     */
    public static final int comyuai_lib_black_white_icon = 2131625436;
    public static final int comyuai_lib_boy_check_icon = 2131625437;
    public static final int comyuai_lib_boy_check_photo_icon = 2131625438;
    public static final int comyuai_lib_boy_uncheck_icon = 2131625439;
    public static final int comyuai_lib_boy_uncheck_photo_icon = 2131625440;
    public static final int comyuai_lib_camera_icon_share_love = 2131625441;
    public static final int comyuai_lib_card_example = 2131625442;
    public static final int comyuai_lib_card_national_emblem = 2131625443;
    public static final int comyuai_lib_card_person = 2131625444;
    public static final int comyuai_lib_carton_icon = 2131625445;
    public static final int comyuai_lib_charge_first_bag1_bg = 2131625446;
    public static final int comyuai_lib_charge_first_bag2_bg = 2131625447;
    public static final int comyuai_lib_charge_first_top_bg = 2131625448;
    public static final int comyuai_lib_charge_more_icon = 2131625449;
    public static final int comyuai_lib_charge_top_bg = 2131625450;
    public static final int comyuai_lib_chat_icon_video = 2131625451;
    public static final int comyuai_lib_chat_online_icon_ui1 = 2131625452;
    public static final int comyuai_lib_chat_page_black_back_icon3 = 2131625453;
    public static final int comyuai_lib_chat_page_more_icon3 = 2131625454;
    public static final int comyuai_lib_chat_up_close = 2131625455;
    public static final int comyuai_lib_chat_up_close2 = 2131625456;
    public static final int comyuai_lib_comment_dynamic_icon = 2131625457;
    public static final int comyuai_lib_common_dialog_bg = 2131625458;
    public static final int comyuai_lib_common_dialog_bg2 = 2131625459;
    public static final int comyuai_lib_default_error = 2131625460;
    public static final int comyuai_lib_default_girl_icon = 2131625461;
    public static final int comyuai_lib_default_girl_icon2 = 2131625462;
    public static final int comyuai_lib_dialog_gift_icon_right = 2131625463;
    /**
     * Blue icon1 to icon4 are at 2131625464 to 2131625467. The plain icons sort as text, so icon12
     * (2131625469) sits between icon1 (2131625468) and icon2 (2131625470).
     */
    public static final int comyuai_lib_dialog_three_verify_blue_icon1 = 2131625464;
    public static final int comyuai_lib_dialog_three_verify_blue_icon2 = 2131625465;
    public static final int comyuai_lib_dialog_three_verify_blue_icon3 = 2131625466;
    public static final int comyuai_lib_dialog_three_verify_blue_icon4 = 2131625467;
    public static final int comyuai_lib_dialog_three_verify_icon1 = 2131625468;
    public static final int comyuai_lib_dialog_three_verify_icon12 = 2131625469;
    public static final int comyuai_lib_dialog_three_verify_icon2 = 2131625470;
    public static final int comyuai_lib_dialog_three_verify_icon3 = 2131625471;
    public static final int comyuai_lib_dialog_three_verify_icon4 = 2131625472;
    public static final int comyuai_lib_dialog_three_verify_icon5 = 2131625473;
    public static final int comyuai_lib_dialog_three_verify_man = 2131625474;
    public static final int comyuai_lib_dialog_three_verify_name = 2131625475;
    public static final int comyuai_lib_dialog_three_verify_phone = 2131625476;
    /**
     * The red icons are at 2131625477 to 2131625480 and the yellow icons at 2131625481 to
     * 2131625484. For the same digit, red is blue + 13 and yellow is blue + 17; for digit 1,
     * 2131625464 + 13 = 2131625477.
     */
    public static final int comyuai_lib_dialog_three_verify_red_icon1 = 2131625477;
    public static final int comyuai_lib_dialog_three_verify_red_icon2 = 2131625478;
    public static final int comyuai_lib_dialog_three_verify_red_icon3 = 2131625479;
    public static final int comyuai_lib_dialog_three_verify_red_icon4 = 2131625480;
    public static final int comyuai_lib_dialog_three_verify_yellow_icon1 = 2131625481;
    public static final int comyuai_lib_dialog_three_verify_yellow_icon2 = 2131625482;
    public static final int comyuai_lib_dialog_three_verify_yellow_icon3 = 2131625483;
    public static final int comyuai_lib_dialog_three_verify_yellow_icon4 = 2131625484;
    public static final int comyuai_lib_diamond_icon_small = 2131625485;
    /**
     * The message backgrounds default, guard, vip_1, vip_2, vip_s_1 and vip_s_2 are consecutive
     * from 2131625486 to 2131625491. Each vip id is 44 below the cover image with the same suffix
     * at 2131625532 to 2131625535.
     */
    public static final int comyuai_lib_dress_show_message_bg_icon_default = 2131625486;
    public static final int comyuai_lib_dress_show_message_bg_icon_guard = 2131625487;
    public static final int comyuai_lib_dress_show_message_bg_icon_vip_1 = 2131625488;
    public static final int comyuai_lib_dress_show_message_bg_icon_vip_2 = 2131625489;
    public static final int comyuai_lib_dress_show_message_bg_icon_vip_s_1 = 2131625490;
    public static final int comyuai_lib_dress_show_message_bg_icon_vip_s_2 = 2131625491;
    public static final int comyuai_lib_dynamic_delete_icon = 2131625492;
    public static final int comyuai_lib_dynamic_publish_bt = 2131625493;
    public static final int comyuai_lib_edit_info_tip_corner = 2131625494;
    public static final int comyuai_lib_empty_round_corner_bg = 2131625495;
    public static final int comyuai_lib_excellent_icon2 = 2131625496;
    public static final int comyuai_lib_fate_boy_entrance_icon = 2131625497;
    public static final int comyuai_lib_fate_item_chose_icon = 2131625498;
    public static final int comyuai_lib_fate_item_chose_normal_icon = 2131625499;
    public static final int comyuai_lib_fate_item_location_icon = 2131625500;
    /**
     * The girl icons mirror the boy icons above, each 64 higher; for example, girl_check_icon is
     * 2131625437 + 64 = 2131625501.
     */
    public static final int comyuai_lib_girl_check_icon = 2131625501;
    public static final int comyuai_lib_girl_check_photo_icon = 2131625502;
    public static final int comyuai_lib_girl_uncheck_icon = 2131625503;
    public static final int comyuai_lib_girl_uncheck_photo_icon = 2131625504;
    public static final int comyuai_lib_guard_avatar_bg = 2131625505;
    public static final int comyuai_lib_guard_chat_extend_icon = 2131625506;
    public static final int comyuai_lib_guard_chat_icon = 2131625507;
    public static final int comyuai_lib_guard_chat_refuse_btn = 2131625508;
    public static final int comyuai_lib_guard_chat_sure_btn = 2131625509;
    public static final int comyuai_lib_guard_chat_tip_bg = 2131625510;
    public static final int comyuai_lib_guard_chat_woman_icon = 2131625511;
    public static final int comyuai_lib_guard_chat_woman_icon1 = 2131625512;
    public static final int comyuai_lib_guard_gold_big_icon = 2131625513;
    public static final int comyuai_lib_guard_info_icon = 2131625514;
    public static final int comyuai_lib_guard_null_icon = 2131625515;
    public static final int comyuai_lib_head_upload_camera_icon = 2131625516;
    public static final int comyuai_lib_hello_icon_right = 2131625517;
    public static final int comyuai_lib_home_new_daily_icon = 2131625518;
    public static final int comyuai_lib_home_stay_dialog_bg = 2131625519;
    public static final int comyuai_lib_ic_daily_sign_bg_ui12 = 2131625520;
    /**
     * The live role icons admin and owner are adjacent, 2131625521 and 2131625522.
     */
    public static final int comyuai_lib_ic_live_role_admin = 2131625521;
    public static final int comyuai_lib_ic_live_role_owner = 2131625522;
    public static final int comyuai_lib_icon_approve_fail = 2131625523;
    public static final int comyuai_lib_icon_approve_success = 2131625524;
    public static final int comyuai_lib_icon_approving = 2131625525;
    public static final int comyuai_lib_icon_close = 2131625526;
    public static final int comyuai_lib_icon_close_recharge = 2131625527;
    public static final int comyuai_lib_icon_coins2_sign_item = 2131625528;
    public static final int comyuai_lib_icon_coins_sign_item = 2131625529;
    /**
     * Cover images for guard_boy and guard_girl come first, at 2131625530 and 2131625531, followed
     * by the four vip covers to 2131625535.
     */
    public static final int comyuai_lib_icon_cover_guard_boy = 2131625530;
    public static final int comyuai_lib_icon_cover_guard_girl = 2131625531;
    public static final int comyuai_lib_icon_cover_vip_1 = 2131625532;
    public static final int comyuai_lib_icon_cover_vip_2 = 2131625533;
    public static final int comyuai_lib_icon_cover_vip_s_1 = 2131625534;
    public static final int comyuai_lib_icon_cover_vip_s_2 = 2131625535;
    public static final int comyuai_lib_icon_customer_service_online = 2131625536;
    public static final int comyuai_lib_icon_gold = 2131625537;
    public static final int comyuai_lib_icon_gold2 = 2131625538;
    public static final int comyuai_lib_icon_gold_pay = 2131625539;
    /**
     * The hello icons are not fully consecutive: play is 2131625547, stop is 2131625549 and
     * unchose is 2131625551, each two apart. Stepping through the group by one would skip named
     * images and hit values with no field in this class.
     */
    public static final int comyuai_lib_icon_hello_chose = 2131625540;
    public static final int comyuai_lib_icon_hello_delete = 2131625541;
    public static final int comyuai_lib_icon_hello_hand = 2131625542;
    public static final int comyuai_lib_icon_hello_hi = 2131625543;
    public static final int comyuai_lib_icon_hello_photo = 2131625544;
    public static final int comyuai_lib_icon_hello_photo1_null = 2131625545;
    public static final int comyuai_lib_icon_hello_photo2_null = 2131625546;
    public static final int comyuai_lib_icon_hello_play = 2131625547;
    public static final int comyuai_lib_icon_hello_stop = 2131625549;
    public static final int comyuai_lib_icon_hello_unchose = 2131625551;
    public static final int comyuai_lib_icon_hello_voice = 2131625552;
    public static final int comyuai_lib_icon_hello_voice_gif = 2131625553;
    public static final int comyuai_lib_icon_hello_voice_normal = 2131625554;
    public static final int comyuai_lib_icon_hello_voice_play = 2131625555;
    public static final int comyuai_lib_icon_hello_voice_play_icon_ui12 = 2131625556;
    /**
     * The empty-state icons run from 2131625557 to 2131625571. The bdxy photo, txt and voice
     * variants are consecutive after common. A similarly named tccl image,
     * comyuai_tccl_lib_icon_null_home, sits far away at 2131625865.
     */
    public static final int comyuai_lib_icon_null_call_records = 2131625557;
    public static final int comyuai_lib_icon_null_chat_call = 2131625558;
    public static final int comyuai_lib_icon_null_chat_close = 2131625559;
    public static final int comyuai_lib_icon_null_chat_friend = 2131625560;
    public static final int comyuai_lib_icon_null_chat_love = 2131625561;
    public static final int comyuai_lib_icon_null_chat_love_me = 2131625562;
    public static final int comyuai_lib_icon_null_common = 2131625563;
    public static final int comyuai_lib_icon_null_common_bdxy_photo = 2131625564;
    public static final int comyuai_lib_icon_null_common_bdxy_txt = 2131625565;
    public static final int comyuai_lib_icon_null_common_bdxy_voice = 2131625566;
    public static final int comyuai_lib_icon_null_common_ui12 = 2131625567;
    public static final int comyuai_lib_icon_null_hello_hi = 2131625568;
    public static final int comyuai_lib_icon_null_hello_voice = 2131625569;
    public static final int comyuai_lib_icon_null_home_empty = 2131625570;
    public static final int comyuai_lib_icon_null_home_location = 2131625571;
    public static final int comyuai_lib_icon_person_next = 2131625572;
    public static final int comyuai_lib_icon_person_up = 2131625573;
    public static final int comyuai_lib_icon_person_voice = 2131625574;
    public static final int comyuai_lib_icon_send_dynamic_null1 = 2131625575;
    public static final int comyuai_lib_icon_send_remind_intimacy = 2131625576;
    public static final int comyuai_lib_icon_send_remind_normal = 2131625577;
    public static final int comyuai_lib_icon_send_remind_select = 2131625578;
    public static final int comyuai_lib_icon_sign_confirm1 = 2131625579;
    public static final int comyuai_lib_icon_sign_confirm2 = 2131625580;
    public static final int comyuai_lib_icon_stranger_msg_ui1 = 2131625581;
    public static final int comyuai_lib_icon_topic_details = 2131625583;
    public static final int comyuai_lib_icon_topic_right = 2131625584;
    public static final int comyuai_lib_icon_topic_right2 = 2131625585;
    public static final int comyuai_lib_icon_topic_square = 2131625586;
    public static final int comyuai_lib_icon_topic_square_white = 2131625587;
    public static final int comyuai_lib_icon_video_show_head = 2131625588;
    public static final int comyuai_lib_icon_yuanfen_right_check = 2131625589;
    public static final int comyuai_lib_icon_yuanfen_right_uncheck = 2131625590;
    /**
     * The intimacy level icons are guard, level_6_7, level_8 and level_9, at 2131625591 to
     * 2131625594. The level_6_7 name covers two numbers with one id.
     */
    public static final int comyuai_lib_intimacy_icon_guard = 2131625591;
    public static final int comyuai_lib_intimacy_icon_level_6_7 = 2131625592;
    public static final int comyuai_lib_intimacy_icon_level_8 = 2131625593;
    public static final int comyuai_lib_intimacy_icon_level_9 = 2131625594;
    /**
     * Each avatar background comes as circle and rect with boy, default and girl variants. rect_X
     * is circle_X + 5; for girl, 2131625597 + 5 = 2131625602. round_default and tv_gift_default
     * follow at 2131625603 and 2131625604.
     */
    public static final int comyuai_lib_iv_bg_circle_boy = 2131625595;
    public static final int comyuai_lib_iv_bg_circle_default = 2131625596;
    public static final int comyuai_lib_iv_bg_circle_girl = 2131625597;
    public static final int comyuai_lib_iv_bg_gift = 2131625598;
    public static final int comyuai_lib_iv_bg_loading_avatar = 2131625599;
    public static final int comyuai_lib_iv_bg_rect_boy = 2131625600;
    public static final int comyuai_lib_iv_bg_rect_default = 2131625601;
    public static final int comyuai_lib_iv_bg_rect_girl = 2131625602;
    public static final int comyuai_lib_iv_bg_round_default = 2131625603;
    public static final int comyuai_lib_iv_bg_tv_gift_default = 2131625604;
    public static final int comyuai_lib_like_dynamic_icon_new = 2131625605;
    public static final int comyuai_lib_live_icon_close = 2131625606;
    public static final int comyuai_lib_login_bg = 2131625607;
    public static final int comyuai_lib_login_bg_ui14 = 2131625608;
    /**
     * The phone and wx login icons each have ui-suffixed variants right after the base, phone at
     * 2131625609 to 2131625611 and wx at 2131625612 to 2131625615. The suffixes differ between the
     * two sets, so a variant of one does not imply the same variant of the other.
     */
    public static final int comyuai_lib_login_icon_phone = 2131625609;
    public static final int comyuai_lib_login_icon_phone_ui10 = 2131625610;
    public static final int comyuai_lib_login_icon_phone_ui11 = 2131625611;
    public static final int comyuai_lib_login_icon_wx = 2131625612;
    public static final int comyuai_lib_login_icon_wx_ui10 = 2131625613;
    public static final int comyuai_lib_login_icon_wx_uibdxy = 2131625614;
    public static final int comyuai_lib_login_icon_wx_uitccl = 2131625615;
    public static final int comyuai_lib_login_quick_button_tag_ui5_bg = 2131625616;
    public static final int comyuai_lib_love_story_enter_icon = 2131625617;
    /**
     * man_check and man_uncheck are adjacent (2131625618 and 2131625619). The women pair further
     * down (2131625715 and 2131625716) keeps the same check-before-uncheck order.
     */
    public static final int comyuai_lib_man_check_icon = 2131625618;
    public static final int comyuai_lib_man_uncheck_icon = 2131625619;
    /**
     * The scan and server icons each have a big variant one above the base: scan_big is 2131625623
     * + 1 = 2131625624.
     */
    public static final int comyuai_lib_message_icon_hello = 2131625620;
    public static final int comyuai_lib_message_icon_hide = 2131625621;
    public static final int comyuai_lib_message_icon_open_hide = 2131625622;
    public static final int comyuai_lib_message_icon_scan = 2131625623;
    public static final int comyuai_lib_message_icon_scan_big = 2131625624;
    public static final int comyuai_lib_message_icon_server = 2131625625;
    public static final int comyuai_lib_message_icon_server_big = 2131625626;
    public static final int comyuai_lib_my_bg_daily = 2131625627;
    public static final int comyuai_lib_my_bg_gold = 2131625628;
    public static final int comyuai_lib_my_bg_invite = 2131625629;
    public static final int comyuai_lib_my_bg_pay = 2131625630;
    public static final int comyuai_lib_my_bg_pay_man = 2131625631;
    public static final int comyuai_lib_my_bg_top_view = 2131625632;
    public static final int comyuai_lib_my_bg_vip = 2131625633;
    public static final int comyuai_lib_my_icon_copy = 2131625634;
    public static final int comyuai_lib_my_icon_goddess_tag_ui1 = 2131625635;
    public static final int comyuai_lib_my_icon_right = 2131625636;
    public static final int comyuai_lib_my_icon_vip_tag_ui1 = 2131625637;
    public static final int comyuai_lib_new_gift_pack_gold = 2131625638;
    public static final int comyuai_lib_other_icon = 2131625639;
    public static final int comyuai_lib_person_antifraud_icon = 2131625640;
    public static final int comyuai_lib_person_antifraud_icon_normal = 2131625641;
    public static final int comyuai_lib_person_bag_tip = 2131625642;
    /**
     * The black variants sit one above their base: home_edit_black is 2131625644, and
     * persona_home_back_black and more_black follow the same rule at 2131625647 and 2131625649.
     */
    public static final int comyuai_lib_person_home_edit = 2131625643;
    public static final int comyuai_lib_person_home_edit_black = 2131625644;
    public static final int comyuai_lib_person_icon_right = 2131625645;
    public static final int comyuai_lib_persona_home_back = 2131625646;
    public static final int comyuai_lib_persona_home_back_black = 2131625647;
    public static final int comyuai_lib_persona_home_more = 2131625648;
    public static final int comyuai_lib_persona_home_more_black = 2131625649;
    public static final int comyuai_lib_personal_button_gift = 2131625650;
    public static final int comyuai_lib_personal_button_like = 2131625651;
    public static final int comyuai_lib_personal_button_message = 2131625652;
    public static final int comyuai_lib_personal_button_video = 2131625653;
    public static final int comyuai_lib_personal_icon_copy = 2131625654;
    public static final int comyuai_lib_personal_icon_copy2 = 2131625655;
    public static final int comyuai_lib_personal_icon_pai = 2131625656;
    public static final int comyuai_lib_personal_official_tip_icon = 2131625657;
    /**
     * The personal verification icons pair each state with a _normal variant one above it: phone
     * 2131625658 and phone_normal 2131625659, then the same for real_man and real_name up to
     * 2131625663.
     */
    public static final int comyuai_lib_personal_phone = 2131625658;
    public static final int comyuai_lib_personal_phone_normal = 2131625659;
    public static final int comyuai_lib_personal_real_man = 2131625660;
    public static final int comyuai_lib_personal_real_man_normal = 2131625661;
    public static final int comyuai_lib_personal_real_name = 2131625662;
    public static final int comyuai_lib_personal_real_name_normal = 2131625663;
    public static final int comyuai_lib_push_inner_app_bg = 2131625664;
    public static final int comyuai_lib_real_person_icon = 2131625665;
    public static final int comyuai_lib_recharge_first_tag_icon = 2131625666;
    public static final int comyuai_lib_recharge_last_tag_icon = 2131625667;
    public static final int comyuai_lib_recharge_question_bg = 2131625668;
    public static final int comyuai_lib_recharge_top_bg = 2131625669;
    public static final int comyuai_lib_red_pkg_icon = 2131625670;
    public static final int comyuai_lib_register_stay_dialog_icon1 = 2131625671;
    public static final int comyuai_lib_register_stay_dialog_icon2 = 2131625672;
    public static final int comyuai_lib_reward_bag_bg = 2131625673;
    public static final int comyuai_lib_reward_bag_bg2 = 2131625674;
    public static final int comyuai_lib_reward_bag_close = 2131625675;
    public static final int comyuai_lib_reward_bag_kai = 2131625676;
    public static final int comyuai_lib_serch_no_user_icon = 2131625677;
    public static final int comyuai_lib_share_love_button = 2131625678;
    public static final int comyuai_lib_share_love_button_2 = 2131625679;
    public static final int comyuai_lib_share_love_camera = 2131625680;
    public static final int comyuai_lib_share_love_close = 2131625681;
    public static final int comyuai_lib_share_love_marry_icon = 2131625682;
    public static final int comyuai_lib_share_love_success_icon = 2131625683;
    public static final int comyuai_lib_share_story_love_icon = 2131625684;
    public static final int comyuai_lib_sign_sure_coin = 2131625685;
    /**
     * The svip pair (2131625686 and 2131625687) and the vip pair (2131625713 and 2131625714) both
     * put small before small_normal, one apart.
     */
    public static final int comyuai_lib_svip_small_icon = 2131625686;
    public static final int comyuai_lib_svip_small_normal_icon = 2131625687;
    public static final int comyuai_lib_talk_icon_add_white = 2131625688;
    public static final int comyuai_lib_talk_icon_unlock_video = 2131625689;
    public static final int comyuai_lib_talk_intimate_bg = 2131625690;
    public static final int comyuai_lib_today_fate_but_icon = 2131625691;
    public static final int comyuai_lib_topic_btn = 2131625692;
    public static final int comyuai_lib_topic_chaeck_select = 2131625693;
    public static final int comyuai_lib_topic_check_normal = 2131625694;
    public static final int comyuai_lib_ui3_report_dealing = 2131625695;
    public static final int comyuai_lib_ui3_report_detail = 2131625696;
    public static final int comyuai_lib_ui3_report_detail_old = 2131625697;
    public static final int comyuai_lib_ui3_report_finish = 2131625698;
    public static final int comyuai_lib_ui_four_top_back_icon_left = 2131625699;
    public static final int comyuai_lib_unlike_dynamic_icon = 2131625700;
    /**
     * The update backgrounds fjcl and ui10 to ui14 are consecutive from 2131625701 to 2131625705.
     * The young dialog tops with the same ui suffix are each 16 higher, so ui12 gives 2131625704 +
     * 16 = 2131625720. The separate comyuai_t_update_version_bg is 2131625859.
     */
    public static final int comyuai_lib_update_version_bg_fjcl = 2131625701;
    public static final int comyuai_lib_update_version_bg_ui10 = 2131625702;
    public static final int comyuai_lib_update_version_bg_ui11 = 2131625703;
    public static final int comyuai_lib_update_version_bg_ui12 = 2131625704;
    public static final int comyuai_lib_update_version_bg_ui14 = 2131625705;
    public static final int comyuai_lib_verify_icon_over = 2131625706;
    public static final int comyuai_lib_verify_icon_right = 2131625707;
    public static final int comyuai_lib_verify_icon_right_2 = 2131625708;
    public static final int comyuai_lib_verify_icon_tips = 2131625709;
    public static final int comyuai_lib_video_icon_love2 = 2131625710;
    public static final int comyuai_lib_video_icon_share_love = 2131625711;
    public static final int comyuai_lib_vip_member_tab_hide = 2131625712;
    public static final int comyuai_lib_vip_small_icon = 2131625713;
    public static final int comyuai_lib_vip_small_normal_icon = 2131625714;
    public static final int comyuai_lib_women_check_icon = 2131625715;
    public static final int comyuai_lib_women_uncheck_icon = 2131625716;
    /**
     * The unsuffixed young_dialog_top (2131625717) comes just before its ui10 variant. It is 16
     * above update_version_bg_fjcl, an offset no name relation backs.
     */
    public static final int comyuai_lib_young_dialog_top = 2131625717;
    public static final int comyuai_lib_young_dialog_top_ui10 = 2131625718;
    public static final int comyuai_lib_young_dialog_top_ui11 = 2131625719;
    public static final int comyuai_lib_young_dialog_top_ui12 = 2131625720;
    public static final int comyuai_lib_young_dialog_top_ui14 = 2131625721;
    public static final int comyuai_like_dynamic_icon = 2131625722;
    public static final int comyuai_like_dynamic_icon_ui7 = 2131625723;
    public static final int comyuai_mes_icon_truth = 2131625742;
    public static final int comyuai_message_icon_diamond_hui = 2131625743;
    public static final int comyuai_message_notice_icon = 2131625744;
    public static final int comyuai_my_icon_true_ui11 = 2131625829;
    /**
     * selected is normal + 1 (2131625852 and 2131625851), so a selection flag added to
     * comyuai_ps_ic_normal gives the matching image.
     */
    public static final int comyuai_ps_ic_normal = 2131625851;
    public static final int comyuai_ps_ic_selected = 2131625852;
    /**
     * The question icons and speech-bubble images come as left/right pairs at 2131625853 to
     * 2131625856, with right one above left in each pair.
     */
    public static final int comyuai_question_icon_left = 2131625853;
    public static final int comyuai_question_icon_right = 2131625854;
    public static final int comyuai_question_qipao_left = 2131625855;
    public static final int comyuai_question_qipao_right = 2131625856;
    public static final int comyuai_slik_bag_icon = 2131625857;
    public static final int comyuai_t_update_version_bg = 2131625859;
    /**
     * The tccl icons match names in the chat page set but have their own ids: tccl tip_topic is
     * 2131625860 against 2131625197, and tccl bottom_icon_image is 2131625861 against 2131625213.
     * The chat page keyboard and voice icons have no tccl counterpart among these fields.
     */
    public static final int comyuai_tccl_chat_icon_tip_topic = 2131625860;
    public static final int comyuai_tccl_chat_page_bottom_icon_image = 2131625861;
    public static final int comyuai_tccl_chat_page_bottom_icon_video = 2131625862;
    public static final int comyuai_tccl_chat_page_bottom_smile_ic = 2131625863;
    public static final int comyuai_tccl_chat_page_bottom_smile_icon = 2131625864;
    public static final int comyuai_tccl_lib_icon_null_home = 2131625865;
    /**
     * These three fields break the alphabetical run, and their values lie at the low end:
     * bg_splash_top (2131623938) is below every other value in this class. anser_bg (2131623950)
     * falls just after comyuai_anime_voice_pause.
     */
    public static final int bg_splash_top = 2131623938;
    public static final int comyuai_anser_bg = 2131623950;
    public static final int comyuai_ai_ac = 2131623942;

    // Assigned in the static initializer, so these are not compile-time constants.
    public static final int comyuai_av_app_ic_create_float_live_preview;
    /**
     * A case label must be a constant expression, so these blank finals cannot label cases of a
     * switch over an id, unlike the fields above. Code dispatching on them needs if/else
     * comparisons. Other classes read their current values at run time instead of holding copied
     * numbers, and the first such read triggers this class's initialization.
     */
    public static final int comyuai_av_app_ic_create_full_live_preview;
    public static final int comyuai_av_app_ic_family_mic_empty;
    public static final int comyuai_av_app_ic_family_voice_bottom_mic_close;
    /**
     * mic_close and mic_open are consecutive, so together with bottom_mic (2131624943) they form
     * the run 2131624943 to 2131624945.
     */
    public static final int comyuai_av_app_ic_family_voice_bottom_mic_open;
    public static final int comyuai_av_app_ic_family_voice_hot;
    public static final int comyuai_av_app_ic_family_voice_rank;
    public static final int comyuai_av_room_empty;
    public static final int comyuai_bg_family_voice_room;
    public static final int comyuai_bg_half_family_voice_room;

    static {
        // The block runs once, during class initialization, assigning in textual order. Java
        // requires each of these blank finals to be assigned exactly once here, so removing or
        // repeating an assignment is a compile error. Reading one of the constant fields above
        // does not trigger this initialization.
        comyuai_av_app_ic_create_float_live_preview = 2131624934;
        // The full preview is float preview + 1 (2131624934 + 1 = 2131624935). Both sit between
        // close_white_bt_bg and ic_family_host in the main list.
        comyuai_av_app_ic_create_full_live_preview = 2131624935;
        comyuai_av_app_ic_family_mic_empty = 2131624941;
        comyuai_av_app_ic_family_voice_bottom_mic_close = 2131624944;
        comyuai_av_app_ic_family_voice_bottom_mic_open = 2131624945;
        comyuai_av_app_ic_family_voice_hot = 2131624949;
        comyuai_av_app_ic_family_voice_rank = 2131624954;
        comyuai_av_room_empty = 2131624965;
        // bg_family_voice_room (2131625027) and bg_half_family_voice_room (2131625033) are six
        // apart and fall inside the bg_ run of the main list, not beside each other.
        comyuai_bg_family_voice_room = 2131625027;
        comyuai_bg_half_family_voice_room = 2131625033;
    }

    /**
     * Private and empty: no code outside this class can call it, and the class body never does.
     * R$mipmap therefore has no instances, and every member is reached through the class name.
     */
    private R$mipmap() {
    }
}
