/*
 * Maps string resource names to fixed int identifiers that Android code hands to calls such as
 * Context.getString(int) or TextView.setText(int), which then look up the text for the current
 * locale. Nothing here is created or changed at run time: every field is a static final int read
 * directly from the class. Across the whole file the values rise strictly in the same order as the
 * names sort alphabetically, so no two names share an identifier and each name resolves to its own
 * text.
 */
package com.luck.picture.lib;

/**
 * Being compile-time constants, these values are copied into any class that reads them when that
 * class is built, so a changed value here only reaches such callers once they are rebuilt as well.
 */
public final class R$string {
    /**
     * The 27 abc_ identifiers form one unbroken run from 2131820544 to 2131820570, one step per
     * name in alphabetical order; any new value must avoid every number already used, because two
     * names holding the same identifier would resolve to the same text.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * The 76 ps_ identifiers form a second unbroken run, 2131821057 through 2131821132, starting
     * well above the abc_ run; each value is the run's start plus the name's zero-based position
     * among the sorted ps_ names, so ps_cancel, seventh after ps_all_audio, is 2131821057 + 7 =
     * 2131821064.
     */
    public static final int ps_all_audio = 2131821057;
    public static final int ps_audio = 2131821058;
    public static final int ps_audio_empty = 2131821059;
    public static final int ps_audio_error = 2131821060;
    public static final int ps_camera = 2131821061;
    public static final int ps_camera_roll = 2131821062;
    public static final int ps_camera_roll_num = 2131821063;
    public static final int ps_cancel = 2131821064;
    public static final int ps_choose_limit_seconds = 2131821065;
    public static final int ps_choose_max_seconds = 2131821066;
    public static final int ps_choose_min_seconds = 2131821067;
    public static final int ps_completed = 2131821068;
    public static final int ps_confirm = 2131821069;
    public static final int ps_current_month = 2131821070;
    public static final int ps_current_week = 2131821071;
    public static final int ps_data_exception = 2131821072;
    public static final int ps_data_null = 2131821073;
    public static final int ps_default_original_image = 2131821074;
    public static final int ps_done = 2131821075;
    public static final int ps_done_front_num = 2131821076;
    public static final int ps_editor = 2131821077;
    public static final int ps_empty = 2131821078;
    public static final int ps_empty_audio_title = 2131821079;
    public static final int ps_empty_title = 2131821080;
    public static final int ps_error = 2131821081;
    public static final int ps_gif_tag = 2131821082;
    public static final int ps_go_setting = 2131821083;
    public static final int ps_jurisdiction = 2131821084;
    public static final int ps_know = 2131821085;
    public static final int ps_long_chart = 2131821086;
    public static final int ps_message_audio_max_num = 2131821087;
    public static final int ps_message_max_num = 2131821088;
    public static final int ps_message_video_max_num = 2131821089;
    public static final int ps_min_audio_num = 2131821090;
    public static final int ps_min_img_num = 2131821091;
    public static final int ps_min_video_num = 2131821092;
    public static final int ps_not_crop_data = 2131821093;
    public static final int ps_original_image = 2131821094;
    public static final int ps_pause_audio = 2131821095;
    public static final int ps_photograph = 2131821096;
    public static final int ps_play_audio = 2131821097;
    public static final int ps_please = 2131821098;
    public static final int ps_please_select = 2131821099;
    public static final int ps_preview = 2131821100;
    public static final int ps_preview_image_num = 2131821101;
    public static final int ps_preview_num = 2131821102;
    public static final int ps_prompt = 2131821103;
    public static final int ps_prompt_audio_content = 2131821104;
    public static final int ps_prompt_image_content = 2131821105;
    public static final int ps_prompt_video_content = 2131821106;
    public static final int ps_quit_audio = 2131821107;
    public static final int ps_record_video = 2131821108;
    public static final int ps_rule = 2131821109;
    public static final int ps_save_audio_error = 2131821110;
    public static final int ps_save_image_error = 2131821111;
    public static final int ps_save_success = 2131821112;
    public static final int ps_save_video_error = 2131821113;
    public static final int ps_select = 2131821114;
    public static final int ps_select_audio_max_second = 2131821115;
    public static final int ps_select_audio_min_second = 2131821116;
    public static final int ps_select_max_size = 2131821117;
    public static final int ps_select_min_size = 2131821118;
    public static final int ps_select_no_support = 2131821119;
    public static final int ps_select_video_max_second = 2131821120;
    public static final int ps_select_video_min_second = 2131821121;
    public static final int ps_send = 2131821122;
    public static final int ps_send_num = 2131821123;
    public static final int ps_stop_audio = 2131821124;
    public static final int ps_take_picture = 2131821125;
    public static final int ps_tape = 2131821126;
    public static final int ps_use_camera = 2131821127;
    public static final int ps_use_sound = 2131821128;
    public static final int ps_video_error = 2131821129;
    public static final int ps_video_toast = 2131821130;
    public static final int ps_warning = 2131821131;
    public static final int ps_webp_tag = 2131821132;
    /**
     * The last two entries do not continue either run: 2131821168 sits 36 above the final ps_
     * value, 2131821132, and 2131821202 sits a further 34 above that, yet both still keep the
     * file's ascending order and stay distinct from every earlier identifier.
     */
    public static final int search_menu_title = 2131821168;
    public static final int status_bar_notification_info_overflow = 2131821202;

    /**
     * The private constructor, together with the final modifier on the class, blocks both
     * instantiation and subclassing, so these fields are only ever reached statically, as in
     * R$string.ps_confirm, and no instance of this class can exist.
     */
    private R$string() {
    }
}
