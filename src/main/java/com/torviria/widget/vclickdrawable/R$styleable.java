/*
 * ColorDrawable lists the click_color attribute id, and ColorDrawable_click_color is its index, 0,
 * in that array.
 */
package com.torviria.widget.vclickdrawable;

public final class R$styleable {
  public static final int ColorDrawable_click_color;

  public static final int[] ColorDrawable = new int[] { 2130968837 };

  private R$styleable() {}

  static {
    ColorDrawable_click_color = 0;
  }
}
