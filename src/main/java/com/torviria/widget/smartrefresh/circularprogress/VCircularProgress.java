/*
 * A ProgressBar that shows its progress with a CircularProgressDrawable built from a
 * CircularProgressSpec created in the constructor. setProgress stores the value in ProgressBar,
 * which sets the drawable's level, and then calls jumpToCurrentState so the ring shows the new
 * value at once. Drawable lookups return only a CircularProgressDrawable and null for anything
 * else, so callers must handle null when a different drawable is set.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VCircularProgress extends ProgressBar {
    private CircularProgressSpec spec;


    public VCircularProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCircularProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    protected VCircularProgress(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The spec must exist before the drawable is built, since create reads it.
        spec = createSpec(context, attrs, defStyleAttr, 0);
        setProgressDrawable(CircularProgressDrawable.create(getContext(), spec));
    }
    private CircularProgressSpec createSpec(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return new CircularProgressSpec(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * A wrapper for all internal logic that manage progress drawable state.
     *
     * @param progress The new progress value.
     * @param shouldAnimate whether the drawable should animate.
     */
    private void applyProgress(int progress, boolean shouldAnimate) {
        super.setProgress(progress);
        // setProgress always passes false, so every progress change snaps the ring to the new
        // level.
        if (getProgressDrawable() != null && !shouldAnimate) {
            // Force-end the current animation.
            getProgressDrawable().jumpToCurrentState();
        }
    }
    /**
     * Gets the internal {@link CircularProgressSpec} that determines the look of this progress
     * bar.
     *
     * @return the {@link CircularProgressSpec}
     */
    @NonNull
    public CircularProgressSpec getCircularProgressSpec() {
        return spec;
    }
    @Override
    public Drawable getCurrentDrawable(){
        return getProgressDrawable();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The drawable is invalidated too, unless a non-circular drawable makes the lookup return
        // null.
        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        applyProgress(progress, false);
    }

    @Override
    public void setProgressDrawable(@Nullable Drawable d) {
        if (d == null) {
            super.setProgressDrawable(null);
            return;
        }
        if (d instanceof CircularProgressDrawable) {
            CircularProgressDrawable drawable = (CircularProgressDrawable) d;
            super.setProgressDrawable(drawable);
            // Syncs the new drawable to current progress, e.g. progress 30 with max 100 gives
            // fraction 0.3, level 3000.
            drawable.setFraction(getProgress() / (float) getMax());
        } else {
            super.setProgressDrawable(d);
        }
    }

    @Nullable
    @Override
    public CircularProgressDrawable getProgressDrawable() {
        // Any other drawable held by ProgressBar is reported as null here.
        return !(super.getProgressDrawable() instanceof CircularProgressDrawable)
                ? null
                : (CircularProgressDrawable) super.getProgressDrawable();
    }

}
