/*
 * Holds the int IDs of the app's animation resources as public static final fields, so code can
 * refer to an animation by constant instead of by a literal number. Every value shares the upper
 * half 0x7F01 and keeps its entry index in the low 16 bits, running from 0x7F010000 to 0x7F0100A5.
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * A class compiled against older values keeps using them until that class is rebuilt. The private
 * constructor means the class only carries constants and is never instantiated.
 */
package com.vivo.garrivik.local.heath;

public final class R$anim {
   /**
    * First entry: 2130771968 is 0x7F010000. Read as a standard Android resource ID, 0x7F is the
    * package byte, 0x01 is the type byte shared by every field in this class, and 0x0000 is the
    * entry index. Each later ID here equals this base plus its own index.
    */
   public static final int abc_fade_in = 2130771968;
   public static final int abc_fade_out = 2130771969;
   public static final int abc_grow_fade_in_from_bottom = 2130771970;
   public static final int abc_popup_enter = 2130771971;
   public static final int abc_popup_exit = 2130771972;
   public static final int abc_shrink_fade_out_from_bottom = 2130771973;
   public static final int abc_slide_in_bottom = 2130771974;
   public static final int abc_slide_in_top = 2130771975;
   public static final int abc_slide_out_bottom = 2130771976;
   public static final int abc_slide_out_top = 2130771977;
   public static final int abc_tooltip_enter = 2130771978;
   public static final int abc_tooltip_exit = 2130771979;
   public static final int bottom_dialog_hide_anim = 2130771980;
   public static final int bottom_dialog_hide_translate_interpolator_1 = 2130771981;
   public static final int bottom_dialog_hide_translate_interpolator_2 = 2130771982;
   public static final int bottom_dialog_pop_anim = 2130771983;
   public static final int bottom_dialog_pop_translate_interpolator_1 = 2130771984;
   public static final int bottom_dialog_pop_translate_interpolator_2 = 2130771985;
   public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771986;
   public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771987;
   public static final int btn_checkbox_to_checked_icon_null_animation = 2130771988;
   public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771989;
   public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771990;
   public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771991;
   public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771992;
   public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771993;
   public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771994;
   public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771995;
   public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771996;
   public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771997;
   public static final int center_hide_anim = 2130771998;
   public static final int center_pop_hide_interpolator = 2130771999;
   public static final int center_pop_show_interpolator = 2130772000;
   public static final int center_show_anim = 2130772001;
   public static final int design_bottom_sheet_slide_in = 2130772002;
   public static final int design_bottom_sheet_slide_out = 2130772003;
   public static final int design_snackbar_in = 2130772004;
   public static final int design_snackbar_out = 2130772005;
   public static final int fragment_fast_out_extra_slow_in = 2130772006;
   public static final int hint_switch_alpha_interpolator = 2130772007;
   public static final int hint_switch_enter_anim = 2130772008;
   public static final int hint_switch_out_anim = 2130772009;
   public static final int hint_switch_translate_interpolator = 2130772010;
   public static final int mtrl_bottom_sheet_slide_in = 2130772011;
   public static final int mtrl_bottom_sheet_slide_out = 2130772012;
   public static final int mtrl_card_lowers_interpolator = 2130772013;
   /**
    * IDs rise by one per entry in name order. For example, torviria_anim_fab_down_rom14_0 at
    * 2130772014 is 0x7F01002E, entry 46 (2130772014 - 2130771968).
    */
   public static final int torviria_anim_fab_down_rom14_0 = 2130772014;
   public static final int torviria_anim_fab_up_rom14_0 = 2130772015;
   public static final int torviria_anim_touch_down_interpolator_rom13_0 = 2130772016;
   public static final int torviria_anim_touch_up_interpolator_rom13_0 = 2130772017;
   public static final int torviria_dialog_center_window_enter_interpolator_rom13_5 = 2130772018;
   public static final int torviria_dialog_center_window_enter_interpolator_rom13_5_loading = 2130772019;
   public static final int torviria_dialog_center_window_enter_interpolator_second_rom13_5 = 2130772020;
   public static final int torviria_dialog_center_window_enter_rom_13_5 = 2130772021;
   public static final int torviria_dialog_center_window_enter_rom_13_5_loading = 2130772022;
   public static final int torviria_dialog_center_window_exit_interpolator_rom13_5 = 2130772023;
   public static final int torviria_dialog_center_window_exit_rom13_5 = 2130772024;
   public static final int torviria_dialog_center_window_exit_rom13_5_loading = 2130772025;
   public static final int torviria_dialog_center_window_interpolator_rom13_5 = 2130772026;
   public static final int torviria_dialog_menu_enter_interpolator_rom13_5 = 2130772027;
   public static final int torviria_dialog_menu_enter_interpolator_rom14_0_ime = 2130772028;
   public static final int torviria_dialog_menu_exit_interpolator_rom13_5 = 2130772029;
   public static final int torviria_dialog_menu_exit_interpolator_rom14_0 = 2130772030;
   public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime = 2130772031;
   public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha = 2130772032;
   public static final int torviria_dialog_menu_window_enter_rom13_5 = 2130772033;
   public static final int torviria_dialog_menu_window_enter_rom14_0_ime = 2130772034;
   public static final int torviria_dialog_menu_window_enter_special = 2130772035;
   public static final int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5 = 2130772036;
   public static final int torviria_dialog_menu_window_exit_rom13_5 = 2130772037;
   public static final int torviria_dialog_menu_window_exit_rom14_0 = 2130772038;
   public static final int torviria_dialog_menu_window_exit_rom14_0_ime = 2130772039;
   public static final int torviria_dialog_menu_window_exit_special = 2130772040;
   public static final int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5 = 2130772041;
   public static final int torviria_indexbar_popup_dismiss_rom14_0 = 2130772042;
   public static final int torviria_indexbar_popup_interpolator_rom14_0 = 2130772043;
   public static final int torviria_indexbar_popup_show_rom14_0 = 2130772044;
   public static final int torviria_indexbar_popup_translate_interpolar_rom14_0 = 2130772045;
   public static final int torviria_indexbar_popup_view_show_rom14_0 = 2130772046;
   public static final int torviria_seekbar_popup_dismiss_rom14_0 = 2130772047;
   public static final int torviria_seekbar_popup_interpolator_rom14_0 = 2130772048;
   public static final int torviria_seekbar_popup_show_rom14_0 = 2130772049;
   public static final int torviria_seekbar_popup_view_dismiss_rom14_0 = 2130772050;
   public static final int torviria_seekbar_popup_view_show_rom14_0 = 2130772051;
   public static final int torviria_seekbar_shrink_interpolator_rom13_5 = 2130772052;
   public static final int torviria_seekbar_strengthen_interpolator_rom13_5 = 2130772053;
   public static final int torviria_seekbar_translate_interpolar_rom14_0 = 2130772054;
   /**
    * The names do not stay in alphabetical order at this point. The originui entries start at
    * 2130772055, which is index 87 (2130772055 - 2130771968) or 0x7F010057. They come after the
    * first torviria run and before a second one.
    */
   public static final int originui_vcheckbox_013_046_024_10_interpolator = 2130772055;
   public static final int originui_vcheckbox_013_0_0833_10_interpolator = 2130772056;
   public static final int originui_vcheckbox_0167_0167_0833_0833_interpolator = 2130772057;
   public static final int originui_vcheckbox_0167_0167_0833_10_interpolator = 2130772058;
   public static final int originui_vcheckbox_0167_0167_083_10_interpolator = 2130772059;
   public static final int originui_vcheckbox_0167_0_024_10_interpolator = 2130772060;
   public static final int originui_vcheckbox_0167_0_025_10_interpolator = 2130772061;
   public static final int originui_vcheckbox_0167_0_0833_10_interpolator = 2130772062;
   public static final int originui_vcheckbox_017_0_025_10_interpolator = 2130772063;
   public static final int originui_vcheckbox_017_0_0833_0793_interpolator = 2130772064;
   public static final int originui_vcheckbox_017_0_0833_0833_interpolator = 2130772065;
   public static final int originui_vcheckbox_017_0_0833_10_interpolator = 2130772066;
   public static final int originui_vcheckbox_017_0_083_10_interpolator = 2130772067;
   public static final int originui_vcheckbox_01_0001_0714_10_interpolator = 2130772068;
   public static final int originui_vcheckbox_0248_0_0232_10_interpolator = 2130772069;
   public static final int originui_vcheckbox_025_0173_025_10_interpolator = 2130772070;
   public static final int originui_vcheckbox_028_04_02_10_interpolator = 2130772071;
   public static final int originui_vcheckbox_028_0_024_10_interpolator = 2130772072;
   public static final int originui_vcheckbox_033_0_025_10_interpolator = 2130772073;
   public static final int originui_vcheckbox_033_0_067_10_interpolator = 2130772074;
   public static final int originui_vcheckbox_0_0_062_10_interpolator = 2130772075;
   /**
    * The second torviria run starts at 2130772076, which is index 108 or 0x7F01006C. It runs
    * through 2130772091, which is index 123 or 0x7F01007B.
    */
   public static final int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 2130772076;
   public static final int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 2130772077;
   public static final int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 2130772078;
   public static final int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 2130772079;
   public static final int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 2130772080;
   public static final int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 2130772081;
   public static final int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 2130772082;
   public static final int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 2130772083;
   public static final int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 2130772084;
   public static final int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 2130772085;
   public static final int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 2130772086;
   public static final int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 2130772087;
   public static final int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 2130772088;
   public static final int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 2130772089;
   public static final int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 2130772090;
   public static final int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 2130772091;
   /**
    * The value jumps from 2130772091 to 2130772094, so no field here holds index 124 or 125. An
    * entry's index therefore cannot be found by counting the fields above it. Take it from the
    * value: 2130772094 - 2130771968 = 126, or 0x7F01007E.
    */
   public static final int top_hide_anim = 2130772094;
   public static final int top_hide_translate_interpolator = 2130772095;
   public static final int top_pop_anim = 2130772096;
   public static final int top_pop_translate_interpolator = 2130772097;
   /**
    * A second jump goes from 2130772097 (index 129) to 2130772102 (index 134), skipping four index
    * values. Together with the earlier jump, this means the 160 fields here spread over the 166
    * index values 0 through 165.
    */
   public static final int vigour_button_touch_down_interpolator = 2130772102;
   public static final int vigour_button_touch_up_interpolator = 2130772103;
   public static final int vigour_dialog_modal_enter_interpolator = 2130772104;
   public static final int vigour_dialog_modal_enter_interpolator_alpha = 2130772105;
   public static final int vigour_dialog_modal_enter_interpolator_second = 2130772106;
   public static final int vigour_dialog_modal_exit_interpolator = 2130772107;
   public static final int vigour_dialog_modal_window_enter = 2130772108;
   public static final int vigour_dialog_modal_window_exit = 2130772109;
   public static final int vigour_imageicon_touch_down_interpolator = 2130772110;
   public static final int vigour_imageicon_touch_up_interpolator = 2130772111;
   public static final int vigour_menu_window_enter_2236 = 2130772112;
   public static final int vigour_menu_window_exit_2236 = 2130772113;
   public static final int vigour_tool_popup_close_fragment_enter = 2130772114;
   public static final int vigour_tool_popup_close_fragment_enter_alpha_interpolator = 2130772115;
   public static final int vigour_tool_popup_close_fragment_enter_interpolator = 2130772116;
   public static final int vigour_tool_popup_close_fragment_exit = 2130772117;
   public static final int vigour_tool_popup_close_fragment_exit_alpha_interpolator = 2130772118;
   public static final int vigour_tool_popup_close_fragment_exit_interpolator = 2130772119;
   public static final int vigour_tool_popup_enter_interpolator = 2130772120;
   public static final int vigour_tool_popup_enter_interpolator_alpha = 2130772121;
   public static final int vigour_tool_popup_enter_interpolator_second = 2130772122;
   public static final int vigour_tool_popup_exit_interpolator = 2130772123;
   public static final int vigour_tool_popup_open_fragment_enter = 2130772124;
   public static final int vigour_tool_popup_open_fragment_enter_alpha_interpolator = 2130772125;
   public static final int vigour_tool_popup_open_fragment_enter_interpolator = 2130772126;
   public static final int vigour_tool_popup_open_fragment_exit = 2130772127;
   public static final int vigour_tool_popup_open_fragment_exit_alpha_interpolator = 2130772128;
   public static final int vigour_tool_popup_open_fragment_exit_interpolator = 2130772129;
   public static final int vigour_tool_popup_window_enter = 2130772130;
   public static final int vigour_tool_popup_window_exit = 2130772131;
   public static final int vivo_upgrade_vigour_anim_layout_touch_down_interpolator = 2130772132;
   /**
    * Highest ID in the class: 2130772133 - 2130771968 = 165, which is 0x7F0100A5.
    */
   public static final int vivo_upgrade_vigour_anim_layout_touch_up_interpolator = 2130772133;

   /**
    * The constructor is private and empty, so no instance can be created. Every member is static
    * and is read through the class name.
    */
   private R$anim() {
   }
}
