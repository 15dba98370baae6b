/*
 * Holds one public int constant for each drawable name, so that other code can refer to a drawable
 * by name instead of by a raw number. The class has no state and no logic. Its fields are static
 * and final, the class is final, and its only constructor is private, so it is only read through
 * its static fields. The values rise strictly from the first field to the last, so no two names
 * share a value. The values also skip numbers in several places, so each value is a key to look up
 * and not a position you can count to.
 */
package com.vivo.vivoblurview;

/**
 * Marking the class final and keeping the constructor private means it can be neither subclassed
 * nor instantiated from outside. Each field is a static final int set from a literal, which makes
 * it a compile-time constant in Java, and Java copies such constants into every class that reads
 * them. A changed number here therefore reaches callers only after they are compiled again.
 */
public final class R$drawable {
    /**
     * This is the smallest value in the block, 2131231264. Each later field holds a larger number,
     * so a switch statement that uses several of these constants as case labels can never have two
     * labels with the same value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231264;
    public static final int abc_action_bar_item_background_material = 2131231265;
    public static final int abc_btn_borderless_material = 2131231266;
    public static final int abc_btn_check_material = 2131231267;
    public static final int abc_btn_check_material_anim = 2131231268;
    /**
     * The suffixes 000 and 015 on this pair do not give the distance between their values. The
     * values are 2131231269 and 2131231270, which differ by 1, so no id should be computed from a
     * name suffix.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231269;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231270;
    public static final int abc_btn_colored_material = 2131231271;
    public static final int abc_btn_default_mtrl_shape = 2131231272;
    public static final int abc_btn_radio_material = 2131231273;
    public static final int abc_btn_radio_material_anim = 2131231274;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231275;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231276;
    /**
     * The suffixes 00001 and 00012 likewise do not follow the values. The values are 2131231277
     * and 2131231278, which are adjacent.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231277;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231278;
    public static final int abc_cab_background_internal_bg = 2131231279;
    public static final int abc_cab_background_top_material = 2131231280;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231281;
    public static final int abc_control_background_material = 2131231282;
    public static final int abc_dialog_material_background = 2131231283;
    public static final int abc_edit_text_material = 2131231284;
    public static final int abc_ic_ab_back_material = 2131231285;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231286;
    public static final int abc_ic_clear_material = 2131231287;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231288;
    public static final int abc_ic_go_search_api_material = 2131231289;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231290;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231291;
    public static final int abc_ic_menu_overflow_material = 2131231292;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231293;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231294;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231295;
    public static final int abc_ic_search_api_material = 2131231296;
    public static final int abc_ic_voice_search_api_material = 2131231297;
    public static final int abc_item_background_holo_dark = 2131231298;
    public static final int abc_item_background_holo_light = 2131231299;
    public static final int abc_list_divider_material = 2131231300;
    public static final int abc_list_divider_mtrl_alpha = 2131231301;
    public static final int abc_list_focused_holo = 2131231302;
    public static final int abc_list_longpressed_holo = 2131231303;
    public static final int abc_list_pressed_holo_dark = 2131231304;
    public static final int abc_list_pressed_holo_light = 2131231305;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231306;
    public static final int abc_list_selector_background_transition_holo_light = 2131231307;
    public static final int abc_list_selector_disabled_holo_dark = 2131231308;
    public static final int abc_list_selector_disabled_holo_light = 2131231309;
    public static final int abc_list_selector_holo_dark = 2131231310;
    public static final int abc_list_selector_holo_light = 2131231311;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231312;
    public static final int abc_popup_background_mtrl_mult = 2131231313;
    public static final int abc_ratingbar_indicator_material = 2131231314;
    public static final int abc_ratingbar_material = 2131231315;
    public static final int abc_ratingbar_small_material = 2131231316;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231317;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231318;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231319;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231320;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231321;
    public static final int abc_seekbar_thumb_material = 2131231322;
    public static final int abc_seekbar_tick_mark_material = 2131231323;
    public static final int abc_seekbar_track_material = 2131231324;
    public static final int abc_spinner_mtrl_am_alpha = 2131231325;
    public static final int abc_spinner_textfield_background_material = 2131231326;
    /**
     * The value jumps from 2131231326 on the line above to 2131231329 here, skipping 2131231327
     * and 2131231328. Adding an offset to one constant to reach the next name can therefore land
     * on a number that no field in this class holds.
     */
    public static final int abc_switch_thumb_material = 2131231329;
    public static final int abc_switch_track_mtrl_alpha = 2131231330;
    public static final int abc_tab_indicator_material = 2131231331;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231332;
    public static final int abc_text_cursor_material = 2131231333;
    /**
     * There is another gap here: abc_text_cursor_material is 2131231333, and this field is
     * 2131231337, so three values in between have no name in this class.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231337;
    public static final int abc_textfield_default_mtrl_alpha = 2131231338;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231339;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231340;
    public static final int abc_textfield_search_material = 2131231341;
    public static final int abc_vector_test = 2131231342;
    /**
     * The value jumps by eleven, from 2131231342 to 2131231353. Neighbouring names in the list are
     * not neighbouring numbers, so code should never walk over these ids with a loop counter.
     */
    public static final int avd_hide_password = 2131231353;
    public static final int avd_show_password = 2131231354;
    public static final int btn_checkbox_checked_mtrl = 2131231361;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231362;
    public static final int btn_checkbox_unchecked_mtrl = 2131231363;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231364;
    public static final int btn_radio_off_mtrl = 2131231365;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231366;
    public static final int btn_radio_on_mtrl = 2131231367;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231368;
    /**
     * The value jumps from 2131231368 to 2131231396. Gaps like this one mean that the count of
     * fields says nothing about the width of the value range.
     */
    public static final int design_fab_background = 2131231396;
    public static final int design_ic_visibility = 2131231397;
    public static final int design_ic_visibility_off = 2131231398;
    public static final int design_password_eye = 2131231399;
    public static final int design_snackbar_background = 2131231400;
    /**
     * Values jump from 2131231400 to 2131231446 and then to 2131231457 on the next line. Each name
     * keeps its own fixed number, whatever its position in the list.
     */
    public static final int ic_clock_black_24dp = 2131231446;
    public static final int ic_keyboard_black_24dp = 2131231457;
    public static final int ic_mtrl_checked_circle = 2131231463;
    public static final int ic_mtrl_chip_checked_black = 2131231464;
    public static final int ic_mtrl_chip_checked_circle = 2131231465;
    public static final int ic_mtrl_chip_close_circle = 2131231466;
    /**
     * There is a wider gap here, from 2131231466 to 2131231518. The list stays in name order with
     * rising values, even where the numbers are far apart.
     */
    public static final int icon_more = 2131231518;
    public static final int indicator = 2131231526;
    public static final int indicator_center_text_button = 2131231527;
    public static final int material_cursor_drawable = 2131231533;
    public static final int material_ic_calendar_black_24dp = 2131231534;
    public static final int material_ic_clear_black_24dp = 2131231535;
    public static final int material_ic_edit_black_24dp = 2131231536;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231537;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231538;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231539;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231540;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231541;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231542;
    public static final int moveboolbutton_on_off = 2131231552;
    public static final int mtrl_dialog_background = 2131231553;
    public static final int mtrl_dropdown_arrow = 2131231554;
    public static final int mtrl_ic_arrow_drop_down = 2131231555;
    public static final int mtrl_ic_arrow_drop_up = 2131231556;
    public static final int mtrl_ic_cancel = 2131231557;
    public static final int mtrl_ic_error = 2131231558;
    /**
     * One value is skipped here: mtrl_ic_error is 2131231558, and this field is 2131231560.
     */
    public static final int mtrl_popupmenu_background = 2131231560;
    public static final int mtrl_popupmenu_background_dark = 2131231561;
    public static final int mtrl_tabs_default_indicator = 2131231562;
    public static final int navigation_empty_icon = 2131231563;
    public static final int notification_action_background = 2131231569;
    public static final int notification_bg = 2131231570;
    public static final int notification_bg_low = 2131231571;
    public static final int notification_bg_low_normal = 2131231572;
    public static final int notification_bg_low_pressed = 2131231573;
    public static final int notification_bg_normal = 2131231574;
    public static final int notification_bg_normal_pressed = 2131231575;
    public static final int notification_icon_background = 2131231576;
    /**
     * One value is skipped here as well: notification_icon_background is 2131231576, and this
     * field is 2131231578.
     */
    public static final int notification_template_icon_bg = 2131231578;
    public static final int notification_template_icon_low_bg = 2131231579;
    public static final int notification_tile_bg = 2131231580;
    public static final int notify_panel_notification_icon_bg = 2131231581;
    /**
     * This is the largest jump in the block, from 2131231581 to 2131231815, a difference of 234.
     * Storage sized by the difference between the first and last value would hold far more slots
     * than there are fields.
     */
    public static final int round_rect_background = 2131231815;
    public static final int shape_round_corner = 2131231817;
    public static final int shape_round_corner_disable = 2131231818;
    public static final int tab_indicator = 2131231824;
    public static final int tab_indicator_text_button = 2131231825;
    public static final int test_custom_background = 2131231828;
    public static final int tooltip_frame_dark = 2131231863;
    public static final int tooltip_frame_light = 2131231864;
    /**
     * The vigour-prefixed constants run from here to the end. Within each button family, a light
     * state, its anim_on and anim_off variants, and its on and off images each have their own
     * value. Code that switches between states must pass the matching constant for each state,
     * since no value can be derived from another.
     */
    public static final int vigour_btn_check_all_none_picture_light = 2131231881;
    public static final int vigour_btn_check_all_none_picture_light_anim_off = 2131231882;
    public static final int vigour_btn_check_all_none_picture_light_anim_on = 2131231883;
    public static final int vigour_btn_check_all_none_picture_off_normal_light = 2131231884;
    public static final int vigour_btn_check_all_none_picture_on_normal_light = 2131231885;
    public static final int vigour_btn_check_light = 2131231886;
    public static final int vigour_btn_check_light_anim_off = 2131231887;
    public static final int vigour_btn_check_light_anim_off_svgcolor = 2131231888;
    public static final int vigour_btn_check_light_anim_on = 2131231889;
    public static final int vigour_btn_check_light_anim_on_svgcolor = 2131231890;
    public static final int vigour_btn_check_off_disable_light = 2131231891;
    public static final int vigour_btn_check_off_disable_light_svgcolor = 2131231892;
    public static final int vigour_btn_check_off_normal_light = 2131231893;
    public static final int vigour_btn_check_off_normal_light_svgcolor = 2131231894;
    public static final int vigour_btn_check_on_disable_light = 2131231895;
    public static final int vigour_btn_check_on_disable_light_svgcolor = 2131231896;
    public static final int vigour_btn_check_on_normal_light = 2131231897;
    public static final int vigour_btn_check_on_normal_light_svgcolor = 2131231898;
    public static final int vigour_btn_check_part_all_light = 2131231899;
    public static final int vigour_btn_check_part_all_light_anim_off = 2131231900;
    public static final int vigour_btn_check_part_all_light_anim_on = 2131231901;
    public static final int vigour_btn_check_part_all_off_disable_light = 2131231902;
    public static final int vigour_btn_check_part_all_off_normal_light = 2131231903;
    public static final int vigour_btn_check_part_all_on_disable_light = 2131231904;
    public static final int vigour_btn_check_part_all_on_normal_light = 2131231905;
    public static final int vigour_btn_check_part_all_picture_light = 2131231906;
    public static final int vigour_btn_check_part_all_picture_light_anim_off = 2131231907;
    public static final int vigour_btn_check_part_all_picture_light_anim_on = 2131231908;
    public static final int vigour_btn_check_part_all_picture_off_normal_light = 2131231909;
    public static final int vigour_btn_check_part_all_picture_on_normal_light = 2131231910;
    public static final int vigour_btn_check_part_none_light = 2131231911;
    public static final int vigour_btn_check_part_none_light_anim_off = 2131231912;
    public static final int vigour_btn_check_part_none_light_anim_on = 2131231913;
    public static final int vigour_btn_check_part_none_off_normal_light = 2131231914;
    public static final int vigour_btn_check_part_none_on_normal_light = 2131231915;
    public static final int vigour_btn_check_part_none_picture_light = 2131231916;
    public static final int vigour_btn_check_part_none_picture_light_anim_off = 2131231917;
    public static final int vigour_btn_check_part_none_picture_light_anim_on = 2131231918;
    public static final int vigour_btn_check_part_none_picture_off_normal_light = 2131231919;
    public static final int vigour_btn_check_part_none_picture_on_normal_light = 2131231920;
    /**
     * The value jumps from 2131231920 to 2131231925 at the change from the check family to the
     * radio family.
     */
    public static final int vigour_btn_radio_light = 2131231925;
    public static final int vigour_btn_radio_light_anim_off = 2131231926;
    public static final int vigour_btn_radio_light_anim_off_svgcolor = 2131231927;
    public static final int vigour_btn_radio_light_anim_on = 2131231928;
    public static final int vigour_btn_radio_light_anim_on_svgcolor = 2131231929;
    public static final int vigour_btn_radio_off_disable_light = 2131231930;
    public static final int vigour_btn_radio_off_disable_light_svgcolor = 2131231931;
    public static final int vigour_btn_radio_off_normal_light = 2131231932;
    public static final int vigour_btn_radio_off_normal_light_svgcolor = 2131231933;
    public static final int vigour_btn_radio_on_disable_light = 2131231934;
    public static final int vigour_btn_radio_on_disable_light_svgcolor = 2131231935;
    public static final int vigour_btn_radio_on_normal_light = 2131231936;
    public static final int vigour_btn_radio_on_normal_light_svgcolor = 2131231937;
    /**
     * The value jumps from 2131231937 to 2131231946 at the start of the switch family. These names
     * are used exactly as written, including their spelling and the os2_0 suffix.
     */
    public static final int vigour_switch_state_check_ainm_os2_0 = 2131231946;
    public static final int vigour_switch_state_check_disable_os2_0 = 2131231947;
    public static final int vigour_switch_state_check_os2_0 = 2131231948;
    public static final int vigour_switch_state_uncheck_anim_os2_0 = 2131231949;
    public static final int vigour_switch_state_uncheck_disable_os2_0 = 2131231950;
    public static final int vigour_switch_state_uncheck_os2_0 = 2131231951;
    public static final int vigour_switch_thumb_os2_0 = 2131231952;
    public static final int vigour_switch_thumb_state_off_os2_0 = 2131231953;
    public static final int vigour_switch_thumb_state_on_os2_0 = 2131231954;
    public static final int vigour_switch_track_os2_0 = 2131231955;
    public static final int vigour_switch_track_state_disable_light_os2_0 = 2131231956;
    public static final int vigour_switch_track_state_off_light_os2_0 = 2131231957;
    /**
     * This is the largest value in the block, 2131231958. Every field therefore lies between
     * 2131231264 and 2131231958, well below Integer.MAX_VALUE, so each value is positive and fits
     * in an int without overflow.
     */
    public static final int vigour_switch_track_state_on_light_os2_0 = 2131231958;

    /**
     * The constructor is empty and private, so no code outside the class can create an instance.
     * Every use goes through the static fields, and nothing is lost by this because the class
     * holds no instance state.
     */
    private R$drawable() {
    }
}
