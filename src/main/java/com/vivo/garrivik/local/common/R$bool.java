/*
 * Holds the IDs of the app's bool resources as compile-time constants: type 0x05 in the 0x7F
 * package, fourteen values running without gaps from 2131034112 (0x7F050000) to 2131034125
 * (0x7F05000D).
 */
package com.vivo.garrivik.local.common;

public final class R$bool {
    /**
     * Each field is an ID, not the flag itself. The true or false value is not stored here and
     * must be read at runtime through Android's Resources.getBoolean with this ID.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int comm_monster_ui = 2131034114;
    public static final int mtrl_btn_textappearance_all_caps = 2131034115;
    public static final int torviria_vcoordinatorlayout_appbarlayout_fitsSystemWindows_rom14_0 = 2131034116;
    public static final int torviria_vcoordinatorlayout_fitsSystemWindows_rom14_0 = 2131034117;
    public static final int torviria_vtablayout_collapsing_rom15_0 = 2131034118;
    public static final int torviria_vtablayout_collapsing_rom16_0 = 2131034119;
    public static final int torviria_vtablayout_collapsing_vos5_0 = 2131034120;
    public static final int torviria_vtablayout_collapsing_vos7_0 = 2131034121;
    public static final int torviria_vtablayout_full_width_vos5_0 = 2131034122;
    public static final int torviria_vtablayout_full_width_vos7_0 = 2131034123;
    public static final int torviria_vtoolbar_drawInEdit_rom13_5 = 2131034124;
    public static final int torviria_vtoolbar_isuselandstylewhenorientationland_rom13_5 = 2131034125;

    private R$bool() {
    }
}
