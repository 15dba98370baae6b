/*
 * Holds the integer resource ids of two radius dimensions and cannot be instantiated.
 */
package com.torviria.widget.vclickdrawable;

public final class R$dimen {
  public static final int torviria_vclickdrawable_bluetooth_radius = 2131166580;

  public static final int torviria_vclickdrawable_radius = 2131166581;

  private R$dimen() {}
}
