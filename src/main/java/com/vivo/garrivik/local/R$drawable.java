/*
 * Maps each drawable resource name of the app to the int id that the Android resource system uses
 * to find it, so code can pass a named constant to platform calls such as
 * ImageView.setImageResource instead of a raw number. The class holds only static final int fields
 * and cannot be instantiated, so it keeps no state and needs no call order. The values form one
 * unbroken run from 0x7f080220 to 0x7f080522, each field exactly one above the field before it,
 * which makes 771 entries in all.
 */
package com.vivo.garrivik.local;

/**
 * Final, with a private constructor further down, so it can be neither subclassed nor
 * instantiated, and callers only read its static fields. The dollar sign is an ordinary Java
 * identifier character, so source code names the class in full as R$drawable. For example,
 * R$drawable.app_icon evaluates to 0x7f080274.
 */
public final class R$drawable {
    /**
     * First entry of the run. Every value in the class shares the upper sixteen bits 0x7f08, and
     * only the lower sixteen bits change, from 0x0220 here up to 0x0522 at the end. Because
     * 0x7f080220 and every later value stay below 0x80000000, all of them are positive Java ints.
     * A hex literal at or above 0x80000000 would still compile but would read back as a negative
     * number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080220;
    /**
     * Each field is a static final int set from a constant expression, which makes it a
     * compile-time constant. The Java compiler copies the number into every class that reads it
     * rather than loading the field at run time. So a changed value here reaches only the callers
     * that are compiled again. It also means any of these names can serve as a case label in a
     * switch statement.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080221;
    public static final int abc_btn_borderless_material = 0x7f080222;
    public static final int abc_btn_check_material = 0x7f080223;
    public static final int abc_btn_check_material_anim = 0x7f080224;
    /**
     * The names ending in 000 and 015 sit side by side at 0x7f080225 and 0x7f080226. Their values
     * differ by one because they are adjacent in this list, not because of the digits in their
     * names. No numeric part of a name carries over into its id.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080225;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080226;
    public static final int abc_btn_colored_material = 0x7f080227;
    public static final int abc_btn_default_mtrl_shape = 0x7f080228;
    public static final int abc_btn_radio_material = 0x7f080229;
    public static final int abc_btn_radio_material_anim = 0x7f08022a;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08022b;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08022c;
    /**
     * The 00001 and 00012 pair follows the same rule: 0x7f08022d and 0x7f08022e are consecutive
     * only because the lines are, so the gap between the numbers in the names has no counterpart
     * in the ids.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08022d;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08022e;
    public static final int abc_cab_background_internal_bg = 0x7f08022f;
    public static final int abc_cab_background_top_material = 0x7f080230;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080231;
    public static final int abc_control_background_material = 0x7f080232;
    public static final int abc_dialog_material_background = 0x7f080233;
    public static final int abc_edit_text_material = 0x7f080234;
    public static final int abc_ic_ab_back_material = 0x7f080235;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080236;
    public static final int abc_ic_clear_material = 0x7f080237;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080238;
    public static final int abc_ic_go_search_api_material = 0x7f080239;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08023a;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08023b;
    public static final int abc_ic_menu_overflow_material = 0x7f08023c;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08023d;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08023e;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08023f;
    public static final int abc_ic_search_api_material = 0x7f080240;
    public static final int abc_ic_voice_search_api_material = 0x7f080241;
    public static final int abc_item_background_holo_dark = 0x7f080242;
    public static final int abc_item_background_holo_light = 0x7f080243;
    public static final int abc_list_divider_material = 0x7f080244;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080245;
    public static final int abc_list_focused_holo = 0x7f080246;
    public static final int abc_list_longpressed_holo = 0x7f080247;
    public static final int abc_list_pressed_holo_dark = 0x7f080248;
    public static final int abc_list_pressed_holo_light = 0x7f080249;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08024a;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08024b;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08024c;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08024d;
    public static final int abc_list_selector_holo_dark = 0x7f08024e;
    public static final int abc_list_selector_holo_light = 0x7f08024f;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080250;
    public static final int abc_popup_background_mtrl_mult = 0x7f080251;
    public static final int abc_ratingbar_indicator_material = 0x7f080252;
    public static final int abc_ratingbar_material = 0x7f080253;
    public static final int abc_ratingbar_small_material = 0x7f080254;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080255;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080256;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080257;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080258;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080259;
    public static final int abc_seekbar_thumb_material = 0x7f08025a;
    public static final int abc_seekbar_tick_mark_material = 0x7f08025b;
    public static final int abc_seekbar_track_material = 0x7f08025c;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08025d;
    public static final int abc_spinner_textfield_background_material = 0x7f08025e;
    public static final int abc_star_black_48dp = 0x7f08025f;
    public static final int abc_star_half_black_48dp = 0x7f080260;
    public static final int abc_switch_thumb_material = 0x7f080261;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080262;
    public static final int abc_tab_indicator_material = 0x7f080263;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080264;
    public static final int abc_text_cursor_material = 0x7f080265;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080266;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080267;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080268;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080269;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08026a;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08026b;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08026c;
    public static final int abc_textfield_search_material = 0x7f08026d;
    /**
     * To find any entry's position, subtract the first value. For this field, 0x7f08026e minus
     * 0x7f080220 is 0x4e, which is 78, so counting from zero it is the 79th entry. The same
     * subtraction works for every field, because the run has no gaps.
     */
    public static final int abc_vector_test = 0x7f08026e;
    /**
     * This name and the next form a pair in which the second adds the suffix _rom15_0, and the
     * pair takes the consecutive values 0x7f08026f and 0x7f080270. Android picks resource
     * alternatives by directory qualifiers, not by name suffixes. So a suffixed name is a separate
     * resource with its own id, and the platform never swaps one for the other on its own. Code
     * has to name the variant it wants.
     */
    public static final int account_card_item_bg = 0x7f08026f;
    public static final int account_card_item_bg_rom15_0 = 0x7f080270;
    public static final int account_guide_login_button_bg = 0x7f080271;
    public static final int afterward = 0x7f080272;
    public static final int apk_file = 0x7f080273;
    public static final int app_icon = 0x7f080274;
    public static final int app_icon_no_border = 0x7f080275;
    public static final int app_manage_icon = 0x7f080276;
    public static final int app_manager_icon_bg = 0x7f080277;
    public static final int app_manager_icon_mask = 0x7f080278;
    public static final int avd_hide_password = 0x7f080279;
    public static final int avd_show_password = 0x7f08027a;
    /**
     * Three base and _rom15_0 pairs follow one another here, the bottom, plain and top
     * round-circle backgrounds. Together they fill the six values 0x7f08027b to 0x7f080280. In
     * each pair the suffixed entry is the base value plus one, but only because the lines happen
     * to be ordered that way.
     */
    public static final int background_bottom_round_circle = 0x7f08027b;
    public static final int background_bottom_round_circle_rom15_0 = 0x7f08027c;
    public static final int background_round_circle = 0x7f08027d;
    public static final int background_round_circle_rom15_0 = 0x7f08027e;
    public static final int background_top_round_circle = 0x7f08027f;
    public static final int background_top_round_circle_rom15_0 = 0x7f080280;
    /**
     * Eight entries from 0x7f080281 to 0x7f080288 cover the checkbox and radio images and their
     * transitions. An id says nothing about what its drawable looks like or whether it animates.
     * Lookups must go through the name, and the type of object loaded depends on the resource
     * file, not on anything in this class.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080281;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080282;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080283;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080284;
    public static final int btn_radio_off_mtrl = 0x7f080285;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080286;
    public static final int btn_radio_on_mtrl = 0x7f080287;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080288;
    public static final int child_add_parent_icon = 0x7f080289;
    public static final int child_bind_oneself_info_bg = 0x7f08028a;
    public static final int circle_check_box_bg = 0x7f08028b;
    public static final int circle_check_box_corner_checked = 0x7f08028c;
    public static final int circle_check_box_corner_normal = 0x7f08028d;
    public static final int circle_delay_use = 0x7f08028e;
    public static final int comm_bbk_title_back_black = 0x7f08028f;
    public static final int comm_bbk_title_back_black_pressed = 0x7f080290;
    public static final int comm_btn_bbk_title_back = 0x7f080291;
    public static final int comm_password_dialog_shapel = 0x7f080292;
    public static final int common_baby_popup_window_background = 0x7f080293;
    /**
     * The _os1 and _os2 names are two unrelated ids, 0x7f080294 and 0x7f080295. Like the other
     * suffixes, these endings are part of the identifier only, and the resource system does not
     * use them to pick between the two.
     */
    public static final int common_bottom_dialog_bg_os1 = 0x7f080294;
    public static final int common_bottom_dialog_bg_os2 = 0x7f080295;
    public static final int common_button_in_dialog_bg = 0x7f080296;
    public static final int common_button_no_circle_in_dialog_bg = 0x7f080297;
    public static final int common_icon_bg = 0x7f080298;
    /**
     * One resource id stands for every configuration alternative of a name. If the same drawable
     * file name exists under several qualified directories, this single value, 0x7f080299, covers
     * all of them, and the platform picks the matching file at load time. A new alternative of an
     * existing name therefore adds no field here.
     */
    public static final int common_icon_bg_for_rom4_0 = 0x7f080299;
    public static final int common_icon_mask = 0x7f08029a;
    public static final int common_popup_no_selected_bg = 0x7f08029b;
    public static final int common_popup_window_background = 0x7f08029c;
    public static final int common_popup_window_bottom_background = 0x7f08029d;
    public static final int common_popup_window_bottom_background_selected = 0x7f08029e;
    public static final int common_popup_window_top_background = 0x7f08029f;
    public static final int common_popup_window_top_background_selected = 0x7f0802a0;
    public static final int common_tips_dialog_botton_bg_os1 = 0x7f0802a1;
    public static final int custom_dialog_bg = 0x7f0802a2;
    public static final int default_avatar = 0x7f0802a3;
    public static final int design_fab_background = 0x7f0802a4;
    public static final int design_ic_visibility = 0x7f0802a5;
    public static final int design_ic_visibility_off = 0x7f0802a6;
    public static final int design_password_eye = 0x7f0802a7;
    public static final int design_snackbar_background = 0x7f0802a8;
    public static final int device_select_dialog_background = 0x7f0802a9;
    public static final int disable_add_app_icon = 0x7f0802aa;
    public static final int disable_add_app_icon_new = 0x7f0802ab;
    public static final int disable_remove_app_icon = 0x7f0802ac;
    public static final int distanceremind = 0x7f0802ad;
    /**
     * The two dot shapes get the adjacent values 0x7f0802ae and 0x7f0802af. Being neighbours in
     * the run does not group them in any way the platform knows of.
     */
    public static final int dots_shape_blue = 0x7f0802ae;
    public static final int dots_shape_red = 0x7f0802af;
    public static final int face_guide_corner_bg = 0x7f0802b0;
    public static final int float_backgroud = 0x7f0802b1;
    /**
     * The plain name and its _night variant are two separate ids, 0x7f0802b2 and 0x7f0802b3. A
     * name suffix is not a configuration qualifier, so the system applies no automatic day or
     * night choice between these two. Whichever of them code passes is the one that is loaded.
     */
    public static final int floating_window_bg = 0x7f0802b2;
    public static final int floating_window_bg_night = 0x7f0802b3;
    public static final int gaze_item_add_icon = 0x7f0802b4;
    public static final int gaze_item_remove_icon = 0x7f0802b5;
    public static final int goto_open_shape_nomal = 0x7f0802b6;
    public static final int goto_open_shape_nomal_rom15_0 = 0x7f0802b7;
    public static final int guid_view_option_bg = 0x7f0802b8;
    public static final int health_remind_record_vh_bg = 0x7f0802b9;
    public static final int health_remind_record_vh_bg_rom15_0 = 0x7f0802ba;
    public static final int health_remind_sitting_flowtingwindow = 0x7f0802bb;
    public static final int help_child_use_device = 0x7f0802bc;
    /**
     * The five step entries occupy the consecutive values 0x7f0802bd to 0x7f0802c1, so in this
     * list step n equals step1 plus n minus 1. For step 3 that gives 0x7f0802bd plus 2, which is
     * 0x7f0802bf. The relation lasts only as long as no new entry is placed between these lines.
     */
    public static final int help_guard_step1 = 0x7f0802bd;
    public static final int help_guard_step2 = 0x7f0802be;
    public static final int help_guard_step3 = 0x7f0802bf;
    public static final int help_guard_step4 = 0x7f0802c0;
    public static final int help_guard_step5 = 0x7f0802c1;
    public static final int help_parent_use_device = 0x7f0802c2;
    public static final int how_login_black_round = 0x7f0802c3;
    public static final int how_login_round = 0x7f0802c4;
    /**
     * From here to the twelve type entries further down, 85 names in a row start with ic_ and run
     * from 0x7f0802c5 to 0x7f080319. The count checks out: 0x319 minus 0x2c5 is 0x54, which is 84,
     * plus one for the first entry.
     */
    public static final int ic_app_control_remote_request_ok = 0x7f0802c5;
    public static final int ic_app_control_unlock = 0x7f0802c6;
    public static final int ic_app_icon = 0x7f0802c7;
    public static final int ic_app_launcher = 0x7f0802c8;
    public static final int ic_app_restriction_setting = 0x7f0802c9;
    public static final int ic_arrow_icon = 0x7f0802ca;
    /**
     * The arrow icons appear as base and _rom15_0 pairs. ic_arrow_last is 0x7f0802cb and its
     * variant is 0x7f0802cc, and likewise ic_arrow_next is 0x7f0802ce and its variant is
     * 0x7f0802cf. ic_arrow_left, at 0x7f0802cd, sits between the two pairs.
     */
    public static final int ic_arrow_last = 0x7f0802cb;
    public static final int ic_arrow_last_rom15_0 = 0x7f0802cc;
    public static final int ic_arrow_left = 0x7f0802cd;
    public static final int ic_arrow_next = 0x7f0802ce;
    public static final int ic_arrow_next_rom15_0 = 0x7f0802cf;
    public static final int ic_arrow_relieve_guard = 0x7f0802d0;
    public static final int ic_arrow_right = 0x7f0802d1;
    public static final int ic_cancel_icon = 0x7f0802d2;
    public static final int ic_cancel_icon_white = 0x7f0802d3;
    public static final int ic_child_setting_icon = 0x7f0802d4;
    public static final int ic_clear_text = 0x7f0802d5;
    public static final int ic_clock_black_24dp = 0x7f0802d6;
    public static final int ic_close_password_icon = 0x7f0802d7;
    public static final int ic_contact_restriction_setting = 0x7f0802d8;
    public static final int ic_detail = 0x7f0802d9;
    public static final int ic_health_reminder_good = 0x7f0802da;
    public static final int ic_icon_baby_card = 0x7f0802db;
    public static final int ic_icon_tm_audit = 0x7f0802dc;
    public static final int ic_iconbutton = 0x7f0802dd;
    public static final int ic_img_add = 0x7f0802de;
    public static final int ic_img_cut_down = 0x7f0802df;
    public static final int ic_island_app_icon = 0x7f0802e0;
    public static final int ic_keyboard_black_24dp = 0x7f0802e1;
    public static final int ic_launcher_background = 0x7f0802e2;
    public static final int ic_limit_set_arrow_down = 0x7f0802e3;
    public static final int ic_limit_set_arrow_down_rom15_0 = 0x7f0802e4;
    public static final int ic_limit_set_arrow_right = 0x7f0802e5;
    public static final int ic_limit_set_arrow_right_rom15_0 = 0x7f0802e6;
    public static final int ic_mtrl_checked_circle = 0x7f0802e7;
    public static final int ic_mtrl_chip_checked_black = 0x7f0802e8;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0802e9;
    public static final int ic_mtrl_chip_close_circle = 0x7f0802ea;
    public static final int ic_net_error = 0x7f0802eb;
    public static final int ic_nex_ic_list_arrow = 0x7f0802ec;
    public static final int ic_no_net = 0x7f0802ed;
    public static final int ic_no_password_delete = 0x7f0802ee;
    public static final int ic_no_search_result = 0x7f0802ef;
    public static final int ic_notification = 0x7f0802f0;
    public static final int ic_notification_laucher = 0x7f0802f1;
    public static final int ic_notification_normal = 0x7f0802f2;
    public static final int ic_parent_setting_icon = 0x7f0802f3;
    public static final int ic_password_delete = 0x7f0802f4;
    public static final int ic_pop_button = 0x7f0802f5;
    public static final int ic_question_mark_icon = 0x7f0802f6;
    public static final int ic_refresh_icon = 0x7f0802f7;
    public static final int ic_relate_account = 0x7f0802f8;
    public static final int ic_remind_arrows_down_card = 0x7f0802f9;
    public static final int ic_remind_arrows_top = 0x7f0802fa;
    public static final int ic_remind_arrows_top_card = 0x7f0802fb;
    public static final int ic_rest_remind_window = 0x7f0802fc;
    /**
     * The 29 names that begin ic_time_manager_ run without a break from 0x7f0802fd to 0x7f080319.
     * The checkbox and selected entries in this group again come as a base followed by a _rom15_0
     * variant one higher.
     */
    public static final int ic_time_manager_allows_always = 0x7f0802fd;
    public static final int ic_time_manager_app_limit = 0x7f0802fe;
    public static final int ic_time_manager_availiable_time = 0x7f0802ff;
    public static final int ic_time_manager_checkbox_checked = 0x7f080300;
    public static final int ic_time_manager_checkbox_checked_rom15_0 = 0x7f080301;
    public static final int ic_time_manager_checkbox_normal = 0x7f080302;
    public static final int ic_time_manager_checkbox_unenable = 0x7f080303;
    public static final int ic_time_manager_device_limit = 0x7f080304;
    public static final int ic_time_manager_gaze_detection_setting = 0x7f080305;
    public static final int ic_time_manager_guard_child = 0x7f080306;
    public static final int ic_time_manager_guard_detail = 0x7f080307;
    public static final int ic_time_manager_health_setting = 0x7f080308;
    public static final int ic_time_manager_radio_checked = 0x7f080309;
    public static final int ic_time_manager_radio_normal = 0x7f08030a;
    public static final int ic_time_manager_selected = 0x7f08030b;
    public static final int ic_time_manager_selected_rom15_0 = 0x7f08030c;
    public static final int ic_time_manager_stop_time = 0x7f08030d;
    /**
     * Twelve type entries, from camera to work, take 0x7f08030e to 0x7f080319, the last values of
     * the ic_ stretch. A lookup table keyed on these ids would need one row per field. The values
     * are not small indexes starting at 0, so they cannot serve directly as array positions.
     */
    public static final int ic_time_manager_type_camera = 0x7f08030e;
    public static final int ic_time_manager_type_chat = 0x7f08030f;
    public static final int ic_time_manager_type_game = 0x7f080310;
    public static final int ic_time_manager_type_life = 0x7f080311;
    public static final int ic_time_manager_type_money = 0x7f080312;
    public static final int ic_time_manager_type_other = 0x7f080313;
    public static final int ic_time_manager_type_read = 0x7f080314;
    public static final int ic_time_manager_type_system = 0x7f080315;
    public static final int ic_time_manager_type_tools = 0x7f080316;
    public static final int ic_time_manager_type_travel = 0x7f080317;
    public static final int ic_time_manager_type_video = 0x7f080318;
    public static final int ic_time_manager_type_work = 0x7f080319;
    /**
     * The icon_ names start here at 0x7f08031a. The next value up, 0x7f08031b, belongs to
     * icon_baby_card, whose name differs only by prefix from ic_icon_baby_card at 0x7f0802db. The
     * two names are distinct resources with distinct ids.
     */
    public static final int icon_add_parent = 0x7f08031a;
    public static final int icon_baby_card = 0x7f08031b;
    /**
     * Entries follow the order they are written in this class, which is not strictly alphabetical.
     * icon_garrivik_app gets 0x7f08031c, and icon_foreground_and_background gets the next value,
     * 0x7f08031d. To find a field's value, read its line rather than inferring it from the
     * spelling.
     */
    public static final int icon_garrivik_app = 0x7f08031c;
    public static final int icon_foreground_and_background = 0x7f08031d;
    public static final int icon_more = 0x7f08031e;
    public static final int icon_time_manager_always_allow = 0x7f08031f;
    public static final int icon_time_manager_limit = 0x7f080320;
    public static final int icon_time_manager_type_default = 0x7f080321;
    public static final int icon_tm_audit = 0x7f080322;
    public static final int icon_tm_stop_time = 0x7f080323;
    public static final int icon_tm_week_report = 0x7f080324;
    public static final int immediately = 0x7f080325;
    public static final int indicator = 0x7f080326;
    public static final int indicator_center_text_button = 0x7f080327;
    public static final int indicator_text_toast_bg = 0x7f080328;
    /**
     * The keyboard selector and its _os1 variant are 0x7f080329 and 0x7f08032a. This follows the
     * same base then variant layout used elsewhere in the class, and each is a standalone id.
     */
    public static final int keyboard_num_selector_btn_click_bg = 0x7f080329;
    public static final int keyboard_num_selector_btn_click_bg_os1 = 0x7f08032a;
    public static final int license_app_icon = 0x7f08032b;
    public static final int list_item_selector = 0x7f08032c;
    /**
     * The cursor drawable at 0x7f08032d is followed by nine material_ic_ icons from 0x7f08032e to
     * 0x7f080336. A name's prefix sets neither its value nor any grouping the platform acts on.
     */
    public static final int material_cursor_drawable = 0x7f08032d;
    public static final int material_ic_calendar_black_24dp = 0x7f08032e;
    public static final int material_ic_clear_black_24dp = 0x7f08032f;
    public static final int material_ic_edit_black_24dp = 0x7f080330;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080331;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080332;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080333;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080334;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080335;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080336;
    public static final int minor_mode_guide = 0x7f080337;
    public static final int minor_mode_icon = 0x7f080338;
    public static final int minors_guide_progress_bar_background = 0x7f080339;
    public static final int minors_guide_progress_bar_step = 0x7f08033a;
    public static final int minors_mode_not_open = 0x7f08033b;
    public static final int minors_mode_open = 0x7f08033c;
    /**
     * The landspace and portrait backgrounds are separate ids, 0x7f08033d and 0x7f08033e.
     * Orientation alternatives kept under qualified directories would share one id. Because these
     * are two names, code has to choose between them itself, and the same holds for the pair at
     * 0x7f080455 and 0x7f080456 further down.
     */
    public static final int minors_time_control_bg_landspace = 0x7f08033d;
    public static final int minors_time_control_bg_portrait = 0x7f08033e;
    public static final int more_popupwindow_item_bg = 0x7f08033f;
    public static final int moveboolbutton_on_off = 0x7f080340;
    public static final int mtrl_dialog_background = 0x7f080341;
    public static final int mtrl_dropdown_arrow = 0x7f080342;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080343;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080344;
    public static final int mtrl_ic_cancel = 0x7f080345;
    public static final int mtrl_ic_error = 0x7f080346;
    public static final int mtrl_navigation_bar_item_background = 0x7f080347;
    public static final int mtrl_popupmenu_background = 0x7f080348;
    public static final int mtrl_popupmenu_background_dark = 0x7f080349;
    public static final int mtrl_tabs_default_indicator = 0x7f08034a;
    public static final int navigation_empty_icon = 0x7f08034b;
    public static final int net_status_btn_bg = 0x7f08034c;
    public static final int net_status_btn_click_bg = 0x7f08034d;
    public static final int net_status_btn_pressed_bg = 0x7f08034e;
    public static final int net_tip_bg = 0x7f08034f;
    public static final int no_app_icon = 0x7f080350;
    /**
     * Twelve entries whose names start with notification_ fill 0x7f080351 to 0x7f08035c in the
     * order written, with the low and normal variants and their pressed forms as separate ids.
     */
    public static final int notification_action_background = 0x7f080351;
    public static final int notification_bg = 0x7f080352;
    public static final int notification_bg_low = 0x7f080353;
    public static final int notification_bg_low_normal = 0x7f080354;
    public static final int notification_bg_low_pressed = 0x7f080355;
    public static final int notification_bg_normal = 0x7f080356;
    public static final int notification_bg_normal_pressed = 0x7f080357;
    public static final int notification_icon_background = 0x7f080358;
    public static final int notification_peep_big = 0x7f080359;
    public static final int notification_template_icon_bg = 0x7f08035a;
    public static final int notification_template_icon_low_bg = 0x7f08035b;
    public static final int notification_tile_bg = 0x7f08035c;
    public static final int notify_panel_notification_icon_bg = 0x7f08035d;
    /**
     * Six number_keyboard_ entries span 0x7f08035e to 0x7f080363. The normal background and its
     * pressed form each have an _os1 variant directly after them, at 0x7f080360 and 0x7f080362.
     */
    public static final int number_keyboard_left_bottom_background = 0x7f08035e;
    public static final int number_keyboard_normal_background = 0x7f08035f;
    public static final int number_keyboard_normal_background_os1 = 0x7f080360;
    public static final int number_keyboard_normal_pressed_background = 0x7f080361;
    public static final int number_keyboard_normal_pressed_background_os1 = 0x7f080362;
    public static final int number_keyboard_right_bottom_background = 0x7f080363;
    /**
     * The torviria_ names start here and run for 196 entries, through the last toolbar icon at
     * 0x7f080427. The check is 0x427 minus 0x364, which is 0xc3 or 195, plus one. They come after
     * the number_keyboard_ names, which again shows that list order, not spelling, sets the
     * values.
     */
    public static final int torviria_anim_fab_rom14_0 = 0x7f080364;
    public static final int torviria_badgedrawable_mark_important_rom13_5 = 0x7f080365;
    public static final int torviria_dialog_background_rom13_5 = 0x7f080366;
    public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 0x7f080367;
    public static final int torviria_scrollbar_handle_vertical_rom13_0 = 0x7f080368;
    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 0x7f080369;
    public static final int torviria_seekbar_horizontal_rom13_5 = 0x7f08036a;
    public static final int torviria_seekbar_level_horizontal_light_rom13_5 = 0x7f08036b;
    public static final int torviria_seekbar_level_thumb_disable_rom13_5 = 0x7f08036c;
    public static final int torviria_seekbar_level_thumb_rom13_5 = 0x7f08036d;
    public static final int torviria_seekbar_level_tick_mark_rom13_5 = 0x7f08036e;
    public static final int torviria_seekbar_progress_horizontal_light_rom13_5 = 0x7f08036f;
    public static final int torviria_seekbar_progress_horizontal_secondery_bg_light_rom13_5 = 0x7f080370;
    public static final int torviria_seekbar_thumb_light_rom13_5 = 0x7f080371;
    public static final int torviria_seekbar_thumb_normal_light_disable_rom13_5 = 0x7f080372;
    public static final int torviria_seekbar_thumb_normal_light_disable_rom15_0 = 0x7f080373;
    public static final int torviria_seekbar_thumb_normal_light_enable_rom13_5 = 0x7f080374;
    public static final int torviria_seekbar_thumb_normal_light_enable_rom15_0 = 0x7f080375;
    public static final int torviria_seekbar_thumb_normal_light_rom13_5 = 0x7f080376;
    public static final int torviria_seekbar_toast_bg_rom14_0 = 0x7f080377;
    public static final int torviria_toastselctor_bground_rom13_5 = 0x7f080378;
    public static final int torviria_toastselector_bground_dark_rom13_5 = 0x7f080379;
    public static final int torviria_toastthumb_background_dark_rom13_5 = 0x7f08037a;
    public static final int torviria_toastthumb_background_light_rom13_5 = 0x7f08037b;
    public static final int torviria_toolbar_icon_back_rom13_5 = 0x7f08037c;
    public static final int torviria_toolbar_icon_left_arrow = 0x7f08037d;
    public static final int torviria_toolbar_icon_right_arrow = 0x7f08037e;
    public static final int torviria_vbannertip_arrow_rom14_0 = 0x7f08037f;
    public static final int torviria_vbannertip_close_rom14_0 = 0x7f080380;
    /**
     * In this block of 44 checkbox entries, from 0x7f080381 to 0x7f0803ac, each name ending in
     * _13_5 is followed directly by the same name ending in _14_0. So within the block the _14_0
     * id is always the _13_5 id plus one. For example, the all_none anim off pair is 0x7f080381
     * and 0x7f080382.
     */
    public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 0x7f080381;
    public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 0x7f080382;
    public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 0x7f080383;
    public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 0x7f080384;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 0x7f080385;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 0x7f080386;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 0x7f080387;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 0x7f080388;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 0x7f080389;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 0x7f08038a;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 0x7f08038b;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 0x7f08038c;
    public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 0x7f08038d;
    public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 0x7f08038e;
    public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 0x7f08038f;
    public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 0x7f080390;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 0x7f080391;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 0x7f080392;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 0x7f080393;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 0x7f080394;
    public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 0x7f080395;
    public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 0x7f080396;
    public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 0x7f080397;
    public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 0x7f080398;
    public static final int torviria_vcheckbox_off_normal_light_13_5 = 0x7f080399;
    public static final int torviria_vcheckbox_off_normal_light_14_0 = 0x7f08039a;
    public static final int torviria_vcheckbox_on_normal_light_13_5 = 0x7f08039b;
    public static final int torviria_vcheckbox_on_normal_light_14_0 = 0x7f08039c;
    public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 0x7f08039d;
    public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 0x7f08039e;
    public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 0x7f08039f;
    public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 0x7f0803a0;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 0x7f0803a1;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 0x7f0803a2;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 0x7f0803a3;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 0x7f0803a4;
    public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 0x7f0803a5;
    public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 0x7f0803a6;
    public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 0x7f0803a7;
    public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 0x7f0803a8;
    public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 0x7f0803a9;
    public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 0x7f0803aa;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 0x7f0803ab;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 0x7f0803ac;
    public static final int torviria_vedittext_default_background_rom13_5 = 0x7f0803ad;
    public static final int torviria_vedittext_default_text_cursor_rom13_5 = 0x7f0803ae;
    public static final int torviria_vlistitem_badge_background_rom13_0 = 0x7f0803af;
    /**
     * The content-arrow names come in rom14_0, rom16_0 and vos7_0 forms, at 0x7f0803b0 to
     * 0x7f0803b4. The heading-arrow names repeat the same five-entry pattern at 0x7f0803b5 to
     * 0x7f0803b9. Each form is an independent resource that callers select by name.
     */
    public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 0x7f0803b0;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 0x7f0803b1;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 0x7f0803b2;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 0x7f0803b3;
    public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 0x7f0803b4;
    public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 0x7f0803b5;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 0x7f0803b6;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 0x7f0803b7;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 0x7f0803b8;
    public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 0x7f0803b9;
    public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 0x7f0803ba;
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 0x7f0803bb;
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 0x7f0803bc;
    public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 0x7f0803bd;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 0x7f0803be;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 0x7f0803bf;
    public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 0x7f0803c0;
    public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 0x7f0803c1;
    public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 0x7f0803c2;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 0x7f0803c3;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 0x7f0803c4;
    public static final int torviria_vlistitem_icon_arrow_rom13_0 = 0x7f0803c5;
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 0x7f0803c6;
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 0x7f0803c7;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 0x7f0803c8;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 0x7f0803c9;
    public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 0x7f0803ca;
    public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 0x7f0803cb;
    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 0x7f0803cc;
    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 0x7f0803cd;
    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 0x7f0803ce;
    public static final int torviria_vprogress_light_change_color_rom13_5 = 0x7f0803cf;
    public static final int torviria_vprogress_light_drawable_rom12_0 = 0x7f0803d0;
    public static final int torviria_vprogress_light_rom13_5 = 0x7f0803d1;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 0x7f0803d2;
    public static final int torviria_vprogress_light_v17_rom13_5 = 0x7f0803d3;
    public static final int torviria_vprogressbar_horizontal_fos14_0 = 0x7f0803d4;
    public static final int torviria_vradiobutton_light_anim_off_13_5 = 0x7f0803d5;
    public static final int torviria_vradiobutton_light_anim_on_13_5 = 0x7f0803d6;
    public static final int torviria_vradiobutton_off_normal_light_13_5 = 0x7f0803d7;
    public static final int torviria_vradiobutton_on_normal_light_13_5 = 0x7f0803d8;
    public static final int torviria_vsearchview2_back_icon_rom13_5 = 0x7f0803d9;
    public static final int torviria_vsearchview_2_content_bg_rom13_0 = 0x7f0803da;
    /**
     * Four back-icon variants, rom13_5, rom16_0, vos5_0 and vos6_0, take 0x7f0803db to 0x7f0803de.
     * Nothing in this class maps a running system to one of them, so any choice between them is
     * made by the code that reads these fields.
     */
    public static final int torviria_vsearchview_back_icon_rom13_5 = 0x7f0803db;
    public static final int torviria_vsearchview_back_icon_rom16_0 = 0x7f0803dc;
    public static final int torviria_vsearchview_back_icon_vos5_0 = 0x7f0803dd;
    public static final int torviria_vsearchview_back_icon_vos6_0 = 0x7f0803de;
    public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 0x7f0803df;
    public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 0x7f0803e0;
    public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 0x7f0803e1;
    public static final int torviria_vsearchview_search_indicator_icon_rom13_0 = 0x7f0803e2;
    public static final int torviria_vsearchview_text_cursor_rom13_0 = 0x7f0803e3;
    public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 0x7f0803e4;
    public static final int torviria_vspinner_tick_rom13_0 = 0x7f0803e5;
    public static final int torviria_vtablayout_background_rom13_0 = 0x7f0803e6;
    public static final int torviria_vtablayout_background_vos5_0 = 0x7f0803e7;
    public static final int torviria_vtablayout_default_indicator_rom13_0 = 0x7f0803e8;
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 0x7f0803e9;
    public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 0x7f0803ea;
    public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 0x7f0803eb;
    public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 0x7f0803ec;
    public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 0x7f0803ed;
    public static final int torviria_vtipspopupwindow_exit_rom13_5 = 0x7f0803ee;
    public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 0x7f0803ef;
    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 0x7f0803f0;
    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 0x7f0803f1;
    public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 0x7f0803f2;
    /**
     * The 53 toolbar icons run from 0x7f0803f3 to 0x7f080427. The count checks out: 0x427 minus
     * 0x3f3 is 0x34, which is 52, plus one. The last two, the big and small window-scale icons,
     * carry different suffixes (vos6 and rom13_5) but still take the consecutive values 0x7f080426
     * and 0x7f080427.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5 = 0x7f0803f3;
    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 0x7f0803f4;
    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 0x7f0803f5;
    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 0x7f0803f6;
    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 0x7f0803f7;
    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 0x7f0803f8;
    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 0x7f0803f9;
    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 0x7f0803fa;
    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 0x7f0803fb;
    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 0x7f0803fc;
    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 0x7f0803fd;
    public static final int torviria_vtoolbar_icon_details_rom13_5 = 0x7f0803fe;
    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 0x7f0803ff;
    /**
     * The low sixteen bits roll over from 0x03ff to 0x0400 between the previous field and this one
     * with no gap, so no byte boundary inside the run changes the step of one.
     */
    public static final int torviria_vtoolbar_icon_email_rom13_5 = 0x7f080400;
    public static final int torviria_vtoolbar_icon_export_rom13_5 = 0x7f080401;
    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 0x7f080402;
    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 0x7f080403;
    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 0x7f080404;
    public static final int torviria_vtoolbar_icon_help_rom13_5 = 0x7f080405;
    public static final int torviria_vtoolbar_icon_history_rom13_5 = 0x7f080406;
    public static final int torviria_vtoolbar_icon_home_rom13_5 = 0x7f080407;
    public static final int torviria_vtoolbar_icon_label_rom13_5 = 0x7f080408;
    public static final int torviria_vtoolbar_icon_like_rom13_5 = 0x7f080409;
    public static final int torviria_vtoolbar_icon_list_rom13_5 = 0x7f08040a;
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 0x7f08040b;
    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 0x7f08040c;
    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 0x7f08040d;
    public static final int torviria_vtoolbar_icon_message_rom13_5 = 0x7f08040e;
    public static final int torviria_vtoolbar_icon_more_rom13_5 = 0x7f08040f;
    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 0x7f080410;
    public static final int torviria_vtoolbar_icon_next_rom13_5 = 0x7f080411;
    public static final int torviria_vtoolbar_icon_option_rom13_5 = 0x7f080412;
    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 0x7f080413;
    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 0x7f080414;
    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 0x7f080415;
    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 0x7f080416;
    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 0x7f080417;
    public static final int torviria_vtoolbar_icon_save_rom13_5 = 0x7f080418;
    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 0x7f080419;
    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 0x7f08041a;
    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 0x7f08041b;
    public static final int torviria_vtoolbar_icon_search_rom13_5 = 0x7f08041c;
    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 0x7f08041d;
    public static final int torviria_vtoolbar_icon_share_rom13_5 = 0x7f08041e;
    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 0x7f08041f;
    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 0x7f080420;
    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 0x7f080421;
    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 0x7f080422;
    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 0x7f080423;
    public static final int torviria_vtoolbar_icon_video_rom13_5 = 0x7f080424;
    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 0x7f080425;
    public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = 0x7f080426;
    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 0x7f080427;
    /**
     * After the torviria_ block ends, the run continues at 0x7f080428 with names in other
     * spellings. Any code that treats the torviria_ ids as one range can rely on the bounds
     * 0x7f080364 and 0x7f080427 only for as long as this list keeps that order.
     */
    public static final int phone_wallpaper = 0x7f080428;
    public static final int progress_bg = 0x7f080429;
    /**
     * The five relieve steps are consecutive, 0x7f08042a to 0x7f08042e, so step n equals
     * 0x7f08042a plus n minus 1. Step 4, for example, is 0x7f08042d. This stretch lies far from
     * the help steps at 0x7f0802bd, so the two sets share no offset.
     */
    public static final int relieve_guard_step1 = 0x7f08042a;
    public static final int relieve_guard_step2 = 0x7f08042b;
    public static final int relieve_guard_step3 = 0x7f08042c;
    public static final int relieve_guard_step4 = 0x7f08042d;
    public static final int relieve_guard_step5 = 0x7f08042e;
    /**
     * The 22 remind_ names fill 0x7f08042f to 0x7f080444. Several reminders have a _flowtingwindow
     * and a _yuanzi form next to each other, such as distance at 0x7f08042f and 0x7f080430. These
     * spellings are part of the identifiers and must be used exactly as written.
     */
    public static final int remind_distance_flowtingwindow = 0x7f08042f;
    public static final int remind_distance_yuanzi = 0x7f080430;
    public static final int remind_highlight_flowtingwindow = 0x7f080431;
    public static final int remind_highlight_yuanzi = 0x7f080432;
    public static final int remind_lowlight_flowtingwindow = 0x7f080433;
    public static final int remind_lowlight_yuanzi = 0x7f080434;
    public static final int remind_record_line_circle = 0x7f080435;
    public static final int remind_rest = 0x7f080436;
    public static final int remind_rest_flowtingwindow = 0x7f080437;
    /**
     * The rest reminder has four forms in a row: the base at 0x7f080436, then _flowtingwindow,
     * _flowtingwindow_island and _flowtingwindow_yuanzi at 0x7f080437 to 0x7f080439. After them
     * comes rest_yuanzi at 0x7f08043a, so the variants of one reminder do not always come in
     * pairs.
     */
    public static final int remind_rest_flowtingwindow_island = 0x7f080438;
    public static final int remind_rest_flowtingwindow_yuanzi = 0x7f080439;
    public static final int remind_rest_yuanzi = 0x7f08043a;
    public static final int remind_shake_flowtingwindow = 0x7f08043b;
    public static final int remind_shake_yuanzi = 0x7f08043c;
    public static final int remind_sitting_flowtingwindow = 0x7f08043d;
    public static final int remind_sitting_yuanzi = 0x7f08043e;
    public static final int remind_time_unlock_bg = 0x7f08043f;
    public static final int remind_to_bg = 0x7f080440;
    public static final int remind_unlock_pop_bg = 0x7f080441;
    public static final int remind_walk = 0x7f080442;
    public static final int remind_walk_flowtingwindow = 0x7f080443;
    public static final int remind_walk_yuanzi = 0x7f080444;
    public static final int rest_remind_center_bg = 0x7f080445;
    public static final int rest_remind_window_bg = 0x7f080446;
    public static final int round_rect_background = 0x7f080447;
    public static final int scrollbar = 0x7f080448;
    public static final int shape_round_corner = 0x7f080449;
    public static final int shape_round_corner_disable = 0x7f08044a;
    public static final int slelct_role_item_bg = 0x7f08044b;
    public static final int slelct_role_parent_bg = 0x7f08044c;
    public static final int switch_account_item_selected_bg = 0x7f08044d;
    public static final int switch_account_item_selected_parent_bg = 0x7f08044e;
    public static final int switch_account_item_selected_parent_bg_rom15_0 = 0x7f08044f;
    public static final int tab_indicator = 0x7f080450;
    public static final int tab_indicator_text_button = 0x7f080451;
    public static final int tab_sliding_view_bottom_line = 0x7f080452;
    public static final int tab_split_line = 0x7f080453;
    public static final int test_custom_background = 0x7f080454;
    /**
     * From here to 0x7f080473, the time_control_ and time_manager_ names hold their own ids. They
     * are distinct from the ic_time_manager_ and icon_time_manager_ entries earlier in the run,
     * even where the tail of a name matches.
     */
    public static final int time_control_bg_landspace = 0x7f080455;
    public static final int time_control_bg_portrait = 0x7f080456;
    public static final int time_manage_icon = 0x7f080457;
    public static final int time_manager_app_delay_exit_bg = 0x7f080458;
    public static final int time_manager_app_delay_unlock_bg = 0x7f080459;
    public static final int time_manager_bottom_btn_nomal = 0x7f08045a;
    public static final int time_manager_bottom_btn_selector = 0x7f08045b;
    public static final int time_manager_bottom_btn_unable = 0x7f08045c;
    public static final int time_manager_cancel_shape = 0x7f08045d;
    public static final int time_manager_cancel_shape_nomal = 0x7f08045e;
    public static final int time_manager_change_nomal = 0x7f08045f;
    public static final int time_manager_chart_pad = 0x7f080460;
    public static final int time_manager_chart_pad_rom15_0 = 0x7f080461;
    public static final int time_manager_chart_phone = 0x7f080462;
    public static final int time_manager_chart_phone_rom15_0 = 0x7f080463;
    public static final int time_manager_checkbox = 0x7f080464;
    public static final int time_manager_checkbox_rom15_0 = 0x7f080465;
    public static final int time_manager_delay_nomal = 0x7f080466;
    public static final int time_manager_delete_limit_bg_normal = 0x7f080467;
    public static final int time_manager_dialog_background = 0x7f080468;
    public static final int time_manager_guide_logo_limit = 0x7f080469;
    /**
     * The three open-shape entries, os1_type0, os1_type1 and os2, take 0x7f08046a to 0x7f08046c.
     * The digits in these names play no part in their ids.
     */
    public static final int time_manager_open_shape_nomal_os1_type0 = 0x7f08046a;
    public static final int time_manager_open_shape_nomal_os1_type1 = 0x7f08046b;
    public static final int time_manager_open_shape_nomal_os2 = 0x7f08046c;
    public static final int time_manager_progress_indeterminate_horizontal = 0x7f08046d;
    public static final int time_manager_progress_indeterminate_horizontal_rom15_0 = 0x7f08046e;
    public static final int time_manager_radio = 0x7f08046f;
    public static final int time_manager_skip_unable = 0x7f080470;
    public static final int time_manager_tips_background = 0x7f080471;
    public static final int time_manager_tips_background_rom15_0 = 0x7f080472;
    public static final int time_manager_usage_view_bg = 0x7f080473;
    public static final int tm_btn_arrow_fold_normal = 0x7f080474;
    public static final int tm_circle_select_bg = 0x7f080475;
    public static final int tm_ic_btn_arrow = 0x7f080476;
    public static final int tooltip_frame_dark = 0x7f080477;
    public static final int tooltip_frame_light = 0x7f080478;
    public static final int txt_more = 0x7f080479;
    public static final int uninstall_app_icon = 0x7f08047a;
    public static final int usage_stats_summary_ic = 0x7f08047b;
    /**
     * The 95 names beginning vigour_ run from 0x7f08047c to 0x7f0804da. The count checks out:
     * 0x4da minus 0x47c is 0x5e, which is 94, plus one. Many of them differ only by a tail such as
     * _anim_on, _disable or _svgcolor, and each of those tails marks a separate resource.
     */
    public static final int vigour_abc_thumb_bg_dark = 0x7f08047c;
    public static final int vigour_abc_thumb_bg_light = 0x7f08047d;
    public static final int vigour_abc_thumb_popwin_bg_light = 0x7f08047e;
    public static final int vigour_activity_title_bar_bg_light = 0x7f08047f;
    public static final int vigour_alert_dialog_btn_background_cancel = 0x7f080480;
    public static final int vigour_alert_dialog_btn_background_del = 0x7f080481;
    public static final int vigour_alert_dialog_btn_background_ok = 0x7f080482;
    public static final int vigour_alert_dialog_btn_normal_cancel = 0x7f080483;
    public static final int vigour_alert_dialog_btn_normal_del = 0x7f080484;
    public static final int vigour_alert_dialog_btn_normal_ok = 0x7f080485;
    public static final int vigour_alert_dialog_btn_pressed_cancel = 0x7f080486;
    public static final int vigour_alert_dialog_btn_pressed_del = 0x7f080487;
    public static final int vigour_alert_dialog_btn_pressed_ok = 0x7f080488;
    public static final int vigour_btn_check_all_none_picture_light = 0x7f080489;
    public static final int vigour_btn_check_all_none_picture_light_anim_off = 0x7f08048a;
    public static final int vigour_btn_check_all_none_picture_light_anim_on = 0x7f08048b;
    public static final int vigour_btn_check_all_none_picture_off_normal_light = 0x7f08048c;
    public static final int vigour_btn_check_all_none_picture_on_normal_light = 0x7f08048d;
    public static final int vigour_btn_check_light = 0x7f08048e;
    /**
     * Each check state here is followed by a name with the _svgcolor tail, one value higher. For
     * example, off_disable_light is 0x7f080493 and its _svgcolor form is 0x7f080494. The pattern
     * holds only for the lines written this way, and some check names further down have no such
     * partner.
     */
    public static final int vigour_btn_check_light_anim_off = 0x7f08048f;
    public static final int vigour_btn_check_light_anim_off_svgcolor = 0x7f080490;
    public static final int vigour_btn_check_light_anim_on = 0x7f080491;
    public static final int vigour_btn_check_light_anim_on_svgcolor = 0x7f080492;
    public static final int vigour_btn_check_off_disable_light = 0x7f080493;
    public static final int vigour_btn_check_off_disable_light_svgcolor = 0x7f080494;
    public static final int vigour_btn_check_off_normal_light = 0x7f080495;
    public static final int vigour_btn_check_off_normal_light_svgcolor = 0x7f080496;
    public static final int vigour_btn_check_on_disable_light = 0x7f080497;
    public static final int vigour_btn_check_on_disable_light_svgcolor = 0x7f080498;
    public static final int vigour_btn_check_on_normal_light = 0x7f080499;
    public static final int vigour_btn_check_on_normal_light_svgcolor = 0x7f08049a;
    public static final int vigour_btn_check_part_all_light = 0x7f08049b;
    public static final int vigour_btn_check_part_all_light_anim_off = 0x7f08049c;
    public static final int vigour_btn_check_part_all_light_anim_on = 0x7f08049d;
    public static final int vigour_btn_check_part_all_off_disable_light = 0x7f08049e;
    public static final int vigour_btn_check_part_all_off_normal_light = 0x7f08049f;
    public static final int vigour_btn_check_part_all_on_disable_light = 0x7f0804a0;
    public static final int vigour_btn_check_part_all_on_normal_light = 0x7f0804a1;
    public static final int vigour_btn_check_part_all_picture_light = 0x7f0804a2;
    public static final int vigour_btn_check_part_all_picture_light_anim_off = 0x7f0804a3;
    public static final int vigour_btn_check_part_all_picture_light_anim_on = 0x7f0804a4;
    public static final int vigour_btn_check_part_all_picture_off_normal_light = 0x7f0804a5;
    public static final int vigour_btn_check_part_all_picture_on_normal_light = 0x7f0804a6;
    public static final int vigour_btn_check_part_none_light = 0x7f0804a7;
    public static final int vigour_btn_check_part_none_light_anim_off = 0x7f0804a8;
    public static final int vigour_btn_check_part_none_light_anim_on = 0x7f0804a9;
    public static final int vigour_btn_check_part_none_off_normal_light = 0x7f0804aa;
    public static final int vigour_btn_check_part_none_on_normal_light = 0x7f0804ab;
    public static final int vigour_btn_check_part_none_picture_light = 0x7f0804ac;
    public static final int vigour_btn_check_part_none_picture_light_anim_off = 0x7f0804ad;
    public static final int vigour_btn_check_part_none_picture_light_anim_on = 0x7f0804ae;
    public static final int vigour_btn_check_part_none_picture_off_normal_light = 0x7f0804af;
    public static final int vigour_btn_check_part_none_picture_on_normal_light = 0x7f0804b0;
    public static final int vigour_btn_hightlight_background = 0x7f0804b1;
    public static final int vigour_btn_hightlight_background_normal = 0x7f0804b2;
    public static final int vigour_btn_hightlight_background_pressed = 0x7f0804b3;
    public static final int vigour_btn_normal_background = 0x7f0804b4;
    public static final int vigour_btn_radio_light = 0x7f0804b5;
    public static final int vigour_btn_radio_light_anim_off = 0x7f0804b6;
    public static final int vigour_btn_radio_light_anim_off_svgcolor = 0x7f0804b7;
    public static final int vigour_btn_radio_light_anim_on = 0x7f0804b8;
    public static final int vigour_btn_radio_light_anim_on_svgcolor = 0x7f0804b9;
    public static final int vigour_btn_radio_off_disable_light = 0x7f0804ba;
    public static final int vigour_btn_radio_off_disable_light_svgcolor = 0x7f0804bb;
    public static final int vigour_btn_radio_off_normal_light = 0x7f0804bc;
    public static final int vigour_btn_radio_off_normal_light_svgcolor = 0x7f0804bd;
    public static final int vigour_btn_radio_on_disable_light = 0x7f0804be;
    public static final int vigour_btn_radio_on_disable_light_svgcolor = 0x7f0804bf;
    public static final int vigour_btn_radio_on_normal_light = 0x7f0804c0;
    public static final int vigour_btn_radio_on_normal_light_svgcolor = 0x7f0804c1;
    public static final int vigour_corner_clone_theme_default = 0x7f0804c2;
    public static final int vigour_edittext_bold_line_background = 0x7f0804c3;
    public static final int vigour_edittext_line_background = 0x7f0804c4;
    public static final int vigour_no_result = 0x7f0804c5;
    public static final int vigour_seekbar_level_horizontal_light = 0x7f0804c6;
    public static final int vigour_seekbar_level_thumb_light = 0x7f0804c7;
    public static final int vigour_seekbar_level_thumb_normal_light = 0x7f0804c8;
    public static final int vigour_seekbar_level_tick_mark = 0x7f0804c9;
    /**
     * Thirteen switch entries with the os2_0 tail fill 0x7f0804ca to 0x7f0804d6. The track entries
     * among them include separate disable, off and on light forms.
     */
    public static final int vigour_switch_state_check_ainm_os2_0 = 0x7f0804ca;
    public static final int vigour_switch_state_check_disable_os2_0 = 0x7f0804cb;
    public static final int vigour_switch_state_check_os2_0 = 0x7f0804cc;
    public static final int vigour_switch_state_uncheck_anim_os2_0 = 0x7f0804cd;
    public static final int vigour_switch_state_uncheck_disable_os2_0 = 0x7f0804ce;
    public static final int vigour_switch_state_uncheck_os2_0 = 0x7f0804cf;
    public static final int vigour_switch_thumb_os2_0 = 0x7f0804d0;
    public static final int vigour_switch_thumb_state_off_os2_0 = 0x7f0804d1;
    public static final int vigour_switch_thumb_state_on_os2_0 = 0x7f0804d2;
    public static final int vigour_switch_track_os2_0 = 0x7f0804d3;
    public static final int vigour_switch_track_state_disable_light_os2_0 = 0x7f0804d4;
    public static final int vigour_switch_track_state_off_light_os2_0 = 0x7f0804d5;
    public static final int vigour_switch_track_state_on_light_os2_0 = 0x7f0804d6;
    public static final int vigour_tips_background = 0x7f0804d7;
    public static final int vigour_tmbsel_bground = 0x7f0804d8;
    public static final int vigour_tmbsel_bground_dark = 0x7f0804d9;
    public static final int vigour_tool_popup_background = 0x7f0804da;
    public static final int vision_protection_icon = 0x7f0804db;
    /**
     * Ten animation frames follow: color 0 to 4 at 0x7f0804dc to 0x7f0804e0, then white 0 to 4 at
     * 0x7f0804e1 to 0x7f0804e5. So here color n is 0x7f0804dc plus n and white n is 0x7f0804e1
     * plus n. White 3, for example, is 0x7f0804e4.
     */
    public static final int vivo_noti_download_anim_color_0_rom3 = 0x7f0804dc;
    public static final int vivo_noti_download_anim_color_1_rom3 = 0x7f0804dd;
    public static final int vivo_noti_download_anim_color_2_rom3 = 0x7f0804de;
    public static final int vivo_noti_download_anim_color_3_rom3 = 0x7f0804df;
    public static final int vivo_noti_download_anim_color_4_rom3 = 0x7f0804e0;
    public static final int vivo_noti_download_anim_white_0_rom3 = 0x7f0804e1;
    public static final int vivo_noti_download_anim_white_1_rom3 = 0x7f0804e2;
    public static final int vivo_noti_download_anim_white_2_rom3 = 0x7f0804e3;
    public static final int vivo_noti_download_anim_white_3_rom3 = 0x7f0804e4;
    public static final int vivo_noti_download_anim_white_4_rom3 = 0x7f0804e5;
    public static final int vivo_password_del_nor = 0x7f0804e6;
    public static final int vivo_pin_bg = 0x7f0804e7;
    public static final int vivo_pin_bg_os1 = 0x7f0804e8;
    public static final int vivo_pin_src = 0x7f0804e9;
    public static final int vivo_pin_src_os1 = 0x7f0804ea;
    public static final int vivo_push_icon = 0x7f0804eb;
    public static final int vivo_push_notifyicon = 0x7f0804ec;
    /**
     * The upgrade entries, names containing _upgrade_, span 51 values from 0x7f0804ed to
     * 0x7f08051f. They include dialog, notification, progress and checkbox drawables, each
     * addressed only by its own field.
     */
    public static final int vivo_upgrade_checkbox_checked_normal = 0x7f0804ed;
    public static final int vivo_upgrade_checkbox_select = 0x7f0804ee;
    public static final int vivo_upgrade_checkbox_select_gdpr = 0x7f0804ef;
    public static final int vivo_upgrade_checkbox_svg = 0x7f0804f0;
    public static final int vivo_upgrade_checkbox_unchecked_normal = 0x7f0804f1;
    public static final int vivo_upgrade_checked = 0x7f0804f2;
    public static final int vivo_upgrade_custom_btn_bg_gdpr = 0x7f0804f3;
    public static final int vivo_upgrade_custom_btn_dark_gdpr = 0x7f0804f4;
    public static final int vivo_upgrade_dialog_bg = 0x7f0804f5;
    public static final int vivo_upgrade_dialog_bg_gdpr = 0x7f0804f6;
    public static final int vivo_upgrade_dialog_bg_vos20 = 0x7f0804f7;
    public static final int vivo_upgrade_dialog_os11_btnemphasize = 0x7f0804f8;
    public static final int vivo_upgrade_dialog_os11_btnnoemphasize = 0x7f0804f9;
    public static final int vivo_upgrade_dialog_os20_btnemphasize = 0x7f0804fa;
    public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 0x7f0804fb;
    public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 0x7f0804fc;
    public static final int vivo_upgrade_download_notification_icon = 0x7f0804fd;
    public static final int vivo_upgrade_download_notification_icon_android8 = 0x7f0804fe;
    public static final int vivo_upgrade_download_notification_icon_black = 0x7f0804ff;
    public static final int vivo_upgrade_download_notification_icon_image = 0x7f080500;
    public static final int vivo_upgrade_download_notification_icon_rom3 = 0x7f080501;
    public static final int vivo_upgrade_download_notification_icon_white = 0x7f080502;
    public static final int vivo_upgrade_downloadfailed_notification_icon = 0x7f080503;
    public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = 0x7f080504;
    public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = 0x7f080505;
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 0x7f080506;
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 0x7f080507;
    /**
     * A second five-frame color set with the rom4 tail takes 0x7f080508 to 0x7f08050c, so frame n
     * is 0x7f080508 plus n. Frame 2, for example, is 0x7f08050a. It does not overlap the rom3
     * frames earlier in the run.
     */
    public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 0x7f080508;
    public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 0x7f080509;
    public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 0x7f08050a;
    public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 0x7f08050b;
    public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 0x7f08050c;
    public static final int vivo_upgrade_notify_downloadfailed_black = 0x7f08050d;
    public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = 0x7f08050e;
    public static final int vivo_upgrade_notify_downloadfailed_white = 0x7f08050f;
    public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = 0x7f080510;
    public static final int vivo_upgrade_progress_horizontal = 0x7f080511;
    public static final int vivo_upgrade_progress_horizontal_gdpr = 0x7f080512;
    public static final int vivo_upgrade_progress_horizontal_os11 = 0x7f080513;
    public static final int vivo_upgrade_progress_horizontal_os20 = 0x7f080514;
    public static final int vivo_upgrade_progress_horizontal_vos = 0x7f080515;
    public static final int vivo_upgrade_progress_indeterminate_horizontal = 0x7f080516;
    /**
     * The three indeterminate frames, numbered 1 to 3, are 0x7f080517 to 0x7f080519. Because the
     * numbering starts at 1, frame n is 0x7f080516 plus n. That value, 0x7f080516, is itself the
     * id of the progress_indeterminate_horizontal entry just above.
     */
    public static final int vivo_upgrade_progressbar_indeterminate1 = 0x7f080517;
    public static final int vivo_upgrade_progressbar_indeterminate2 = 0x7f080518;
    public static final int vivo_upgrade_progressbar_indeterminate3 = 0x7f080519;
    public static final int vivo_upgrade_stat_sys_download_android8 = 0x7f08051a;
    public static final int vivo_upgrade_unchecked = 0x7f08051b;
    public static final int vivo_upgrade_vcheckbox_all_none_anim_off_light_rom13_5 = 0x7f08051c;
    public static final int vivo_upgrade_vcheckbox_all_none_anim_on_light_rom13_5 = 0x7f08051d;
    public static final int vivo_upgrade_vcheckbox_all_none_off_normal_light_rom13_5 = 0x7f08051e;
    public static final int vivo_upgrade_vcheckbox_all_none_on_normal_light_rom13_5 = 0x7f08051f;
    /**
     * The last three entries close the run. wallpaper is 0x7f080520, and window_background and its
     * _rom15_0 variant are 0x7f080521 and 0x7f080522. The id 0 is the platform's value for no
     * resource, and it never appears among these fields.
     */
    public static final int wallpaper = 0x7f080520;
    public static final int window_background = 0x7f080521;
    public static final int window_background_rom15_0 = 0x7f080522;

    /**
     * Private and empty, so no code outside the class can create an instance. Nothing inside
     * creates one either, and none is needed, because every field is static.
     */
    private R$drawable() {
    }
}
