/*
 * Holds integer dimension resource ids as static constants, which are resolved to pixel sizes
 * through Resources at run time; the private constructor prevents instances.
 */
package com.vivo.toastthumb;

public final class R$dimen
{
    public static final int vigour_tmbsel_autoswitch_height = 2131167423;
    public static final int vigour_tmbsel_min_width = 2131167425;
    public static final int vigour_tmbsel_text_size = 2131167431;
    public static final int vigour_tmbsel_top_and_bottom_padding = 2131167432;
    public static final int vigour_tmbtoast_height = 2131167434;
    public static final int vigour_tmbtoast_text_size = 2131167436;
    public static final int vigour_tmbtoast_width = 2131167437;

    private R$dimen() {}
}
