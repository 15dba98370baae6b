/*
 * Empty listener type taken by TickSeekbar's default setOnSeekBarChangeListener, which does
 * nothing.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekBarChangeListener {
}
