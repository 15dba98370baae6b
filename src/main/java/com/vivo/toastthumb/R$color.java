/*
 * Holds integer color resource ids as static constants; the private constructor keeps the class
 * from being instantiated.
 */
package com.vivo.toastthumb;

public final class R$color
{
    public static final int vigour_tmbsel_bgcolor_normal = 2131100671;
    public static final int vigour_tmbsel_text_color_dark = 2131100672;
    public static final int vigour_tmbsel_text_color_light = 2131100673;
    public static final int vigour_tmbtoast_text_color_light = 2131100675;

    private R$color() {}
}
