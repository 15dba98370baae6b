/*
 * Declares the tick-seekbar API as default methods that do nothing, with getters returning 0, so
 * an implementer overrides only what it supports. VGearSeekbarCompat and VProgressSeekbarCompat
 * each override a different subset.
 */
package com.torviria.widget.vgearseekbar;

import android.graphics.drawable.Drawable;

import java.util.List;

public interface TickSeekbar {
    default void setTickProgress(int[] tickAry) {

    }

    default void setCurrentTickLevel(int which) {

    }

    default void setTickMark(Drawable drawable) {

    }

    default void setContinuous(boolean continuous) {

    }

    default void setShowTickMark(boolean show) {

    }

    default void setTickContentDes(List<String> tickContentDesList) {

    }

    default int getCurrentTickLevel() {
        return 0;
    }

    default void setOnSeekBarChangeListener(SeekBarChangeListener listener) {

    }

    default int getTickCount() {
        return 0;
    }

    default void setTickCount(int tickCount){

    }

    /**
     * Overloaded by the GearToastListener version below, so a bare null argument will not compile
     * without a cast to one of the two types.
     */
    default void setToastListener(ToastListener listener) {

    }

    default void setToastListener(GearToastListener listener){

    }

    default void setNeedRadius(boolean value) {

    }

    default void setVigourStyle(boolean value) {

    }
}
