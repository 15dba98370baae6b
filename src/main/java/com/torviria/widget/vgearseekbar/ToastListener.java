/*
 * Empty listener type taken by one of TickSeekbar's do-nothing setToastListener overloads.
 */
package com.torviria.widget.vgearseekbar;

public interface ToastListener {
}
