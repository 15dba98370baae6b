/*
 * Holds the pixel sizes and colors of the circular progress ring, resolved from resources once in
 * the constructor. Thickness, inset and size each have an alternate dimension used when
 * VReflectionUtils.isOverSeas() is true; both colors come from a single resource each regardless.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.smartrefresh.R;

public class CircularProgressSpec {
    public int trackThickness;
    public int trackOffset;
    public int indicatorInset;
    public int progressSize;
    public int indicatorColor;
    public int trackColor;
    public int spinOffset;

    /**
     * Each of these getters picks the overseas dimension when isOverSeas() is true, else the
     * default one.
     */
    private int getIndicatorInset(@NonNull Context context) {
        if(VReflectionUtils.isOverSeas()) {
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_indicator_inset_vos7_0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_indicator_inset);
    }

    private int getProgressSize(@NonNull Context context) {
        if(VReflectionUtils.isOverSeas()) {
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size_vos7_0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size);
    }

    private int getTrackThickness(@NonNull Context context) {
        if(VReflectionUtils.isOverSeas()) {
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness_vos7_0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness);
    }

    protected CircularProgressSpec(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        trackThickness = getTrackThickness(context);
        // Half the thickness with integer division, so a 5 px track gives an offset of 2; max
        // keeps it from going negative.
        trackOffset = Math.max(0, trackThickness / 2);

        indicatorInset = getIndicatorInset(context);
        progressSize = getProgressSize(context);

        indicatorColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_indicator_color);

        trackColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_thickness_color);

        // Starts at 0 and is not read from resources.
        spinOffset = 0;
    }
}
