/*
 * Lists the attribute ids ThumbSelector reads with obtainStyledAttributes; each index constant is
 * one attribute's position in that array.
 */
package com.vivo.toastthumb;

public final class R$styleable
{
    public static final int[] ThumbSelector = {2130968674, 2130970030, 2130970031};
    public static final int ThumbSelector_autoSwitchHeight = 0;
    public static final int ThumbSelector_thumbSelectorTextColor = 1;
    public static final int ThumbSelector_thumbSelectorTextSize = 2;

    private R$styleable() {}
}
