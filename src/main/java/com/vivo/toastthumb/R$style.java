/*
 * Holds integer style resource ids; ThumbSelector passes Widget_Vigour_ThumbSelector as the
 * default style when reading its attributes, and the private constructor prevents instances.
 */
package com.vivo.toastthumb;

public final class R$style
{
    public static final int Widget_Vigour_ThumbSelector = 2131756071;
    public static final int Widget_Vigour_ThumbSelector_Dark = 2131756072;
    public static final int Widget_Vigour_ThumbSelector_Light = 2131756073;
    public static final int Widget_Vigour_ToastText = 2131756074;
    public static final int Widget_Vigour_ToastText_Dark = 2131756075;
    public static final int Widget_Vigour_ToastText_Light = 2131756076;

    private R$style() {}
}
