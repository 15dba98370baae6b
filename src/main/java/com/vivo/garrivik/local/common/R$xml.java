/*
 * Names int constants for xml entries, declared in ascending order from 2131886084 to 2131886094
 * with no gaps, eleven fields in all; as constant fields their values are inlined into callers at
 * compile time.
 */
package com.vivo.garrivik.local.common;

public final class R$xml {
    public static final int torviria_vbadage_drawable_default_rom13_5 = 2131886084;
    public static final int torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 = 2131886085;
    public static final int torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 = 2131886086;
    public static final int torviria_vbadage_drawable_type_important_rom13_5 = 2131886087;
    public static final int torviria_vbadage_drawable_type_normal_rom13_5 = 2131886088;
    public static final int resmap_isolate = 2131886089;
    public static final int standalone_badge = 2131886090;
    public static final int standalone_badge_gravity_bottom_end = 2131886091;
    public static final int standalone_badge_gravity_bottom_start = 2131886092;
    public static final int standalone_badge_gravity_top_start = 2131886093;
    public static final int standalone_badge_offset = 2131886094;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$xml() {
    }
}
