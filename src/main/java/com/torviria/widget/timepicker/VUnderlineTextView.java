/*
 * Renders a tab label as a vertical LinearLayout that holds one TextView and paints an underline
 * beneath it in dispatchDraw. setUnderlineVisibility drives selection: it sets the selected flag
 * and animates selectProgress between 0 and 1, which both lengthens the underline and blends the
 * text color from the normal to the selected color through updateTextColor. When a shadow radius
 * resource and the light effect are both enabled, selecting also runs paired in/out animators for
 * shadow radius, shadow offset and scale, and dispatchDraw reads those fields to paint a rounded,
 * shadowed bar instead of a stroked line. The halo animators only write fields; redraws come from
 * the invalidate in updateTextColor on each progress frame. onMeasure clamps the view's size
 * between fixed dp bounds.
 */
package com.torviria.widget.timepicker;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VLightEffectUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VUnderlineTextView extends LinearLayout {

    /**
     * The only child, created in initView; the text setters below forward to it.
     */
    private TextView textView;

    private Paint linePaint;
    private Paint underlineFillPaint;
    /**
     * Stroke width in pixels for the plain line and the base height of the rounded bar; onMeasure
     * reserves three times this value below the text.
     */
    private float underlineHeight;
    /**
     * Pixel bounds converted from dp in initView; onMeasure clamps width to minWidth..maxWidth and
     * height to minHeight..maxHeight.
     */
    private int minHeight;
    private int minWidth;
    private int maxHeight;
    private int maxWidth;
    /**
     * Endpoint colors read from a color state list for the unselected and selected states;
     * currentTextColor holds the last blended value.
     */
    private int normalTextColor;
    private int selectedTextColor;
    private int currentTextColor;
    /**
     * Starts true with selectProgress at 0, so before any animation the underline is drawn opaque
     * but with zero length.
     */
    private boolean selected = true;

    private ValueAnimator selectedAnimator;
    private ValueAnimator unselectedAnimator;
    /**
     * 0 means fully unselected and 1 fully selected; written by the progress animators, or set
     * directly when animation is skipped.
     */
    private float selectProgress = 0;
    /**
     * Length factor used in place of selectProgress when not selected; it stays 1 here, and the
     * line is painted with alpha 0 in that state.
     */
    private float shadowScale = 1;
    /**
     * Milliseconds shared by the progress animator and by the sum of each halo in/out pair.
     */
    private int animDuration = 300;
    //强调动效
    public final Interpolator emphasizeInterpolator = VPathInterpolatorCompat.create(0.36f, 0.3f, 0.1f, 1f);
    /**
     * One-shot flag: the next setUnderlineVisibility call reads it and resets it to false.
     */
    private boolean skipAnimation;

    private Context context;
    /**
     * Needed together with a non-null underlineFillPaint for the rounded bar, and together with
     * shadowRadiusMax above 0 for the halo animation.
     */
    private boolean lightEffectEnabled;
    //两侧绘制圆角的半径
    private float underlineRadius = 0;
    //阴影效果扩展的最大半径
    private float shadowRadiusMax = 0;
    //光感效果的颜色值
    private int underlineColor;
    private final float initialShadowRadius = 0f;
    /**
     * Blur radius of the bar's shadow layer, animated from 0 up to shadowRadiusMax and back.
     */
    private float shadowRadius = initialShadowRadius;
    private final Interpolator standardInterpolator = VPathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);

    private final float initialShadowDy = 0f;
    //阴影纵向偏移的最大值
    private float shadowAlphaMax = 1f;
    /**
     * Vertical offset of the bar's shadow layer, animated from 0 up to shadowAlphaMax and back.
     */
    private float shadowDy = initialShadowDy;
    private final Interpolator exitInterpolator = VPathInterpolatorCompat.create(0.25f, 0f, 0.25f, 1f);

    //强调动画阶段占总时长的比例
    private final float emphasizeDelayRatio = 0.28f;
    //线条缩放系数最大值
    private final float scaleMax = 1.35f;
    //线条起点截取系数
    private final float lineStartRatio = 0.1f;

    private final float initialScale = 1f;
    /**
     * Multiplies the bar's corner radius and height while the halo runs.
     */
    private float scale = initialScale;
    /**
     * Selects a 4 dp stroke when true and a 6 dp stroke when false.
     */
    private boolean thickUnderline;

    public VUnderlineTextView(Context context) {
        super(context);
        initView(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Cancels the previous four shadow animators, then builds fresh ones from the current
     * shadowRadiusMax: radius 0 to max and back, offset 0 to shadowAlphaMax and back. Callers
     * start each out animator with a start delay equal to the in duration, so each pair plays back
     * to back. The in animators use the standard curve and the out animators the exit curve.
     */
    private void initShadowAnimators(int shadowAnimDurationIn, int shadowAnimDurationOut) {
        if (shadowInAnimator != null) {
            shadowInAnimator.cancel();
        }
        if (shadowOutAnimator != null) {
            shadowOutAnimator.cancel();
        }
        if (shadowAlphaInAnimator != null) {
            shadowAlphaInAnimator.cancel();
        }
        if (shadowAlphaOutAnimator != null) {
            shadowAlphaOutAnimator.cancel();
        }
        shadowInAnimator = ValueAnimator.ofFloat(initialShadowRadius, shadowRadiusMax);
        shadowInAnimator.setInterpolator(standardInterpolator);
        shadowInAnimator.setDuration(shadowAnimDurationIn);
        shadowInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shadowRadius = (float) animation.getAnimatedValue();
            }
        });
        shadowOutAnimator = ValueAnimator.ofFloat(shadowRadiusMax, initialShadowRadius);
        shadowOutAnimator.setInterpolator(exitInterpolator);
        shadowOutAnimator.setDuration(shadowAnimDurationOut);
        shadowOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shadowRadius = (float) animation.getAnimatedValue();
            }
        });

        shadowAlphaInAnimator = ValueAnimator.ofFloat(initialShadowDy, shadowAlphaMax);
        shadowAlphaInAnimator.setInterpolator(standardInterpolator);
        shadowAlphaInAnimator.setDuration(shadowAnimDurationIn);
        shadowAlphaInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shadowDy = (float) animation.getAnimatedValue();
            }
        });
        shadowAlphaOutAnimator = ValueAnimator.ofFloat(shadowAlphaMax, initialShadowDy);
        shadowAlphaOutAnimator.setInterpolator(exitInterpolator);
        shadowAlphaOutAnimator.setDuration(shadowAnimDurationOut);
        shadowAlphaOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shadowDy = (float) animation.getAnimatedValue();
            }
        });
    }

    /**
     * Same pattern as the shadow animators for scale, going 1 to 1.35 and back, with the standard
     * curve in both directions.
     */
    private void initScaleAnimators(int scaleAnimDurationIn, int scaleAnimDurationOut) {
        if (scaleInAnimator != null) {
            scaleInAnimator.cancel();
        }
        if (scaleOutAnimator != null) {
            scaleOutAnimator.cancel();
        }
        scaleInAnimator = ValueAnimator.ofFloat(initialScale, scaleMax);
        scaleInAnimator.setDuration(scaleAnimDurationIn);
        scaleInAnimator.setInterpolator(standardInterpolator);
        scaleInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
            }
        });
        scaleOutAnimator = ValueAnimator.ofFloat(scaleMax, initialScale);
        scaleOutAnimator.setDuration(scaleAnimDurationOut);
        scaleOutAnimator.setInterpolator(standardInterpolator);
        scaleOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
            }
        });
    }

    //计算两个颜色之间过渡颜色
    private int blendColor(float progress, int color1, int color2) {
        // Clamps progress to 0..1, then interpolates each ARGB channel linearly and rounds it.
        // Example: blending 0xFF000000 toward 0xFFFFFFFF at 0.5 gives red 0 + 255 * 0.5 = 127.5,
        // rounded to 128, so the result is 0xFF808080.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }
        // The mask keeps each channel within 0..255 even when the color is negative and the shift
        // fills with sign bits.
        float a1 = (color1 >> 24) & 0xFF;
        float r1 = (color1 >> 16) & 0xFF;
        float g1 = (color1 >> 8) & 0xFF;
        float b1 = color1 & 0xFF;

        float a2 = (color2 >> 24) & 0xFF;
        float r2 = (color2 >> 16) & 0xFF;
        float g2 = (color2 >> 8) & 0xFF;
        float b2 = color2 & 0xFF;

        float newA = a1 + (a2 - a1) * progress;
        float newR = r1 + (r2 - r1) * progress;
        float newG = g1 + (g2 - g1) * progress;
        float newB = b1 + (b2 - b1) * progress;

        return (Math.round(newA) << 24) | (Math.round(newR) << 16) | (Math.round(newG) << 8) | Math.round(newB);
    }

    /**
     * Runs on every progress frame; the invalidate also redraws the underline at its new length,
     * which is what keeps the halo fields visible while they animate.
     */
    private void updateTextColor() {
        currentTextColor = blendColor(selectProgress, normalTextColor, selectedTextColor);
        textView.setTextColor(currentTextColor);
        invalidate();
    }

    /**
     * Skips null entries and animators that are neither started nor running; a null array does
     * nothing.
     */
    private void cancelAnimators(Animator... animators) {
        if (animators == null) {
            return;
        }

        for (Animator animator : animators) {
            if (animator != null && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }

    /**
     * Thickness must be decided before underlineHeight is computed from it further down.
     */
    private void initView(Context context) {
        this.context = context;
        // Thick when isOverSeas reports true, or when the ROM version for the dialog is 14 or
        // higher.
        if (VReflectionUtils.isOverSeas()) {
            thickUnderline = true;
        } else {
            if (!VReflectionUtils.isOverSeas() && TimePickerUtils.getRomVersionForDialog(context) >= 14) {
                thickUnderline = true;
            } else {
                thickUnderline = false;
            }
        }

        setOrientation(LinearLayout.VERTICAL);

        minHeight = TimePickerUtils.dpToPx(context, 26);
        minWidth = TimePickerUtils.dpToPx(context, 58);
        maxHeight = TimePickerUtils.dpToPx(context, 50);
        maxWidth = TimePickerUtils.dpToPx(context, 100);

        textView = new TextView(context, null, R.attr.vTabSelectorStyle, R.style.Vigour_VTabSelector);
        // A negative state attribute matches the state being absent, so this reads the unselected
        // color; 0 is returned if no entry matches.
        normalTextColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{-android.R.attr.state_selected}, 0);
        currentTextColor = normalTextColor;
        selectedTextColor = getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5).getColorForState(new int[]{android.R.attr.state_selected}, 0);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(layoutParams);
        addView(textView);
        // Lower bounds for LinearLayout itself; onMeasure applies its own clamping as well.
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlineHeight = thickUnderline ? TimePickerUtils.dpToPx(context, 4) : TimePickerUtils.dpToPx(context, 6);
        linePaint.setStrokeWidth(underlineHeight);

        // Only this branch creates the fill paint. Elsewhere it stays null and shadowRadiusMax is
        // 0, so dispatchDraw always strokes a plain line and the halo never runs, even if
        // setLightEffectEnable(true) is called later.
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            underlineFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            underlineFillPaint.setStyle(Paint.Style.FILL);
            lightEffectEnabled = VLightEffectUtils.getGlobalLightEffectEnabled(getContext());
            underlineRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtimepicker_vtabselector_item_underline_radius_rom16_0);
            shadowRadiusMax = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtimepicker_vtabselector_item_underline_shadow_rom16_0);
        } else {
            lightEffectEnabled = false;
            underlineRadius = 0;
            shadowRadiusMax = 0;
        }
        // When selected, the node reports a selected state description on Android R and later and
        // drops the click action; otherwise it offers a click action labelled with the select
        // string.
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (selected) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(VUnderlineTextView.this.context.getResources().getString(R.string.torviria_timepicker_selected));
                    }
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, VResUtils.getString(context, R.string.torviria_vtimepicker_select)));
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Calls View.setSelected on the host; this does not itself change the selected
                    // field that drives the underline.
                    host.setSelected(true);
                }
                return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                // Selection events from this view are swallowed, and all other event types go
                // through unchanged.
                if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                    return;
                }
                super.sendAccessibilityEvent(host, eventType);
            }
        });
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.8");
    }

    /**
     * The halo needs both a positive shadow radius and the light effect enabled.
     */
    private boolean isHaloAnimEnabled() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VUnderlineTextView", "isRunnableHaloAnim---- maxRadiusShadow:" + shadowRadiusMax + " isLightEffectEnable:" + lightEffectEnabled);
        }
        return shadowRadiusMax > 0 && lightEffectEnabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the underline paints on top of the text.
        super.dispatchDraw(canvas);
        int width = textView.getWidth();
        float lineY = textView.getBottom() + underlineHeight / 2f;
        // Example: for a 100 px wide TextView the line starts 10 px in, its full length is 100 *
        // 0.8 = 80 px, and at progress 0.5 it ends 50 px from the TextView's left edge.
        float lineStartX = textView.getLeft() + width * lineStartRatio;
        float lineEndX = lineStartX + (selected ? selectProgress : shadowScale) * width * (1f - 2 * lineStartRatio); // 渐变比例
        // Alpha 0 hides the stroked line entirely when unselected.
        linePaint.setAlpha(selected ? 255 : 0);
        if (selected && lightEffectEnabled && underlineFillPaint != null) {
            underlineFillPaint.setShadowLayer(shadowRadius, 0, shadowDy, underlineColor);
            // At the 1.35 scale peak the radius and height grow by 35 percent; the rectangle's top
            // stays at the text bottom, so the bar grows downward.
            float r = underlineRadius * scale;
            float h = underlineHeight * scale;
            RectF rectF = new RectF(lineStartX, textView.getBottom(), lineEndX, textView.getBottom() + h);
            canvas.drawRoundRect(rectF, r, r, underlineFillPaint);

            //clip with path
            canvas.save();
            Path path = new Path();
            path.addRoundRect(rectF, r, r, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.restore();
        } else {
            canvas.drawLine(lineStartX, lineY, lineEndX, lineY, linePaint);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public void setSkipAnimation(boolean skip) {
        skipAnimation = skip;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The TextView's own selected state is true while attached and false after detach,
        // independent of the underline's selected field.
        textView.setSelected(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        textView.setSelected(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the default pass, the TextView is measured again with its width capped at maxWidth
        // and its height derived from its layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textViewHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, textView.getLayoutParams().height);
        textView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), textViewHeightMeasureSpec);
        // Example at density 1: a 40 px text gives width 58 and a 120 px text gives 100; a 20 px
        // tall text plus 4 * 3 = 12 px gives height 32, within 26..50.
        int finalWidth = Math.min(Math.max(textView.getMeasuredWidth(), minWidth), maxWidth);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.min(Math.max(textView.getMeasuredHeight() + (int) (underlineHeight * 3f), minHeight), maxHeight), MeasureSpec.EXACTLY));
    }

    public void setTextSize(int unit, float size) {
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        if (textView != null) {
            textView.setEllipsize(ellipsize);
        }
    }

    @Override
    public void setGravity(int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    public void setLightEffectEnable(boolean enable) {
        // Only stores the flag; it takes effect at the next draw or selection.
        lightEffectEnabled = enable;
    }

    public void setTabBackground(Drawable background) {
        setBackground(background);
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(int color) {
        // Sets the color directly without touching the normal and selected colors, so the next
        // updateTextColor call overwrites it.
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextColor(ColorStateList color) {
        // The argument must not be null; the text is repainted at once with the blend for the
        // current progress.
        normalTextColor = color.getColorForState(new int[]{-android.R.attr.state_selected}, 0);
        currentTextColor = normalTextColor;
        selectedTextColor = color.getColorForState(new int[]{android.R.attr.state_selected}, 0);

        updateTextColor();
    }

    public void setUnderlineColor(int color) {
        // Also used as the shadow layer color of the rounded bar.
        underlineColor = color;
        linePaint.setColor(color);
        // only created on style 16 devices
        if (underlineFillPaint != null) {
            underlineFillPaint.setColor(color);
        }
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        // No layout is requested here, so the height reserved in onMeasure changes only at the
        // next measure pass.
        underlineHeight = height;
        linePaint.setStrokeWidth(underlineHeight);
        invalidate();
    }

    public void setUnderlineVisibility(int visibility) {
        // VISIBLE animates progress from 0 to 1; any other value animates from 1 to 0. Both
        // restart from an endpoint rather than the current progress, so reversing mid-animation
        // jumps first.
        selected = visibility == VISIBLE;
        if (skipAnimation) {
            // Skipping cancels both progress animators, jumps to the end state, runs no halo and
            // clears the flag for the next call.
            cancelAnimators(selectedAnimator, unselectedAnimator);
            selectProgress = visibility == VISIBLE ? 1f : 0f;
            updateTextColor();
            skipAnimation = false;
        } else {
            if (visibility == VISIBLE) {
                // Created lazily once and reused; the values and duration are reset on every call.
                if (selectedAnimator == null) {
                    selectedAnimator = new ValueAnimator();
                    selectedAnimator.setInterpolator(emphasizeInterpolator);
                    selectedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            selectProgress = (float) animation.getAnimatedValue("progress");
                            updateTextColor();
                        }
                    });
                }
                // Stops the opposite animator so the two do not both write selectProgress.
                if (unselectedAnimator != null && unselectedAnimator.isRunning()) {
                    unselectedAnimator.cancel();
                }
                PropertyValuesHolder selectedProgressHolder = PropertyValuesHolder.ofFloat("progress", 0f, 1f);
                selectedAnimator.setValues(selectedProgressHolder);
                selectedAnimator.setDuration((long) animDuration);
                selectedAnimator.start();

                if (isHaloAnimEnabled()) {
                    // The in and out phases add up to animDuration, so the halo ends with the
                    // progress animation.
                    int shadowAnimDurationIn = (int) (animDuration * emphasizeDelayRatio);
                    int shadowAnimDurationOut = animDuration - shadowAnimDurationIn;
                    initShadowAnimators(shadowAnimDurationIn, shadowAnimDurationOut);
                    initScaleAnimators(shadowAnimDurationIn, shadowAnimDurationOut);
                    scaleInAnimator.start();
                    scaleOutAnimator.setStartDelay(shadowAnimDurationIn);
                    scaleOutAnimator.start();
                    shadowInAnimator.start();
                    shadowOutAnimator.setStartDelay(shadowAnimDurationIn);
                    shadowOutAnimator.start();
                    shadowAlphaInAnimator.start();
                    shadowAlphaOutAnimator.setStartDelay(shadowAnimDurationIn);
                    shadowAlphaOutAnimator.start();
                }
            } else {
                // Deselecting runs no halo; dispatchDraw only paints the rounded bar while
                // selected, so halo values left over from selection are not drawn.
                if (unselectedAnimator == null) {
                    unselectedAnimator = new ValueAnimator();
                    unselectedAnimator.setInterpolator(emphasizeInterpolator);
                    unselectedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            selectProgress = (float) animation.getAnimatedValue("progress");
                            updateTextColor();
                        }
                    });
                }
                // Stops a running select animation before the deselect animation takes over
                // selectProgress.
                if (selectedAnimator != null && selectedAnimator.isRunning()) {
                    selectedAnimator.cancel();
                }
                PropertyValuesHolder unselectedProgressHolder = PropertyValuesHolder.ofFloat("progress", 1f, 0f);
                unselectedAnimator.setValues(unselectedProgressHolder);
                unselectedAnimator.setDuration((long) animDuration);
                unselectedAnimator.start();
            }
        }
    }

    /**
     * Halo animators, null until the first selection with the halo enabled and rebuilt by the init
     * methods on every such selection.
     */
    private ValueAnimator shadowInAnimator;
    private ValueAnimator shadowOutAnimator;
    private ValueAnimator shadowAlphaInAnimator;
    private ValueAnimator shadowAlphaOutAnimator;
    private ValueAnimator scaleInAnimator;
    private ValueAnimator scaleOutAnimator;
}
