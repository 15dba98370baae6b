/*
 * Maps several hundred names to fixed int ids through public static final fields, with no methods
 * and no mutable state, so callers read these values statically and never create an instance. The
 * ids rise strictly in file order from 2131231264 to 2131232034, which makes each one unique, but
 * the run has gaps, so a value lying between two fields belongs to no name here. The names fall
 * into families by prefix, such as abc_, torviria_, vigour_ and time_manager_, and many families
 * list a base name beside variants with suffixes such as _rom15_0, _os1 or _svgcolor. Each field
 * is a compile-time constant, so Java inlines its number into any class that reads it, and a
 * changed value here reaches that class only after it is recompiled.
 */
package com.vivo.garrivik.local.common;

/**
 * Being final and having only a private constructor, the class can neither be subclassed nor
 * instantiated from outside, so it serves purely as a namespace and every reference takes the
 * static form R$drawable.name.
 */
public final class R$drawable {
  /**
   * The abc_ family opens the class with an unbroken run: this first field is 2131231264 and
   * abc_vector_test is 2131231342, which is 2131231264 plus 78. That gives 79 names with no gaps,
   * each one exactly one more than the name before it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131231264;
  public static final int abc_action_bar_item_background_material = 2131231265;
  public static final int abc_btn_borderless_material = 2131231266;
  public static final int abc_btn_check_material = 2131231267;
  /**
   * The _anim name sits immediately after its plain counterpart: abc_btn_check_material is
   * 2131231267 and this one is 2131231268. The radio pair a few lines below, 2131231273 and
   * 2131231274, follows the same pattern.
   */
  public static final int abc_btn_check_material_anim = 2131231268;
  /**
   * The trailing digits _000 and _015 belong to the name and are not an offset. The two ids,
   * 2131231269 and 2131231270, are one apart, not fifteen, so the id of a numbered frame cannot be
   * reached by adding its suffix to another id.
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
   * The same rule applies here: _00001 and _00012 map to 2131231277 and 2131231278. Those are
   * consecutive ids, whatever the digits in the names might suggest.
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
  /**
   * In each holo_dark and holo_light pair in this block, the dark name comes first and the light
   * name follows one higher. For example, 2131231298 and 2131231299 here, and 2131231304 and
   * 2131231305 for list_pressed. Picking light over dark therefore means choosing the adjacent
   * field.
   */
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
  public static final int abc_star_black_48dp = 2131231327;
  public static final int abc_star_half_black_48dp = 2131231328;
  public static final int abc_switch_thumb_material = 2131231329;
  public static final int abc_switch_track_mtrl_alpha = 2131231330;
  public static final int abc_tab_indicator_material = 2131231331;
  public static final int abc_tab_indicator_mtrl_alpha = 2131231332;
  public static final int abc_text_cursor_material = 2131231333;
  public static final int abc_text_select_handle_left_mtrl = 2131231334;
  public static final int abc_text_select_handle_middle_mtrl = 2131231335;
  public static final int abc_text_select_handle_right_mtrl = 2131231336;
  public static final int abc_textfield_activated_mtrl_alpha = 2131231337;
  public static final int abc_textfield_default_mtrl_alpha = 2131231338;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131231339;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131231340;
  public static final int abc_textfield_search_material = 2131231341;
  public static final int abc_vector_test = 2131231342;
  /**
   * The value jumps from abc_vector_test, 2131231342, to 2131231347, so 2131231343 through
   * 2131231346 have no name in this class. Adding 1 to abc_vector_test does not yield apk_file or
   * any other field declared here.
   */
  public static final int apk_file = 2131231347;
  public static final int app_icon = 2131231348;
  public static final int app_icon_no_border = 2131231349;
  /**
   * app_icon_no_border is 2131231349 and this is 2131231351, so 2131231350 is a skipped value. The
   * next four fields return to steps of one, through background_top_round_circle_rom15_0 at
   * 2131231360.
   */
  public static final int app_manager_icon_bg = 2131231351;
  public static final int app_manager_icon_mask = 2131231352;
  public static final int avd_hide_password = 2131231353;
  public static final int avd_show_password = 2131231354;
  /**
   * Every _rom15_0 variant in this group is its base id plus one: bottom at 2131231355 and
   * 2131231356, plain at 2131231357 and 2131231358, top at 2131231359 and 2131231360. Within the
   * group, the names are ordered bottom, plain, top.
   */
  public static final int background_bottom_round_circle = 2131231355;
  public static final int background_bottom_round_circle_rom15_0 = 2131231356;
  public static final int background_round_circle = 2131231357;
  public static final int background_round_circle_rom15_0 = 2131231358;
  public static final int background_top_round_circle = 2131231359;
  public static final int background_top_round_circle_rom15_0 = 2131231360;
  /**
   * The four checkbox entries alternate between a state and a transition: checked 2131231361,
   * checked_to_unchecked 2131231362, unchecked 2131231363, unchecked_to_checked 2131231364. The
   * radio entries after them follow the same order, running from 2131231365 to 2131231368.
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
   * btn_radio_on_to_off_mtrl_animation ends at 2131231368 and circle_check_box_bg starts at
   * 2131231371, which leaves 2131231369 and 2131231370 without a name.
   */
  public static final int circle_check_box_bg = 2131231371;
  public static final int circle_check_box_corner_checked = 2131231372;
  public static final int circle_check_box_corner_normal = 2131231373;
  public static final int circle_delay_use = 2131231374;
  public static final int comm_bbk_title_back_black = 2131231375;
  public static final int comm_bbk_title_back_black_pressed = 2131231376;
  public static final int comm_btn_bbk_title_back = 2131231377;
  public static final int comm_password_dialog_shapel = 2131231378;
  public static final int common_baby_popup_window_background = 2131231379;
  /**
   * The _os1 and _os2 backgrounds are adjacent, at 2131231380 and 2131231381. The field after
   * them, common_button_no_circle_in_dialog_bg, is 2131231383, so 2131231382 is skipped.
   */
  public static final int common_bottom_dialog_bg_os1 = 2131231380;
  public static final int common_bottom_dialog_bg_os2 = 2131231381;
  public static final int common_button_no_circle_in_dialog_bg = 2131231383;
  public static final int common_icon_bg = 2131231384;
  /**
   * Here the variant suffix is written _for_rom4_0 rather than _rom4_0, yet its id is still base
   * plus one: common_icon_bg is 2131231384 and this field is 2131231385. A lookup that matches on
   * a bare _rom4_0 suffix would not find this name.
   */
  public static final int common_icon_bg_for_rom4_0 = 2131231385;
  public static final int common_icon_mask = 2131231386;
  public static final int common_popup_no_selected_bg = 2131231387;
  public static final int common_popup_window_background = 2131231388;
  /**
   * The popup top and bottom backgrounds each have a _selected twin one id higher: bottom at
   * 2131231389 and 2131231390, top at 2131231391 and 2131231392. Alphabetical order places bottom
   * before top.
   */
  public static final int common_popup_window_bottom_background = 2131231389;
  public static final int common_popup_window_bottom_background_selected = 2131231390;
  public static final int common_popup_window_top_background = 2131231391;
  public static final int common_popup_window_top_background_selected = 2131231392;
  public static final int common_tips_dialog_botton_bg_os1 = 2131231393;
  public static final int custom_dialog_bg = 2131231394;
  /**
   * custom_dialog_bg is 2131231394 and design_fab_background is 2131231396, so 2131231395 has no
   * name. The design_ entries run 2131231396 through 2131231400, followed by
   * device_select_dialog_background at 2131231401.
   */
  public static final int design_fab_background = 2131231396;
  public static final int design_ic_visibility = 2131231397;
  public static final int design_ic_visibility_off = 2131231398;
  public static final int design_password_eye = 2131231399;
  public static final int design_snackbar_background = 2131231400;
  public static final int device_select_dialog_background = 2131231401;
  /**
   * This entry is five above device_select_dialog_background, going from 2131231401 to 2131231406.
   * The red dot comes next at 2131231407, followed by a gap of seven up to goto_open_shape_nomal
   * at 2131231414.
   */
  public static final int dots_shape_blue = 2131231406;
  public static final int dots_shape_red = 2131231407;
  /**
   * The spelling nomal is part of the field name and is matched exactly, as are the other nomal
   * names further down. The _rom15_0 variant is base plus one, 2131231414 and 2131231415.
   */
  public static final int goto_open_shape_nomal = 2131231414;
  public static final int goto_open_shape_nomal_rom15_0 = 2131231415;
  public static final int health_remind_record_vh_bg_rom15_0 = 2131231418;
  public static final int health_remind_sitting_flowtingwindow = 2131231419;
  /**
   * The ic_ family starts ten above health_remind_sitting_flowtingwindow, going from 2131231419 to
   * 2131231429. The family is sparse: for example ic_arrow_icon is 2131231434, ic_arrow_left is
   * 2131231437 and ic_arrow_relieve_guard is 2131231440, so most neighbouring ic_ names are not
   * consecutive.
   */
  public static final int ic_app_control_remote_request_ok = 2131231429;
  public static final int ic_app_control_unlock = 2131231430;
  public static final int ic_app_icon = 2131231431;
  public static final int ic_arrow_icon = 2131231434;
  public static final int ic_arrow_left = 2131231437;
  public static final int ic_arrow_relieve_guard = 2131231440;
  public static final int ic_arrow_right = 2131231441;
  public static final int ic_clear_text = 2131231445;
  public static final int ic_clock_black_24dp = 2131231446;
  public static final int ic_close_password_icon = 2131231447;
  public static final int ic_health_reminder_good = 2131231450;
  public static final int ic_icon_baby_card = 2131231451;
  public static final int ic_icon_tm_audit = 2131231452;
  public static final int ic_iconbutton = 2131231453;
  public static final int ic_island_app_icon = 2131231456;
  public static final int ic_keyboard_black_24dp = 2131231457;
  /**
   * After ic_keyboard_black_24dp at 2131231457, the ids jump six to reach this field at
   * 2131231463. From here the mtrl chip names and the three network and password icons run without
   * gaps up to ic_no_password_delete at 2131231470.
   */
  public static final int ic_mtrl_checked_circle = 2131231463;
  public static final int ic_mtrl_chip_checked_black = 2131231464;
  public static final int ic_mtrl_chip_checked_circle = 2131231465;
  public static final int ic_mtrl_chip_close_circle = 2131231466;
  public static final int ic_net_error = 2131231467;
  public static final int ic_nex_ic_list_arrow = 2131231468;
  public static final int ic_no_net = 2131231469;
  public static final int ic_no_password_delete = 2131231470;
  /**
   * The three ic_notification names are consecutive, 2131231472 through 2131231474. The spelling
   * laucher is taken as it stands, and a lookup must use it letter for letter.
   */
  public static final int ic_notification = 2131231472;
  public static final int ic_notification_laucher = 2131231473;
  public static final int ic_notification_normal = 2131231474;
  public static final int ic_password_delete = 2131231476;
  public static final int ic_relate_account = 2131231480;
  public static final int ic_rest_remind_window = 2131231484;
  /**
   * The checked variant and its _rom15_0 twin sit one apart, 2131231488 and 2131231489. Next come
   * normal at 2131231490 and unenable at 2131231491, then a jump to health_setting at 2131231496.
   */
  public static final int ic_time_manager_checkbox_checked = 2131231488;
  public static final int ic_time_manager_checkbox_checked_rom15_0 = 2131231489;
  public static final int ic_time_manager_checkbox_normal = 2131231490;
  public static final int ic_time_manager_checkbox_unenable = 2131231491;
  public static final int ic_time_manager_health_setting = 2131231496;
  public static final int ic_time_manager_radio_checked = 2131231497;
  public static final int ic_time_manager_radio_normal = 2131231498;
  public static final int ic_time_manager_selected = 2131231499;
  public static final int ic_time_manager_selected_rom15_0 = 2131231500;
  /**
   * The type_ icons form twelve consecutive ids in alphabetical order, from camera at 2131231502
   * to work at 2131231513, which is 2131231502 plus 11. The default type icon is not part of this
   * run: icon_time_manager_type_default is 2131231521, eight above work.
   */
  public static final int ic_time_manager_type_camera = 2131231502;
  public static final int ic_time_manager_type_chat = 2131231503;
  public static final int ic_time_manager_type_game = 2131231504;
  public static final int ic_time_manager_type_life = 2131231505;
  public static final int ic_time_manager_type_money = 2131231506;
  public static final int ic_time_manager_type_other = 2131231507;
  public static final int ic_time_manager_type_read = 2131231508;
  public static final int ic_time_manager_type_system = 2131231509;
  public static final int ic_time_manager_type_tools = 2131231510;
  public static final int ic_time_manager_type_travel = 2131231511;
  public static final int ic_time_manager_type_video = 2131231512;
  public static final int ic_time_manager_type_work = 2131231513;
  /**
   * The icon_ names are spread out: icon_garrivik_app is 2131231516, icon_more is 2131231518,
   * icon_time_manager_type_default is 2131231521 and icon_tm_audit is 2131231522. Only the final
   * pair is adjacent.
   */
  public static final int icon_garrivik_app = 2131231516;
  public static final int icon_more = 2131231518;
  public static final int icon_time_manager_type_default = 2131231521;
  public static final int icon_tm_audit = 2131231522;
  public static final int indicator = 2131231526;
  public static final int indicator_center_text_button = 2131231527;
  /**
   * The _os1 variant of the number-key background is its base id plus one, 2131231529 and
   * 2131231530.
   */
  public static final int keyboard_num_selector_btn_click_bg = 2131231529;
  public static final int keyboard_num_selector_btn_click_bg_os1 = 2131231530;
  public static final int license_app_icon = 2131231531;
  public static final int list_item_selector = 2131231532;
  /**
   * The material_ entries run without gaps from 2131231533 to 2131231542. Their arrow directions
   * therefore follow alphabetical order, not any on-screen order.
   */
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
  /**
   * The minors_ time-control backgrounds, 2131231549 and 2131231550, are distinct from the
   * time_control_bg_landspace and time_control_bg_portrait fields further down at 2131231829 and
   * 2131231830. Exchanging one pair for the other selects different ids.
   */
  public static final int minor_mode_icon = 2131231544;
  public static final int minors_guide_progress_bar_background = 2131231545;
  public static final int minors_guide_progress_bar_step = 2131231546;
  public static final int minors_time_control_bg_landspace = 2131231549;
  public static final int minors_time_control_bg_portrait = 2131231550;
  public static final int moveboolbutton_on_off = 2131231552;
  /**
   * The mtrl_ names run from 2131231553 to 2131231562 with no gaps. In both pairs here, the plain
   * popupmenu background comes one below its _dark twin, 2131231560 and 2131231561.
   */
  public static final int mtrl_dialog_background = 2131231553;
  public static final int mtrl_dropdown_arrow = 2131231554;
  public static final int mtrl_ic_arrow_drop_down = 2131231555;
  public static final int mtrl_ic_arrow_drop_up = 2131231556;
  public static final int mtrl_ic_cancel = 2131231557;
  public static final int mtrl_ic_error = 2131231558;
  public static final int mtrl_navigation_bar_item_background = 2131231559;
  public static final int mtrl_popupmenu_background = 2131231560;
  public static final int mtrl_popupmenu_background_dark = 2131231561;
  public static final int mtrl_tabs_default_indicator = 2131231562;
  public static final int navigation_empty_icon = 2131231563;
  /**
   * The three net_status button backgrounds are consecutive: plain 2131231564, click 2131231565,
   * pressed 2131231566.
   */
  public static final int net_status_btn_bg = 2131231564;
  public static final int net_status_btn_click_bg = 2131231565;
  public static final int net_status_btn_pressed_bg = 2131231566;
  public static final int net_tip_bg = 2131231567;
  public static final int no_app_icon = 2131231568;
  /**
   * The notification_ ids climb one at a time from 2131231569, but skip 2131231577 between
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
   * In the number_keyboard_ group, each _os1 name follows its base: normal 2131231583 and
   * 2131231584, then normal_pressed 2131231585 and 2131231586. The left_bottom and right_bottom
   * names bracket the group at 2131231582 and 2131231587.
   */
  public static final int number_keyboard_left_bottom_background = 2131231582;
  public static final int number_keyboard_normal_background = 2131231583;
  public static final int number_keyboard_normal_background_os1 = 2131231584;
  public static final int number_keyboard_normal_pressed_background = 2131231585;
  public static final int number_keyboard_normal_pressed_background_os1 = 2131231586;
  public static final int number_keyboard_right_bottom_background = 2131231587;
  /**
   * The torviria_ entries carry version suffixes in their names, such as rom13_0, rom13_5,
   * rom14_0, rom16_0, vos5_0 and fos14_0. Each suffix is a separate field with its own id. Nothing
   * in this class chooses between them, so the selection lives with the caller.
   */
  public static final int torviria_anim_fab_rom14_0 = 2131231588;
  /**
   * The torviria_ block continues the number sequence directly:
   * number_keyboard_right_bottom_background is 2131231587, the block begins at 2131231588, and it
   * ends at 2131231783 just below progress_bg at 2131231785. By name, though, torviria_ would sort
   * after tm_, so across the whole class the order of names and the order of ids do not always
   * match.
   */
  public static final int torviria_badgedrawable_mark_important_rom13_5 = 2131231589;
  public static final int torviria_dialog_background_rom13_5 = 2131231590;
  public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 2131231591;
  public static final int torviria_scrollbar_handle_vertical_rom13_0 = 2131231592;
  public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131231593;
  /**
   * The largest jump inside the torviria_ block is here:
   * torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 is 2131231593 and this entry is
   * 2131231608, a difference of 15. That leaves fourteen unlisted values between them.
   */
  public static final int torviria_toastselctor_bground_rom13_5 = 2131231608;
  public static final int torviria_toastselector_bground_dark_rom13_5 = 2131231609;
  public static final int torviria_toastthumb_background_dark_rom13_5 = 2131231610;
  public static final int torviria_toastthumb_background_light_rom13_5 = 2131231611;
  public static final int torviria_toolbar_icon_back_rom13_5 = 2131231612;
  public static final int torviria_toolbar_icon_left_arrow = 2131231613;
  public static final int torviria_toolbar_icon_right_arrow = 2131231614;
  public static final int torviria_vbannertip_arrow_rom14_0 = 2131231615;
  public static final int torviria_vbannertip_close_rom14_0 = 2131231616;
  /**
   * The vcheckbox names come in 13_5 and 14_0 pairs, with the 13_5 form always first and one id
   * lower, from 2131231617 and 2131231618 up to 2131231659 and 2131231660. These suffixes have no
   * rom prefix, so a search on _rom14_0 misses all of them.
   */
  public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 2131231617;
  public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 2131231618;
  public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 2131231619;
  public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 2131231620;
  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 2131231621;
  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 2131231622;
  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 2131231623;
  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 2131231624;
  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 2131231625;
  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 2131231626;
  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 2131231627;
  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 2131231628;
  public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 2131231629;
  public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 2131231630;
  public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 2131231631;
  public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 2131231632;
  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 2131231633;
  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 2131231634;
  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 2131231635;
  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 2131231636;
  public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 2131231637;
  public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 2131231638;
  public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 2131231639;
  public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 2131231640;
  public static final int torviria_vcheckbox_off_normal_light_13_5 = 2131231641;
  public static final int torviria_vcheckbox_off_normal_light_14_0 = 2131231642;
  public static final int torviria_vcheckbox_on_normal_light_13_5 = 2131231643;
  public static final int torviria_vcheckbox_on_normal_light_14_0 = 2131231644;
  public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 2131231645;
  public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 2131231646;
  public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 2131231647;
  public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 2131231648;
  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 2131231649;
  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 2131231650;
  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 2131231651;
  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 2131231652;
  public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 2131231653;
  public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 2131231654;
  public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 2131231655;
  public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 2131231656;
  public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 2131231657;
  public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 2131231658;
  public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 2131231659;
  public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 2131231660;
  public static final int torviria_vedittext_default_background_rom13_5 = 2131231661;
  public static final int torviria_vedittext_default_text_cursor_rom13_5 = 2131231662;
  /**
   * The content arrow variants run disable 2131231664, normal_rom14_0 2131231665, normal_rom16_0
   * 2131231666, normal_vos7_0 2131231667 and rom14_0 2131231668. The heading block after them
   * repeats this order at exactly five higher. For example, content normal_rom14_0 at 2131231665
   * corresponds to heading normal_rom14_0 at 2131231670.
   */
  public static final int torviria_vlistitem_badge_background_rom13_0 = 2131231663;
  public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131231664;
  public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131231665;
  public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 2131231666;
  public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 2131231667;
  public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131231668;
  public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131231669;
  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131231670;
  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 2131231671;
  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 2131231672;
  public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131231673;
  public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131231674;
  /**
   * The down arrow has normal variants for rom13_5, rom14_0 and vos7_0, 2131231675 through
   * 2131231677. The up arrow further on, at 2131231686 and 2131231687, has normal variants for
   * rom13_5 and rom14_0 only. A caller that picks the vos7_0 form of a down arrow therefore has no
   * matching up field in this class.
   */
  public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131231675;
  public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131231676;
  public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 2131231677;
  public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131231678;
  public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131231679;
  public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131231680;
  public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131231681;
  public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131231682;
  public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131231683;
  public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131231684;
  public static final int torviria_vlistitem_icon_arrow_rom13_0 = 2131231685;
  public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131231686;
  public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131231687;
  public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131231688;
  public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131231689;
  public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131231690;
  public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131231691;
  public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131231692;
  public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131231693;
  public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131231694;
  public static final int torviria_vprogress_light_change_color_rom13_5 = 2131231695;
  /**
   * This field is the one rom12_0 name in the class. It sits between two rom13_5 progress names,
   * with ids 2131231695, 2131231696 and 2131231697.
   */
  public static final int torviria_vprogress_light_drawable_rom12_0 = 2131231696;
  public static final int torviria_vprogress_light_rom13_5 = 2131231697;
  public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131231698;
  public static final int torviria_vprogress_light_v17_rom13_5 = 2131231699;
  /**
   * This is the only fos14_0 name in the block. It is followed by four radiobutton names that,
   * like the vcheckbox ones, carry a bare 13_5 suffix: 2131231701 through 2131231704.
   */
  public static final int torviria_vprogressbar_horizontal_fos14_0 = 2131231700;
  public static final int torviria_vradiobutton_light_anim_off_13_5 = 2131231701;
  public static final int torviria_vradiobutton_light_anim_on_13_5 = 2131231702;
  public static final int torviria_vradiobutton_off_normal_light_13_5 = 2131231703;
  public static final int torviria_vradiobutton_on_normal_light_13_5 = 2131231704;
  public static final int torviria_vsearchview2_back_icon_rom13_5 = 2131231705;
  /**
   * torviria_vsearchview2_back_icon_rom13_5 on the line above sorts before this
   * torviria_vsearchview_2 name because the digit 2 sorts before the underscore. Their ids,
   * 2131231705 and 2131231706, follow that order.
   */
  public static final int torviria_vsearchview_2_content_bg_rom13_0 = 2131231706;
  /**
   * The back icon has four variants in consecutive ids: rom13_5 2131231707, rom16_0 2131231708,
   * vos5_0 2131231709 and vos6_0 2131231710.
   */
  public static final int torviria_vsearchview_back_icon_rom13_5 = 2131231707;
  public static final int torviria_vsearchview_back_icon_rom16_0 = 2131231708;
  public static final int torviria_vsearchview_back_icon_vos5_0 = 2131231709;
  public static final int torviria_vsearchview_back_icon_vos6_0 = 2131231710;
  public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 2131231711;
  public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 2131231712;
  public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 2131231713;
  public static final int torviria_vsearchview_search_indicator_icon_rom13_0 = 2131231714;
  public static final int torviria_vsearchview_text_cursor_rom13_0 = 2131231715;
  public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 2131231716;
  public static final int torviria_vspinner_tick_rom13_0 = 2131231717;
  /**
   * The tablayout background has rom13_0 and vos5_0 forms one apart, 2131231718 and 2131231719.
   * The indicator and icon mask that follow have only rom13_0 forms.
   */
  public static final int torviria_vtablayout_background_rom13_0 = 2131231718;
  public static final int torviria_vtablayout_background_vos5_0 = 2131231719;
  public static final int torviria_vtablayout_default_indicator_rom13_0 = 2131231720;
  public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131231721;
  /**
   * The four popup arrows are numbered in alphabetical order, bottom, left, right, top, as
   * 2131231722 through 2131231725, so their ids follow spelling rather than any direction around a
   * shape.
   */
  public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2131231722;
  public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2131231723;
  public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2131231724;
  public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2131231725;
  public static final int torviria_vtipspopupwindow_exit_rom13_5 = 2131231726;
  public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 2131231727;
  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2131231728;
  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 2131231729;
  public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2131231730;
  /**
   * The vtoolbar icons form 53 consecutive ids, from add at 2131231731 to window_scale_small at
   * 2131231783. Each name but one ends _rom13_5. The exception is window_scale_big at 2131231782,
   * which ends _vos6 with no _0.
   */
  public static final int torviria_vtoolbar_icon_add_rom13_5 = 2131231731;
  public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2131231732;
  public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 2131231733;
  public static final int torviria_vtoolbar_icon_camera_rom13_5 = 2131231734;
  public static final int torviria_vtoolbar_icon_choose_rom13_5 = 2131231735;
  public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 2131231736;
  public static final int torviria_vtoolbar_icon_complete_rom13_5 = 2131231737;
  public static final int torviria_vtoolbar_icon_contact_rom13_5 = 2131231738;
  public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 2131231739;
  public static final int torviria_vtoolbar_icon_delete_rom13_5 = 2131231740;
  public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 2131231741;
  public static final int torviria_vtoolbar_icon_details_rom13_5 = 2131231742;
  public static final int torviria_vtoolbar_icon_edit_rom13_5 = 2131231743;
  public static final int torviria_vtoolbar_icon_email_rom13_5 = 2131231744;
  public static final int torviria_vtoolbar_icon_export_rom13_5 = 2131231745;
  public static final int torviria_vtoolbar_icon_filter_rom13_5 = 2131231746;
  public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 2131231747;
  public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 2131231748;
  public static final int torviria_vtoolbar_icon_help_rom13_5 = 2131231749;
  public static final int torviria_vtoolbar_icon_history_rom13_5 = 2131231750;
  public static final int torviria_vtoolbar_icon_home_rom13_5 = 2131231751;
  public static final int torviria_vtoolbar_icon_label_rom13_5 = 2131231752;
  public static final int torviria_vtoolbar_icon_like_rom13_5 = 2131231753;
  public static final int torviria_vtoolbar_icon_list_rom13_5 = 2131231754;
  public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 2131231755;
  public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 2131231756;
  public static final int torviria_vtoolbar_icon_menu_rom13_5 = 2131231757;
  public static final int torviria_vtoolbar_icon_message_rom13_5 = 2131231758;
  public static final int torviria_vtoolbar_icon_more_rom13_5 = 2131231759;
  public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 2131231760;
  public static final int torviria_vtoolbar_icon_next_rom13_5 = 2131231761;
  public static final int torviria_vtoolbar_icon_option_rom13_5 = 2131231762;
  public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 2131231763;
  public static final int torviria_vtoolbar_icon_picture_rom13_5 = 2131231764;
  public static final int torviria_vtoolbar_icon_previous_rom13_5 = 2131231765;
  public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 2131231766;
  public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 2131231767;
  public static final int torviria_vtoolbar_icon_save_rom13_5 = 2131231768;
  public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 2131231769;
  public static final int torviria_vtoolbar_icon_scan_rom13_5 = 2131231770;
  public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 2131231771;
  public static final int torviria_vtoolbar_icon_search_rom13_5 = 2131231772;
  public static final int torviria_vtoolbar_icon_settings_rom13_5 = 2131231773;
  public static final int torviria_vtoolbar_icon_share_rom13_5 = 2131231774;
  public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 2131231775;
  public static final int torviria_vtoolbar_icon_sort_rom13_5 = 2131231776;
  public static final int torviria_vtoolbar_icon_timer_rom13_5 = 2131231777;
  public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 2131231778;
  public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 2131231779;
  public static final int torviria_vtoolbar_icon_video_rom13_5 = 2131231780;
  public static final int torviria_vtoolbar_icon_voice_rom13_5 = 2131231781;
  public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = 2131231782;
  public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 2131231783;
  /**
   * progress_bg is 2131231785, two above the last torviria_ id, so 2131231784 has no name here.
   */
  public static final int progress_bg = 2131231785;
  /**
   * The remind_*_flowtingwindow ids are widely spaced: distance 2131231791, highlight 2131231793,
   * lowlight 2131231795, rest 2131231799, shake 2131231803, sitting 2131231805 and walk
   * 2131231811. The spelling flowtingwindow is matched exactly.
   */
  public static final int remind_distance_flowtingwindow = 2131231791;
  public static final int remind_highlight_flowtingwindow = 2131231793;
  public static final int remind_lowlight_flowtingwindow = 2131231795;
  public static final int remind_rest_flowtingwindow = 2131231799;
  /**
   * The two suffixed rest variants sit right after remind_rest_flowtingwindow: 2131231799, then
   * _island at 2131231800 and _yuanzi at 2131231801. Choosing among the three means picking one of
   * three adjacent ids.
   */
  public static final int remind_rest_flowtingwindow_island = 2131231800;
  public static final int remind_rest_flowtingwindow_yuanzi = 2131231801;
  public static final int remind_shake_flowtingwindow = 2131231803;
  public static final int remind_sitting_flowtingwindow = 2131231805;
  public static final int remind_walk_flowtingwindow = 2131231811;
  /**
   * These five names are consecutive, 2131231814 through 2131231818, and then come six values with
   * no name before tab_indicator at 2131231824.
   */
  public static final int rest_remind_window_bg = 2131231814;
  public static final int round_rect_background = 2131231815;
  public static final int scrollbar = 2131231816;
  public static final int shape_round_corner = 2131231817;
  public static final int shape_round_corner_disable = 2131231818;
  /**
   * tab_indicator and tab_indicator_text_button are adjacent, 2131231824 and 2131231825.
   * tab_split_line is 2131231827, so 2131231826 has no name here.
   */
  public static final int tab_indicator = 2131231824;
  public static final int tab_indicator_text_button = 2131231825;
  public static final int tab_split_line = 2131231827;
  public static final int test_custom_background = 2131231828;
  /**
   * The spelling landspace is part of the name. These two ids, 2131231829 and 2131231830, are
   * separate from the minors_ pair at 2131231549 and 2131231550.
   */
  public static final int time_control_bg_landspace = 2131231829;
  public static final int time_control_bg_portrait = 2131231830;
  /**
   * The time_manager_ block spans 2131231832 to 2131231858, except for the gap from 2131231840 to
   * 2131231843 between time_manager_change_nomal at 2131231839 and time_manager_checkbox at
   * 2131231844.
   */
  public static final int time_manager_app_delay_exit_bg = 2131231832;
  public static final int time_manager_app_delay_unlock_bg = 2131231833;
  public static final int time_manager_bottom_btn_nomal = 2131231834;
  public static final int time_manager_bottom_btn_selector = 2131231835;
  public static final int time_manager_bottom_btn_unable = 2131231836;
  public static final int time_manager_cancel_shape = 2131231837;
  public static final int time_manager_cancel_shape_nomal = 2131231838;
  public static final int time_manager_change_nomal = 2131231839;
  public static final int time_manager_checkbox = 2131231844;
  public static final int time_manager_checkbox_rom15_0 = 2131231845;
  public static final int time_manager_delay_nomal = 2131231846;
  public static final int time_manager_delete_limit_bg_normal = 2131231847;
  public static final int time_manager_dialog_background = 2131231848;
  public static final int time_manager_guide_logo_limit = 2131231849;
  /**
   * The open shape has three forms: os1_type0 2131231850, os1_type1 2131231851 and os2 2131231852.
   * The os2 form has no type suffix.
   */
  public static final int time_manager_open_shape_nomal_os1_type0 = 2131231850;
  public static final int time_manager_open_shape_nomal_os1_type1 = 2131231851;
  public static final int time_manager_open_shape_nomal_os2 = 2131231852;
  /**
   * In both the progress and tips pairs, each _rom15_0 twin is its base plus one, 2131231853 and
   * 2131231854, then 2131231857 and 2131231858.
   */
  public static final int time_manager_progress_indeterminate_horizontal = 2131231853;
  public static final int time_manager_progress_indeterminate_horizontal_rom15_0 = 2131231854;
  public static final int time_manager_radio = 2131231855;
  public static final int time_manager_skip_unable = 2131231856;
  public static final int time_manager_tips_background = 2131231857;
  public static final int time_manager_tips_background_rom15_0 = 2131231858;
  /**
   * The tm_ names are 2131231860 through 2131231862, and the tooltip dark and light frames follow
   * at 2131231863 and 2131231864, dark first.
   */
  public static final int tm_btn_arrow_fold_normal = 2131231860;
  public static final int tm_circle_select_bg = 2131231861;
  public static final int tm_ic_btn_arrow = 2131231862;
  public static final int tooltip_frame_dark = 2131231863;
  public static final int tooltip_frame_light = 2131231864;
  public static final int usage_stats_summary_ic = 2131231867;
  /**
   * The vigour_ family runs without gaps from 2131231871 to vigour_edittext_line_background at
   * 2131231940, which is 2131231871 plus 69, and then skips 2131231941.
   */
  public static final int vigour_activity_title_bar_bg_light = 2131231871;
  /**
   * The alert button ids are laid out in three state groups, background, normal and pressed, and
   * each group lists cancel, del and ok. That puts background_cancel at 2131231872 and pressed_ok
   * at 2131231880, which is 2131231872 plus 8.
   */
  public static final int vigour_alert_dialog_btn_background_cancel = 2131231872;
  public static final int vigour_alert_dialog_btn_background_del = 2131231873;
  public static final int vigour_alert_dialog_btn_background_ok = 2131231874;
  public static final int vigour_alert_dialog_btn_normal_cancel = 2131231875;
  public static final int vigour_alert_dialog_btn_normal_del = 2131231876;
  public static final int vigour_alert_dialog_btn_normal_ok = 2131231877;
  public static final int vigour_alert_dialog_btn_pressed_cancel = 2131231878;
  public static final int vigour_alert_dialog_btn_pressed_del = 2131231879;
  public static final int vigour_alert_dialog_btn_pressed_ok = 2131231880;
  public static final int vigour_btn_check_all_none_picture_light = 2131231881;
  public static final int vigour_btn_check_all_none_picture_light_anim_off = 2131231882;
  public static final int vigour_btn_check_all_none_picture_light_anim_on = 2131231883;
  public static final int vigour_btn_check_all_none_picture_off_normal_light = 2131231884;
  public static final int vigour_btn_check_all_none_picture_on_normal_light = 2131231885;
  public static final int vigour_btn_check_light = 2131231886;
  public static final int vigour_btn_check_light_anim_off = 2131231887;
  /**
   * The _svgcolor variants follow their base one id higher, for example anim_off 2131231887 and
   * 2131231888, anim_on 2131231889 and 2131231890, and so on up to on_normal at 2131231897 and
   * 2131231898. The plain vigour_btn_check_light at 2131231886 has no svgcolor twin.
   */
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
  public static final int vigour_btn_hightlight_background = 2131231921;
  public static final int vigour_btn_hightlight_background_normal = 2131231922;
  public static final int vigour_btn_hightlight_background_pressed = 2131231923;
  public static final int vigour_btn_normal_background = 2131231924;
  public static final int vigour_btn_radio_light = 2131231925;
  public static final int vigour_btn_radio_light_anim_off = 2131231926;
  /**
   * The radio names repeat the svgcolor pairing used by the check names, from anim_off at
   * 2131231926 and 2131231927 through on_normal at 2131231936 and 2131231937.
   */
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
  public static final int vigour_corner_clone_theme_default = 2131231938;
  public static final int vigour_edittext_bold_line_background = 2131231939;
  public static final int vigour_edittext_line_background = 2131231940;
  /**
   * The seekbar names start at 2131231942, one past the skipped 2131231941, and run to the tick
   * mark at 2131231945.
   */
  public static final int vigour_seekbar_level_horizontal_light = 2131231942;
  public static final int vigour_seekbar_level_thumb_light = 2131231943;
  public static final int vigour_seekbar_level_thumb_normal_light = 2131231944;
  public static final int vigour_seekbar_level_tick_mark = 2131231945;
  /**
   * Each switch name here ends _os2_0, and together they fill 2131231946 through 2131231958
   * without gaps. The spelling ainm in this first name is matched exactly.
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
  public static final int vigour_switch_track_state_on_light_os2_0 = 2131231958;
  /**
   * The tips background is 2131231959 and the tool popup background is 2131231962, so two unnamed
   * values lie between them. Twelve more are skipped before the next field at 2131231974.
   */
  public static final int vigour_tips_background = 2131231959;
  public static final int vigour_tool_popup_background = 2131231962;
  /**
   * The seven names from here onward are consecutive, 2131231974 through 2131231980. In each _os1
   * pair the base comes first: pin_bg at 2131231975 and 2131231976, and pin_src at 2131231977 and
   * 2131231978.
   */
  public static final int vivo_password_del_nor = 2131231974;
  public static final int vivo_pin_bg = 2131231975;
  public static final int vivo_pin_bg_os1 = 2131231976;
  public static final int vivo_pin_src = 2131231977;
  public static final int vivo_pin_src_os1 = 2131231978;
  public static final int vivo_push_icon = 2131231979;
  public static final int vivo_push_notifyicon = 2131231980;
  /**
   * window_background is 2131232033, which is 53 above the previous field at 2131231980. That is
   * the widest gap in the class. Its _rom15_0 twin, 2131232034, is the largest value declared
   * here, and it is still 16251613 below Integer.MAX_VALUE.
   */
  public static final int window_background = 2131232033;
  public static final int window_background_rom15_0 = 2131232034;

  /**
   * Nothing in the class calls this empty constructor, and since it is private no outside code can
   * call it either, so the class never gains an instance through normal Java calls.
   */
  private R$drawable() {
  }
}
