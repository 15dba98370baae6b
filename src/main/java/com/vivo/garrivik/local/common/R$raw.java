/*
 * Lists named int constants used as IDs for raw entries; nothing here runs, and the only use is
 * reading the fields. As final static ints with literal values they are inlined at compile time
 * into referencing code, so the number, not the field, is what ends up in callers.
 */
package com.vivo.garrivik.local.common;

public final class R$raw {
    public static final int arc_board_light = 2131623936;
    public static final int arc_trans_board_light = 2131623937;
    public static final int background_diffusion_in = 2131623938;
    public static final int base_color_plate_effect = 2131623939;
    public static final int base_color_plate_frag = 2131623940;
    public static final int big_island_diffuse_light = 2131623941;
    public static final int bubble_ambient_light = 2131623942;
    public static final int bubble_gradient_light = 2131623943;
    public static final int cicle_transition_light_gradient_effect = 2131623944;
    public static final int circle_gradient = 2131623945;
    public static final int color_gradient_alpha = 2131623946;
    /**
     * The com_torviria_widget_*_keep fields run consecutively from 2131623947 to 2131623955, nine
     * entries, and the next field resumes after a skipped value.
     */
    public static final int com_torviria_widget_bannertip_keep = 2131623947;
    public static final int com_torviria_widget_scrollbar_keep = 2131623948;
    public static final int com_torviria_widget_vbutton_keep = 2131623949;
    public static final int com_torviria_widget_vcheckbox_keep = 2131623950;
    public static final int com_torviria_widget_vdialog_keep = 2131623951;
    public static final int com_torviria_widget_vindexbar_keep = 2131623952;
    public static final int com_torviria_widget_vmovebutton_keep = 2131623953;
    public static final int com_torviria_widget_vsearchview_keep = 2131623954;
    public static final int com_torviria_widget_vtablayout_keep = 2131623955;
    /**
     * From the previous field's 2131623955 the value skips 2131623956 to reach 2131623957, so the
     * set is not contiguous and no ID may be computed as a neighbour's value plus one.
     */
    public static final int edge_light_gradient_effect = 2131623957;
    public static final int flow_effect = 2131623958;
    public static final int flow_full = 2131623959;
    public static final int flow_full_random = 2131623960;
    public static final int flow_full_random_shadow = 2131623961;
    public static final int flow_trial = 2131623962;
    public static final int flow_trial2 = 2131623963;
    public static final int flow_trial_color = 2131623964;
    public static final int flow_trial_highlight = 2131623965;
    public static final int fluctuate_board_light = 2131623966;
    public static final int gauss_blur2_frag = 2131623967;
    public static final int gauss_blur_frag = 2131623968;
    public static final int gauss_blur_horizontal_effect = 2131623969;
    public static final int gauss_blur_vertical_effect = 2131623970;
    /**
     * Another single step is skipped here, 2131623970 to 2131623972, so lookups must use the named
     * field rather than an offset from gauss_blur_vertical_effect.
     */
    public static final int generating_ctrl = 2131623972;
    public static final int generating_ctrl_icon = 2131623973;
    public static final int global_color_mask_node_effect = 2131623974;
    public static final int global_light_color_table_frag = 2131623975;
    public static final int global_light_effect = 2131623976;
    public static final int global_light_effect_gl = 2131623977;
    public static final int global_light_inner_node_effect = 2131623978;
    public static final int global_light_node_effect = 2131623979;
    public static final int global_light_wave_effect_gl = 2131623980;
    public static final int global_light_with_warping_effect = 2131623981;
    public static final int gradient = 2131623982;
    public static final int gradient_board_mask_light = 2131623983;
    public static final int gradient_effect = 2131623984;
    public static final int high_light_inner = 2131623985;
    public static final int inner_stroke_highlight = 2131623986;
    /**
     * The widest gap in this class sits here: inner_stroke_highlight is 2131623986 and this is
     * 2131623993, leaving six values between them that belong to no field in this class.
     */
    public static final int loading_diffusion_shader = 2131623993;
    public static final int outline_gradient_effect = 2131623994;
    public static final int oval_gradient = 2131623995;
    public static final int panel_light_blur_effect = 2131623996;
    public static final int recognition_color_diffusion_effect = 2131623997;
    public static final int recognition_effect = 2131623998;
    public static final int recognition_ripple2_effect = 2131623999;
    public static final int recognition_ripple_effect = 2131624000;
    public static final int shadow_effect = 2131624001;
    public static final int small_island_diffuse_light = 2131624002;
    public static final int smear_glow_gradient_effect = 2131624003;
    public static final int smear_gradient_effect = 2131624004;
    public static final int sprite_frame = 2131624005;
    public static final int square_gradient = 2131624006;
    public static final int test_particle = 2131624007;
    /**
     * The last value is 2131624008; fields are declared in ascending value order, which the gaps
     * above do not break.
     */
    public static final int waves_scan_light_effect = 2131624008;

    /**
     * The private constructor, together with final, stops instances and subclasses, so the fields
     * are only reached statically.
     */
    private R$raw() {
    }
}
