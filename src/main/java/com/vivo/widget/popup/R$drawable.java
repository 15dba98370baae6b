/*
 * Holds one int constant for each drawable name, and each constant is the resource identifier that
 * other code passes wherever a drawable ID is expected, so lookups go by these numbers and not by
 * the names. The class has no state or behaviour beyond these constants: every field is static
 * final and set from a literal, and the private constructor keeps any instance from being made.
 * The fields fall into two runs, and each run rises in value on its own. The second run starts
 * again just above the lowest value of the first run.
 */
package com.vivo.widget.popup;

/**
 * Being final with only a private constructor, the class serves purely as a holder, so callers
 * read fields as R$drawable.name and never create or extend it.
 */
public final class R$drawable {
    /**
     * The first run starts at 2131231264 and climbs to 2131231962 at vigour_tool_popup_background.
     * Each field is a compile-time constant, so javac copies the number into every class that
     * reads it, and a value changed here reaches those callers only after they are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231264;

    /**
     * No two fields in this class share a number. That keeps a switch over these constants legal,
     * because Java rejects duplicate case labels, and any new field must keep every value
     * distinct.
     */
    public static final int abc_vector_test = 2131231342;

    public static final int avd_hide_password = 2131231353;

    public static final int avd_show_password = 2131231354;

    /**
     * The four checkbox and four radio fields from here onward take consecutive numbers,
     * 2131231361 through 2131231368. Nothing in the code relies on that adjacency, so no ID should
     * be computed from another by adding an offset.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231361;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231362;

    public static final int btn_checkbox_unchecked_mtrl = 2131231363;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231364;

    public static final int btn_radio_off_mtrl = 2131231365;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231366;

    public static final int btn_radio_on_mtrl = 2131231367;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231368;

    /**
     * The value jumps here from 2131231368 to 2131231396. The numbers are not contiguous, so
     * arithmetic on one field does not in general land on another field.
     */
    public static final int design_fab_background = 2131231396;

    public static final int design_ic_visibility = 2131231397;

    public static final int design_ic_visibility_off = 2131231398;

    public static final int design_password_eye = 2131231399;

    public static final int design_snackbar_background = 2131231400;

    public static final int ic_clock_black_24dp = 2131231446;

    public static final int ic_keyboard_black_24dp = 2131231457;

    public static final int ic_mtrl_checked_circle = 2131231463;

    public static final int ic_mtrl_chip_checked_black = 2131231464;

    public static final int ic_mtrl_chip_checked_circle = 2131231465;

    public static final int ic_mtrl_chip_close_circle = 2131231466;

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

    public static final int mtrl_dialog_background = 2131231553;

    public static final int mtrl_dropdown_arrow = 2131231554;

    public static final int mtrl_ic_arrow_drop_down = 2131231555;

    public static final int mtrl_ic_arrow_drop_up = 2131231556;

    public static final int mtrl_ic_cancel = 2131231557;

    public static final int mtrl_ic_error = 2131231558;

    /**
     * This field skips 2131231559, which follows mtrl_ic_error's 2131231558, and no field in this
     * class holds that number.
     */
    public static final int mtrl_popupmenu_background = 2131231560;

    public static final int mtrl_popupmenu_background_dark = 2131231561;

    public static final int mtrl_tabs_default_indicator = 2131231562;

    public static final int navigation_empty_icon = 2131231563;

    public static final int test_custom_background = 2131231828;

    /**
     * At 2131231962 this is the largest value in the class, although it is not the last field
     * declared.
     */
    public static final int vigour_tool_popup_background = 2131231962;

    /**
     * The second run starts here at 2131231265, one above abc_ab_share_pack_mtrl_alpha's
     * 2131231264. Declaration order therefore does not follow value order, and code that needs the
     * IDs sorted must sort them itself.
     */
    public static final int abc_action_bar_item_background_material = 2131231265;

    public static final int abc_btn_borderless_material = 2131231266;

    public static final int abc_btn_check_material = 2131231267;

    public static final int abc_btn_check_material_anim = 2131231268;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131231269;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131231270;

    public static final int abc_btn_colored_material = 2131231271;

    public static final int abc_btn_default_mtrl_shape = 2131231272;

    public static final int abc_btn_radio_material = 2131231273;

    public static final int abc_btn_radio_material_anim = 2131231274;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231275;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231276;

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
     * This field jumps from 2131231326 on the field above to 2131231329, leaving 2131231327 and
     * 2131231328 unheld by this class.
     */
    public static final int abc_switch_thumb_material = 2131231329;

    public static final int abc_switch_track_mtrl_alpha = 2131231330;

    public static final int abc_tab_indicator_material = 2131231331;

    public static final int abc_tab_indicator_mtrl_alpha = 2131231332;

    public static final int abc_text_cursor_material = 2131231333;

    /**
     * The run jumps again here, from abc_text_cursor_material's 2131231333 to 2131231337.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231337;

    public static final int abc_textfield_default_mtrl_alpha = 2131231338;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231339;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131231340;

    public static final int abc_textfield_search_material = 2131231341;

    /**
     * The notification fields run from 2131231569 to 2131231581, with a gap at 2131231577 between
     * notification_icon_background and notification_template_icon_bg.
     */
    public static final int notification_action_background = 2131231569;

    public static final int notification_bg = 2131231570;

    public static final int notification_bg_low = 2131231571;

    public static final int notification_bg_low_normal = 2131231572;

    public static final int notification_bg_low_pressed = 2131231573;

    public static final int notification_bg_normal = 2131231574;

    public static final int notification_bg_normal_pressed = 2131231575;

    public static final int notification_icon_background = 2131231576;

    public static final int notification_template_icon_bg = 2131231578;

    public static final int notification_template_icon_low_bg = 2131231579;

    public static final int notification_tile_bg = 2131231580;

    public static final int notify_panel_notification_icon_bg = 2131231581;

    /**
     * The two tooltip fields, 2131231863 and 2131231864, are the highest values in the second run,
     * yet they stay below vigour_tool_popup_background's 2131231962 from the first run.
     */
    public static final int tooltip_frame_dark = 2131231863;

    public static final int tooltip_frame_light = 2131231864;

    /**
     * This is the only constructor, and it is private and empty, so the static fields above are
     * the whole usable surface of the class.
     */
    private R$drawable() {
    }
}
