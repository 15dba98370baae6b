/*
 * Groups a fixed set of named int constants under one final class that cannot be instantiated, so
 * callers reach each value only as a static field. The names run in alphabetical order, and their
 * values rise strictly with that order, from 2131231264 up to 2131231945, so no value repeats.
 * Every value is a compile-time constant, which Java copies into each class that reads it.
 * Changing a literal here therefore means rebuilding those classes, or they keep the old number.
 */
package com.vivo.widget.theme;

/**
 * Contains the resources which is the  resources for vivo widget
 */
public final class R$drawable {
    /**
     * The private constructor, together with the final class, rules out both instances and
     * subclasses. Every member is static, so there is no per-instance state to set up.
     */
    private R$drawable() {
    }

    /**
     * This is the first and lowest value. Each constant below is its own literal, not derived from
     * a neighbour, so moving or inserting a line changes no value; only editing a literal does.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131231264;
    public final static int abc_action_bar_item_background_material = 2131231265;
    public final static int abc_btn_borderless_material = 2131231266;
    public final static int abc_btn_check_material = 2131231267;
    public final static int abc_btn_check_material_anim = 2131231268;
    /**
     * These two entries sit on consecutive values, 2131231269 and 2131231270, but no code in this
     * class relies on that adjacency.
     */
    public final static int abc_btn_check_to_on_mtrl_000 = 2131231269;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131231270;
    public final static int abc_btn_colored_material = 2131231271;
    public final static int abc_btn_default_mtrl_shape = 2131231272;
    public final static int abc_btn_radio_material = 2131231273;
    public final static int abc_btn_radio_material_anim = 2131231274;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131231275;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131231276;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131231277;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131231278;
    public final static int abc_cab_background_internal_bg = 2131231279;
    public final static int abc_cab_background_top_material = 2131231280;
    public final static int abc_cab_background_top_mtrl_alpha = 2131231281;
    public final static int abc_control_background_material = 2131231282;
    public final static int abc_dialog_material_background = 2131231283;
    public final static int abc_edit_text_material = 2131231284;
    public final static int abc_ic_ab_back_material = 2131231285;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131231286;
    public final static int abc_ic_clear_material = 2131231287;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131231288;
    public final static int abc_ic_go_search_api_material = 2131231289;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131231290;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131231291;
    public final static int abc_ic_menu_overflow_material = 2131231292;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131231293;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131231294;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131231295;
    public final static int abc_ic_search_api_material = 2131231296;
    public final static int abc_ic_voice_search_api_material = 2131231297;
    public final static int abc_item_background_holo_dark = 2131231298;
    public final static int abc_item_background_holo_light = 2131231299;
    public final static int abc_list_divider_material = 2131231300;
    public final static int abc_list_divider_mtrl_alpha = 2131231301;
    public final static int abc_list_focused_holo = 2131231302;
    public final static int abc_list_longpressed_holo = 2131231303;
    public final static int abc_list_pressed_holo_dark = 2131231304;
    public final static int abc_list_pressed_holo_light = 2131231305;
    public final static int abc_list_selector_background_transition_holo_dark = 2131231306;
    public final static int abc_list_selector_background_transition_holo_light = 2131231307;
    public final static int abc_list_selector_disabled_holo_dark = 2131231308;
    public final static int abc_list_selector_disabled_holo_light = 2131231309;
    public final static int abc_list_selector_holo_dark = 2131231310;
    public final static int abc_list_selector_holo_light = 2131231311;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131231312;
    public final static int abc_popup_background_mtrl_mult = 2131231313;
    public final static int abc_ratingbar_indicator_material = 2131231314;
    public final static int abc_ratingbar_material = 2131231315;
    public final static int abc_ratingbar_small_material = 2131231316;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131231317;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131231318;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131231319;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131231320;
    public final static int abc_scrubber_track_mtrl_alpha = 2131231321;
    public final static int abc_seekbar_thumb_material = 2131231322;
    public final static int abc_seekbar_tick_mark_material = 2131231323;
    public final static int abc_seekbar_track_material = 2131231324;
    public final static int abc_spinner_mtrl_am_alpha = 2131231325;
    public final static int abc_spinner_textfield_background_material = 2131231326;
    /**
     * The values skip here: the entry above holds 2131231326 and this one holds 2131231329. Code
     * must not derive one constant by adding an offset to another; refer to each field by name.
     */
    public final static int abc_switch_thumb_material = 2131231329;
    public final static int abc_switch_track_mtrl_alpha = 2131231330;
    public final static int abc_tab_indicator_material = 2131231331;
    public final static int abc_tab_indicator_mtrl_alpha = 2131231332;
    public final static int abc_text_cursor_material = 2131231333;
    /**
     * The values skip again, from 2131231333 to 2131231337. A range test such as "at least
     * abc_ab_share_pack_mtrl_alpha and at most abc_vector_test" would also accept 2131231334 to
     * 2131231336, which no field here holds.
     */
    public final static int abc_textfield_activated_mtrl_alpha = 2131231337;
    public final static int abc_textfield_default_mtrl_alpha = 2131231338;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131231339;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131231340;
    public final static int abc_textfield_search_material = 2131231341;
    public final static int abc_vector_test = 2131231342;
    /**
     * This is a wider gap. abc_vector_test stops at 2131231342 and this entry starts at
     * 2131231353, eleven numbers later.
     */
    public final static int avd_hide_password = 2131231353;
    public final static int avd_show_password = 2131231354;
    /**
     * These eight entries take the consecutive values 2131231361 through 2131231368, in the same
     * order as their names.
     */
    public final static int btn_checkbox_checked_mtrl = 2131231361;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231362;
    public final static int btn_checkbox_unchecked_mtrl = 2131231363;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231364;
    public final static int btn_radio_off_mtrl = 2131231365;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131231366;
    public final static int btn_radio_on_mtrl = 2131231367;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131231368;
    /**
     * These five entries are consecutive, 2131231396 to 2131231400, and follow a gap of 28 after
     * 2131231368.
     */
    public final static int design_fab_background = 2131231396;
    public final static int design_ic_visibility = 2131231397;
    public final static int design_ic_visibility_off = 2131231398;
    public final static int design_password_eye = 2131231399;
    public final static int design_snackbar_background = 2131231400;
    /**
     * Entries sharing this prefix are not contiguous: 2131231446, then 2131231457, then 2131231463
     * through 2131231466.
     */
    public final static int ic_clock_black_24dp = 2131231446;
    public final static int ic_keyboard_black_24dp = 2131231457;
    public final static int ic_mtrl_checked_circle = 2131231463;
    public final static int ic_mtrl_chip_checked_black = 2131231464;
    public final static int ic_mtrl_chip_checked_circle = 2131231465;
    public final static int ic_mtrl_chip_close_circle = 2131231466;
    /**
     * These ten entries run without a break from 2131231533 to 2131231542.
     */
    public final static int material_cursor_drawable = 2131231533;
    public final static int material_ic_calendar_black_24dp = 2131231534;
    public final static int material_ic_clear_black_24dp = 2131231535;
    public final static int material_ic_edit_black_24dp = 2131231536;
    public final static int material_ic_keyboard_arrow_left_black_24dp = 2131231537;
    public final static int material_ic_keyboard_arrow_next_black_24dp = 2131231538;
    public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131231539;
    public final static int material_ic_keyboard_arrow_right_black_24dp = 2131231540;
    public final static int material_ic_menu_arrow_down_black_24dp = 2131231541;
    public final static int material_ic_menu_arrow_up_black_24dp = 2131231542;
    /**
     * This run covers 2131231553 to 2131231558. The next entry jumps to 2131231560, so 2131231559
     * belongs to no field here.
     */
    public final static int mtrl_dialog_background = 2131231553;
    public final static int mtrl_dropdown_arrow = 2131231554;
    public final static int mtrl_ic_arrow_drop_down = 2131231555;
    public final static int mtrl_ic_arrow_drop_up = 2131231556;
    public final static int mtrl_ic_cancel = 2131231557;
    public final static int mtrl_ic_error = 2131231558;
    public final static int mtrl_popupmenu_background = 2131231560;
    public final static int mtrl_popupmenu_background_dark = 2131231561;
    public final static int mtrl_tabs_default_indicator = 2131231562;
    public final static int navigation_empty_icon = 2131231563;
    /**
     * This group starts at 2131231569. 2131231577 is skipped between notification_icon_background
     * and notification_template_icon_bg, and the group ends at 2131231581.
     */
    public final static int notification_action_background = 2131231569;
    public final static int notification_bg = 2131231570;
    public final static int notification_bg_low = 2131231571;
    public final static int notification_bg_low_normal = 2131231572;
    public final static int notification_bg_low_pressed = 2131231573;
    public final static int notification_bg_normal = 2131231574;
    public final static int notification_bg_normal_pressed = 2131231575;
    public final static int notification_icon_background = 2131231576;
    public final static int notification_template_icon_bg = 2131231578;
    public final static int notification_template_icon_low_bg = 2131231579;
    public final static int notification_tile_bg = 2131231580;
    public final static int notify_panel_notification_icon_bg = 2131231581;
    /**
     * This is the largest jump in the class, 247, from 2131231581 to 2131231828. Nothing between
     * them is declared here.
     */
    public final static int test_custom_background = 2131231828;
    public final static int tooltip_frame_dark = 2131231863;
    public final static int tooltip_frame_light = 2131231864;
    /**
     * These nine entries are consecutive, 2131231872 through 2131231880, and their values follow
     * the alphabetical order of their suffixes: background, normal, pressed, each with cancel, del
     * and ok.
     */
    public final static int vigour_alert_dialog_btn_background_cancel = 2131231872;
    public final static int vigour_alert_dialog_btn_background_del = 2131231873;
    public final static int vigour_alert_dialog_btn_background_ok = 2131231874;
    public final static int vigour_alert_dialog_btn_normal_cancel = 2131231875;
    public final static int vigour_alert_dialog_btn_normal_del = 2131231876;
    public final static int vigour_alert_dialog_btn_normal_ok = 2131231877;
    public final static int vigour_alert_dialog_btn_pressed_cancel = 2131231878;
    public final static int vigour_alert_dialog_btn_pressed_del = 2131231879;
    public final static int vigour_alert_dialog_btn_pressed_ok = 2131231880;
    /**
     * The values jump from 2131231880 to 2131231921. These four entries then take 2131231921 to
     * 2131231924 without a break.
     */
    public final static int vigour_btn_hightlight_background = 2131231921;
    public final static int vigour_btn_hightlight_background_normal = 2131231922;
    public final static int vigour_btn_hightlight_background_pressed = 2131231923;
    public final static int vigour_btn_normal_background = 2131231924;
    /**
     * This last group resumes at 2131231939. It skips 2131231941 after
     * vigour_edittext_line_background, then runs from 2131231942 to 2131231945.
     */
    public final static int vigour_edittext_bold_line_background = 2131231939;
    public final static int vigour_edittext_line_background = 2131231940;
    public final static int vigour_seekbar_level_horizontal_light = 2131231942;
    public final static int vigour_seekbar_level_thumb_light = 2131231943;
    public final static int vigour_seekbar_level_thumb_normal_light = 2131231944;
    /**
     * This is the highest value in the class. Java does not enforce the ascending order, so a new
     * entry keeps the pattern only if it is placed by name and given a literal that fits between
     * its neighbours' values.
     */
    public final static int vigour_seekbar_level_tick_mark = 2131231945;
}
