/*
 * Holds integer drawable resource ids as static constants for lookup through Resources; the
 * private constructor prevents instances.
 */
package com.vivo.toastthumb;

public final class R$drawable
{
    public static final int vigour_abc_thumb_bg_dark = 2131231868;
    public static final int vigour_abc_thumb_bg_light = 2131231869;
    public static final int vigour_abc_thumb_popwin_bg_light = 2131231870;
    public static final int vigour_tmbsel_bground = 2131231960;
    public static final int vigour_tmbsel_bground_dark = 2131231961;

    private R$drawable() {}
}
