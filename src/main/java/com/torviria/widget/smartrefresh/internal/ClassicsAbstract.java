/*
 * Base class for a pull-to-refresh header that shows a title, a subtitle, an arrow, a circular
 * progress indicator and an indeterminate progress bar, and drives them from the refresh kernel's
 * callbacks. The kernel hands itself over in onInitialized; onMoving then turns the drag percent
 * into circular progress, onReleased and onStartAnimator show the bar, and onFinish hides it and
 * returns the delay before the header closes. setClassicsStyle resets layout, sizes and theme
 * colours, and onConfigurationChanged recomputes the colours when the UI mode changes. The view
 * fields are dereferenced without null checks in several methods, so they must be assigned before
 * those methods run.
 */
package com.torviria.widget.smartrefresh.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;

import java.lang.reflect.Method;

import app.api.RefreshContentLayout;
import refresh.content.RefreshHeader;
import app.api.RefreshKernel;

import app.model.level.Option;

import base.InternalAbstract;

import util.AppUsageAdapter;

/**
 * The self-referencing type parameter lets the chained setters return the concrete subclass
 * through self().
 */
public abstract class ClassicsAbstract<T extends ClassicsAbstract<?>> extends InternalAbstract implements RefreshHeader {

    public static final int buttonViewId = R.id.torviria_srl_classics_button;
    public static final int titleViewId = R.id.torviria_srl_classics_title;
    public static final int arrowViewId = R.id.torviria_srl_classics_arrow;
    public static final int circularViewId = R.id.torviria_srl_classics_circular;
    public static final int progressViewId = R.id.torviria_srl_classics_progress;
    protected static final int parentViewId = R.id.torviria_srl_classics_parent;
    protected TextView titleText, subtitleText;
    protected ImageView arrowView;
    protected VProgressBar progressBar;
    protected VCircularProgress circularProgress;
    protected RelativeLayout parentLayout;
    protected RefreshKernel refreshKernel;
    /**
     * These flags record that a colour was set explicitly; setPrimaryColors checks them before
     * applying theme colours.
     */
    protected boolean titleColorSet, backgroundColorSet;
    protected int primaryColor;
    private int defaultTextColor;
    private int titleTextColor;
    private int defaultButtonColor;
    private int buttonColor;
    /**
     * Returned by onFinish as the delay the kernel waits before finishing.
     */
    protected int finishDelay = 300;
    /**
     * The last known UI mode, compared in onConfigurationChanged so colours are recomputed only
     * when it really changes.
     */
    private int uiMode;

    // 0 and 1 show the circular progress, any other value hides it
    protected int classicsStyle = 0;

    //vibrate
    private Vibrator vibrator;
    /**
     * Worked out once in initVibrate; a later change to the system setting is not picked up.
     */
    private boolean vibrateAvailable = false;
    /**
     * Switched by setEnableVibrate; vibrate returns early when it is false.
     */
    private boolean enableVibrate = true;

    public ClassicsAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Cache the starting UI mode so that the first configuration change is compared against a
        // real value.
        uiMode = context.getResources().getConfiguration().uiMode;
        spinnerStyle = Option.DEFAULT;
        vibrator = getContext().getSystemService(Vibrator.class);
        // Must come after the vibrator lookup, because initVibrate checks that the vibrator is
        // non-null.
        initVibrate();
        setClipToPadding(false);

    }

    /**
     * Title colour is always the default text colour, which depends on the ROM style; the button
     * colour (used for the subtitle) comes from whichever theme callback runs. Day mode takes
     * colors[2], night mode colors[1], and the dynamic-colour paths take the primary colour at
     * index 40 or 80. Any colour set through setTitleTextColor is overwritten here.
     */
    private void updateThemeColors() {
        if (VRomVersionUtils.isDomesticStyle16(getContext())) {
            defaultTextColor = getResources().getColor(R.color.torviria_vsmartrefresh_center_text_color_rom16_0);
        } else {
            defaultTextColor = getResources().getColor(R.color.torviria_vsmartrefresh_center_text_color);
        }
        defaultButtonColor = getResources().getColor(R.color.torviria_vsmartrefresh_center_button_color);
        VThemeIconUtils.setSystemColorOS4(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                    titleTextColor = defaultTextColor;
                    buttonColor = colors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                    titleTextColor = defaultTextColor;
                    buttonColor = colors[1];
            }

            @Override
            public void setViewDefaultColor() {
                    titleTextColor = defaultTextColor;
                    buttonColor = defaultButtonColor;
            }

            @Override
            public void setMyDynamicColor() {
                titleTextColor = defaultTextColor;
                buttonColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_PRIMARY , VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                titleTextColor = defaultTextColor;
                buttonColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_PRIMARY , VThemeIconUtils.MY_INDEX_80);
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                // The alpha argument is ignored; older ROMs just get the default colours.
                setViewDefaultColor();

            }
        });
        // The subtitle is painted with the button colour, not the text colour.
        titleText.setTextColor(titleTextColor);
        subtitleText.setTextColor(buttonColor);
    }

    /**
     * Vibration counts as available only if three checks pass: the system property reads "1", a
     * Vibrator service exists, and haptic feedback is enabled. The settings lookup defaults to 1,
     * so an unset value counts as enabled.
     */
    private void initVibrate() {
        String ro = VSystemPropertiesUtils.get("persist.vivo.support.lra", "0");
        boolean isHasVibrator = "1".equals(ro);
        if (isHasVibrator && vibrator != null) {
            boolean showVibrate = Settings.System.getInt(getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
            if (showVibrate) {
                vibrateAvailable = true;
            } else
                vibrateAvailable = false;
        } else
            vibrateAvailable = false;

    }

    /**
     * Only runs while the circular indicator is visible. The percent is scaled and clamped to
     * 0..100; for example 0.456 becomes 45, 1.3 becomes 130 and is clamped to 100, and a negative
     * overshoot becomes 0.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // map the drag percent to a 0..100 progress value
        if (circularProgress != null && circularProgress.getVisibility() == VISIBLE) {
            int progressValue=(int) (percent * 100);
            if(progressValue<0)
                progressValue=0;
            if(progressValue>100)
                progressValue=100;
            // Skipping equal values avoids a redundant update on every small drag step.
            if(progressValue!=circularProgress.getProgress())
            {
                circularProgress.setProgress(progressValue);
            }

        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // Kept so that a later setPrimaryColor can ask for the background to be redrawn.
        refreshKernel = kernel;
        // A colour set before initialization is applied here.
        refreshKernel.requestDrawBackground(this, primaryColor);
    }

    /**
     * Shows the indeterminate bar once the user lets go; onStartAnimator reuses this so an
     * automatic refresh looks the same.
     */
    @Override
    public void onReleased(RefreshContentLayout layout, int height, int extendHeight) {
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
    }
    public int getClassicsStyle() {
        return classicsStyle;
    }
    @Override
    public void onStartAnimator(RefreshContentLayout layout, int height, int extendHeight) {
        onReleased(layout, height, extendHeight);
    }

    /**
     * In style 0 the bar is hidden, and the title shown, only when comeBack is true. In every
     * other style the bar is hidden unconditionally.
     */
    @Override
    public int onFinish(RefreshContentLayout layout, boolean success, boolean comeBack) {
        if (classicsStyle == 0) {
            if (comeBack) {
                titleText.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }
        } else {
            progressBar.setVisibility(GONE);
        }
        return finishDelay;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Comparing against the cached mode stops unrelated configuration changes, such as
        // rotation, from reapplying colours.
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            updateThemeColors();
        }
    }

    /**
     * Cancels pending view animations and stops a running Animatable progress drawable, so nothing
     * keeps animating once the header leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop running animations so the views are not kept alive after detaching
        circularProgress.animate().cancel();
        arrowView.animate().cancel();
        progressBar.animate().cancel();
        Drawable progress = progressBar.getDrawable();
        if (progress instanceof Animatable) {
            Animatable animatable = (Animatable) progress;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    /**
     * Shows or hides the title depending on the classics style and hides the subtitle.
     */
    public void updateTextVisibility() {
        // Style 0 hides the title and every other style shows it; the subtitle is hidden in all
        // cases.
        if (classicsStyle == 0) {
            titleText.setVisibility(GONE);
        } else {
            titleText.setVisibility(VISIBLE);
        }
        subtitleText.setVisibility(GONE);

    }

    /**
     * @return self
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        // Unchecked cast, correct only when T is the concrete subclass itself.
        return (T) this;
    }

    /**
     * Sets the title text color.
     *
     * @param textColor 字体颜色
     */

    public T setTitleTextColor(int textColor) {
        // Marks the title colour as explicit so setPrimaryColors leaves it alone.
        titleColorSet = true;
        titleText.setTextColor(textColor);
        return self();
    }

    /**
     * Rotates the arrow view if it is visible.
     */

    public void setArrowViewRotation(int value) {
        // The rotation is an absolute target angle animated from the current one, and it is
        // skipped while the arrow is hidden.
        if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
                arrowView.animate().rotation(value);
        }
    }

    /**
     * set √ icon visibility
     */
    public void setArrowViewVisibility(int visible) {
        // The arrow is always gone. Styles 0 and 1 pass the requested visibility to the circular
        // indicator, and any other style forces it gone.
        if (classicsStyle == 0) {
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(visible);
        } else if (this.getClassicsStyle() == 1) {
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(visible);
        } else {
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public void setClassicsStyle(int VClassicsStyle) {
        if(VClassicsStyle!=this.classicsStyle) {
            VLogUtils.d("vsmartrefresh_6.0.0.2", "setClassicsStyle from : " + this.classicsStyle + " , to : " + VClassicsStyle);
        }
            this.classicsStyle = VClassicsStyle;
            FrameLayout.LayoutParams lpProgress = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            FrameLayout.LayoutParams lpCircular = (FrameLayout.LayoutParams) circularProgress.getLayoutParams();
            FrameLayout.LayoutParams lpArrow = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
            if (this.getClassicsStyle() == 0) {
                titleText.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                circularProgress.setVisibility(View.GONE);
                lpCircular.setMarginEnd(0);
                lpProgress.setMarginEnd(0);
            } else if (this.getClassicsStyle() == 1) {
                titleText.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                circularProgress.setVisibility(View.GONE);
                lpCircular.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
                lpProgress.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            } else  {
                titleText.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                circularProgress.setVisibility(View.GONE);
                lpCircular.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
                lpProgress.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            }
            // Minimum height, horizontal padding and the square size of all three indicators come
            // from AppUsageAdapter, so they follow its per-device values.
            parentLayout.setMinimumHeight(AppUsageAdapter.getMinHeight(parentLayout.getContext()));
            parentLayout.setPaddingRelative(AppUsageAdapter.getHorizontalPadding(parentLayout.getContext()),parentLayout.getPaddingTop(),
                    AppUsageAdapter.getHorizontalPadding(parentLayout.getContext()),parentLayout.getPaddingBottom());
            lpProgress.width = lpProgress.height = AppUsageAdapter.getProgressSize(parentLayout.getContext());
            progressBar.setLayoutParams(lpProgress);
            // The bar's indicator and track are fixed at 19dp and 3dp whatever the style.
            progressBar.setIndicatorSize(VPixelUtils.dp2Px(19.0f));
            progressBar.setTrackThickness(VPixelUtils.dp2Px(3.0f));
            lpCircular.width = lpCircular.height = AppUsageAdapter.getProgressSize(parentLayout.getContext());
            circularProgress.setLayoutParams(lpCircular);
            lpArrow.width = lpArrow.height = AppUsageAdapter.getProgressSize(parentLayout.getContext());
            arrowView.setLayoutParams(lpArrow);
            // Colours are reapplied last, after the views have been reconfigured.
            updateThemeColors();
    }
    @Override
    public void setEnableVibrate(boolean VEnableVibrate) {
        // The state is logged and assigned only when it actually changes.
        if(enableVibrate!=VEnableVibrate) {
            VLogUtils.d("vsmartrefresh_6.0.0.2", "setEnableVibrate : " + enableVibrate + " , " + VEnableVibrate);
            this.enableVibrate = VEnableVibrate;
        }
    }
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable) && !backgroundColorSet) {
                setPrimaryColor(colors[0]);
                backgroundColorSet = false;
            }
            if (!titleColorSet) {
                if (colors.length > 1) {
                    setTitleTextColor(colors[1]);
                }
                titleColorSet = false;
            }
        }
    }


    /**
     * Applies the accessibility importance to all child views.
     */
    protected void setViewsImportantForAccessibility(int importantForAccessibility) {
        if (arrowView != null) {
            arrowView.setImportantForAccessibility(importantForAccessibility);
        }
        if (circularProgress != null) {
            circularProgress.setImportantForAccessibility(importantForAccessibility);
        }
        if (progressBar != null) {
            progressBar.setImportantForAccessibility(importantForAccessibility);
        }
        if (titleText != null) {
            titleText.setImportantForAccessibility(importantForAccessibility);
        }
        if (subtitleText != null) {
            subtitleText.setImportantForAccessibility(importantForAccessibility);
        }
    }

    /**
     * Stores the colour and redraws at once if the kernel is already known; otherwise
     * onInitialized applies it later.
     */
    public T setPrimaryColor(int primaryColor) {
        backgroundColorSet = true;
        this.primaryColor = primaryColor;
            if (refreshKernel != null) {
                refreshKernel.requestDrawBackground(this, primaryColor);
            }
        return self();
    }

    // triggers the vendor-specific vibration effect through reflection
    public void vibrate() {
        if (!enableVibrate)
            return;

        if (!vibrateAvailable)
            return;

        Class c = vibrator.getClass();
        Method vibratorPro = null;
        try {
            vibratorPro = c.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (vibratorPro != null && vibrator != null) {
                vibratorPro.invoke(vibrator, 108, -1, -1);
            }
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }
}
