/*
 * Empty listener type that VGearSeekbarCompat hands unchanged to whichever inner seekbar is
 * active.
 */
package com.torviria.widget.vgearseekbar;

public interface CustomLogicListener {
}
