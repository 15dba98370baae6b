/*
 * Holds integer resource ids for the attributes ThumbSelector reads; the three lowercase ones are
 * the entries of R$styleable.ThumbSelector.
 */
package com.vivo.toastthumb;

public final class R$attr
{
    public static final int ThumbSelectorStyle = 2130968586;
    public static final int ToastTextStyle = 2130968587;
    public static final int autoSwitchHeight = 2130968674;
    public static final int thumbSelectorTextColor = 2130970030;
    public static final int thumbSelectorTextSize = 2130970031;

    private R$attr() {}
}
