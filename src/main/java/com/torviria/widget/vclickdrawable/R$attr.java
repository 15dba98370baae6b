/*
 * Holds the integer resource id of the click_color attribute and cannot be instantiated.
 */
package com.torviria.widget.vclickdrawable;

public final class R$attr {
  public static final int click_color = 2130968837;

  private R$attr() {}
}
