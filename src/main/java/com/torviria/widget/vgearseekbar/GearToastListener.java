/*
 * Empty listener type accepted by one of TickSeekbar's two do-nothing setToastListener overloads.
 */
package com.torviria.widget.vgearseekbar;

public interface GearToastListener {
}
