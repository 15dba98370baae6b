/*
 * Extends TextView so that ClickableSpan links take a theme-derived link color and fade while
 * pressed. init resolves the default link and text colors. After that, setText, configuration
 * changes and visibility changes recompute the link color through getSystemColor, and setSpanColor
 * lays a ForegroundColorSpan over each link. Touches pass first through dispatchTouchEvent, which
 * refuses those outside the text and sends one synthetic ACTION_CANCEL when a touch leaves it.
 * onTouchEvent finds the link under ACTION_DOWN and drives two animators that share spanColorSpan:
 * press fades alpha to 0.3 and release brings it back to 1.0, each starting from wherever the
 * other was interrupted.
 */
package com.torviria.widget.bannertip;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VBannerTipText extends TextView {
    private int spanColor;//跳转颜色
    private ForegroundColorSpan spanColorSpan;
    private int titleColor;//标题颜色
    private int normalTextColor;//普通文本颜色
    private Context context;
    /**
     * Press and release use the same cubic curve; they differ only in the duration set when each
     * animator is built.
     */
    final Interpolator releaseInterpolator = VPathInterpolatorCompat.create(0.25F, 0.45F, 0.3F, 1F);
    final Interpolator pressInterpolator = VPathInterpolatorCompat.create(0.25F, 0.45F, 0.3F, 1F);
    private ValueAnimator releaseAnimator;
    private ValueAnimator pressAnimator;
    /**
     * Set once a synthetic cancel has been sent for the current excursion outside the text, so
     * only one is sent until the touch comes back inside.
     */
    private boolean doCancelEvent;
    /**
     * Whether the last ACTION_DOWN landed inside the text area; dispatchTouchEvent compares it
     * with the next down.
     */
    private boolean wasTouchInArea;
    /**
     * Links found under the last ACTION_DOWN that passed the end-of-text check; the later MOVE, UP
     * and CANCEL events of the gesture reuse them instead of hit-testing again.
     */
    private ClickableSpan[] clickableSpans;
    /**
     * When false, dispatchTouchEvent refuses every touch, including those inside the text.
     */
    private boolean clickAnimatorEnabled = true;
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private boolean applyGlobalTheme;
    private int defaultLinkColor;

    public VBannerTipText(Context context) {
        this(context, null);
    }

    public VBannerTipText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerTipText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        VLogUtils.d("VBannerTipText", "VBannerTipText----mContext init");
        this.context = context;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // LinkMovementMethod routes taps on ClickableSpan ranges to their onClick; the transparent
        // highlight below leaves the alpha animation as the only press feedback.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        resolveColors(); // 初始化颜色
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Theme or night mode may have changed, so the link color is recomputed and reapplied.
        setSpanColor(getSystemColor());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        VLogUtils.d("VBannerTipText", "VBannerTipText----onVisibilityChanged");
        setSpanColor(getSystemColor());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        VLogUtils.d("VBannerTipText", "VBannerTipText----setText");
        // New text carries new spans, so links are recolored right after the text is stored.
        setSpanColor(getSystemColor());
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * Only a SpannableString is recolored; other CharSequence types keep their spans as they are,
     * but the base text color is still reset to normalTextColor. Each call adds another
     * ForegroundColorSpan over every link range rather than replacing earlier ones.
     */
    public void setSpanColor(int spanColor) {
        this.spanColor = spanColor;
        spanColorSpan = new ForegroundColorSpan(this.spanColor);
        CharSequence content = getText();
        if (content instanceof SpannableString) {
            SpannableString ss = (SpannableString) content;
            if (!TextUtils.isEmpty(ss)) {
                int len = ss.length();
                ClickableSpan[] spans = ss.getSpans(0, len, ClickableSpan.class);
                for (ClickableSpan span : spans) {
                    // This local shadows the field, so the field keeps the span built above while
                    // each link gets its own span object.
                    ForegroundColorSpan spanColorSpan = new ForegroundColorSpan(this.spanColor);
                    // INCLUSIVE_INCLUSIVE makes text inserted at either edge of a link take the
                    // color as well.
                    ss.setSpan(spanColorSpan, ss.getSpanStart(span), ss.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        setTextColor(normalTextColor);
    }

    protected void setClickAnimator(boolean clickAnimatorEnabled) {
        this.clickAnimatorEnabled = clickAnimatorEnabled;
    }

    protected void setDefaultLinkColor(int defaultColor) {
        this.defaultLinkColor = defaultColor;
    }

    /**
     * Returns whatever spanColor holds once setSystemColorOS4 returns. A callback run during that
     * call overwrites it, and setViewDefaultColor resets it, together with normalTextColor,
     * through resolveColors.
     */
    private int getSystemColor() {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                spanColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] mColors) {
                spanColor = VThemeIconUtils.isBlackSystemColor(mColors) ? mColors[3] : mColors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] mColors) {
                spanColor = VThemeIconUtils.isBlackSystemColor(mColors) ? mColors[0] : VThemeIconUtils.overlayColorWhite(mColors[2]);
            }

            @Override
            public void setMyDynamicColor() {
                spanColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                spanColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            }

            @Override
            public void setViewDefaultColor() {
                VLogUtils.d("VBannerTipText", "VBannerTipText----setBannerColor");
                resolveColors();
            }
        });
        return spanColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so LinkMovementMethod can fire the link's onClick; the code below only
        // adds the alpha feedback and decides the return value.
        boolean res = super.onTouchEvent(event);
        CharSequence text = getText();
        if (!(text instanceof Spannable)) {
            return res;
        }

        final int action = event.getAction();
        Spannable buffer = (Spannable) text;
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts the touch point to layout coordinates by removing padding and adding the
            // current scroll.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Skips touches past the last character: if the offset is at the text end and moving
            // one text size to the left still gives that offset, the point lies beyond the text.
            // For example, with 10 characters, a tap well to the right of the end gives 10 for
            // both x and x - textSize, so the method returns without hit-testing.
            if (off >= getText().length() && off == layout.getOffsetForHorizontal(line, x - getTextSize())) {
                return res;
            }
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            VLogUtils.d("VBannerTipText", "OffsetForHorizontal off = " + off);
        }
        // MOVE and other actions only pass on super's result; the animation reacts to DOWN, UP and
        // CANCEL alone.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return res;
        }
        if (clickableSpans != null && clickableSpans.length > 0) {
            // Only the first link covering the offset is animated.
            ClickableSpan cspan = clickableSpans[0];
            final int start = buffer.getSpanStart(cspan);
            final int end = buffer.getSpanEnd(cspan);
            // A negative start or end means the span is no longer attached to this buffer.
            if (start < 0 || end < 0) {
                return res;
            }
            if (end < start) {
                return res;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                startPressAnimation(buffer, start, end);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startReleaseAnimation(buffer, start, end);
            }
        }

        // Returning false when no link was hit lets the touch go to other handlers; a hit makes
        // every later event of the gesture return true, so UP and CANCEL arrive here.
        if (clickableSpans == null || clickableSpans.length == 0) {
            return false;
        }
        return true;
    }

    private void startPressAnimation(Spannable buffer, int start, int end) {
        // The animator is built once, but its update listener is swapped on every press. The
        // listener captures the buffer and range of the link just touched, so a listener left from
        // an earlier link would keep painting the old range.
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);

            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame lays a fresh span over the link, using spanColor with its alpha
                    // scaled by the animated ratio, and stores it in spanColorSpan.
                    spanColorSpan = new ForegroundColorSpan(withAlpha(spanColor, (float) animation.getAnimatedValue("alpha")));
                    buffer.setSpan(spanColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spanColorSpan = new ForegroundColorSpan(withAlpha(spanColor, (float) animation.getAnimatedValue("alpha")));
                    buffer.setSpan(spanColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float fromAlpha = 1.0f;
        // Interrupting a running release continues from its current alpha and cancels it, so the
        // two animators do not both write the range. For example, a release at 0.6 when the link
        // is pressed again gives a press from 0.6 to 0.3 over 200 ms.
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            fromAlpha = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }

        PropertyValuesHolder valuesPressHolder = PropertyValuesHolder.ofFloat("alpha", fromAlpha, 0.3f);
        PropertyValuesHolder[] valuesPressHolderList = new PropertyValuesHolder[1];
        valuesPressHolderList[0] = valuesPressHolder;
        pressAnimator.setValues(valuesPressHolderList);

        pressAnimator.start();
    }

    private void startReleaseAnimation(Spannable buffer, int start, int end) {
        // Mirrors startPressAnimation, with a 250 ms run back to full alpha.
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);

            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spanColorSpan = new ForegroundColorSpan(withAlpha(spanColor, (float) animation.getAnimatedValue("alpha")));
                    buffer.setSpan(spanColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spanColorSpan = new ForegroundColorSpan(withAlpha(spanColor, (float) animation.getAnimatedValue("alpha")));
                    buffer.setSpan(spanColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float fromAlpha = 0.3f;
        // Starts from the press animator's current alpha if it is still running, so a quick tap
        // fades back from, say, 0.5 instead of jumping to 0.3 first.
        if (pressAnimator != null && pressAnimator.isRunning()) {
            fromAlpha = (float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }

        PropertyValuesHolder valuesReleaseHolder = PropertyValuesHolder.ofFloat("alpha", fromAlpha, 1.0f);
        PropertyValuesHolder[] valuesReleaseHolderList = new PropertyValuesHolder[1];
        valuesReleaseHolderList[0] = valuesReleaseHolder;
        releaseAnimator.setValues(valuesReleaseHolderList);

        releaseAnimator.start();
    }

    /**
     * Scales the color's own alpha by alphaRatio and keeps the RGB part. 16777215 masks the low 24
     * bits, and since & binds tighter than |, the new alpha is ORed into the top byte. An opaque
     * color at ratio 0.3 gets alpha 76, because 255 × 0.3 = 76.5 truncates.
     */
    private int withAlpha(int color, float alphaRatio) {
        int alpha = (int) (Color.alpha(color) * alphaRatio);
        return color & 16777215 | alpha << 24;
    }

    /**
     * Counts a touch as inside only when it is within the view bounds and not past the end of the
     * text on its last line.
     */
    private boolean isTouchInArea(MotionEvent motionEvent) {
        final int width = getWidth();
        final int height = getHeight();
        final int lines = getLineCount();
        final Layout layout = getLayout();
        final int viewEnd = layout.getLineEnd(lines - 1);
        final int midLineHeight = getLineHeight();
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        boolean checkMiddleY = true;
        // The last line is taken to start at (lines - 1) × line height. For example, with two
        // lines of 40 px, a touch at y = 50 to the right of the final character maps to an offset
        // at or past viewEnd and is treated as outside.
        boolean insideEndLine = y > (lines - 1) * midLineHeight && getOffsetForPosition(x, y) >= viewEnd;
        if (insideEndLine) { //最后一行的点击时间
            checkMiddleY = false;
        }
        return x > 0 && x < width && y > 0 && y < height && checkMiddleY;
    }

    private void resolveColors() {
        // Leaves every color at its current value while context is not yet set.
        if (context == null) {
            VLogUtils.d("VBannerTipText", "VBannerTipText----mContext is null");
            return;
        }

        // The theme can override the link color by key; the widget's own link color resource is
        // the fallback.
        defaultLinkColor = VThemeIconUtils.getThemeColor("torviria.bannertip.linktext_color", context.getResources().getColor(R.color.torviria_vbannertip_link_text_color_rom14_0));
        titleColor = context.getResources().getColor(R.color.torviria_vbannertip_title_text_color_rom14_0);

        // 链接颜色
        if (applyGlobalTheme) {
            // When the background color resource resolves to 0, the link and text colors come from
            // global theme identifiers. Each falls back to the default link or title color if its
            // identifier is 0 or 1 or the lookup fails.
            if (VResUtils.getColor(context, R.color.torviria_vbannertip_background_color_rom14_0) == 0) {
                int color = VGlobalThemeUtils.getGlobalIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
                spanColor = BannerTipResUtils.resolveColor(context, color, defaultLinkColor);
                // 标题文字
                normalTextColor = BannerTipResUtils.resolveColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_tmbsel_text_color_dark", "color", "vivo"), titleColor);
            } else {
                // Otherwise the widget's own link and title color resources are read through
                // VResUtils.
                spanColor = VResUtils.getColor(context, R.color.torviria_vbannertip_link_text_color_rom14_0);
                // 标题文字
                normalTextColor = VResUtils.getColor(context, R.color.torviria_vbannertip_title_text_color_rom14_0);
            }
        } else {
            // Without a global theme, the default link and title colors are used as they are.
            spanColor = defaultLinkColor;
            normalTextColor = titleColor;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The area check runs on every event, so a gesture that drifts past the end of the text is
        // cut off midway.
        final boolean touchInArea = isTouchInArea(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture that starts outside, after the last one started inside, is marked as
            // already cancelled, so no synthetic cancel is sent for a gesture this view never
            // received.
            if (wasTouchInArea && !touchInArea) {
                // outside touch
                doCancelEvent = true;
            }
            wasTouchInArea = touchInArea;
        }

        VLogUtils.d("VBannerTipText", "dispatchTouchEvent. event.getAction() = " + event.getAction() + " touchInArea=" + touchInArea
                + " doCancelEvent=" + doCancelEvent + " mHasClickAnimator=" + clickAnimatorEnabled);
        if (touchInArea) {
            // Inside the text, the event is dispatched only while click animation is enabled;
            // otherwise it is refused.
            if (clickAnimatorEnabled) {
                // Clearing the flag rearms the single cancel for the next time the touch leaves.
                doCancelEvent = false;
                return super.dispatchTouchEvent(event);
            } else {
                return false;
            }
        } else {
            if (!doCancelEvent) {
                // the touch left the text area: send a single cancel event
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
                doCancelEvent = true;
            }
            return false;
        }
    }
}
