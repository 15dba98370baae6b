/*
 * Fills and optionally strokes a rectangle with rounded corners drawn by G2CornerUtil, using one
 * radius for both top corners and another for both bottom corners. Colors come from
 * ColorStateLists, resolved against the drawable state with separate fill and stroke alphas, and
 * go into two Paints. updatePaintColors and onStateChange keep these paints current, and the
 * setters invalidate. draw insets the bounds by insetRect and fills when the fill color is
 * non-zero. It then strokes either the whole rounded outline or, when any edge is hidden, straight
 * lines along the visible edges only.
 */
package com.vivo.garrivik.local.listanim;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.G2PathCache;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;

public class VRoundedCornerDrawable extends Drawable {
    public @interface StrokeHideFlag {
    }

    private ColorStateList fillColors;
    @Nullable
    private Paint fillPaint;
    private ColorStateList strokeColors;
    @Nullable
    private Paint strokePaint;
    @StrokeHideFlag
    private int hiddenEdges = 0;
    private boolean leftEdgeVisible = true;
    private boolean topEdgeVisible = true;
    private boolean rightEdgeVisible = true;
    private boolean bottomEdgeVisible = true;
    private float fillAlpha = 1.0F;
    /**
     * The stroke color is resolved with this alpha, which stays 0 until setStrokeAlpha or setAlpha
     * changes it.
     */
    private float strokeAlpha = 0.0F;
    private int strokeWidth = 0;
    private float topRadius;
    private float bottomRadius;
    private G2PathCache fillPathCache = new G2PathCache();
    private G2PathCache strokePathCache = new G2PathCache();
    /**
     * Subtracted side by side from the bounds on every draw.
     */
    private Rect insetRect;
    /**
     * A negative value means the Drawable default size is reported instead.
     */
    private int intrinsicWidth;
    private int intrinsicHeight;
    /**
     * Reused on every draw to hold the inset bounds without allocating.
     */
    private Rect drawRect;
    /**
     * True only when strokeWidth is exactly 1; the stroke is then drawn on drawRect itself rather
     * than inset by half its width.
     */
    private boolean simpleStroke;
    private boolean nightMode;
    @Nullable
    private Rect paddingRect;
    private Context context;

    /**
     * Requires strokePaint to exist; both branches set the paint width to strokeWidth and differ
     * only in the simpleStroke flag.
     */
    private void updateStrokeWidth() {
        if (this.strokeWidth == 1) {
            this.simpleStroke = true;
            strokePaint.setStrokeWidth(1f);
        } else {
            this.simpleStroke = false;
            strokePaint.setStrokeWidth((float) this.strokeWidth);
        }
    }

    /**
     * A null list resolves to 0, and a state the list does not match falls back to 0; draw skips
     * the fill when its color is 0.
     */
    private int resolveColor(ColorStateList colorStateList, @NonNull int[] stateSet, float alpha) {
        if (colorStateList == null) {
            return 0;
        } else {
            int color = colorStateList.getColorForState(stateSet, 0);
            return VViewUtils.colorPlusAlpha(color, alpha);
        }
    }

    /**
     * Both paints must exist before updatePaintColors, which dereferences both.
     */
    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        updatePaintColors();
    }

    /**
     * Resolves against the drawable's current state; onStateChange handles later state changes.
     */
    private void updatePaintColors() {
        this.fillPaint.setColor(this.resolveColor(this.fillColors, this.getState(), this.fillAlpha));
        this.strokePaint.setColor(this.resolveColor(this.strokeColors, this.getState(), this.strokeAlpha));
        this.updateStrokeWidth();
    }

    public VRoundedCornerDrawable() {
        this(0, 0, 0, 0);
    }

    public VRoundedCornerDrawable(float radius, int fillColor, int strokeColor, int strokeWidth) {
        this(null, radius, radius, fillColor, strokeColor, strokeWidth);
    }

    public VRoundedCornerDrawable(float radius, int fillColor) {
        this(radius, fillColor, 0, 0);
    }

    public VRoundedCornerDrawable(int radius, int strokeColor, int fillColor) {
        this(radius, fillColor, 0, 0);
    }

    public VRoundedCornerDrawable(int radius, int fillColor, int strokeColor, int strokeWidth) {
        this(null, radius, radius, fillColor, strokeColor, strokeWidth);
    }

    /**
     * Main constructor that the other constructors delegate to; context may be null, and draw then
     * uses the G2CornerUtil overloads without a context.
     */
    public VRoundedCornerDrawable(Context context, float topRadius, float bottomRadius, int fillColor, int strokeColor, int strokeWidth) {
        this.insetRect = new Rect();
        this.intrinsicWidth = -1;
        this.intrinsicHeight = -1;
        this.drawRect = new Rect();
        this.simpleStroke = false;
        this.nightMode = true;
        this.paddingRect = null;
        this.context = context;
        this.fillColors = ColorStateList.valueOf(fillColor);
        this.strokeColors = ColorStateList.valueOf(strokeColor);
        this.strokeWidth = strokeWidth;
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
        this.initPaints();
    }

    /**
     * Eight values as x/y pairs per corner in the order top-left, top-right, bottom-right,
     * bottom-left, so the first four use topRadius and the last four use bottomRadius.
     */
    public float[] getCornerRadii() {
        return new float[]{this.topRadius, this.topRadius, this.topRadius, this.topRadius, this.bottomRadius, this.bottomRadius, this.bottomRadius, this.bottomRadius};
    }

    public void draw(@NonNull Canvas canvas) {
        if (this.nightMode) {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
        }

        Rect rec = this.getBounds();
        Rect rf = this.drawRect;
        // For bounds (0,0,100,50) and insets (2,2,2,2) the drawn rect is (2,2,98,48).
        rf.set(rec.left + this.insetRect.left, rec.top + this.insetRect.top, rec.right - this.insetRect.right, rec.bottom - this.insetRect.bottom);
        int save = canvas.save();
        // A color of 0, including one resolved from a null list, skips the fill entirely.
        if (this.fillPaint.getColor() != 0) {
            if (this.context != null) {
                G2CornerUtil.canvasDrawG2RoundRectRadii(this.context, canvas, (float) this.drawRect.left, (float) this.drawRect.top, (float) this.drawRect.right, (float) this.drawRect.bottom, this.getCornerRadii(), this.fillPaint);
            } else {
                G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, (float) this.drawRect.left, (float) this.drawRect.top, (float) this.drawRect.right, (float) this.drawRect.bottom, this.getCornerRadii(), this.fillPaint);
            }

            // Restores and saves again so the stroke starts from an unmodified canvas state.
            canvas.restoreToCount(save);
            save = canvas.save();
        }

        if (this.strokePaint != null && this.strokePaint.getStrokeWidth() > 0.0F) {
            if (this.hasNoHiddenEdges()) {
                if (this.simpleStroke) {
                    G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, (float) this.drawRect.left, (float) this.drawRect.top, (float) this.drawRect.right, (float) this.drawRect.bottom, this.getCornerRadii(), this.strokePaint);
                } else {
                    // Insets by half the width so the stroke's outer edge meets drawRect; width 4
                    // insets by 2, and width 3 gives 1.5, truncated to 1.
                    float strokeWd = this.strokePaint.getStrokeWidth() / 2.0F;
                    Rect strokeRect = new Rect(this.drawRect);
                    strokeRect.inset((int) strokeWd, (int) strokeWd);
                    if (this.context != null) {
                        G2CornerUtil.canvasDrawG2RoundRectRadii(this.context, canvas, (float) strokeRect.left, (float) strokeRect.top, (float) strokeRect.right, (float) strokeRect.bottom, this.getCornerRadii(), this.strokePaint);
                    } else {
                        G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, (float) strokeRect.left, (float) strokeRect.top, (float) strokeRect.right, (float) strokeRect.bottom, this.getCornerRadii(), this.strokePaint);
                    }
                }
            } else {
                // Each line is moved inward by half the width so it lies inside drawRect; these
                // lines run the full side length with no rounded corners.
                float strokeWd = (float) this.strokeWidth / 2.0F;
                if (!this.isLeftHidden()) {
                    canvas.drawLine((float) this.drawRect.left + strokeWd, (float) this.drawRect.top, (float) this.drawRect.left + strokeWd, (float) this.drawRect.bottom, this.strokePaint);
                }

                if (!this.isTopHidden()) {
                    canvas.drawLine((float) this.drawRect.left, (float) this.drawRect.top + strokeWd, (float) this.drawRect.right, (float) this.drawRect.top + strokeWd, this.strokePaint);
                }

                if (!this.isRightHidden()) {
                    canvas.drawLine((float) this.drawRect.right - strokeWd, (float) this.drawRect.top, (float) this.drawRect.right - strokeWd, (float) this.drawRect.bottom, this.strokePaint);
                }

                if (!this.isBottomHidden()) {
                    canvas.drawLine((float) this.drawRect.left, (float) this.drawRect.bottom - strokeWd, (float) this.drawRect.right, (float) this.drawRect.bottom - strokeWd, this.strokePaint);
                }
            }
        }

        canvas.restoreToCount(save);
    }

    /**
     * Each edge check tests one bit of hiddenEdges as set by setEdgeVisibility.
     */
    public boolean isBottomHidden() {
        return (this.hiddenEdges & 1) != 0;
    }

    public boolean isLeftHidden() {
        return (this.hiddenEdges & 8) != 0;
    }

    public boolean hasNoHiddenEdges() {
        return this.hiddenEdges == 0;
    }

    /**
     * Adds the configuration bits that either color list depends on to the base value.
     */
    public int getChangingConfigurations() {
        int changingConfigurations = super.getChangingConfigurations();
        changingConfigurations |= this.fillColors != null ? this.fillColors.getChangingConfigurations() : 0;
        changingConfigurations |= this.strokeColors != null ? this.strokeColors.getChangingConfigurations() : 0;
        return changingConfigurations;
    }

    public int getIntrinsicHeight() {
        return this.intrinsicHeight < 0 ? super.getIntrinsicHeight() : this.intrinsicHeight;
    }

    public int getIntrinsicWidth() {
        return this.intrinsicWidth < 0 ? super.getIntrinsicWidth() : this.intrinsicWidth;
    }

    public int getOpacity() {
        return -3;
    }

    /**
     * Reports paddingRect when it is set, otherwise the Drawable default.
     */
    public boolean getPadding(@NonNull Rect padding) {
        if (this.paddingRect != null) {
            padding.set(this.paddingRect);
            return true;
        } else {
            return super.getPadding(padding);
        }
    }

    public boolean isRightHidden() {
        return (this.hiddenEdges & 2) != 0;
    }

    public boolean isTopHidden() {
        return (this.hiddenEdges & 4) != 0;
    }

    /**
     * The drawable is stateful if either color list varies by state, so onStateChange is then
     * called.
     */
    public boolean isStateful() {
        return super.isStateful() || this.fillColors != null && this.fillColors.isStateful() || this.strokeColors != null && this.strokeColors.isStateful();
    }

    public void setFillColor(int fillColor) {
        this.setFillColorStateList(ColorStateList.valueOf(fillColor));
    }

    public void setFillColorStateList(@Nullable ColorStateList fillColors) {
        this.fillColors = fillColors;
        this.updatePaintColors();
        this.invalidateSelf();
    }

    /**
     * Hidden edges become bits; for example, left and bottom hidden give 8 | 1 = 9, so draw uses
     * the per-edge line path.
     */
    public void setEdgeVisibility(boolean isLeftEdgeVisible, boolean isTopEdgeVisible, boolean isRightEdgeVisible, boolean isBottomEdgeVisible) {
        this.leftEdgeVisible = isLeftEdgeVisible;
        this.topEdgeVisible = isTopEdgeVisible;
        this.rightEdgeVisible = isRightEdgeVisible;
        this.bottomEdgeVisible = isBottomEdgeVisible;
        this.hiddenEdges = (isLeftEdgeVisible ? 0 : 8) | (isTopEdgeVisible ? 0 : 4) | (isRightEdgeVisible ? 0 : 2) | (isBottomEdgeVisible ? 0 : 1);
        this.invalidateSelf();
    }

    /**
     * topRadius applies to both top corners and bottomRadius to both bottom corners, as
     * getCornerRadii lays them out.
     */
    public void setCornerRadii(float topRadius, float bottomRadius) {
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
        this.invalidateSelf();
    }

    /**
     * Does nothing when the value is unchanged, which avoids repainting.
     */
    public void setFillAlpha(float fillAlpha) {
        if (this.fillAlpha != fillAlpha) {
            this.fillAlpha = fillAlpha;
            this.updatePaintColors();
            this.invalidateSelf();
        }

    }

    /**
     * Updates each paint only when its resolved color differs. When the stroke changes it returns
     * early, after any fill change has already been applied.
     */
    protected boolean onStateChange(@NonNull int[] state) {
        boolean fillColorChanged = false;
        if (this.fillPaint != null && this.fillColors != null) {
            int fillPaintColor = this.resolveColor(this.fillColors, state, this.fillAlpha);
            if (this.fillPaint.getColor() != fillPaintColor) {
                this.fillPaint.setColor(fillPaintColor);
                fillColorChanged = true;
            }
        }

        if (this.strokePaint != null && this.strokeColors != null) {
            int strokePaintColor = this.resolveColor(this.strokeColors, state, this.strokeAlpha);
            if (this.strokePaint.getColor() != strokePaintColor) {
                this.strokePaint.setColor(strokePaintColor);
                this.invalidateSelf();
                return true;
            }
        }

        if (fillColorChanged) {
            this.invalidateSelf();
            return true;
        } else {
            return false;
        }
    }

    public void setStrokeAlpha(float strokeAlpha) {
        if (this.strokeAlpha != strokeAlpha) {
            this.strokeAlpha = strokeAlpha;
            this.updatePaintColors();
            this.invalidateSelf();
        }

    }

    /**
     * Maps 0–255 to 0–1, so 255 gives 1.0 and 128 gives about 0.502. Fill and stroke each get the
     * same value and invalidate only if theirs changed.
     */
    public void setAlpha(int alpha) {
        this.setStrokeAlpha((float) alpha / 255.0F);
        this.setFillAlpha((float) alpha / 255.0F);
    }

    /**
     * Applies one filter to both paints; it does not call invalidateSelf.
     */
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        this.strokePaint.setColorFilter(colorFilter);
    }
}
