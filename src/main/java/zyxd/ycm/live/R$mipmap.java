/*
 * Holds one compile-time int constant per mipmap image, and code passes these to Android resource
 * lookups to load icons, backgrounds and indicator graphics. There are no methods, no mutable
 * state and no required call order. Every value shown shares the upper half 0x7F0E, and the low 16
 * bits rise by exactly one per field in the order the names sort. Because each field is a static
 * final int with a constant initializer, the Java compiler copies the number into every class that
 * reads it, so changing a value here takes effect elsewhere only after those classes are
 * recompiled.
 */
package zyxd.ycm.live;

// Mipmap resource identifiers.
public final class R$mipmap {
    /**
     * Android packs a resource ID as package byte, type byte and a 16-bit entry index, so
     * 0x7F0E04B5 splits into 0x7F, 0x0E and entry 0x04B5. The no/yes pair sits at adjacent entries
     * 0x04B5 and 0x04B6, and a caller choosing between them should test its flag and pick a field
     * by name rather than add one to the first.
     */
    public static final int comyuai_chat_ic_family_top_no = 0x7F0E04B5; // mipmap
    public static final int comyuai_chat_ic_family_top_yes = 0x7F0E04B6; // mipmap
    public static final int comyuai_chat_ic_family_user_join_bg = 0x7F0E04B7; // mipmap
    /**
     * The wish images use the name spelling gfit as it stands, and they sort before the gift_
     * entries that follow. Anyone searching for these by the word gift alone will not find them.
     */
    public static final int comyuai_chat_ic_gfit_wish = 0x7F0E04B8; // mipmap
    public static final int comyuai_chat_ic_gfit_wish2 = 0x7F0E04B9; // mipmap
    public static final int comyuai_chat_ic_gift_more = 0x7F0E04BA; // mipmap
    /**
     * Two arrow variants and a black variant follow, all with distinct IDs. A view that swaps
     * between down and up must hold both values, because nothing here links one to the other.
     */
    public static final int comyuai_chat_ic_gift_num_more_down = 0x7F0E04BB; // mipmap
    public static final int comyuai_chat_ic_gift_num_more_up = 0x7F0E04BC; // mipmap
    public static final int comyuai_chat_ic_gift_num_more_up_black = 0x7F0E04BD; // mipmap
    public static final int comyuai_chat_ic_gift_pay_more = 0x7F0E04BE; // mipmap
    public static final int comyuai_chat_ic_gift_vip_tag = 0x7F0E04BF; // mipmap
    public static final int comyuai_chat_ic_gift_wish_title = 0x7F0E04C0; // mipmap
    public static final int comyuai_chat_ic_giftintimate = 0x7F0E04C1; // mipmap
    /**
     * The three more-menu entries differ only by suffix, so each has its own ID (0x04C2, 0x04C3,
     * 0x04C4). Code that toggles the single menu open and closed switches between the last two.
     */
    public static final int comyuai_chat_ic_im_more_menu = 0x7F0E04C2; // mipmap
    public static final int comyuai_chat_ic_im_more_menu_single = 0x7F0E04C3; // mipmap
    public static final int comyuai_chat_ic_im_more_menu_single_close = 0x7F0E04C4; // mipmap
    public static final int comyuai_chat_ic_im_red_packet = 0x7F0E04C5; // mipmap
    /**
     * The image entries run from 0x04C6 to 0x04CA in name order. The back, send, random and shoot
     * variants are separate images and not states of one drawable.
     */
    public static final int comyuai_chat_ic_image = 0x7F0E04C6; // mipmap
    public static final int comyuai_chat_ic_image_ic_back = 0x7F0E04C7; // mipmap
    public static final int comyuai_chat_ic_image_ic_send = 0x7F0E04C8; // mipmap
    public static final int comyuai_chat_ic_image_random = 0x7F0E04C9; // mipmap
    public static final int comyuai_chat_ic_image_shoot = 0x7F0E04CA; // mipmap
    /**
     * The intimacy and memorial wall fields are ordinary entries in the same sorted run. Names
     * that end in 2 (memorial_wall2 at 0x04D0) are separate images beside their base name at
     * 0x04CF.
     */
    public static final int comyuai_chat_ic_intimacy_avatar_bg = 0x7F0E04CB; // mipmap
    public static final int comyuai_chat_ic_intimacy_guard = 0x7F0E04CC; // mipmap
    public static final int comyuai_chat_ic_intimacy_ic = 0x7F0E04CD; // mipmap
    public static final int comyuai_chat_ic_intimacy_love_big = 0x7F0E04CE; // mipmap
    public static final int comyuai_chat_ic_memorial_wall = 0x7F0E04CF; // mipmap
    public static final int comyuai_chat_ic_memorial_wall2 = 0x7F0E04D0; // mipmap
    public static final int comyuai_chat_ic_more = 0x7F0E04D1; // mipmap
    public static final int comyuai_chat_ic_no_prop_data = 0x7F0E04D2; // mipmap
    /**
     * The six message option icons occupy contiguous entries 0x04D3 to 0x04D8 in alphabetical
     * order: add_emotion, copy, down, recall, reply, report. That order is alphabetical and may
     * differ from the order a menu shows them.
     */
    public static final int comyuai_chat_ic_option_add_emotion = 0x7F0E04D3; // mipmap
    public static final int comyuai_chat_ic_option_copy = 0x7F0E04D4; // mipmap
    public static final int comyuai_chat_ic_option_down = 0x7F0E04D5; // mipmap
    public static final int comyuai_chat_ic_option_recall = 0x7F0E04D6; // mipmap
    public static final int comyuai_chat_ic_option_reply = 0x7F0E04D7; // mipmap
    public static final int comyuai_chat_ic_option_report = 0x7F0E04D8; // mipmap
    /**
     * The max/min pair sorts max first, so max has the lower ID, 0x04D9, and min the higher,
     * 0x04DA. The order of IDs carries no meaning about size.
     */
    public static final int comyuai_chat_ic_red_packet_icon_max = 0x7F0E04D9; // mipmap
    public static final int comyuai_chat_ic_red_packet_icon_min = 0x7F0E04DA; // mipmap
    public static final int comyuai_chat_ic_red_packet_large = 0x7F0E04DB; // mipmap
    public static final int comyuai_chat_ic_sweet_space = 0x7F0E04DC; // mipmap
    /**
     * The award dot and award icon both carry the suffix _1. No _2 entries appear in this run, so
     * any code that builds the suffix from a number has only these fields to resolve to.
     */
    public static final int comyuai_chat_ic_sweet_space_award_dot_1 = 0x7F0E04DD; // mipmap
    public static final int comyuai_chat_ic_sweet_space_award_icon_1 = 0x7F0E04DE; // mipmap
    public static final int comyuai_chat_ic_sweet_space_back = 0x7F0E04DF; // mipmap
    public static final int comyuai_chat_ic_sweet_space_q = 0x7F0E04E0; // mipmap
    /**
     * The tips icons 1 to 7 happen to be contiguous and in numeric order, so tips_icon_n equals
     * 0x7F0E04E0 + n; for n = 3 that gives 0x7F0E04E3. This holds only while single-digit suffixes
     * keep sorting in numeric order, and the next entry, treasure_box at 0x04E8, would be reached
     * by n = 8.
     */
    public static final int comyuai_chat_ic_tips_icon_1 = 0x7F0E04E1; // mipmap
    public static final int comyuai_chat_ic_tips_icon_2 = 0x7F0E04E2; // mipmap
    public static final int comyuai_chat_ic_tips_icon_3 = 0x7F0E04E3; // mipmap
    public static final int comyuai_chat_ic_tips_icon_4 = 0x7F0E04E4; // mipmap
    public static final int comyuai_chat_ic_tips_icon_5 = 0x7F0E04E5; // mipmap
    public static final int comyuai_chat_ic_tips_icon_6 = 0x7F0E04E6; // mipmap
    public static final int comyuai_chat_ic_tips_icon_7 = 0x7F0E04E7; // mipmap
    public static final int comyuai_chat_ic_treasure_box = 0x7F0E04E8; // mipmap
    public static final int comyuai_chat_ic_treasure_box_center = 0x7F0E04E9; // mipmap
    public static final int comyuai_chat_ic_user_info_item = 0x7F0E04EA; // mipmap
    public static final int comyuai_chat_ic_wish_title = 0x7F0E04EB; // mipmap
    /**
     * The next two entries use the prefix comyuai_chat_icon_ rather than comyuai_chat_ic_. Because
     * _ic_ and _icon_ sort differently, they land after wish_title and not beside the other ic
     * icons.
     */
    public static final int comyuai_chat_icon_play_voice_white = 0x7F0E04EC; // mipmap
    public static final int comyuai_chat_icon_tip_topic = 0x7F0E04ED; // mipmap
    public static final int comyuai_chat_intimacy_icon_black = 0x7F0E04EE; // mipmap
    public static final int comyuai_chat_intimacy_icon_red = 0x7F0E04EF; // mipmap
    /**
     * Level IDs sort by name text, so lv_10 (0x04F1) falls between lv_1 (0x04F0) and lv_2
     * (0x04F2). Computing 0x04EF + level therefore works for 1 but not above: level 2 yields
     * 0x04F1, which is lv_10. A level-to-image lookup has to map each level to its named field.
     */
    public static final int comyuai_chat_intimacy_lv_1 = 0x7F0E04F0; // mipmap
    public static final int comyuai_chat_intimacy_lv_10 = 0x7F0E04F1; // mipmap
    public static final int comyuai_chat_intimacy_lv_2 = 0x7F0E04F2; // mipmap
    public static final int comyuai_chat_intimacy_lv_3 = 0x7F0E04F3; // mipmap
    public static final int comyuai_chat_intimacy_lv_4 = 0x7F0E04F4; // mipmap
    public static final int comyuai_chat_intimacy_lv_5 = 0x7F0E04F5; // mipmap
    public static final int comyuai_chat_intimacy_lv_6 = 0x7F0E04F6; // mipmap
    public static final int comyuai_chat_intimacy_lv_7 = 0x7F0E04F7; // mipmap
    public static final int comyuai_chat_intimacy_lv_8 = 0x7F0E04F8; // mipmap
    public static final int comyuai_chat_intimacy_lv_9 = 0x7F0E04F9; // mipmap
    public static final int comyuai_chat_list_same_city_tip = 0x7F0E04FA; // mipmap
    public static final int comyuai_chat_page_black_back_icon = 0x7F0E04FB; // mipmap
    /**
     * Gift, image and video bottom icons sort before keyboard, smile and voice. All six sit in one
     * run from 0x04FC to 0x0502, with the two smile variants between keyboard and voice.
     */
    public static final int comyuai_chat_page_bottom_icon_gift = 0x7F0E04FC; // mipmap
    public static final int comyuai_chat_page_bottom_icon_image = 0x7F0E04FD; // mipmap
    public static final int comyuai_chat_page_bottom_icon_video = 0x7F0E04FE; // mipmap
    public static final int comyuai_chat_page_bottom_keyboard_icon = 0x7F0E04FF; // mipmap
    /**
     * smile_ic (0x0500) and smile_icon (0x0501) are two distinct fields whose names differ only in
     * their endings. Referring to the wrong one compiles without error and loads the other image.
     */
    public static final int comyuai_chat_page_bottom_smile_ic = 0x7F0E0500; // mipmap
    public static final int comyuai_chat_page_bottom_smile_icon = 0x7F0E0501; // mipmap
    public static final int comyuai_chat_page_bottom_voice_icon = 0x7F0E0502; // mipmap
    /**
     * The plain gift background sorts before its _left and _right variants, giving 0x0503, 0x0504
     * and 0x0505. The side a message appears on must be picked by the caller.
     */
    public static final int comyuai_chat_page_gift_bg = 0x7F0E0503; // mipmap
    public static final int comyuai_chat_page_gift_bg_left = 0x7F0E0504; // mipmap
    public static final int comyuai_chat_page_gift_bg_right = 0x7F0E0505; // mipmap
    public static final int comyuai_chat_page_gift_intimacy_icon = 0x7F0E0506; // mipmap
    public static final int comyuai_chat_page_guard_gold_icon = 0x7F0E0507; // mipmap
    /**
     * Guard level names spell out the number, so their IDs follow English word order: eight, five,
     * four, icon, nine, one, seven, six, three, two. Level one is 0x050D and level two 0x0511, so
     * level-based arithmetic on these values gives the wrong image.
     */
    public static final int comyuai_chat_page_guard_lv_eight = 0x7F0E0508; // mipmap
    public static final int comyuai_chat_page_guard_lv_five = 0x7F0E0509; // mipmap
    public static final int comyuai_chat_page_guard_lv_four = 0x7F0E050A; // mipmap
    public static final int comyuai_chat_page_guard_lv_icon = 0x7F0E050B; // mipmap
    public static final int comyuai_chat_page_guard_lv_nine = 0x7F0E050C; // mipmap
    public static final int comyuai_chat_page_guard_lv_one = 0x7F0E050D; // mipmap
    public static final int comyuai_chat_page_guard_lv_seven = 0x7F0E050E; // mipmap
    public static final int comyuai_chat_page_guard_lv_six = 0x7F0E050F; // mipmap
    public static final int comyuai_chat_page_guard_lv_three = 0x7F0E0510; // mipmap
    public static final int comyuai_chat_page_guard_lv_two = 0x7F0E0511; // mipmap
    public static final int comyuai_chat_page_icon_family_task = 0x7F0E0512; // mipmap
    /**
     * The intimacy_2 group keeps lock and un_lock as separate images at 0x0516 and 0x0517. The
     * open_lock name sorts before open_un_lock because an underscore follows the shared open_
     * prefix in both.
     */
    public static final int comyuai_chat_page_intimacy_2_bg = 0x7F0E0513; // mipmap
    public static final int comyuai_chat_page_intimacy_2_current = 0x7F0E0514; // mipmap
    public static final int comyuai_chat_page_intimacy_2_love = 0x7F0E0515; // mipmap
    public static final int comyuai_chat_page_intimacy_2_open_lock = 0x7F0E0516; // mipmap
    public static final int comyuai_chat_page_intimacy_2_open_un_lock = 0x7F0E0517; // mipmap
    public static final int comyuai_chat_page_msg_send_fail_icon = 0x7F0E0518; // mipmap
    public static final int comyuai_chat_page_next_icon = 0x7F0E0519; // mipmap
    /**
     * Voice play frames interleave by side: 1_left, 1_right, 2_left and so on from 0x051A to
     * 0x051F. The same side's frame k is at 0x0518 + 2k for left and one higher for right; for k =
     * 2 that gives 0x051C and 0x051D. A frame sequence for one side should still list the named
     * fields.
     */
    public static final int comyuai_chat_page_voice_play_1_left = 0x7F0E051A; // mipmap
    public static final int comyuai_chat_page_voice_play_1_right = 0x7F0E051B; // mipmap
    public static final int comyuai_chat_page_voice_play_2_left = 0x7F0E051C; // mipmap
    public static final int comyuai_chat_page_voice_play_2_right = 0x7F0E051D; // mipmap
    public static final int comyuai_chat_page_voice_play_3_left = 0x7F0E051E; // mipmap
    public static final int comyuai_chat_page_voice_play_3_right = 0x7F0E051F; // mipmap
    public static final int comyuai_chat_page_white_back_icon = 0x7F0E0520; // mipmap
    /**
     * The truth, user info, video and voice icons each come as a left/right or boy/girl pair at
     * adjacent IDs. The left and right members carry no shared state, and a caller picks one by
     * its own side flag.
     */
    public static final int comyuai_chat_truth_icon_left = 0x7F0E0521; // mipmap
    public static final int comyuai_chat_truth_icon_right = 0x7F0E0522; // mipmap
    public static final int comyuai_chat_user_info_icon_boy = 0x7F0E0523; // mipmap
    public static final int comyuai_chat_user_info_icon_girl = 0x7F0E0524; // mipmap
    public static final int comyuai_chat_video_icon_left = 0x7F0E0525; // mipmap
    public static final int comyuai_chat_video_icon_right = 0x7F0E0526; // mipmap
    public static final int comyuai_chat_voice_icon_left = 0x7F0E0527; // mipmap
    public static final int comyuai_chat_voice_icon_right = 0x7F0E0528; // mipmap
    public static final int comyuai_dialog_comment_select = 0x7F0E0529; // mipmap
    public static final int comyuai_dynamic_fra_hello_boy = 0x7F0E052A; // mipmap
    public static final int comyuai_dynamic_fra_hello_girl = 0x7F0E052B; // mipmap
    public static final int comyuai_dynamic_fra_message = 0x7F0E052C; // mipmap
    public static final int comyuai_excellent_icon = 0x7F0E052D; // mipmap
    public static final int comyuai_face_delete = 0x7F0E052E; // mipmap
    /**
     * The fjcl home entries pair a boy and girl variant for hello and for message, and then list
     * each bottom button as check and uncheck. check sorts before uncheck, so a button's checked
     * ID is always one less than its unchecked ID within this prefix.
     */
    public static final int comyuai_fjcl_home_fra_hello_boy = 0x7F0E052F; // mipmap
    public static final int comyuai_fjcl_home_fra_hello_girl = 0x7F0E0530; // mipmap
    public static final int comyuai_fjcl_home_fra_message_boy = 0x7F0E0531; // mipmap
    public static final int comyuai_fjcl_home_fra_message_girl = 0x7F0E0532; // mipmap
    public static final int comyuai_fjcl_home_page_bt_chat_check = 0x7F0E0533; // mipmap
    public static final int comyuai_fjcl_home_page_bt_chat_uncheck = 0x7F0E0534; // mipmap
    public static final int comyuai_fjcl_home_page_bt_dynamic_check = 0x7F0E0535; // mipmap
    public static final int comyuai_fjcl_home_page_bt_dynamic_uncheck = 0x7F0E0536; // mipmap
    public static final int comyuai_fjcl_home_page_bt_home_check = 0x7F0E0537; // mipmap
    /**
     * home uses the suffix un_check instead of uncheck, unlike the other four buttons. Code that
     * builds field names from a common suffix will miss this entry.
     */
    public static final int comyuai_fjcl_home_page_bt_home_un_check = 0x7F0E0538; // mipmap
    public static final int comyuai_fjcl_home_page_bt_mine_check = 0x7F0E0539; // mipmap
    public static final int comyuai_fjcl_home_page_bt_mine_uncheck = 0x7F0E053A; // mipmap
    public static final int comyuai_fjcl_home_page_bt_video_check = 0x7F0E053B; // mipmap
    public static final int comyuai_fjcl_home_page_bt_video_uncheck = 0x7F0E053C; // mipmap
    public static final int comyuai_fjcl_x_tab_indicator = 0x7F0E053D; // mipmap
    /**
     * The fjznya set repeats the ten fjcl button names and the tab indicator with the same
     * suffixes, so each fjznya ID is the fjcl ID plus 0x0B: chat_check 0x0533 becomes 0x053E. That
     * offset is only a result of sorting and stays true only while no name falls between the two
     * prefixes.
     */
    public static final int comyuai_fjznya_home_page_bt_chat_check = 0x7F0E053E; // mipmap
    public static final int comyuai_fjznya_home_page_bt_chat_uncheck = 0x7F0E053F; // mipmap
    public static final int comyuai_fjznya_home_page_bt_dynamic_check = 0x7F0E0540; // mipmap
    public static final int comyuai_fjznya_home_page_bt_dynamic_uncheck = 0x7F0E0541; // mipmap
    public static final int comyuai_fjznya_home_page_bt_home_check = 0x7F0E0542; // mipmap
    public static final int comyuai_fjznya_home_page_bt_home_un_check = 0x7F0E0543; // mipmap
    public static final int comyuai_fjznya_home_page_bt_mine_check = 0x7F0E0544; // mipmap
    public static final int comyuai_fjznya_home_page_bt_mine_uncheck = 0x7F0E0545; // mipmap
    public static final int comyuai_fjznya_home_page_bt_video_check = 0x7F0E0546; // mipmap
    public static final int comyuai_fjznya_home_page_bt_video_uncheck = 0x7F0E0547; // mipmap
    public static final int comyuai_fjznya_x_tab_indicator = 0x7F0E0548; // mipmap
    /**
     * Three gift entries sit together here. They are separate from the chat gift icons earlier in
     * the class even where the names look alike.
     */
    public static final int comyuai_gift_chat_icon = 0x7F0E0549; // mipmap
    public static final int comyuai_gift_gift_icon = 0x7F0E054A; // mipmap
    public static final int comyuai_gift_new = 0x7F0E054B; // mipmap
    public static final int comyuai_home_fra_user_tv_wall_icon = 0x7F0E054C; // mipmap
    /**
     * The tv wall icon has a base entry and four suffixed variants, each a separate image. A
     * caller that selects a variant by its suffix must fall back to the base field itself when no
     * variant matches.
     */
    public static final int comyuai_home_fra_user_tv_wall_icon_ui7 = 0x7F0E054D; // mipmap
    public static final int comyuai_home_fra_user_tv_wall_icon_ui9 = 0x7F0E054E; // mipmap
    public static final int comyuai_home_fra_user_tv_wall_icon_ui_bdxy = 0x7F0E054F; // mipmap
    public static final int comyuai_home_fra_user_tv_wall_icon_ui_fjcl = 0x7F0E0550; // mipmap
    public static final int comyuai_home_page_un_read_more_bg = 0x7F0E0551; // mipmap
    /**
     * The sign background entries come in plain, svip and vip forms for two suffixes. Within each
     * suffix, svip sorts before the plain top and vip after it, which is why 0x0553 and 0x0554
     * precede 0x0555.
     */
    public static final int comyuai_ic_bg_sign_confirm = 0x7F0E0552; // mipmap
    public static final int comyuai_ic_bg_sign_top_svip_ui8 = 0x7F0E0553; // mipmap
    public static final int comyuai_ic_bg_sign_top_svip_uiaxy = 0x7F0E0554; // mipmap
    public static final int comyuai_ic_bg_sign_top_ui8 = 0x7F0E0555; // mipmap
    public static final int comyuai_ic_bg_sign_top_uiaxy = 0x7F0E0556; // mipmap
    public static final int comyuai_ic_bg_sign_top_vip_ui8 = 0x7F0E0557; // mipmap
    public static final int comyuai_ic_bg_sign_top_vip_uiaxy = 0x7F0E0558; // mipmap
    public static final int comyuai_ic_bg_today_fate_top = 0x7F0E0559; // mipmap
    public static final int comyuai_ic_chat_up_close = 0x7F0E055A; // mipmap
    public static final int comyuai_ic_comment_dynamic_icon = 0x7F0E055B; // mipmap
    public static final int comyuai_ic_comment_dynamic_icon_ui12 = 0x7F0E055C; // mipmap
    public static final int comyuai_ic_dynamic_topic_hot = 0x7F0E055D; // mipmap
    public static final int comyuai_ic_excellent_icon_ui8 = 0x7F0E055E; // mipmap
    /**
     * These two arrow fields, at 0x055F and 0x0560, are different images from
     * comyuai_chat_ic_gift_num_more_down and _up at 0x04BB and 0x04BC. The names differ only by
     * the chat_ segment.
     */
    public static final int comyuai_ic_gift_num_more_down = 0x7F0E055F; // mipmap
    public static final int comyuai_ic_gift_num_more_up = 0x7F0E0560; // mipmap
    public static final int comyuai_ic_home_young_open_more = 0x7F0E0561; // mipmap
    public static final int comyuai_ic_icon_boy = 0x7F0E0562; // mipmap
    public static final int comyuai_ic_icon_close_recharge = 0x7F0E0563; // mipmap
    public static final int comyuai_ic_icon_coins_sign_item = 0x7F0E0564; // mipmap
    public static final int comyuai_ic_icon_girl = 0x7F0E0565; // mipmap
    public static final int comyuai_ic_icon_person_photo = 0x7F0E0566; // mipmap
    public static final int comyuai_ic_icon_sign_confirm = 0x7F0E0567; // mipmap
    public static final int comyuai_ic_today_fate_but_icon = 0x7F0E0568; // mipmap
    public static final int comyuai_ic_unlike_dynamic_icon_ui12 = 0x7F0E0569; // mipmap
    /**
     * Volume levels 1 to 8 are contiguous from 0x056A to 0x0571, so level n maps to 0x0569 + n;
     * for n = 5 that is 0x056E. The cancel image follows at 0x0572, one past level 8, and a level
     * of 9 computed this way would load it.
     */
    public static final int comyuai_ic_volume_1 = 0x7F0E056A; // mipmap
    public static final int comyuai_ic_volume_2 = 0x7F0E056B; // mipmap
    public static final int comyuai_ic_volume_3 = 0x7F0E056C; // mipmap
    public static final int comyuai_ic_volume_4 = 0x7F0E056D; // mipmap
    public static final int comyuai_ic_volume_5 = 0x7F0E056E; // mipmap
    public static final int comyuai_ic_volume_6 = 0x7F0E056F; // mipmap
    public static final int comyuai_ic_volume_7 = 0x7F0E0570; // mipmap
    public static final int comyuai_ic_volume_8 = 0x7F0E0571; // mipmap
    public static final int comyuai_ic_volume_dialog_cancel = 0x7F0E0572; // mipmap
    public static final int comyuai_icon_bag = 0x7F0E0573; // mipmap
    public static final int comyuai_icon_dynamic_other_chat = 0x7F0E0574; // mipmap
    public static final int comyuai_icon_female = 0x7F0E0575; // mipmap
    /**
     * The hello image, text and voice groups each hold steps 1 to 3 plus a _3_ui12 variant that
     * sorts directly after step 3. For images that places 3_ui12 at 0x0579, before hello_next at
     * 0x057A.
     */
    public static final int comyuai_icon_hello_image_1 = 0x7F0E0576; // mipmap
    public static final int comyuai_icon_hello_image_2 = 0x7F0E0577; // mipmap
    public static final int comyuai_icon_hello_image_3 = 0x7F0E0578; // mipmap
    public static final int comyuai_icon_hello_image_3_ui12 = 0x7F0E0579; // mipmap
    public static final int comyuai_icon_hello_next = 0x7F0E057A; // mipmap
    public static final int comyuai_icon_hello_photo_delete = 0x7F0E057B; // mipmap
    /**
     * The hello_right image has a base entry and four suffixed variants at 0x057C to 0x0580. A
     * theme switch must map each suffix to its named field.
     */
    public static final int comyuai_icon_hello_right = 0x7F0E057C; // mipmap
    public static final int comyuai_icon_hello_right_ui12 = 0x7F0E057D; // mipmap
    public static final int comyuai_icon_hello_right_ui9 = 0x7F0E057E; // mipmap
    public static final int comyuai_icon_hello_right_uiaxy = 0x7F0E057F; // mipmap
    public static final int comyuai_icon_hello_right_uilele = 0x7F0E0580; // mipmap
    public static final int comyuai_icon_hello_text_1 = 0x7F0E0581; // mipmap
    public static final int comyuai_icon_hello_text_2 = 0x7F0E0582; // mipmap
    public static final int comyuai_icon_hello_text_3 = 0x7F0E0583; // mipmap
    public static final int comyuai_icon_hello_text_3_ui12 = 0x7F0E0584; // mipmap
    public static final int comyuai_icon_hello_up = 0x7F0E0585; // mipmap
    public static final int comyuai_icon_hello_voice_1 = 0x7F0E0586; // mipmap
    public static final int comyuai_icon_hello_voice_2 = 0x7F0E0587; // mipmap
    public static final int comyuai_icon_hello_voice_3 = 0x7F0E0588; // mipmap
    public static final int comyuai_icon_hello_voice_3_ui12 = 0x7F0E0589; // mipmap
    public static final int comyuai_icon_prop_used = 0x7F0E058A; // mipmap
    public static final int comyuai_icon_question = 0x7F0E058B; // mipmap
    /**
     * Intimacy dialog icons pair a red and a white image for each of five topics, red first. Each
     * topic's white ID is its red ID plus one; for phone that is 0x0594 and 0x0595.
     */
    public static final int comyuai_intimacy_dialog_icon_gift_red = 0x7F0E058C; // mipmap
    public static final int comyuai_intimacy_dialog_icon_gift_white = 0x7F0E058D; // mipmap
    public static final int comyuai_intimacy_dialog_icon_honour_red = 0x7F0E058E; // mipmap
    public static final int comyuai_intimacy_dialog_icon_honour_white = 0x7F0E058F; // mipmap
    public static final int comyuai_intimacy_dialog_icon_image_red = 0x7F0E0590; // mipmap
    public static final int comyuai_intimacy_dialog_icon_image_white = 0x7F0E0591; // mipmap
    public static final int comyuai_intimacy_dialog_icon_msg_red = 0x7F0E0592; // mipmap
    public static final int comyuai_intimacy_dialog_icon_msg_white = 0x7F0E0593; // mipmap
    public static final int comyuai_intimacy_dialog_icon_phone_red = 0x7F0E0594; // mipmap
    public static final int comyuai_intimacy_dialog_icon_phone_white = 0x7F0E0595; // mipmap
    public static final int comyuai_intimacy_raise_level_tips_icon = 0x7F0E0596; // mipmap
    public static final int comyuai_lele_x_tab_indicator = 0x7F0E0597; // mipmap
    public static final int comyuai_lib_accost_video_icon = 0x7F0E0598; // mipmap
    public static final int comyuai_lib_anchor_sex_man = 0x7F0E0599; // mipmap
    public static final int comyuai_lib_anchor_sex_woman = 0x7F0E059A; // mipmap
    public static final int comyuai_lib_back_icon_right_white = 0x7F0E059B; // mipmap
    public static final int comyuai_lib_bag_bg = 0x7F0E059C; // mipmap
    public static final int comyuai_lib_bag_gold_icon = 0x7F0E059D; // mipmap
    /**
     * Beauty icons pair each short code with a 2 variant at the next ID; dy is 0x059F and dy2 is
     * 0x05A0. The reset image cz comes first because cz sorts before ic_, so it is not part of the
     * pairs.
     */
    public static final int comyuai_lib_beauty_cz = 0x7F0E059E; // mipmap
    public static final int comyuai_lib_beauty_ic_dy = 0x7F0E059F; // mipmap
    public static final int comyuai_lib_beauty_ic_dy2 = 0x7F0E05A0; // mipmap
    public static final int comyuai_lib_beauty_ic_et = 0x7F0E05A1; // mipmap
    public static final int comyuai_lib_beauty_ic_et2 = 0x7F0E05A2; // mipmap
    public static final int comyuai_lib_beauty_ic_mb = 0x7F0E05A3; // mipmap
    public static final int comyuai_lib_beauty_ic_mb2 = 0x7F0E05A4; // mipmap
    public static final int comyuai_lib_beauty_ic_mp = 0x7F0E05A5; // mipmap
    public static final int comyuai_lib_beauty_ic_mp2 = 0x7F0E05A6; // mipmap
    public static final int comyuai_lib_beauty_ic_sb = 0x7F0E05A7; // mipmap
    public static final int comyuai_lib_beauty_ic_sb2 = 0x7F0E05A8; // mipmap
    /**
     * The seg code sorts before sl and sxeg sorts after it, which matches plain text order. The
     * pairs therefore stay adjacent even though seg and sxeg are not neighbours.
     */
    public static final int comyuai_lib_beauty_ic_seg = 0x7F0E05A9; // mipmap
    public static final int comyuai_lib_beauty_ic_seg2 = 0x7F0E05AA; // mipmap
    public static final int comyuai_lib_beauty_ic_sl = 0x7F0E05AB; // mipmap
    public static final int comyuai_lib_beauty_ic_sl2 = 0x7F0E05AC; // mipmap
    public static final int comyuai_lib_beauty_ic_sxeg = 0x7F0E05AD; // mipmap
    public static final int comyuai_lib_beauty_ic_sxeg2 = 0x7F0E05AE; // mipmap
    public static final int comyuai_lib_beauty_ic_xb = 0x7F0E05AF; // mipmap
    public static final int comyuai_lib_beauty_ic_xb2 = 0x7F0E05B0; // mipmap
    public static final int comyuai_lib_beauty_ic_xl = 0x7F0E05B1; // mipmap
    public static final int comyuai_lib_beauty_ic_xl2 = 0x7F0E05B2; // mipmap
    public static final int comyuai_lib_beauty_ic_zl = 0x7F0E05B3; // mipmap
    public static final int comyuai_lib_beauty_ic_zl2 = 0x7F0E05B4; // mipmap
    public static final int comyuai_lib_beauty_ic_zx = 0x7F0E05B5; // mipmap
    public static final int comyuai_lib_beauty_ic_zx2 = 0x7F0E05B6; // mipmap
    public static final int comyuai_lib_bg_hello_chat_dialog = 0x7F0E05B7; // mipmap
    public static final int comyuai_lib_bg_person_bottom = 0x7F0E05B8; // mipmap
    /**
     * The lib sign group starts with bg_sign and two confirm images, confirm then confirm1. The
     * top images follow, grouped by kind (plain top, svip, vip) and within each kind sorted by
     * suffix.
     */
    public static final int comyuai_lib_bg_sign = 0x7F0E05B9; // mipmap
    public static final int comyuai_lib_bg_sign_confirm = 0x7F0E05BA; // mipmap
    public static final int comyuai_lib_bg_sign_confirm1 = 0x7F0E05BB; // mipmap
    /**
     * Within the top images, the fjcl suffix sorts inside each kind's block: svip_fjcl before the
     * ui svip entries, vip_fjcl before the ui vip entries. The plain fjcl top at 0x05BC comes
     * before all the svip entries.
     */
    public static final int comyuai_lib_bg_sign_top_fjcl = 0x7F0E05BC; // mipmap
    public static final int comyuai_lib_bg_sign_top_svip_fjcl = 0x7F0E05BD; // mipmap
    /**
     * Suffix ui10, ui11, ui12 and ui14 sort before ui6, ui7 and ui9 because the comparison is by
     * text and the digit 1 precedes 6. So ui10 svip (0x05BE) has a lower ID than ui6 svip
     * (0x05C2).
     */
    public static final int comyuai_lib_bg_sign_top_svip_ui10 = 0x7F0E05BE; // mipmap
    public static final int comyuai_lib_bg_sign_top_svip_ui11 = 0x7F0E05BF; // mipmap
    public static final int comyuai_lib_bg_sign_top_svip_ui12 = 0x7F0E05C0; // mipmap
    public static final int comyuai_lib_bg_sign_top_svip_ui14 = 0x7F0E05C1; // mipmap
    public static final int comyuai_lib_bg_sign_top_svip_ui6 = 0x7F0E05C2; // mipmap
    public static final int comyuai_lib_bg_sign_top_svip_ui7 = 0x7F0E05C3; // mipmap
    public static final int comyuai_lib_bg_sign_top_svip_ui9 = 0x7F0E05C4; // mipmap
    public static final int comyuai_lib_bg_sign_top_svip_uilele = 0x7F0E05C5; // mipmap
    /**
     * The plain top entries repeat the same seven ui and uilele suffixes at 0x05C6 to 0x05CD. Each
     * one is 8 above its svip counterpart, counting the plain fjcl entry between the two groups.
     */
    public static final int comyuai_lib_bg_sign_top_ui10 = 0x7F0E05C6; // mipmap
    public static final int comyuai_lib_bg_sign_top_ui11 = 0x7F0E05C7; // mipmap
    public static final int comyuai_lib_bg_sign_top_ui12 = 0x7F0E05C8; // mipmap
    public static final int comyuai_lib_bg_sign_top_ui14 = 0x7F0E05C9; // mipmap
    public static final int comyuai_lib_bg_sign_top_ui6 = 0x7F0E05CA; // mipmap
    public static final int comyuai_lib_bg_sign_top_ui7 = 0x7F0E05CB; // mipmap
    public static final int comyuai_lib_bg_sign_top_ui9 = 0x7F0E05CC; // mipmap
    public static final int comyuai_lib_bg_sign_top_uilele = 0x7F0E05CD; // mipmap
    /**
     * The vip top entries list fjcl, then the ui suffixes and uilele, from 0x05CE to 0x05D6. A
     * lookup keyed on kind and suffix must cover all three kinds, because each suffix appears once
     * per kind.
     */
    public static final int comyuai_lib_bg_sign_top_vip_fjcl = 0x7F0E05CE; // mipmap
    public static final int comyuai_lib_bg_sign_top_vip_ui10 = 0x7F0E05CF; // mipmap
    public static final int comyuai_lib_bg_sign_top_vip_ui11 = 0x7F0E05D0; // mipmap
    public static final int comyuai_lib_bg_sign_top_vip_ui12 = 0x7F0E05D1; // mipmap
    public static final int comyuai_lib_bg_sign_top_vip_ui14 = 0x7F0E05D2; // mipmap
    public static final int comyuai_lib_bg_sign_top_vip_ui6 = 0x7F0E05D3; // mipmap
    public static final int comyuai_lib_bg_sign_top_vip_ui7 = 0x7F0E05D4; // mipmap
    public static final int comyuai_lib_bg_sign_top_vip_ui9 = 0x7F0E05D5; // mipmap
    public static final int comyuai_lib_bg_sign_top_vip_uilele = 0x7F0E05D6; // mipmap
    /**
     * The last five fields hold the today fate background and its top image variants. The final
     * entry, top_uilele at 0x7F0E05DB, is the highest ID in this class.
     */
    public static final int comyuai_lib_bg_today_fate = 0x7F0E05D7; // mipmap
    public static final int comyuai_lib_bg_today_fate_top = 0x7F0E05D8; // mipmap
    public static final int comyuai_lib_bg_today_fate_top_ui11 = 0x7F0E05D9; // mipmap
    public static final int comyuai_lib_bg_today_fate_top_ui12 = 0x7F0E05DA; // mipmap
    public static final int comyuai_lib_bg_today_fate_top_uilele = 0x7F0E05DB; // mipmap
}
