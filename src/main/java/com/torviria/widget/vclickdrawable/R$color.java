/*
 * Integer resource ids for colours: click backgrounds, item highlight backgrounds and card
 * backgrounds. The private constructor blocks instances.
 */
package com.torviria.widget.vclickdrawable;

public final class R$color {
  public static final int torviria_vclickdrawable_background_rom13_5 = 2131100153;

  public static final int torviria_vclickdrawable_background_rom15_0 = 2131100154;

  public static final int torviria_vclickdrawable_background_vos5 = 2131100155;

  public static final int torviria_vclickdrawable_background_vos6 = 2131100156;

  /**
   * Default card background pair, which getCardColor picks when the theme gray is outside 140–255
   * or unset.
   */
  public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131100157;

  public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131100158;

  /**
   * Pair for theme gray 140–189. getCardColor takes the dark one when the title gray is 215 or
   * below.
   */
  public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131100159;

  public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131100160;

  /**
   * Pair for theme gray 190–255, chosen between light and dark by the same title-gray rule.
   */
  public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131100161;

  public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131100162;

  public static final int torviria_vclickdrawable_card_click_background = 2131100163;

  public static final int torviria_vclickdrawable_card_click_background_global_theme = 2131100164;

  public static final int torviria_vclickdrawable_card_default_background = 2131100165;

  public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 2131100166;

  public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 2131100167;

  private R$color() {}
}
