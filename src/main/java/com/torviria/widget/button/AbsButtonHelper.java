/*
 * Holds one button view's styling state and does its painting, theming, corner shaping, press and
 * state-color animation, text fitting and accessibility reporting. bindView must run before
 * initAttrs. bindView records the host and, for a LinearLayout host, builds the icon, a vertical
 * text column and the title inside it, and initAttrs then configures these from styled attributes.
 * drawBackground paints according to drawType, using fillColor, strokeColor, currentTextColor and
 * the four corner radii. updateSystemColors and updateFillet rewrite those fields from the system
 * palette and corner level, the animators change them each frame, and a main-thread Handler
 * repeats spoken download progress.
 */
package com.torviria.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

import policy.AppPolicyManager;
import policy.FontSizeLimiter;

public class AbsButtonHelper {
    private static final String TAG = "vbutton_6.0.0.10";
    /** 请求无障碍焦点 */
    private static final int MSG_REQUEST_FOCUS = 1;
    /** 周期播报下载进度 */
    private static final int MSG_ANNOUNCE_PROGRESS = 2;

    /**
     * Cubic Bezier curves shared by all instances. The press and release curves use the same
     * control points. pressInterpolator also times the 200 ms fill and text color tweens in
     * animateStateColors.
     */
    static final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
    static final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
    static final Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);

    /** 圆角设置 */
    protected int mLeftTopRadius;
    /**
     * Each corner has a live radius, which drawing uses, and a default copy. applyRadiusIfMatch
     * tests the default copies and writes only the live ones, so switching corner levels again and
     * again still maps from the configured value. updateFillet's fallback branch copies the
     * defaults back into the live radii.
     */
    protected int mDefaultLeftTopRadius;
    protected int mLeftBottomRadius;
    protected int mDefaultLeftBottomRadius;
    protected int mRightTopRadius;
    protected int mDefaultRightTopRadius;
    protected int mRightBottomRadius;
    protected int mDefaultRightBottomRadius;
    /**
     * Used as bit flags by the press and release animators. Bit 0x01 drives scale and stroke
     * width, and bit 0x02 passes each frame to updateAnimatedValues. The value 5 marks a state
     * button: both press and release animations skip it, and initStateButton, startMarquee and
     * initFocusAndTouch act only for it.
     */
    protected int animType;
    /**
     * Read from android:gravity. -1 means the attribute was absent, and initSubText also skips 0.
     */
    protected int gravity;
    /** 副标题颜色 */
    protected int mSubTitleColor;
    /**
     * Created lazily on first use and then reused. Each new press or release reads the other
     * animator's current values before cancelling it, so the view does not jump.
     */
    protected ValueAnimator pressAnimator;
    protected ValueAnimator releaseAnimator;
    /** 状态按钮 填充颜色补间动画 */
    protected ValueAnimator fillColorAnimator;
    /** 状态按钮 文本颜色补间动画 */
    protected ValueAnimator textColorAnimator;
    /**
     * Track width in pixels for drawDownloadProgress, set only through setDownloadBgWidth. While
     * it is 0 the progress fill has no width, although the unfilled track is still drawn across
     * the full view width.
     */
    private int downloadBgWidth;
    protected String progressAnnouncement;
    protected String completeAnnouncement;
    protected float pressScaleX;
    protected float pressScaleY;
    /**
     * Set by setDisabledAlpha, after which refreshAlphaForNight stops replacing disabledAlpha with
     * its day or night default.
     */
    protected boolean disabledAlphaSet;
    /**
     * When true, initFocusAndTouch installs the tap-to-marquee touch listener whatever the locale
     * country is.
     */
    private boolean coverCN;
    /** 是否使用动画 */
    protected boolean enableAnim;
    /**
     * Passed to VThemeIconUtils.setSystemColorOS4 as 1 or 0 on the next updateSystemColors;
     * setting it has no other effect.
     */
    private boolean followNightSystemColor;
    protected String contentDescription;
    /** 圆角 */
    protected boolean mFollowFillet;
    /** 副标题文字 */
    protected CharSequence subText;
    protected Context mContext;
    protected int mSubFontWightValue;
    protected View mButtonView;
    /**
     * When true, theme updates recolor a translucent custom fill with the system color at reduced
     * alpha: 10% by day, 20% or 30% at night. When false those branches are skipped.
     */
    protected boolean followColorAlpha;
    private boolean isPad;
    /** 最大的行数 */
    protected int maxLines;
    private boolean applyGlobalTheme;
    protected ImageView iconView;
    /** 状态按钮未选中时的背景颜色 */
    protected int mUnSelectedFillColor;
    private boolean isRom15;
    /** 自定义图标控件 */
    protected View iconLayoutView;
    /** 状态按钮选中时的背景颜色 */
    protected int mSelectedFillColor;
    /** 是否为loading按钮 */
    protected boolean loadingButton;
    protected TextView textView;
    /** 状态按钮未选中时的文本颜色 */
    protected int mUnSelectedTextColor;
    /**
     * A new rule is built on each adjustButtonTextSize call and kept here.
     */
    private VTextUtils.AutoTextChangeRule autoTextChangeRule;
    /**
     * Child index the icon slot had when setCustomIconView first removed the ImageView. Later
     * replacements reuse this index because the ImageView is then no longer a child.
     */
    private int iconIndex;
    /** 状态按钮选中时的文本颜色 */
    protected int mSelectedTextColor;
    protected TextView subTextView;
    /** 以Now结尾的颜色为设置的原始颜色，跟随系统色时以此为依据重新计算 */
    protected int mUnSelectedFillColorNow;
    /**
     * Vertical column built by bindView. It holds the title and, once created, the subtitle, and
     * initSubText applies gravity to it.
     */
    private NoTouchLinearLayout subTextLayout;
    protected int mSelectedFillColorNow;
    /** 描边宽度 */
    protected float strokeWidth;
    protected int mUnSelectedTextColorNow;
    /**
     * Checked only while bindView creates the title. Together with isOverSeas it makes the title a
     * clickable NoTouchTextView, so it has an effect only if set before bindView.
     */
    protected boolean authGoogle;
    /** 按压时的描边宽度 */
    protected float strokeScaleWidth;
    protected int mSelectedTextColorNow;
    /**
     * Stroke width that is actually painted. It starts equal to strokeWidth, and when animType has
     * bit 0x01 the press and release animators move it toward strokeScaleWidth and back.
     */
    protected float currentStrokeWidth;
    /** 图标与文字的边距 */
    protected int iconMargin;
    /** 描边颜色 */
    protected int strokeColor;
    protected int iconSize;
    protected int defaultStrokeColor;
    /** 多状态按钮当前是否被选中 */
    protected boolean stateDefaultSelected;
    /** 描边颜色资源 */
    protected int strokeColorResId;
    protected int iconResId;
    /** 按钮的颜色 */
    protected int fillColor;
    /** 按钮默认的颜色 */
    protected int defaultFillColor;
    /** 主体颜色 */
    protected int mainColor;
    /**
     * Color of the unfilled download track. setDownBgColor keeps the default copy in step with the
     * live one.
     */
    protected int defaultDownBgColor;
    protected int downBgColor;
    /**
     * When true, isFastClick reports every click as not fast, which also lets state color tweens
     * run on rapid taps.
     */
    protected boolean interceptFastClick;
    /** 填充颜色资源 */
    protected int fillColorResId;
    /**
     * When true, animateStateColors starts its tweens even if the current colors do not equal the
     * given start colors.
     */
    protected boolean interceptStateColorComp;
    /** 未被设置时的文字颜色 */
    protected int textColor;
    /**
     * Font size limit level passed to FontSizeLimiter. -1 means no limit, and updateFontScale and
     * adjustButtonTextSize then skip limiting.
     */
    protected int fontLimitSize;
    /** 文字颜色资源 */
    protected int textColorResId;
    /** 当前的文字颜色 */
    protected int currentTextColor;
    protected Resources mResources;
    /**
     * colorStateList keeps the list last given; currentColorStateList is the one the draw paths
     * check. While it is non-null, drawTypes 1, 3 and 4 reapply it to the title on every draw
     * instead of currentTextColor.
     */
    protected ColorStateList colorStateList;
    /** 最大宽度 */
    protected float maxWidth;
    protected ColorStateList currentColorStateList;
    /** 文字的大小 */
    protected float textSize;
    /** 圆角大小 */
    protected int fillet;
    protected boolean rightIcon;
    /** 默认圆角 */
    protected int mDefaultFillet;
    /**
     * Subtracted from every corner radius when the stroke style is drawn. At density 3 each radius
     * shrinks by 3 px.
     */
    protected final int mOneDp = VPixelUtils.dp2Px(1);
    /** 绘制的类型 */
    protected int drawType = 2;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Path path = new Path();
    protected Path bgPath = new Path();
    protected Path progressPath = new Path();
    protected final Path clipPath = new Path();
    protected final RectF rectF = new RectF();
    protected final float fallbackAlpha = 0.3f;
    /**
     * Alpha of the disabled view, applied in setEnabledState. refreshAlphaForNight resets it on
     * every draw to 0.4 at night or 0.3 by day, unless setDisabledAlpha was called.
     */
    protected float disabledAlpha = 0.3f;
    protected float enabledAlpha = 1;
    /** 按压时的阴影颜色 */
    protected final int pressShadowColor = 0xb2b2b2;
    /** 皮肤 */
    protected boolean mFollowColor = VThemeIconUtils.getFollowSystemColor();
    /** 多状态按钮支持同时多选 */
    protected boolean mStateMultipleAccess = false;
    /** 记录上次的点击时间 */
    protected long mLastClickTime = 0;
    /** 标志是否在做动画 */
    protected boolean animating = false;
    /** 对话框按钮 */
    protected boolean dialogButton = false;
    /** 当前的字体大小缩放比例 */
    protected float fontScale = 1f;
    /**
     * Factor for the fill alpha of a Button host whose text is opaque #ffffff; 1 leaves the fill
     * unchanged.
     */
    protected float fillAlpha = 1f;
    /**
     * Download fraction from 0 to 1. setProgress clamps values at or above 1 to 1 but stores
     * values below 0 as given. The default of 1 means a fresh progress button draws as full.
     */
    protected float progress = 1f;
    /**
     * Base delay in milliseconds for the spoken reminders. The first is scheduled after delay +
     * 7000, repeats come every delay + 1500, and a focus request is followed after delay + 2000.
     * With the default of 2000 these are 9000, 3500 and 4000 ms.
     */
    protected long accessibilityDelay = 2000;
    protected boolean downloadFinished = false;
    protected boolean hasAccessibilityFocus = false;
    /**
     * 30dp in pixels. initAttrs recomputes it with mContext's density, and it serves as the marker
     * of an unchanged default fillet.
     */
    private int defaultFilletPx = VPixelUtils.dp2Px(30);
    /**
     * Read once when the helper is created, and no method here refreshes it. It swaps left and
     * right corners in the fill style and makes the progress fill grow from the right.
     */
    private boolean isRtl = VDisplayUtils.isRtl();
    /**
     * Size class from vButton_size, -1 when absent. Sizes 2 to 4 select the large-button minimum
     * text sizes, size 4 also selects a policy minimum height, and sizes 1, 3 and 4 take a style
     * fillet on isRom15 when following fillets.
     */
    private int buttonSize = -1;
    /**
     * Runs on the main looper. MSG_REQUEST_FOCUS sends an accessibility-focused event and
     * schedules the first announcement. Each MSG_ANNOUNCE_PROGRESS speaks the progress and
     * schedules the next, so the chain keeps running until removeCallbacksAndMessages clears the
     * queue. With progress 0.456, the default message is formatted with the integer 45 and then
     * has "%" appended.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == MSG_REQUEST_FOCUS) {
                mButtonView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                handler.sendEmptyMessageDelayed(MSG_ANNOUNCE_PROGRESS, accessibilityDelay + 2000L);
            } else if (what == MSG_ANNOUNCE_PROGRESS) {
                if (TextUtils.isEmpty(progressAnnouncement)) {
                    mButtonView.announceForAccessibility(VResUtils.getString(mContext,
                            R.string.torviria_accessibility_downloading, new Object[]{(int) (progress * 100.0f)}) + "%");
                } else {
                    mButtonView.announceForAccessibility(progressAnnouncement);
                }
                handler.sendEmptyMessageDelayed(MSG_ANNOUNCE_PROGRESS, accessibilityDelay + 1500L);
            }
        }
    };
    /**
     * Starts false, but initAttrs reads vIsAutoAdjustMultiLine with a default of true. While it is
     * true and the button is not a dialog button, setText and setSubText refit the text size.
     */
    protected boolean autoAdjustMultiLine = false;
    /** 是否自动适配行距 */
    protected boolean autoAdjustRow = false;

    /**
     * Resolves the title color through a chain. It starts from a policy default: the fill-type
     * color for drawType 1, otherwise the text color. A visible subtitle with no explicit text
     * color swaps in the sub-text-mode color. Next comes the theme key, where dialog buttons fall
     * back to mainColor, and then the android:textColor attribute. drawType, mainColor,
     * defaultFillColor and the subtitle must already be set, which is why initAttrs calls this
     * late.
     */
    private void initTextColors(TypedArray ta) {
        int textColorIndex = R.styleable.VButton_android_textColor;
        textColorResId = ta.getResourceId(textColorIndex, 0);
        int defaultColor;
        if (drawType == 1) {
            defaultColor = mContext.getResources().getColor(AppPolicyManager.getFillTypeColorRes());
        } else {
            defaultColor = mContext.getResources().getColor(AppPolicyManager.getTextColorRes());
        }
        // subTextView is created and shown by setSubText, which initAttrs calls just before this
        // method.
        if (subTextView != null && subTextView.getVisibility() == View.VISIBLE && textColorResId == 0) {
            defaultColor = VResUtils.getColor(mContext, AppPolicyManager.getSubTextModeTextColorRes());
        }
        int color = ta.getColor(textColorIndex, VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color", dialogButton ? mainColor : defaultColor));
        textColor = color;
        currentTextColor = color;
        // Under a global theme only the secondary, tertiary and primary policy text colors are
        // kept; any other resolved color reverts to the policy default. Example: a custom red
        // textColor attribute becomes the default text color.
        if (applyGlobalTheme && color != mContext.getResources().getColor(AppPolicyManager.getSecondaryTextColorRes())
                && textColor != mContext.getResources().getColor(AppPolicyManager.getTertiaryTextColorRes())
                && textColor != mContext.getResources().getColor(AppPolicyManager.getTextColorRes())) {
            textColor = defaultColor;
            currentTextColor = defaultColor;
        }
        setTextColor(textColor);
        // Each state color is stored twice: a working value that theme updates overwrite, and a
        // Now copy that those updates read from. When an attribute is missing, the four colors
        // fall back to the current fill, transparent 0, the resolved text color and mainColor
        // respectively.
        mUnSelectedFillColorNow = mUnSelectedFillColor = ta.getColor(R.styleable.VButton_stateButtonDefaultColor, defaultFillColor);
        mSelectedFillColorNow = mSelectedFillColor = ta.getColor(R.styleable.VButton_stateButtonSelectedColor, 0);
        mUnSelectedTextColorNow = mUnSelectedTextColor = ta.getColor(R.styleable.VButton_stateButtonDefaultTextColor, textColor);
        mSelectedTextColorNow = mSelectedTextColor = ta.getColor(R.styleable.VButton_stateButtonSelectedTextColor, mainColor);
        // A state button starts in its unselected colors. setFillColor below finds fillColor
        // already equal and skips its invalidate, because both fields were assigned directly on
        // the previous line.
        if (animType == 5) {
            defaultFillColor = fillColor = mUnSelectedFillColorNow;
            int unselectedTextColor = mUnSelectedTextColorNow;
            textColor = unselectedTextColor;
            currentTextColor = unselectedTextColor;
            setTextColor(unselectedTextColor);
            setFillColor(fillColor);
        }
    }

    /**
     * 当前显示密度是否比屏幕初始密度大
     */
    private boolean isDensityScaled() {
        int defaultDensity;
        int currentDensity;
        try {
            // Reads the display's initial density by reflection on WindowManagerGlobal and
            // compares it with the current real density of the default display. The static getter
            // ignores the receiver passed to invoke. Any failure is logged and treated as not
            // scaled. Example: an initial 440 dpi with a current 480 dpi returns true, and equal
            // values return false.
            Class<?> wmgCls = Class.forName("android.view.WindowManagerGlobal");
            Method getWmsMethod = wmgCls.getMethod("getWindowManagerService");
            getWmsMethod.setAccessible(true);
            Object wms = getWmsMethod.invoke(wmgCls);
            Method getInitialDisplayDensity = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            defaultDensity = (Integer) getInitialDisplayDensity.invoke(wms, 0);
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            currentDensity = dm.densityDpi;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "currentDensity=" + currentDensity + ",defaultDensityDpi=" + defaultDensity);
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "getDefaultDisplayDensity," + e);
            return false;
        }
        return currentDensity > defaultDensity;
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Also replaces defaultFillColor, which theme updates treat as the configured fill. The
     * state-color tween drives this setter through the property name "FillColor", so each frame
     * writes both fields and invalidates. An equal color does nothing.
     */
    public void setFillColor(int fillColor) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor;
            this.defaultFillColor = fillColor;
            mButtonView.invalidate();
        }
    }

    public boolean isFollowColor() {
        return mFollowColor;
    }

    /**
     * Sets the shared fillet and all four live and default corners, then redraws. It compares only
     * against fillet, so after setRadiusAt has changed single corners, a call with the current
     * fillet value leaves those corners as they are.
     */
    public void setFillet(int fillet) {
        if (this.fillet != fillet) {
            this.fillet = fillet;
            mLeftBottomRadius = fillet;
            mLeftTopRadius = fillet;
            mRightTopRadius = fillet;
            mRightBottomRadius = fillet;
            mDefaultFillet = fillet;
            mDefaultLeftBottomRadius = fillet;
            mDefaultLeftTopRadius = fillet;
            mDefaultRightTopRadius = fillet;
            mDefaultRightBottomRadius = fillet;
            mButtonView.invalidate();
        }
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    /**
     * Positions 1 to 4 are left-top, left-bottom, right-top and right-bottom; any other number
     * goes to setFillet. The single-corner cases do not invalidate, so they show at the next draw.
     * Because the default copy changes too, later corner-level updates map from the new value.
     */
    public void setRadiusAt(int position, int radius) {
        switch (position) {
            case 1: {
                mLeftTopRadius = radius;
                mDefaultLeftTopRadius = radius;
                break;
            }
            case 2: {
                mLeftBottomRadius = radius;
                mDefaultLeftBottomRadius = radius;
                break;
            }
            case 3: {
                mRightTopRadius = radius;
                mDefaultRightTopRadius = radius;
                break;
            }
            case 4: {
                mRightBottomRadius = radius;
                mDefaultRightBottomRadius = radius;
                break;
            }
            default: {
                setFillet(radius);
            }
        }
    }

    public boolean isMultipleAccess() {
        return mStateMultipleAccess;
    }

    /**
     * 自动采用全局换肤的颜色表
     */
    public void setFollowColor(boolean followGlobalColor) {
        // Any running state-color tweens are ended first, and their end listeners write the old
        // target colors. updateSystemColors then recomputes, so no leftover tween frame overwrites
        // the new palette colors.
        if (mFollowColor != followGlobalColor) {
            mFollowColor = followGlobalColor;
            if (animType == 5 && animating) {
                if (fillColorAnimator != null && fillColorAnimator.isRunning()) {
                    fillColorAnimator.end();
                }
                if (textColorAnimator != null && textColorAnimator.isRunning()) {
                    textColorAnimator.end();
                }
            }
            updateSystemColors();
        }
    }

    /**
     * Exact color comparison. The theme callbacks call it after updating mSelectedFillColor, and a
     * color part-way through a tween matches neither state.
     */
    public boolean isFillSelected() {
        return fillColor == mSelectedFillColor;
    }

    /**
     * 自动采用全局换肤的圆角样式
     */
    public void setFollowFillet(boolean followGlobalFillet) {
        // Corner following is applied through updateSystemColors, which ends with updateFillet.
        if (mFollowFillet != followGlobalFillet) {
            mFollowFillet = followGlobalFillet;
            updateSystemColors();
        }
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        // Takes effect at the next updateSystemColors.
        this.followNightSystemColor = followNightSystemColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setFontWeight(int fontWeight) {
        VTextWeightUtils.setTextWeightCustom(textView, fontWeight);
    }

    public int getDownloadBgWidth() {
        return downloadBgWidth;
    }

    /**
     * Passing the current id only reloads the image, which refreshNightModeColor relies on after a
     * theme change. -1 hides the icon and keeps the old id. A layout resource is inflated into a
     * custom icon view after the image is set. Without an iconView the call does nothing and the
     * id is not stored.
     */
    public void setIconResId(int resId) {
        if (resId == iconResId) {
            if (iconView != null) {
                iconView.setImageResource(resId);
            }
            return;
        }
        if (iconView != null) {
            if (resId == -1) {
                iconView.setVisibility(View.GONE);
            } else {
                iconResId = resId;
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(resId);
                if ("layout".equals(mContext.getResources().getResourceTypeName(iconResId))) {
                    setCustomIconView(LayoutInflater.from(mContext).inflate(iconResId, null, false));
                }
            }
            updateIconLayout();
        }
    }

    /**
     * Hook run at the end of bindView, after the child views exist.
     */
    protected void onViewBound() {
    }

    /**
     * null hides the icon; in both cases the icon margins are then recomputed.
     */
    public void setIconDrawable(Drawable drawable) {
        if (iconView != null) {
            if (drawable == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(drawable);
            }
            updateIconLayout();
        }
    }

    /**
     * 初始化属性
     */
    public void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "initButtonAttr");
        }
        // Reads every styled attribute into fields and applies them. Call it after bindView,
        // because mButtonView and textView are dereferenced without checks. The merged ROM version
        // read here sets isRom15, and versions also decide the small-fillet and animType defaults
        // below.
        isRom15 = VRomVersionUtils.getMergedRomVersion(context) >= 15.0f;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // With a global theme the raw context is used; otherwise resources come through
        // ResMapManager.byRomVer. Every later lookup uses mContext, so this choice stays even if
        // vAutoApplyTheme turns applyGlobalTheme off below.
        mContext = applyGlobalTheme ? context : ResMapManager.byRomVer(context);
        defaultFilletPx = dp2Px(mContext, 30);
        isPad = VDeviceUtils.isPad();
        TypedArray ta = applyGlobalTheme ?
                context.obtainStyledAttributes(attrs, R.styleable.VButton, defStyleAttr, defStyleRes) : ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VButton, defStyleAttr, defStyleRes);
        // Because it is combined with &=, this attribute can only switch the global theme off,
        // never on.
        applyGlobalTheme &= ta.getBoolean(R.styleable.VButton_vAutoApplyTheme, true);
        rightIcon = ta.getBoolean(R.styleable.VButton_vIsRightIcon, false);
        followNightSystemColor = ta.getBoolean(R.styleable.VButton_vFollowNightSystemColor, false);
        fontLimitSize = ta.getInt(R.styleable.VButton_vlimitFontSize, -1);
        pressScaleX = ta.getFloat(R.styleable.VButton_scaleX, 0.9f);
        pressScaleY = ta.getFloat(R.styleable.VButton_scaleY, 0.9f);
        maxWidth = ta.getDimension(R.styleable.VButton_android_maxWidth, -1f);
        enabledAlpha = ta.getFloat(R.styleable.VButton_android_alpha, 1f);
        // Defaults are a 3dp outline, 2dp while pressed, a 30dp fillet and 2 title lines; the dp
        // values are converted with mContext's density.
        currentStrokeWidth = strokeWidth = ta.getDimensionPixelSize(R.styleable.VButton_strokeWidth, dp2Px(mContext, 3));
        strokeScaleWidth = ta.getDimensionPixelSize(R.styleable.VButton_strokeScaleWidth, dp2Px(mContext, 2));
        mDefaultFillet = fillet = ta.getDimensionPixelSize(R.styleable.VButton_fillet, defaultFilletPx);
        maxLines = ta.getInt(R.styleable.VButton_android_maxLines, 2);
        int subTextColorResId = AppPolicyManager.getSubTextColorRes();
        // The subtitle color is read only when the policy has a resource. Otherwise mSubTitleColor
        // stays 0, which is fully transparent.
        if (subTextColorResId != 0) {
            mSubTitleColor = ta.getColor(R.styleable.VButton_vSubTextColor, mContext.getResources().getColor(subTextColorResId));
        }
        buttonSize = ta.getInt(R.styleable.VButton_vButton_size, -1);
        if (ta.hasValue(R.styleable.VButton_android_contentDescription)) {
            contentDescription = ta.getString(R.styleable.VButton_android_contentDescription);
        }
        if (textView != null) {
            textView.setMaxLines(maxLines);
            if (ta.hasValue(R.styleable.VButton_android_singleLine)) {
                textView.setSingleLine(ta.getBoolean(R.styleable.VButton_android_singleLine, false));
            }
            if (ta.hasValue(R.styleable.VButton_android_marqueeRepeatLimit)) {
                textView.setMarqueeRepeatLimit(ta.getInt(R.styleable.VButton_android_marqueeRepeatLimit, -1));
            }
            if (ta.hasValue(R.styleable.VButton_android_focusable)) {
                textView.setFocusable(ta.getBoolean(R.styleable.VButton_android_focusable, false));
            }
            if (ta.hasValue(R.styleable.VButton_android_focusableInTouchMode)) {
                textView.setFocusableInTouchMode(ta.getBoolean(R.styleable.VButton_android_focusableInTouchMode, false));
            }
            if (ta.hasValue(R.styleable.VButton_android_ellipsize)) {
                int ellipsize = ta.getInt(R.styleable.VButton_android_ellipsize, 0);
                // Values 1 to 4 follow android:ellipsize's start, middle, end and marquee. Marquee
                // also selects the title, since a marquee only scrolls on a selected or focused
                // TextView.
                switch (ellipsize) {
                    case 1:
                        textView.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 2:
                        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        break;
                    case 3:
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 4:
                        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        textView.setSelected(true);
                        break;
                }
            }
        }
        drawType = ta.getInt(R.styleable.VButton_drawType, drawType);
        // Outside isOverSeas, on versions below 13, an unchanged 30dp fillet becomes 12dp, and the
        // minimum height becomes 40dp when it is 0 or taller. Example: a 48dp minimum becomes
        // 40dp, while 36dp stays. Otherwise, a size-4 button without an explicit minHeight
        // resource takes the policy height for the pad flag and drawType.
        if (!VReflectionUtils.isOverSeas()) {
            if (VRomVersionUtils.getMergedRomVersion(mContext) < 13 && mDefaultFillet == defaultFilletPx) {
                mDefaultFillet = fillet = dp2Px(mContext, 12);
                if (mButtonView.getMinimumHeight() > dp2Px(mContext, 40) || mButtonView.getMinimumHeight() == 0) {
                    setMinHeight(dp2Px(mContext, 40));
                }
            } else if (buttonSize == 4 && ta.getResourceId(R.styleable.VButton_android_minHeight, 0) == 0) {
                int minHeightResId = AppPolicyManager.getMinHeightRes(isPad, drawType);
                setMinHeight(VResUtils.getDimensionPixelSize(mContext, minHeightResId));
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "minHeightResId:" + minHeightResId + " minHeight:" + VResUtils.px2Dp(mButtonView.getMinimumHeight()) + " text:" + ta.getString(R.styleable.VButton_android_text));
                }
            }
        }
        // Corner attributes fall back to the fillet resolved above, so one fillet value shapes all
        // four corners unless they are overridden.
        mDefaultLeftTopRadius = mLeftTopRadius = ta.getDimensionPixelSize(R.styleable.VButton_vLeftTopRadius, mDefaultFillet);
        mDefaultLeftBottomRadius = mLeftBottomRadius = ta.getDimensionPixelSize(R.styleable.VButton_vLeftBottomRadius, mDefaultFillet);
        mDefaultRightTopRadius = mRightTopRadius = ta.getDimensionPixelSize(R.styleable.VButton_vRightTopRadius, mDefaultFillet);
        mDefaultRightBottomRadius = mRightBottomRadius = ta.getDimensionPixelSize(R.styleable.VButton_vRightBottomRadius, mDefaultFillet);
        strokeColorResId = ta.getResourceId(R.styleable.VButton_strokeColor, 0);
        int defaultMainColor;
        // Under a global theme the main color comes from the policy; otherwise it comes from the
        // theme key, with a default that depends on isOverSeas and drawType. The stroke attribute
        // is honored only without a global theme.
        if (VReflectionUtils.isOverSeas()) {
            if (drawType == 1) {
                defaultMainColor = mContext.getResources().getColor(AppPolicyManager.getFillTypeColorRes());
            } else {
                defaultMainColor = mContext.getResources().getColor(AppPolicyManager.getMainColorRes());
            }
        } else {
            defaultMainColor = VThemeIconUtils.getThemeMainColor(mContext);
        }
        int color;
        if (applyGlobalTheme) {
            color = mContext.getResources().getColor(AppPolicyManager.getMainColorRes());
        } else {
            color = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", defaultMainColor);
        }
        mainColor = color;
        if (!applyGlobalTheme) {
            color = ta.getColor(R.styleable.VButton_strokeColor, color);
        }
        strokeColor = color;
        defaultStrokeColor = color;
        // The fill defaults to mainColor. Under a global theme, any fill other than the light,
        // secondary or tertiary policy fills is forced back to mainColor.
        int fill = ta.getColor(R.styleable.VButton_fillColor, mainColor);
        fillColor = fill;
        defaultFillColor = fill;
        if (applyGlobalTheme && fill != mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes())
                && defaultFillColor != mContext.getResources().getColor(AppPolicyManager.getSecondaryFillColorRes())
                && defaultFillColor != mContext.getResources().getColor(AppPolicyManager.getTertiaryFillColorRes())) {
            defaultFillColor = fillColor = mainColor;
        }
        // The resource id is kept so refreshNightModeColor can reload a fill defined in resources
        // after a night-mode change.
        fillColorResId = ta.getResourceId(R.styleable.VButton_fillColor, 0);
        enableAnim = ta.getBoolean(R.styleable.VButton_enableAnim, true);
        int defaultFontWeight = VResUtils.getInteger(mContext, AppPolicyManager.getFontWeightRes());
        int subFontWeight = VResUtils.getInteger(mContext, AppPolicyManager.getSubFontWeightRes());
        setFontWeight(ta.getInteger(R.styleable.VButton_fontWeight, defaultFontWeight));
        mSubFontWightValue = ta.getInteger(R.styleable.VButton_subFontWeight, subFontWeight);
        iconMargin = ta.getDimensionPixelSize(R.styleable.VButton_vbuttonIconMargin, dp2Px(mContext, 8));
        iconSize = ta.getDimensionPixelSize(R.styleable.VButton_iconSize, -1);
        // The default of 16 is in pixels, not sp, because getDimensionPixelSize returns pixels.
        textSize = ta.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16);
        // On a pad, the light fill becomes the pad fill, and text size and vertical padding are
        // re-resolved from their resource ids through a device-type context. Padding is applied
        // only when both top and bottom came from resources; if either is missing, the padding
        // stays as it was.
        if (isPad) {
            if (fillColor == VResUtils.getColor(mContext, AppPolicyManager.getLightFillColorRes())) {
                defaultFillColor = fillColor = VResUtils.getColor(mContext, AppPolicyManager.getPadFillColorRes());
            }
            ContextBridge contextBridge = ResMapManager.byDeviceType(context);
            int textSizeResId = ta.getResourceId(R.styleable.VButton_android_textSize, 0);
            if (textSizeResId != 0) {
                textSize = VResUtils.getDimensionPixelSize(contextBridge, textSizeResId);
            }
            int paddingTop = -1, paddingBottom = -1;
            int paddingTopResId = ta.getResourceId(R.styleable.VButton_android_paddingTop, 0);
            if (paddingTopResId != 0) {
                paddingTop = VResUtils.getDimensionPixelSize(contextBridge, paddingTopResId);
            }
            int paddingBottomResId = ta.getResourceId(R.styleable.VButton_android_paddingBottom, 0);
            if (paddingBottomResId != 0) {
                paddingBottom = VResUtils.getDimensionPixelSize(contextBridge, paddingBottomResId);
            }
            if (mButtonView != null && paddingTop != -1 && paddingBottom != -1) {
                mButtonView.setPaddingRelative(mButtonView.getPaddingStart(), paddingTop, mButtonView.getPaddingEnd(), paddingBottom);
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.i(TAG, "textSizeResId:" + textSizeResId + " mDefaultSize:" + VResUtils.px2Sp(mContext, (int) textSize) + " paddingTopResId:" + paddingTopResId + " paddingTop: " + VResUtils.px2Dp(paddingTop)
                        + " paddingBottomResId:" + paddingBottomResId + " paddingBottom: " + VResUtils.px2Dp(paddingBottom) + " text:" + ta.getString(R.styleable.VButton_android_text));
            }
        }
        // Applied in pixels, so the stored pixel value is not scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        textView.setIncludeFontPadding(ta.getBoolean(R.styleable.VButton_android_includeFontPadding, true));

        // A zh locale always drops font padding, overriding the includeFontPadding attribute
        // applied just above.
        if (TextUtils.equals(mContext.getResources().getConfiguration().locale.getLanguage(), "zh")) {
            textView.setIncludeFontPadding(false);
        }
        // animType defaults to 2 on version 14 or higher, for drawType 1, or when isOverSeas, and
        // to 1 on version 13.5 or lower. A version above 13.5 and below 14 with drawType other
        // than 1, outside isOverSeas, takes neither branch and keeps the earlier animType.
        if (VRomVersionUtils.getMergedRomVersion(mContext) >= 14 || drawType == 1 || VReflectionUtils.isOverSeas()) {
            animType = ta.getInt(R.styleable.VButton_vButtonAnimType, 2);
        } else if (VRomVersionUtils.getMergedRomVersion(mContext) <= 13.5f && drawType != 1) {
            animType = ta.getInt(R.styleable.VButton_vButtonAnimType, 1);
        }
        // A layout resource becomes a custom icon view and anything else a drawable; if inflating
        // fails, the drawable path is tried instead.
        if ((iconResId = ta.getResourceId(R.styleable.VButton_icon, 0)) != 0) {
            try {
                if ("layout".equals(mContext.getResources().getResourceTypeName(iconResId))) {
                    setCustomIconView(LayoutInflater.from(mContext).inflate(iconResId, null, false));
                } else {
                    setIconDrawable(ta.getDrawable(R.styleable.VButton_icon));
                }
            } catch (Exception e) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.e(TAG, "setCustomIconView error " + mContext.getResources().getResourceName(iconResId), e);
                }
                setIconDrawable(ta.getDrawable(R.styleable.VButton_icon));
            }
        }

        autoAdjustMultiLine = ta.getBoolean(R.styleable.VButton_vIsAutoAdjustMultiLine, true);
        autoAdjustRow = ta.getBoolean(R.styleable.VButton_vIsAutoAdjustRow, false);
        dialogButton = ta.getBoolean(R.styleable.VButton_isDialogButton, false);
        // Dialog buttons get one extra dp of bottom padding on the title, and they skip the
        // automatic text fitting.
        if (dialogButton) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom() + dp2Px(mContext, 1));
        }
        // setText and setSubText run before initTextColors, so the subtitle visibility it checks
        // is already known.
        setText(ta.getString(R.styleable.VButton_android_text));
        setSubText(ta.getString(R.styleable.VButton_vSubText));
        initTextColors(ta);
        initDownColor(ta);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTextView().getText() + "======mDefaultLeftTopRadius: " + mDefaultLeftTopRadius + " mSubTitleColor: " + Integer.toHexString(mSubTitleColor) + " mTextColor:"
                    + Integer.toHexString(currentTextColor) + "padding start:" + VResUtils.px2Dp(mButtonView.getPaddingStart())
                    + " padding top:" + VResUtils.px2Dp(mButtonView.getPaddingTop()) + " padding end:" + VResUtils.px2Dp(mButtonView.getPaddingEnd()) + " padding bottom:" + VResUtils.px2Dp(mButtonView.getPaddingBottom())
                    + " minHeight:" + VResUtils.px2Dp(mButtonView.getMinimumHeight()) + " fill color:" + Integer.toHexString(getFillColor()) + " density:"
                    + Resources.getSystem().getDisplayMetrics().density + " weight:" + ta.getInteger(R.styleable.VButton_fontWeight, defaultFontWeight) + " textSize:" + VResUtils.px2Sp(mContext, (int) textSize) + " fillColor:" + Integer.toHexString(fillColor));
        }
        // These are plain field writes; nothing here starts a recolor or a corner update.
        mFollowColor = ta.getBoolean(R.styleable.VButton_followColor, VThemeIconUtils.getFollowSystemColor());
        mFollowFillet = ta.getBoolean(R.styleable.VButton_followFillet, VThemeIconUtils.getFollowSystemFillet());
        followColorAlpha = ta.getBoolean(R.styleable.VButton_vfollowColorAlpha, true);
        mButtonView.setEnabled(ta.getBoolean(R.styleable.VButton_android_enabled, true));
        stateDefaultSelected = ta.getBoolean(R.styleable.VButton_stateButtonDefaultSelected, false);
        mStateMultipleAccess = ta.getBoolean(R.styleable.VButton_stateButtonMultipleAccess, false);
        interceptFastClick = ta.getBoolean(R.styleable.VButton_isInterceptFastClick, false);
        interceptStateColorComp = ta.getBoolean(R.styleable.VButton_isInterceptStateColorComp, false);
        coverCN = ta.getBoolean(R.styleable.VButton_vIsCoverCN, false);
        gravity = ta.getInt(R.styleable.VButton_android_gravity, -1);
        loadingButton = ta.getBoolean(R.styleable.VButton_vIsLoadingBtn, false);
        ta.recycle();
        // A ViewGroup skips onDraw by default; clearing this flag lets a LinearLayout host draw
        // itself.
        mButtonView.setWillNotDraw(false);
        initStateButton();
        initFocusAndTouch(coverCN);
        onViewUpdated();

        // 图标在右侧时交换图标与文字的位置
        if (rightIcon && mButtonView instanceof LinearLayout) {
            // Relies on bindView's order, with the icon at index 0 and the text column at index 1.
            // Both are removed and re-added in swapped order, so text1 holds the whole column, not
            // the title alone.
            View icon = ((LinearLayout) mButtonView).getChildAt(0);
            View text1 = ((LinearLayout) mButtonView).getChildAt(1);
            ((LinearLayout) mButtonView).removeViewAt(0);
            ((LinearLayout) mButtonView).removeViewAt(0);
            ((LinearLayout) mButtonView).addView(text1, 0);
            ((LinearLayout) mButtonView).addView(icon, 1);
        }
        if (gravity != -1 && mButtonView instanceof LinearLayout) {
            ((LinearLayout) mButtonView).setGravity(gravity);
        }
        // Posted so that fitting and font scaling run after the current message, when the title
        // can be measured. Dialog buttons keep their size.
        mButtonView.post(new Runnable() {
            @Override
            public void run() {
                if (autoAdjustMultiLine && !dialogButton) {
                    adjustButtonTextSize();
                    adjustSubTextSize();
                }
                updateFontScale();
            }
        });
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        updateIconLayout();
    }

    /**
     * Called at the start of every drawBackground, so a day-night switch changes the default
     * disabled alpha at the next draw.
     */
    protected void refreshAlphaForNight() {
        if (!disabledAlphaSet) {
            disabledAlpha = VThemeIconUtils.isNightMode(mContext) ? 0.4f : 0.3f;
        }
    }

    /** 设置是否屏蔽状态按钮切换时对当前颜色的比较 */
    public void setInterceptStateColorComp(boolean value) {
        interceptStateColorComp = value;
    }

    /**
     * A LinearLayout host is made horizontal and centered. It then gets, in order, a hidden
     * ImageView and a vertical NoTouchLinearLayout column holding a hidden title. Each is built
     * only if still null, so a second call adds nothing. A Button host becomes the title itself
     * and gets no icon or column.
     */
    public void bindView(View view) {
        mButtonView = view;
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) mButtonView).setGravity(Gravity.CENTER);
            if (iconView == null) {
                iconView = new ImageView(((LinearLayout) mButtonView).getContext());
                iconView.setId(R.id.vbutton_icon);
                iconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                try {
                    if (iconView != null) {
                        ((LinearLayout) mButtonView).addView(iconView, iconLayoutParams);
                    }
                } catch (Exception e) {
                    VLogUtils.d(TAG, "mIconView init error:" + e.toString());
                }
            }
            if (subTextLayout == null) {
                subTextLayout = new NoTouchLinearLayout(((LinearLayout) mButtonView).getContext());
                subTextLayout.setOrientation(LinearLayout.VERTICAL);
                subTextLayout.setGravity(Gravity.CENTER);
                subTextLayout.setClickable(true);
                subTextLayout.setFocusable(false);
                subTextLayout.setFocusableInTouchMode(false);
                subTextLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout) mButtonView).addView(subTextLayout, subLayoutParams);
            }

            if (textView == null) {
                if (VReflectionUtils.isOverSeas() && authGoogle) {
                    textView = new NoTouchTextView(((LinearLayout) mButtonView).getContext());
                    textView.setClickable(true);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "vIsAuthGoogle");
                    }
                } else {
                    textView = new TextView(((LinearLayout) mButtonView).getContext());
                }
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setId(R.id.vbutton_title);
                textView.setVisibility(View.GONE);
                textView.setGravity(Gravity.CENTER);
                textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                subTextLayout.addView(textView, layoutParams);
            }
        } else if (view instanceof Button) {
            textView = (Button) view;
        }
        onViewBound();
    }

    /**
     * 设置字体限制大小
     */
    public void setFontLimitSize(int sizeLevel) {
        // Stores the level. When the level is not -1, the title is refit if fitting is on and then
        // rescaled; passing -1 only stores it.
        fontLimitSize = sizeLevel;
        if (sizeLevel != -1) {
            if (autoAdjustMultiLine) {
                adjustButtonTextSize();
            }
            updateFontScale();
        }
    }

    /**
     * The unfilled track defaults to the light policy fill.
     */
    protected void initDownColor(TypedArray ta) {
        int downBgColorDef = mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes());
        defaultDownBgColor = downBgColor = ta.getColor(R.styleable.VButton_vDownBgColor, downBgColorDef);
    }

    /**
     * 设置是否为loading按钮
     */
    public void setLoadingButton(boolean isLoadingBtn) {
        this.loadingButton = isLoadingBtn;
    }

    /**
     * 状态按钮文字使用跑马灯效果
     */
    public void startMarquee() {
        // Only state buttons switch the title to a single-line marquee repeated 3 times. Focus is
        // enabled, including in touch mode, because a marquee scrolls only while its view is
        // selected or focused.
        if (animType == 5 && textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMarqueeRepeatLimit(3);
            textView.setFocusable(true);
            textView.setSingleLine(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Applies the selected or unselected pair according to stateDefaultSelected. fillColor is
     * assigned directly, so defaultFillColor keeps its value, and postInvalidate allows calls from
     * any thread. Other animTypes are left untouched.
     */
    protected void initStateButton() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "initStateButton mIsDefaultSelected=" + stateDefaultSelected + ",text=" + getTextView().getText() + " mStateButtonSelectedColor:" + Integer.toHexString(mSelectedFillColor) + " mStateButtonSelectedTextColor:" + Integer.toHexString(mSelectedTextColor)
                    + " mStateButtonUnSelectedColor:" + Integer.toHexString(mUnSelectedFillColor) + " mStateButtonUnSelectedTextColor:" + Integer.toHexString(mUnSelectedTextColor));
        }
        if (animType == 5) {
            fillColor = stateDefaultSelected ? mSelectedFillColor : mUnSelectedFillColor;
            currentTextColor = stateDefaultSelected ? mSelectedTextColor : mUnSelectedTextColor;
            setTextColorInt(textView, currentTextColor);
            mButtonView.postInvalidate();
        }
    }

    /**
     * Re-runs initFocusAndTouch. Passing false installs nothing new and leaves any earlier touch
     * listener in place.
     */
    public void setCoverCN(boolean isCoverCN) {
        coverCN = isCoverCN;
        initFocusAndTouch(isCoverCN);
    }

    /**
     * 初始化状态按钮的焦点行为
     */
    public void initFocusAndTouch(boolean set) {
        // For state buttons the title becomes single-line with an end ellipsis, and a selected
        // button gets that back when it loses focus after a marquee. The touch listener is added
        // when the country is not CN and the host is a LinearLayout, or when set is true.
        if (animType == 5 && textView != null) {
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 失去焦点时恢复单行省略样式
                    if (!hasFocus) {
                        if (animType == 5 && textView != null && stateDefaultSelected) {
                            textView.setMaxLines(1);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.d(TAG, "View loses focus");
                            }
                        }
                    } else {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(TAG, "View focus");
                        }
                    }
                }
            });
            // 点按未选中的状态按钮后开始跑马灯
            if ((!TextUtils.equals(mContext.getResources().getConfiguration().locale.getCountry(), "CN") && mButtonView instanceof LinearLayout) || set) {
                mButtonView.setOnTouchListener(new View.OnTouchListener() {
                    private long downTime;
                    private float downX;
                    private float downY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                downTime = System.currentTimeMillis();
                                downX = event.getX();
                                downY = event.getY();
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                long upTime = System.currentTimeMillis();
                                float upX = event.getX();
                                float upY = event.getY();
                                // A tap is a press shorter than 500 ms that moved less than 10 px
                                // on each axis. Example: down at (100, 40) and up at (106, 44)
                                // after 300 ms counts, and an unselected state button then starts
                                // its marquee and requests focus. The listener returns false, so
                                // normal click handling still runs.
                                if (upTime - downTime < 500 && Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                                    if (animType == 5 && textView != null && !stateDefaultSelected) {
                                        startMarquee();
                                        mButtonView.requestFocus();
                                    }
                                }
                            }
                        }
                        return false;
                    }

                });
            }
        }
    }

    @Deprecated
    public void setMaxHeight(int maxHeight) {
        if (textView != null) {
            textView.setMaxHeight(maxHeight);
        }
    }

    public void initSubText() {
        // Built lazily and once, only for a LinearLayout host with non-empty subText; later calls
        // return at once.
        if (!(mButtonView instanceof LinearLayout) || subTextView != null || TextUtils.isEmpty(subText)) {
            return;
        }
        subTextView = new TextView(((LinearLayout) mButtonView).getContext());
        // Two subtitle lines when fitting is on, else one, at 12sp.
        subTextView.setMaxLines(autoAdjustMultiLine ? 2 : 1);
        subTextView.setEllipsize(TextUtils.TruncateAt.END);
        subTextView.setId(R.id.vbutton_sub_title);
        subTextView.setVisibility(View.GONE);
        subTextView.setGravity(Gravity.CENTER);
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTextView.setFocusableInTouchMode(false);
        subTextView.setFocusable(false);
        subTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subTextLayout.addView(subTextView, layoutParams);

        // A progress button outside isOverSeas passes the title and subtitle to
        // VFontSizeLimitUtils with levels 5 and 4, and takes the policy padding for top and
        // bottom.
        if (!VReflectionUtils.isOverSeas() && drawType == 4) {
            VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, textView, 5);
            VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, subTextView, 4);
            int paddingTop = VResUtils.getDimensionPixelSize(mContext, AppPolicyManager.getProgressSubTextPaddingRes());
            int paddingBottom = VResUtils.getDimensionPixelSize(mContext, AppPolicyManager.getProgressSubTextPaddingRes());
            mButtonView.setPaddingRelative(mButtonView.getPaddingStart(), paddingTop, mButtonView.getPaddingEnd(), paddingBottom);
        }
        if (gravity != 0 && gravity != -1) {
            subTextLayout.setGravity(gravity);
        }
    }

    /**
     * 设置按钮的行数
     */
    public void setMaxLines(int maxLines) {
        if (textView != null) {
            textView.setMaxLines(maxLines);
        }
    }

    /** 设定不进行快速点击过滤 */
    public void setInterceptFastClick(boolean intercept) {
        interceptFastClick = intercept;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * 判断是否快速点击
     */
    public boolean isFastClick() {
        // Accepts a click that comes more than 250 ms after the last accepted one, and records
        // only accepted times. Example: for clicks at 1000, 1200 and 1300 ms, the click at 1200 is
        // fast and leaves the record at 1000, so 1300, 300 ms later, is accepted. Math.abs also
        // accepts a clock that moved back far enough.
        if (interceptFastClick) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        if (Math.abs(nowTime - mLastClickTime) > 250) {
            mLastClickTime = nowTime;
            return false;
        }
        return true;
    }

    @Deprecated
    public void setMaxWidthPx(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public boolean isDownloadFinished() {
        return downloadFinished;
    }

    /**
     * 更改按钮的最小高度
     */
    public void setMinHeight(int minHeight) {
        // A VBaseButton host also gets its own setMinHeight, since a TextView's minimum height is
        // separate from the view's minimum.
        if (mButtonView != null) {
            if (mButtonView instanceof VBaseButton) {
                ((VBaseButton) mButtonView).setMinHeight(minHeight);
            }
            mButtonView.setMinimumHeight(minHeight);
        }
    }

    public boolean isDownloadSupported() {
        // This base reports no download support.
        return false;
    }

    public void setDownloadFinished(boolean downloadFinished) {
        this.downloadFinished = downloadFinished;
    }

    /**
     * First draws the full track in downBgColor across width. The progress is then the
     * intersection of a track-shaped path downloadBgWidth wide with the same shape shifted by the
     * unfilled part. LTR example: width 200 and progress 0.25 give progressRight 50 and
     * progressLeft -150, so 0 to 50 is filled. RTL gives 150 to 350, so 150 to 200 is filled from
     * the right.
     */
    protected void drawDownloadProgress(Canvas canvas, int width, int height, boolean isAnim) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // Only a Button host whose text is exactly opaque #ffffff gets its fill alpha multiplied
        // by fillAlpha. The text color or list is reapplied on every draw.
        int realFillColor = mButtonView instanceof Button && currentTextColor == Color.parseColor("#ffffff") ? applyAlpha(fillColor, fillAlpha) : fillColor;
        if (currentColorStateList != null) {
            setTextColorList(textView, currentColorStateList);
        } else {
            setTextColorInt(textView, currentTextColor);
        }
        // 未填充的下载背景
        paint.setColor(downBgColor);
        path.reset();
        G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, 0, 0, width, height, new float[]{
                mLeftTopRadius, mLeftTopRadius,
                mRightTopRadius, mRightTopRadius,
                mRightBottomRadius, mRightBottomRadius,
                mLeftBottomRadius, mLeftBottomRadius
        }, paint);

        // 已填充的下载进度
        paint.setColor(realFillColor);
        path.reset();
        float progressRight = downloadBgWidth * progress;
        float bottom = height;
        bgPath = G2CornerUtil.getG2RoundConerPath(0, 0, downloadBgWidth, bottom,
                fillet, mLeftTopRadius != 0, mRightTopRadius != 0, mRightBottomRadius != 0, mLeftBottomRadius != 0);
        float progressLeft = downloadBgWidth - progressRight;
        if (!isRtl) {
            progressLeft = -progressLeft;
        }
        if (isRtl) {
            progressRight = downloadBgWidth * 2 - progressRight;
        }
        progressPath = G2CornerUtil.getG2RoundConerPath(progressLeft, 0, progressRight, bottom,
                fillet, mLeftTopRadius != 0, mRightTopRadius != 0, mRightBottomRadius != 0, mLeftBottomRadius != 0);

        // Path.op stores the intersection in clipPath, replacing its earlier contents, so the
        // reused path carries nothing over between draws.
        clipPath.op(bgPath, progressPath, Path.Op.INTERSECT);
        canvas.drawPath(clipPath, paint);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "mDownloadPathBg bgLeft:0,bgRight:" + downloadBgWidth + ",mDownloadPathProgress progressLeft:" + progressLeft + ",progressRight:" + progressRight + " progress:" + progress);
        }
    }

    /**
     * Any value below 1 clears the finished flag. A value at or above 1 sets the flag and speaks
     * completeAnnouncement, or the default completion text, when touch exploration is on. It then
     * clamps progress to 1 and cancels pending reminders. Example: 1.2 is stored as 1.
     */
    public void setProgress(float progress) {
        setDownloadFinished(false);
        this.progress = progress;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTextView().getText() + "----setProgress：" + this.progress);
        }
        if (this.progress >= 1f) {
            setDownloadFinished(true);
            if (isTalkBackEnabled(mContext)) {
                if (TextUtils.isEmpty(completeAnnouncement)) {
                    mButtonView.announceForAccessibility(VResUtils.getString(mContext, R.string.torviria_accessibility_download_complete));
                } else {
                    mButtonView.announceForAccessibility(completeAnnouncement);
                }
            }
            this.progress = 1f;
            cancelAccessibilityReminder();
        }
        mButtonView.invalidate();
    }

    /**
     * Branches on drawType, after running refreshAlphaForNight on every draw.
     */
    public void drawBackground(Canvas canvas, int width, int height, boolean isAnim) {
        refreshAlphaForNight();
        float half = strokeWidth / 2f;
        // 填充样式
        if (drawType == 3) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(0);
            int realFillColor = mButtonView instanceof Button && currentTextColor == Color.parseColor("#ffffff") ? applyAlpha(fillColor, fillAlpha) : fillColor;
            if (currentColorStateList != null) {
                setTextColorList(textView, currentColorStateList);
            } else {
                setTextColorInt(textView, currentTextColor);
            }
            paint.setColor(realFillColor);
            path.reset();
            // Fill style. The radii are given top-left, top-right, bottom-right, bottom-left, and
            // in RTL the left and right corners swap. Example: with only mLeftTopRadius at 20, an
            // RTL layout rounds the top-right corner.
            float[] pathRadiusArray = new float[8];
            pathRadiusArray[0] = isRtl ? mRightTopRadius : mLeftTopRadius;
            pathRadiusArray[1] = isRtl ? mRightTopRadius : mLeftTopRadius;
            pathRadiusArray[2] = isRtl ? mLeftTopRadius : mRightTopRadius;
            pathRadiusArray[3] = isRtl ? mLeftTopRadius : mRightTopRadius;
            pathRadiusArray[4] = isRtl ? mLeftBottomRadius : mRightBottomRadius;
            pathRadiusArray[5] = isRtl ? mLeftBottomRadius : mRightBottomRadius;
            pathRadiusArray[6] = isRtl ? mRightBottomRadius : mLeftBottomRadius;
            pathRadiusArray[7] = isRtl ? mRightBottomRadius : mLeftBottomRadius;
            G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, 0, 0, width, height, pathRadiusArray, paint);
        }
        // 描边样式
        if (drawType == 2) {
            // Stroke style. Outside isOverSeas the title takes the stroke color. The outline is
            // inset by half of strokeWidth, not of the animated width, and each radius is 1dp
            // smaller. Example: a 9 px strokeWidth gives an inset of 4.5 px on each side.
            int realStrokeColor = strokeColor;
            if (!VReflectionUtils.isOverSeas()) {
                setTextColorInt(textView, realStrokeColor);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(currentStrokeWidth);
            paint.setColor(realStrokeColor);
            path.reset();
            G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, half, half, width - half, height - half, new float[]{
                    mLeftTopRadius - mOneDp, mLeftTopRadius - mOneDp,
                    mRightTopRadius - mOneDp, mRightTopRadius - mOneDp,
                    mRightBottomRadius - mOneDp, mRightBottomRadius - mOneDp,
                    mLeftBottomRadius - mOneDp, mLeftBottomRadius - mOneDp
            }, paint);
        }
        // 只绘制文字颜色
        if (drawType == 1) {
            if (currentColorStateList != null) {
                setTextColorList(textView, currentColorStateList);
            } else {
                setTextColorInt(textView, currentTextColor);
            }
        }
        // 进度条样式
        if (drawType == 4) {
            drawDownloadProgress(canvas, width, height, true);
        }
    }

    /**
     * 设置多状态按钮是否支持同时选中多个
     */
    public void setMultipleAccess(boolean multipleAccess) {
        mStateMultipleAccess = multipleAccess;
    }

    /**
     * Schedules the first progress announcement only when touch exploration is on, none is pending
     * and the view holds accessibility focus. Otherwise, once progress is complete, it clears all
     * messages and sends a focused event instead.
     */
    protected void sendAccessibilityReminder() {
        if (isTalkBackEnabled(mContext) && !handler.hasMessages(MSG_ANNOUNCE_PROGRESS) && hasAccessibilityFocus) {
            handler.sendEmptyMessageDelayed(MSG_ANNOUNCE_PROGRESS, accessibilityDelay + 7000L);
        } else if (isTalkBackEnabled(mContext) && progress >= 1f) {
            handler.removeCallbacksAndMessages(null);
            mButtonView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    /**
     * Compares each default radius and the default fillet with compareRadius and replaces only the
     * live value, so chained calls do not cascade. Example at level 0: a 30dp default becomes 10dp
     * live. The later 12dp-to-4dp call still compares the 30dp default and leaves that corner
     * alone.
     */
    protected void applyRadiusIfMatch(int compareRadius, int replaceRadius) {
        if (mDefaultFillet == compareRadius) {
            this.fillet = replaceRadius;
        }
        if (mDefaultLeftTopRadius == compareRadius) {
            mLeftTopRadius = replaceRadius;
        }
        if (mDefaultLeftBottomRadius == compareRadius) {
            mLeftBottomRadius = replaceRadius;
        }
        if (mDefaultRightTopRadius == compareRadius) {
            mRightTopRadius = replaceRadius;
        }
        if (mDefaultRightBottomRadius == compareRadius) {
            mRightBottomRadius = replaceRadius;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTextView().getText() + " setSingleFillet mLeftTopRadius=" + mLeftTopRadius + ",mLeftBottomRadius=" + mLeftBottomRadius + ",mRightTopRadius=" + mRightTopRadius + ",mRightBottomRadius=" + mRightBottomRadius);
        }
    }

    /**
     * 判断TalkBack是否打开
     */
    public boolean isTalkBackEnabled(Context context) {
        // True only when accessibility is on and touch exploration is on; a missing manager gives
        // false.
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /**
     * Applies only without a custom description. A multi-select button reads its state, a comma
     * and the title. A single-select button reads the selected state plus the title and is marked
     * not clickable; when unselected it reads just the title and is clickable. The node is always
     * reported with the Button class.
     */
    protected void onInitializeButtonInfo(AccessibilityNodeInfo info) {
        if (TextUtils.isEmpty(contentDescription)) {
            StringBuilder stringBuilder = new StringBuilder();
            if (mStateMultipleAccess) {
                stringBuilder.append(stateDefaultSelected ? VResUtils.getString(mContext, R.string.torviria_accessibility_selection_select_state) : VResUtils.getString(mContext, R.string.torviria_accessibility_selection_unselect_state));
                if (textView != null) {
                    stringBuilder.append(",");
                    stringBuilder.append(textView.getText());
                }
            } else {
                if (stateDefaultSelected) {
                    stringBuilder.append(VResUtils.getString(mContext, R.string.torviria_accessibility_selection_select_state));
                    if (textView != null) {
                        stringBuilder.append(",");
                        stringBuilder.append(textView.getText());
                    }
                    info.setClickable(false);
                } else {
                    if (textView != null) {
                        stringBuilder.append(textView.getText());
                    }
                    info.setClickable(true);
                }
            }
            info.setContentDescription(stringBuilder.toString());
            stringBuilder.setLength(0);
        }
        info.setClassName(Button.class.getName());
    }

    public void adjustSubTextSize() {
        if (subTextView == null) {
            return;
        }
        // Bounds come from policy pixel dimensions, converted to sp for VTextUtils.
        float maxTextSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(AppPolicyManager.getSubTextMaxSizeRes()));
        float minTextSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(AppPolicyManager.getSubTextMinSizeRes()));
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "subText----minSize：" + minTextSize + "---maxSize：" + maxTextSize + "-----text：" + textView.getText());
        }
        VTextUtils.adjustMultiLineTextSize(subTextView, minTextSize, maxTextSize, 1, false);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "subText----currentSize：" + VPixelUtils.px2sp(mContext, subTextView.getTextSize()) + "-----text：" + textView.getText());
        }
    }

    /**
     * 设置状态按钮的颜色，传0时保留原有颜色
     */
    public void setStateColors(int unselectedFillColor, int selectedFillColor, int unselectedTextColor, int selectedTextColor) {
        // A 0 argument keeps the current color, so fully transparent black cannot be set here.
        // Each value updates both the working copy and the Now copy. Running tweens are ended
        // first, so their final writes happen before the new pair is applied through setFillColor
        // and setTextColor according to stateDefaultSelected.
        if (unselectedFillColor == 0) {
            unselectedFillColor = mUnSelectedFillColor;
        }
        mUnSelectedFillColor = unselectedFillColor;
        mUnSelectedFillColorNow = unselectedFillColor;
        if (selectedFillColor == 0) {
            selectedFillColor = mSelectedFillColor;
        }
        mSelectedFillColor = selectedFillColor;
        mSelectedFillColorNow = selectedFillColor;
        if (unselectedTextColor == 0) {
            unselectedTextColor = mUnSelectedTextColor;
        }
        mUnSelectedTextColor = unselectedTextColor;
        mUnSelectedTextColorNow = unselectedTextColor;
        if (selectedTextColor == 0) {
            selectedTextColor = mSelectedTextColor;
        }
        mSelectedTextColor = selectedTextColor;
        mSelectedTextColorNow = selectedTextColor;
        if (fillColorAnimator != null && fillColorAnimator.isStarted()) {
            fillColorAnimator.end();
        }
        if (textColorAnimator != null && textColorAnimator.isStarted()) {
            textColorAnimator.end();
        }
        setFillColor(stateDefaultSelected ? mSelectedFillColorNow : mUnSelectedFillColorNow);
        setTextColor(stateDefaultSelected ? mSelectedTextColorNow : mUnSelectedTextColorNow);
    }

    /**
     * The maximum is the configured textSize in sp. The minimum depends on buttonSize (sizes 2 to
     * 4 use the large-button dimension) and on autoAdjustRow (which picks the row variant).
     */
    public void adjustButtonTextSize() {
        if (textView == null) {
            return;
        }
        float maxTextSize = VPixelUtils.px2sp(mContext, textSize);
        float minTextSize;
        switch (buttonSize) {
            case 2:
            case 3:
            case 4:
                if (autoAdjustRow) {
                    minTextSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(AppPolicyManager.getLargeButtonRowMinTextSizeRes()));
                } else {
                    minTextSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(AppPolicyManager.getLargeButtonMinTextSizeRes()));
                }
                break;
            default:
                if (autoAdjustRow) {
                    minTextSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(AppPolicyManager.getRowMinTextSizeRes()));
                } else {
                    minTextSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(AppPolicyManager.getMinTextSizeRes()));
                }
                break;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "buttonText----minSize：" + minTextSize + "-----maxSize：" + maxTextSize + "-----text：" + textView.getText());
        }
        // The font limit is attached only when a level is set, so a level of -1 leaves the next
        // fit unlimited.
        autoTextChangeRule = new VTextUtils.AutoTextChangeRule(1, maxTextSize, minTextSize, false);
        if (fontLimitSize != -1) {
            autoTextChangeRule.setFontLimit(fontLimitSize);
        }
        VTextUtils.adjustMultiLineTextSize(textView, autoTextChangeRule);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "buttonText----currentSize：" + VPixelUtils.px2sp(mContext, textView.getTextSize()) + "-----text：" + textView.getText());
        }
    }

    /**
     * 多状态按钮是否被选中
     */
    public void setSelectedState(boolean isSelectedState) {
        // Only records the flag and reapplies the colors at once; no tween runs here.
        stateDefaultSelected = isSelectedState;
        initStateButton();
    }

    /**
     * VBaseButton hosts go through their own applyTextColor; any other view takes setTextColor.
     */
    public void setTextColorInt(TextView textView, int color) {
        if (textView instanceof VBaseButton) {
            ((VBaseButton) textView).applyTextColor(color, false);
        } else {
            textView.setTextColor(color);
        }
    }

    /**
     * Uses the old mainColor, saved in tmp, to find colors that still follow it. Text, stroke and
     * fill are each reloaded from their resource id when one was given. Otherwise each takes the
     * new theme main color only if it still equalled the old main color. Example: a fill left at
     * the default main color follows the theme, while a literal custom fill that differs from it
     * is kept.
     */
    public void refreshNightModeColor() {
        VLogUtils.d(TAG, getTextView().getText() + "refreshNightModeColor");
        int tmp = mainColor;
        int defaultMainColor;
        if (VReflectionUtils.isOverSeas()) {
            defaultMainColor = mContext.getResources().getColor(AppPolicyManager.getMainColorRes());
        } else {
            defaultMainColor = VThemeIconUtils.getThemeMainColor(mContext);
        }
        if (textColorResId != 0) {
            textColor = currentTextColor = mContext.getResources().getColor(textColorResId);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getTextView().getText() + " mDefaultTextColorResourceId=" + Integer.toHexString(textColor) + ",=" + mContext.getResources().getResourceName(textColorResId) + " text:" + getTextView().getText() + "  mDefaultTextColor:" + Integer.toHexString(textColor));
            }
            setTextColor(textColor);
        } else if (tmp == currentTextColor) {
            // mainColor changes here, but the stroke and fill checks below still compare against
            // tmp.
            int newMainColor = mainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", defaultMainColor);
            currentTextColor = textColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color", !dialogButton ? mContext.getResources().getColor(AppPolicyManager.getTextColorRes()) : newMainColor);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getTextView().getText() + " mTextColor=" + Integer.toHexString(currentTextColor) + ",mButtonMainColor="
                        + Integer.toHexString(mainColor) + ",isDialogButton=" + dialogButton + " text:" + getTextView().getText());
            }
            setTextColor(textColor);
        }

        if (strokeColorResId != 0) {
            int color = mContext.getResources().getColor(strokeColorResId);
            strokeColor = color;
            defaultStrokeColor = color;
            setMainColor(color);
        } else if (tmp == defaultStrokeColor) {
            int themeColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", defaultMainColor);
            mainColor = themeColor;
            strokeColor = themeColor;
            defaultStrokeColor = themeColor;
            setMainColor(themeColor);
        }

        if (iconResId != 0) {
            setIconResId(iconResId);
        }
        if (fillColorResId != 0) {
            setFillColor(mContext.getResources().getColor(fillColorResId));
        } else if (tmp == fillColor) {
            setFillColor(mainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", defaultMainColor));
        }
        initStateButton();
    }

    /**
     * Sets only the stroke colors; the mainColor field is unchanged.
     */
    public void setMainColor(int mainColor) {
        if (strokeColor != mainColor) {
            strokeColor = mainColor;
            defaultStrokeColor = mainColor;
            mButtonView.invalidate();
        }
    }

    public void setTextColorList(TextView textView, ColorStateList list) {
        if (textView instanceof VBaseButton) {
            ((VBaseButton) textView).applyTextColorList(list, false);
        } else {
            textView.setTextColor(list);
        }
    }

    /**
     * 设置播报时间间隔
     */
    public void setAccessibilityDelay(long delay) {
        // Affects messages scheduled afterwards; messages already queued keep their delay.
        accessibilityDelay = delay;
    }

    /**
     * Resets the animated width too, but a running press or release animator rewrites
     * currentStrokeWidth on its next frame.
     */
    public void setStrokeWidth(int width) {
        float newWidth = width;
        if (strokeWidth != newWidth) {
            strokeWidth = newWidth;
            currentStrokeWidth = newWidth;
            mButtonView.invalidate();
        }
    }

    /**
     * State buttons get no press animation. The 200 ms animator is built once. Each start runs
     * scale from 1 to pressScale, stroke from strokeWidth to strokeScaleWidth, alpha from
     * getBaseAlpha to 0.3, and shadow from 0xffffff to 0xb2b2b2 through ArgbEvaluator. The alpha
     * and shadow tracks are read only by updateAnimatedValues.
     */
    public void startPressAnimation() {
        if (animType != 5) {
            if (pressAnimator == null) {
                pressAnimator = new ValueAnimator();
                pressAnimator.setDuration(200);
                pressAnimator.setInterpolator(pressInterpolator);
                pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if ((animType & 0x01) != 0) {
                            // The pivot is the center, found by shifting right one bit: a width of
                            // 301 gives 150.
                            mButtonView.setPivotX(mButtonView.getWidth() >> 1);
                            mButtonView.setPivotY(mButtonView.getHeight() >> 1);
                            mButtonView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                            mButtonView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                            currentStrokeWidth = (Float) animation.getAnimatedValue("strokeWidth");
                        }
                        if ((animType & 0x02) != 0 && mButtonView.isEnabled()) {
                            updateAnimatedValues(animation);
                        }
                        // Set on every frame and cleared on end or cancel; the state-color tweens
                        // use the same flag.
                        animating = true;
                        mButtonView.invalidate();
                    }
                });
                pressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                });
            }
            float startStrokeWidth = strokeWidth;
            float startAlpha = getBaseAlpha();
            float startScaleX;
            float startScaleY;
            int startShadow;
            // 松手动画未结束时从当前值开始
            if (releaseAnimator != null && releaseAnimator.isRunning()) {
                // When a release is interrupted, the press starts from the release's current
                // values and then cancels it, so the press continues without a jump.
                startScaleX = (Float) releaseAnimator.getAnimatedValue("scaleX");
                startScaleY = (Float) releaseAnimator.getAnimatedValue("scaleY");
                startStrokeWidth = (Float) releaseAnimator.getAnimatedValue("strokeWidth");
                startAlpha = (Float) releaseAnimator.getAnimatedValue("alpha");
                startShadow = (Integer) releaseAnimator.getAnimatedValue("shadow");
                releaseAnimator.cancel();
            } else {
                startShadow = 0xffffff;
                startScaleY = 1.0f;
                startScaleX = 1.0f;
            }
            PropertyValuesHolder shadowHolder = PropertyValuesHolder.ofInt("shadow", startShadow, 0xb2b2b2);
            shadowHolder.setEvaluator(new ArgbEvaluator());
            pressAnimator.setValues(
                    PropertyValuesHolder.ofFloat("scaleX", startScaleX, pressScaleX),
                    PropertyValuesHolder.ofFloat("scaleY", startScaleY, pressScaleY),
                    PropertyValuesHolder.ofFloat("strokeWidth", startStrokeWidth, strokeScaleWidth),
                    PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3f),
                    shadowHolder
            );
            pressAnimator.start();
        }
    }

    /**
     * Only stores the type; the state colors and the focus and touch setup are not redone.
     */
    public void setAnimType(int animType) {
        this.animType = animType;
    }

    /**
     * Creates the subtitle first if subText is non-empty; without a subtitle the weight is
     * dropped.
     */
    public void setSubTextWeight(int weight) {
        initSubText();
        if (subTextView != null) {
            VTextWeightUtils.setTextWeightCustom(subTextView, weight);
        }
    }

    /**
     * Mirror of the press animation over 250 ms, ending at scale 1, strokeWidth, getBaseAlpha and
     * 0xffffff. Without a running press it starts from the pressed end values. With one running,
     * it starts from the press's current values and cancels it.
     */
    public void startReleaseAnimation() {
        if (animType != 5) {
            if (releaseAnimator == null) {
                releaseAnimator = new ValueAnimator();
                releaseAnimator.setDuration(250);
                releaseAnimator.setInterpolator(releaseInterpolator);
                releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if ((animType & 0x01) != 0) {
                            mButtonView.setPivotX(mButtonView.getWidth() >> 1);
                            mButtonView.setPivotY(mButtonView.getHeight() >> 1);
                            mButtonView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                            mButtonView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                            currentStrokeWidth = (Float) animation.getAnimatedValue("strokeWidth");
                        }
                        if ((animType & 0x02) != 0 && mButtonView.isEnabled()) {
                            updateAnimatedValues(animation);
                        }
                        animating = true;
                        mButtonView.invalidate();
                    }
                });
                releaseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                });
            }
            float startScaleX = pressScaleX;
            float startScaleY = pressScaleY;
            float startStrokeWidth = strokeScaleWidth;
            float startAlpha;
            int startShadow;
            // 按压动画未结束时从当前值开始
            if (pressAnimator != null && pressAnimator.isRunning()) {
                startScaleX = (Float) pressAnimator.getAnimatedValue("scaleX");
                startScaleY = (Float) pressAnimator.getAnimatedValue("scaleY");
                startStrokeWidth = (Float) pressAnimator.getAnimatedValue("strokeWidth");
                startAlpha = (Float) pressAnimator.getAnimatedValue("alpha");
                startShadow = (Integer) pressAnimator.getAnimatedValue("shadow");
                pressAnimator.cancel();
            } else {
                startAlpha = 0.3f;
                startShadow = 0xb2b2b2;
            }
            PropertyValuesHolder shadowHolder = PropertyValuesHolder.ofInt("shadow", startShadow, 0xffffff);
            shadowHolder.setEvaluator(new ArgbEvaluator());
            releaseAnimator.setValues(
                    PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1.0f),
                    PropertyValuesHolder.ofFloat("strokeWidth", startStrokeWidth, strokeWidth),
                    PropertyValuesHolder.ofFloat("alpha", startAlpha, getBaseAlpha()),
                    shadowHolder
            );
            releaseAnimator.start();
        }
    }

    /**
     * Turning fitting on re-sets the title from its plain string, which drops any spans, so
     * setText refits it. Turning fitting off restores the configured title size and the policy
     * maximum subtitle size in pixels.
     */
    public void setAutoAdjustMultiLine(boolean autoAdjustMultiLine) {
        this.autoAdjustMultiLine = autoAdjustMultiLine;
        if (autoAdjustMultiLine) {
            if (textView != null) {
                setText(textView.getText().toString());
            }
        } else {
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                updateIconLayout();
            }
            if (subTextView != null) {
                subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(AppPolicyManager.getSubTextMaxSizeRes()));
            }
        }
    }

    /**
     * On a LinearLayout host, null hides the subtitle and stops. Non-null text shows it, reapplies
     * mSubTitleColor and the weight, and refits unless fitting is off or this is a dialog button.
     * Empty text never creates the subtitle, but an existing one is shown empty.
     */
    public void setSubText(CharSequence text) {
        subText = text;
        initSubText();
        if (mButtonView instanceof LinearLayout && subTextView != null) {
            subTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text == null) {
                return;
            }
        }
        if (subTextView != null) {
            subTextView.setText(text);
            subTextView.setTextColor(mSubTitleColor);
            if (autoAdjustMultiLine && !dialogButton) {
                adjustSubTextSize();
            }
            setSubTextWeight(mSubFontWightValue);
        }
    }

    /**
     * 获取透明度百分比转换之后的颜色值
     *
     * @param alphaColor   具体颜色值
     * @param alphaPercent 透明度百分比，取值范围为 0~100
     */
    public int getColorWithAlpha(int alphaColor, int alphaPercent) {
        // alphaPercent scales the color's existing alpha. Example: an opaque alpha of 255 at 10
        // gives round(25.5) = 26, and 255 * 26 / 255 = 26. An alpha of 128 at 10 gives
        // round(13.05) = 13.
        int alphaValue = (int) Math.round(alphaPercent * 2.55);
        return Color.argb((int) Math.round(Color.alpha(alphaColor) * (alphaValue / 255.0)), Color.red(alphaColor),
                Color.green(alphaColor), Color.blue(alphaColor));
    }

    /**
     * 是否为自适应行
     */
    public void setAutoAdjustRow(boolean autoAdjustRow) {
        // Refits by re-setting the title as a plain string, but only while multi-line fitting is
        // on.
        this.autoAdjustRow = autoAdjustRow;
        if (autoAdjustMultiLine && textView != null) {
            setText(textView.getText().toString());
        }
    }

    /**
     * Creates the subtitle first when subText is non-empty. The color is kept for later setSubText
     * calls even if no subtitle exists yet.
     */
    public void setSubTextColor(int color) {
        initSubText();
        mSubTitleColor = color;
        if (subTextView != null) {
            subTextView.setTextColor(color);
        }
    }

    /**
     * Stores the color without touching the title. It appears at the next draw for drawTypes 1, 3
     * and 4, while drawType 2 outside isOverSeas paints the title in the stroke color.
     */
    public void setDefaultTextColor(int fontColor) {
        textColor = fontColor;
        currentTextColor = fontColor;
    }

    /**
     * On a LinearLayout host, null hides the title and returns; on a Button host, null goes
     * straight to setText. Fitting runs unless it is off or this is a dialog button. Icon margins
     * are then recomputed, because title visibility affects them.
     */
    public void setText(CharSequence text) {
        if (mButtonView instanceof LinearLayout) {
            textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text == null) {
                return;
            }
        }
        textView.setText(text);
        if (autoAdjustMultiLine && !dialogButton) {
            adjustButtonTextSize();
        }
        updateIconLayout();
    }

    /**
     * Stored for drawing only; the title receives the list at the next draw of drawTypes 1, 3 and
     * 4.
     */
    public void setDefaultColorStateList(ColorStateList list) {
        colorStateList = list;
        currentColorStateList = list;
    }

    /** 也作为状态按钮文字颜色动画的属性设置方法 */
    public void setTextColor(int color) {
        // Also writes textColor, the base that theme updates test, so after a tween that field
        // holds the final color. The tween finds this method through the property name
        // "TextColor".
        textColor = color;
        currentTextColor = color;
        setTextColorInt(textView, color);
    }

    protected void onViewUpdated() {
    }

    public void setButtonListener(ButtonListener listener) {
    }

    /**
     * Applies the list at once and keeps it. The list then takes precedence over currentTextColor
     * on every draw of drawTypes 1, 3 and 4 until it is set to null.
     */
    public void setTextColorStateList(ColorStateList list) {
        colorStateList = list;
        currentColorStateList = list;
        setTextColorList(textView, list);
    }

    /**
     * Clears both message types and any callbacks, which ends the repeating announcement chain.
     */
    public void cancelAccessibilityReminder() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only an enabled, clickable view gets actions. Id 16 is ACTION_CLICK, so these entries
     * relabel the click. Below full progress the label is resume when the finished flag is set and
     * pause otherwise. Full progress, a selected single-select state button and a loading button
     * lose the click action. Multi-select buttons are labelled switch, unselected single-select
     * ones select, and any other button keeps a plain click.
     */
    protected void onInitAccessibilityStateInfo(AccessibilityNodeInfo nodeInfo) {
        if (mButtonView.isEnabled() && mButtonView.isClickable()) {
            if (drawType == 4 && progress < 1f) {
                if (isDownloadFinished()) {
                    nodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, VResUtils.getString(mContext, R.string.torviria_accessibility_download_resume_talkback)));
                } else {
                    nodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, VResUtils.getString(mContext, R.string.torviria_accessibility_download_pause_talkback)));
                }
            } else if (drawType == 4 && progress >= 1f) {
                nodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            } else if (animType == 5) {
                if (!mStateMultipleAccess) {
                    if (stateDefaultSelected) {
                        nodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        nodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, VResUtils.getString(mContext, R.string.torviria_accessibility_selection_select_talkback)));
                    }
                } else {
                    nodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, VResUtils.getString(mContext, R.string.torviria_accessibility_selection_switch_talkback)));
                }
            } else if (loadingButton) {
                nodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            } else {
                nodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        }
    }

    /**
     * With a limit set, textSize (pixels that already include the system font scale) is divided by
     * fontScale and multiplied by the limiter's scale. Example: 48 px at fontScale 1.5 with a
     * limit scale of 1.25 gives 40 px. fontScale is updated only here, so without a limit it keeps
     * its initial 1.
     */
    public void updateFontScale() {
        if (fontLimitSize != -1) {
            Configuration configuration = mContext.getResources().getConfiguration();
            mResources = mContext.getResources();
            fontScale = configuration.fontScale;
            float limitScale = FontSizeLimiter.getLimitScale(mContext, fontLimitSize);
            float tmpTextSize = textSize / configuration.fontScale * limitScale;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpTextSize);
        }
        // 字体或显示密度被放大时使用全圆角
        if ((fontScale != 1f || isDensityScaled()) && mLeftTopRadius == mRightBottomRadius && mLeftBottomRadius == defaultFilletPx) {
            // Reached when the font or the density is scaled up, mLeftTopRadius equals
            // mRightBottomRadius, and mLeftBottomRadius is still the 30dp default. The live
            // corners become 100dp, while the default copies keep their values.
            int newFillet = VPixelUtils.dp2Px(100);
            this.fillet = newFillet;
            this.mLeftBottomRadius = newFillet;
            this.mLeftTopRadius = newFillet;
            this.mRightTopRadius = newFillet;
            this.mRightBottomRadius = newFillet;
        }
    }

    public int dp2Px(Context context, float dp) {
        // Rounds density times dp. Example: density 2.75 and 30dp give 82.5, rounded to 83 px.
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    public void setIconPadding(int iconPadding) {
        this.iconMargin = iconPadding;
        updateIconLayout();
    }

    /**
     * 设置下载背景的宽度
     */
    public void setDownloadBgWidth(int downloadBgWidth) {
        // Stored without a redraw; the next progress draw uses it.
        this.downloadBgWidth = downloadBgWidth;
    }

    /**
     * Version-13 fill for one state color; it also sets strokeColor to the primary. A transparent
     * or light-fill Now copy returns the previous working color. A translucent Now copy that is
     * not the main color returns the primary at 10% alpha when followColorAlpha is on. Anything
     * else returns the primary itself.
     */
    protected int resolveUnselectedFill(int primaryColor, int fillColorNow, int fallbackColor) {
        strokeColor = primaryColor;
        if (Color.alpha(fillColorNow) != 0 && fillColorNow != mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes())
                && fillColorNow != mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes())) {
            if (fillColorNow != mContext.getResources().getColor(AppPolicyManager.getMainColorRes())
                    && Color.alpha(fillColorNow) != 255 && followColorAlpha) {
                primaryColor = getColorWithAlpha(primaryColor, 10);
            }
        } else {
            primaryColor = fallbackColor;
        }
        return primaryColor;
    }

    public void onIconSizeChanged(int size) {
    }

    /**
     * 启动选中状态的颜色补间动画
     */
    public void playStateClickAnim() {
        // Starts the unselected-to-selected tween, then sets the selected flag, which applies the
        // selected colors at once. Later tween frames keep writing through setFillColor and
        // setTextColor until the end listeners run. If isFastClick rejects the tween, the state
        // still flips immediately.
        VLogUtils.d(TAG, "stateButtonClickAnim");
        animateStateColors(mUnSelectedFillColor, mSelectedFillColor, mUnSelectedTextColor, mSelectedTextColor);
        setSelectedState(true);
    }

    /**
     * Day palette fill for one state color, worked out from its Now copy. A transparent copy is
     * kept. The light fill, the neutral fill or #1FFFFFFF become palette entry 5 at 4% for state
     * buttons, or entry 12 otherwise. Anything else becomes entry 2, at 10% alpha when
     * translucent, not the main color and followColorAlpha is on. A state button whose entry 2
     * equals the literal compared here gets entry 2 at 30% in both cases.
     */
    protected int resolveSelectedFill(int[] colorArray, int fillColorNow, int fallbackColor) {
        int primaryColor = colorArray[2];
        if (Color.alpha(fillColorNow) != 0) {
            if (fillColorNow != mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes())
                    && fillColorNow != mContext.getResources().getColor(AppPolicyManager.getNeutralFillColorRes())
                    && fillColorNow != Color.parseColor("#1FFFFFFF")) {
                if (fillColorNow != mContext.getResources().getColor(AppPolicyManager.getMainColorRes())
                        && Color.alpha(fillColorNow) != 255 && followColorAlpha) {
                    if (animType == 5 && colorArray[2] == -12304834) {
                        return getColorWithAlpha(colorArray[2], 30);
                    }
                    fillColorNow = getColorWithAlpha(colorArray[2], 10);
                } else {
                    if (animType == 5 && colorArray[2] == -12304834) {
                        return getColorWithAlpha(colorArray[2], 30);
                    }
                    fillColorNow = primaryColor;
                }
            } else if (animType == 5) {
                fillColorNow = getColorWithAlpha(colorArray[5], 4);
            } else {
                fillColorNow = colorArray[12];
            }
        }
        return fillColorNow;
    }

    /**
     * 为按钮设置自定义图标控件
     */
    public void setCustomIconView(View custom) {
        // Swaps the ImageView slot for a custom view at the remembered index. The ImageView is
        // removed but kept, and updateIconLayout gives the custom view the same layout params.
        // null removes an existing custom view without putting the ImageView back. Only
        // LinearLayout hosts that have an ImageView change.
        if (iconLayoutView == custom) {
            return;
        }
        if (iconView != null) {
            if (mButtonView instanceof LinearLayout) {
                int index = ((LinearLayout) mButtonView).indexOfChild(iconView);
                if (index >= 0) {
                    iconIndex = index;
                }
                ((LinearLayout) mButtonView).removeView(iconView);
                if (custom == null) {
                    if (iconLayoutView != null) {
                        ((LinearLayout) mButtonView).removeView(iconLayoutView);
                        iconLayoutView = null;
                    } else {
                        iconLayoutView = custom;
                        ((LinearLayout) mButtonView).addView(custom, iconIndex);
                    }
                } else {
                    if (iconLayoutView != null) {
                        ((LinearLayout) mButtonView).removeView(iconLayoutView);
                    }
                    iconLayoutView = custom;
                    ((LinearLayout) mButtonView).addView(custom, iconIndex);
                }
            }
        }
        updateIconLayout();
    }

    /**
     * A fast click starts nothing. Each 200 ms tween starts only when the current color equals its
     * start color, unless interceptStateColorComp is set, so a button already at the target does
     * not flash. Both tweens drive this helper's setters by property name through ArgbEvaluator.
     */
    public void animateStateColors(int fromFillColor, final int toFillColor, int fromTextColor, final int toTextColor) {
        if (isFastClick()) {
            VLogUtils.d(TAG, "stateButtonClickAnim isFastClick");
            return;
        }
        if (fromFillColor == fillColor || interceptStateColorComp) {
            // ObjectAnimator calls setFillColor on every frame, so defaultFillColor follows the
            // tween as well.
            fillColorAnimator = ObjectAnimator.ofInt(this, "FillColor", fromFillColor, toFillColor);
            fillColorAnimator.setDuration(200);
            fillColorAnimator.setInterpolator(pressInterpolator);
            fillColorAnimator.setEvaluator(new ArgbEvaluator());
            fillColorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The announcement reads stateDefaultSelected at the end, so it reflects the
                    // flag set right after the tween started. The selected state is always spoken;
                    // the unselected state is spoken only for multi-select buttons.
                    fillColor = toFillColor;
                    animating = false;
                    if (isTalkBackEnabled(mContext)) {
                        if (stateDefaultSelected) {
                            mButtonView.announceForAccessibility(VResUtils.getString(mContext, AppPolicyManager.getSelectedAnnouncementRes()));
                        } else if (mStateMultipleAccess) {
                            mButtonView.announceForAccessibility(VResUtils.getString(mContext, AppPolicyManager.getUnselectedAnnouncementRes()));
                        }
                    }
                }
            });
            fillColorAnimator.start();
            animating = true;
        }
        if (currentTextColor == fromTextColor || interceptStateColorComp) {
            textColorAnimator = ObjectAnimator.ofInt(this, "TextColor", fromTextColor, toTextColor);
            textColorAnimator.setDuration(200);
            textColorAnimator.setInterpolator(pressInterpolator);
            textColorAnimator.setEvaluator(new ArgbEvaluator());
            textColorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Fixes both the field and the title at the end; textColor already holds the
                    // end value from the last setter frame.
                    currentTextColor = toTextColor;
                    setTextColorInt(textView, toTextColor);
                    animating = false;
                }
            });
            textColorAnimator.start();
            animating = true;
        }
    }

    /**
     * Night palette fill for one state color. A transparent Now copy is kept, and the light fill,
     * the neutral fill or #1FFFFFFF become entry 12 at 12%. A translucent custom copy with
     * followColorAlpha becomes entry 1 at 30% or 20% on a black system palette, or otherwise entry
     * 2 at 20% passed through overlayColorWhite. Other copies become entry 1, at 30% for a state
     * button on a black palette.
     */
    protected int resolveNightFill(int[] colorArray, int fillColorNow, int fallbackColor) {
        int primaryColor = colorArray[1];
        if (Color.alpha(fillColorNow) != 0) {
            if (fillColorNow != mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes())
                    && fillColorNow != mContext.getResources().getColor(AppPolicyManager.getNeutralFillColorRes())
                    && fillColorNow != Color.parseColor("#1FFFFFFF")) {
                if (fillColorNow != mContext.getResources().getColor(AppPolicyManager.getMainColorRes())
                        && fillColorNow != VThemeIconUtils.changeToNightModeColor(mContext.getResources().getColor(AppPolicyManager.getMainColorRes()))
                        && fillColorNow != VThemeIconUtils.changeToNightModeColor(Color.parseColor("#579CF8"))
                        && Color.alpha(fillColorNow) != 255 && followColorAlpha) {
                    if (VThemeIconUtils.isBlackSystemColor(colorArray)) {
                        if (animType == 5) {
                            fillColorNow = getColorWithAlpha(colorArray[1], 30);
                        } else {
                            fillColorNow = getColorWithAlpha(colorArray[1], 20);
                        }
                    } else {
                        fillColorNow = VThemeIconUtils.overlayColorWhite(getColorWithAlpha(colorArray[2], 20));
                    }
                } else if (animType == 5 && VThemeIconUtils.isBlackSystemColor(colorArray)) {
                    fillColorNow = getColorWithAlpha(colorArray[1], 30);
                } else {
                    fillColorNow = primaryColor;
                }
            } else {
                fillColorNow = getColorWithAlpha(colorArray[12], 12);
            }
        }
        return fillColorNow;
    }

    /**
     * A focused event sets the flag and, for an unfinished progress button, schedules reminders.
     * Every other event type clears the flag and, for a progress button that no longer holds
     * accessibility focus, cancels them.
     */
    protected void onAccessibilityFocusEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getTextView().getText() + " play has focus.");
            }
            hasAccessibilityFocus = true;
            if (drawType == 4 && progress < 1f && !isDownloadFinished()) {
                sendAccessibilityReminder();
            }
        } else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getTextView().getText() + " play has no focus.----isAccessibilityFocused:" + mButtonView.isAccessibilityFocused());
            }
            hasAccessibilityFocus = false;
            if (drawType == 4 && !mButtonView.isAccessibilityFocused()) {
                cancelAccessibilityReminder();
            }
        }
    }

    /**
     * 重置按钮动画
     */
    public void playStateResetAnim() {
        // Runs the reverse tween, then forces a single-line end ellipsis that ends any marquee,
        // then applies the unselected flag and colors.
        VLogUtils.d(TAG, "stateButtonResetAnim");
        animateStateColors(mSelectedFillColor, mUnSelectedFillColor, mSelectedTextColor, mUnSelectedTextColor);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        setSelectedState(false);
    }

    public int getAnimType() {
        return animType;
    }

    public void setEnabledAlpha(float alpha) {
        enabledAlpha = alpha;
    }

    /**
     * The gate passes for a non-transparent default fill with drawType other than 1, or when
     * fallback differs from mUnSelectedTextColor, so the unselected call depends on the fill
     * alone. Inside, a Now color whose RGB is not #ffffff, #333333 or #000000 takes the primary,
     * which is also painted on the title at once; these three colors keep the fallback. Alpha is
     * ignored in these comparisons.
     */
    protected int resolveTextColorRom13(int primaryColor, int textColorNow, int fallbackColor) {
        if (Color.alpha(defaultFillColor) != 0 && getDrawType() != 1 || fallbackColor != mUnSelectedTextColor) {
            if (Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#000000")) {
                setTextColorInt(textView, primaryColor);
            } else {
                primaryColor = fallbackColor;
            }
            return primaryColor;
        }
        return fallbackColor;
    }

    public int getIconMargin() {
        return iconMargin;
    }

    /**
     * Without a custom description, the node reads the title, then a comma and the subtitle if the
     * subtitle has text. A loading button is not clickable and keeps its own class; any other
     * button is a clickable Button.
     */
    protected void onInitializeTextInfo(AccessibilityNodeInfo info) {
        if (TextUtils.isEmpty(contentDescription)) {
            StringBuilder stringBuilder = new StringBuilder();
            if (textView != null) {
                stringBuilder.append(textView.getText());
            }
            if (subTextView != null && !TextUtils.isEmpty(subTextView.getText())) {
                stringBuilder.append(",");
                stringBuilder.append(subTextView.getText());
            }
            info.setContentDescription(stringBuilder.toString());
            stringBuilder.setLength(0);
        }
        if (loadingButton) {
            info.setClickable(false);
        } else {
            info.setClickable(true);
            info.setClassName(Button.class.getName());
        }
    }

    /**
     * Same gate as resolveTextColorRom13. A Now color other than the three literals takes palette
     * entry 2, otherwise the fallback, and the title is not touched.
     */
    protected int resolveDayTextColor(int[] colorArray, int textColorNow, int fallbackColor) {
        if (Color.alpha(defaultFillColor) != 0 && getDrawType() != 1 || fallbackColor != mUnSelectedTextColor) {
            return Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#000000") ? colorArray[2]
                    : fallbackColor;
        }
        return fallbackColor;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Only updates the stored baseline. sp is converted with sp2px, and every other unit is stored
     * as given, as pixels.
     */
    protected void updateTextSize(int unit, float size) {
        if (unit == TypedValue.COMPLEX_UNIT_SP) {
            this.textSize = VPixelUtils.sp2px(mContext, size);
        } else {
            this.textSize = size;
        }
    }

    /**
     * Same gate as above. A Now color other than the three literals takes entry 1 on a black
     * palette, or entry 2 through overlayColorWhite otherwise. An #ffffff Now color on an #ffffff
     * fill with a black palette also takes entry 1; in every other case the fallback stays.
     */
    protected int resolveNightTextColor(int[] colorArray, int textColorNow, int fallbackColor, int fillColorValue) {
        if (Color.alpha(defaultFillColor) != 0 && getDrawType() != 1 || fallbackColor != mUnSelectedTextColor) {
            if (Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#000000")) {
                if (VThemeIconUtils.isBlackSystemColor(colorArray)) {
                    fallbackColor = colorArray[1];
                } else {
                    fallbackColor = VThemeIconUtils.overlayColorWhite(colorArray[2]);
                }
            } else if (Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(fillColorValue), Color.green(fillColorValue), Color.blue(fillColorValue)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(textColorNow), Color.green(textColorNow), Color.blue(textColorNow)) != Color.parseColor("#000000")
                    && VThemeIconUtils.isBlackSystemColor(colorArray)) {
                fallbackColor = colorArray[1];
            }
            return fallbackColor;
        }
        return fallbackColor;
    }

    public TextView getSubTextView() {
        return subTextView;
    }

    /**
     * Keeps the default copy in step, and redraws only when the color changes.
     */
    public void setDownBgColor(int color) {
        if (downBgColor != color) {
            downBgColor = color;
            defaultDownBgColor = color;
            mButtonView.invalidate();
        }
    }

    /**
     * VThemeIconUtils.setSystemColorOS4 chooses which callback runs, and each callback rewrites
     * the working colors for its mode. updateFillet always runs afterwards.
     */
    public void updateSystemColors() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "mFollowColor=" + mFollowColor + ",getFollowSystemColor=" + VThemeIconUtils.getFollowSystemColor() + ",mFollowNightSystemColor=" + followNightSystemColor);
        }
        final int colorMode = VThemeIconUtils.getSystemColorMode();
        VThemeIconUtils.getSystemFilletLevel();
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowColor, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setMyDynamicColor() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setMyDynamicColor");
                }
                onDynamicColorChanged();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setMyDynamicColorNightMode");
                }
                onDynamicColorNightChanged();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorArray) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setSystemColorByDayModeRom14");
                }
                // For state buttons the four colors are recomputed from the Now copies.
                // initStateButton then reapplies the pair by stateDefaultSelected, so that flag,
                // not isFillSelected, decides the final colors.
                if (animType == 5) {
                    mSelectedFillColor = resolveSelectedFill(colorArray, mSelectedFillColorNow, mSelectedFillColor);
                    mUnSelectedFillColor = resolveSelectedFill(colorArray, mUnSelectedFillColorNow, mUnSelectedFillColor);
                    mSelectedTextColor = resolveDayTextColor(colorArray, mSelectedTextColorNow, mSelectedTextColor);
                    mUnSelectedTextColor = resolveDayTextColor(colorArray, mUnSelectedTextColorNow, mUnSelectedTextColor);

                    if (isFillSelected()) {
                        fillColor = mSelectedFillColor;
                        currentTextColor = mSelectedTextColor;
                    } else {
                        fillColor = mUnSelectedFillColor;
                        currentTextColor = mUnSelectedTextColor;
                    }

                    initStateButton();
                } else if (drawType == 4) {
                    fillColor = colorArray[2];
                    if (VThemeIconUtils.isBlackSystemColor(colorArray)
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) == Color.parseColor("#000000")) {
                        strokeColor = colorArray[9];
                        setTextColorInt(textView, strokeColor);
                        currentTextColor = strokeColor;
                        if (subTextView != null) {
                            setTextColorInt(subTextView, currentTextColor);
                        }
                    }
                } else {
                    // For other buttons the stroke takes entry 2, and so does the fill unless its
                    // RGB is #ffffff. A transparent default stays transparent, the light default
                    // becomes entry 12, and a translucent custom default becomes entry 2 at 10%. A
                    // title color other than the three literals takes the stroke color.
                    strokeColor = colorArray[2];
                    if (Color.rgb(Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)) != Color.parseColor("#ffffff")) {
                        fillColor = colorArray[2];
                    }
                    if (Color.alpha(defaultFillColor) == 0) {
                        fillColor = defaultFillColor;
                    } else if (defaultFillColor == mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes())) {
                        fillColor = colorArray[12];
                    } else if (defaultFillColor != mContext.getResources().getColor(AppPolicyManager.getMainColorRes())
                            && Color.alpha(defaultFillColor) != 255 && followColorAlpha) {
                        fillColor = getColorWithAlpha(colorArray[2], 10);
                    }
                    if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")) {
                        setTextColorInt(textView, strokeColor);
                        currentTextColor = strokeColor;
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArray) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setSystemColorNightModeRom14");
                }
                if (animType == 5) {
                    mSelectedFillColor = resolveNightFill(colorArray, mSelectedFillColorNow, mSelectedFillColor);
                    mUnSelectedFillColor = resolveNightFill(colorArray, mUnSelectedFillColorNow, mUnSelectedFillColor);
                    mSelectedTextColor = resolveNightTextColor(colorArray, mSelectedTextColorNow, mSelectedTextColor, mSelectedFillColor);
                    mUnSelectedTextColor = resolveNightTextColor(colorArray, mUnSelectedTextColorNow, mUnSelectedTextColor, mUnSelectedFillColor);

                    if (isFillSelected()) {
                        fillColor = mSelectedFillColor;
                        currentTextColor = mSelectedTextColor;
                    } else {
                        fillColor = mUnSelectedFillColor;
                        currentTextColor = mUnSelectedTextColor;
                    }

                    initStateButton();
                } else if (drawType == 4) {
                    // Night progress fill: entry 1 on a black palette, otherwise entry 2 through
                    // overlayColorWhite. On a black palette an #ffffff title and the subtitle
                    // switch to entry 8.
                    if (VThemeIconUtils.isBlackSystemColor(colorArray)) {
                        fillColor = colorArray[1];
                    } else {
                        fillColor = VThemeIconUtils.overlayColorWhite(colorArray[2]);
                    }
                    if (VThemeIconUtils.isBlackSystemColor(colorArray)
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) == Color.parseColor("#ffffff")) {
                        strokeColor = colorArray[8];
                        setTextColorInt(textView, strokeColor);
                        currentTextColor = strokeColor;
                        if (subTextView != null) {
                            setTextColorInt(subTextView, currentTextColor);
                        }
                    }
                } else {
                    // Night stroke and fill use the same palette choice, except that a fill whose
                    // default RGB is #ffffff is kept. A light default becomes entry 12 at 12%, and
                    // a translucent custom default becomes entry 1 at 30% or entry 2 at 20%. The
                    // title takes the stroke color when it is not one of the literals; it becomes
                    // #000000 when it is white on a white fill with a black palette, and otherwise
                    // falls back to textColor.
                    if (VThemeIconUtils.isBlackSystemColor(colorArray)) {
                        strokeColor = colorArray[1];
                    } else {
                        strokeColor = VThemeIconUtils.overlayColorWhite(colorArray[2]);
                    }
                    if (Color.rgb(Color.red(defaultFillColor), Color.green(defaultFillColor), Color.blue(defaultFillColor)) != Color.parseColor("#ffffff")) {
                        if (VThemeIconUtils.isBlackSystemColor(colorArray)) {
                            fillColor = colorArray[1];
                        } else {
                            fillColor = VThemeIconUtils.overlayColorWhite(colorArray[2]);
                        }
                    }
                    if (Color.alpha(defaultFillColor) == 0) {
                        fillColor = defaultFillColor;
                    } else if (defaultFillColor == mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes())) {
                        fillColor = getColorWithAlpha(colorArray[12], 12);
                    } else if (defaultFillColor != mContext.getResources().getColor(AppPolicyManager.getMainColorRes())
                            && defaultFillColor != VThemeIconUtils.changeToNightModeColor(mContext.getResources().getColor(AppPolicyManager.getMainColorRes()))
                            && defaultFillColor != VThemeIconUtils.changeToNightModeColor(Color.parseColor("#579CF8"))
                            && Color.alpha(defaultFillColor) != 255 && followColorAlpha) {
                        if (VThemeIconUtils.isBlackSystemColor(colorArray)) {
                            fillColor = getColorWithAlpha(colorArray[1], 30);
                        } else {
                            fillColor = getColorWithAlpha(colorArray[2], 20);
                        }
                    }
                    if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")) {
                        setTextColorInt(textView, strokeColor);
                        currentTextColor = strokeColor;
                    } else if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")
                            && VThemeIconUtils.isBlackSystemColor(colorArray)) {
                        currentTextColor = Color.parseColor("#000000");
                        setTextColorInt(textView, currentTextColor);
                    } else {
                        currentTextColor = textColor;
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float weight) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setSystemColorRom13AndLess");
                }
                // Older versions work from one primary color; initStateButton then reapplies the
                // pair for state buttons.
                updateSystemColorRom13(colorMode);
                initStateButton();
            }

            @Override
            public void setViewDefaultColor() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setViewDefaultColor");
                }
                applyDefaultViewColor();
            }
        }, followNightSystemColor ? 1 : 0);
        updateFillet();
    }

    /**
     * 获取标题控件
     */
    public TextView getTextView() {
        return textView;
    }

    public void setProgressAnnouncement(String progressAnnouncement) {
        this.progressAnnouncement = progressAnnouncement;
    }

    public int getCurrentTextColor() {
        return currentTextColor;
    }

    public void setCompleteAnnouncement(String completeAnnouncement) {
        this.completeAnnouncement = completeAnnouncement;
    }

    /**
     * Hook run from the setMyDynamicColor callback in updateSystemColors.
     */
    protected void onDynamicColorChanged() {
    }

    /**
     * While unfinished, the description is the percentage, for example 45% for progress 0.456;
     * once finished, it is the title. The node is always clickable.
     */
    protected void initDownloadingAccessibilityInfo(AccessibilityNodeInfo info) {
        if (TextUtils.isEmpty(contentDescription)) {
            if (isDownloadFinished()) {
                if (textView != null) {
                    info.setContentDescription(textView.getText());
                }
            } else {
                info.setContentDescription((int) (progress * 100.0f) + "%");
            }
            info.setClassName(Button.class.getName());
        }
        info.setClickable(true);
    }

    /**
     * Hook run from the setMyDynamicColorNightMode callback in updateSystemColors.
     */
    protected void onDynamicColorNightChanged() {
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * The description is completeAnnouncement or the default completion text, and the node is not
     * clickable.
     */
    protected void initDownloadCompleteAccessibilityInfo(AccessibilityNodeInfo info) {
        if (TextUtils.isEmpty(contentDescription)) {
            if (TextUtils.isEmpty(completeAnnouncement)) {
                info.setContentDescription(VResUtils.getString(mContext, R.string.torviria_accessibility_download_complete));
            } else {
                info.setContentDescription(completeAnnouncement);
            }
        }
        info.setClickable(false);
    }

    /**
     * A primary of -1 changes nothing. State buttons recompute their four colors from the Now
     * copies and reapply them by stateDefaultSelected. Other buttons take the primary as stroke. A
     * non-transparent, non-light default fill becomes the primary at 10% when it is a translucent
     * custom fill with followColorAlpha on, or the primary itself when the current fill's RGB is
     * not #ffffff. A title color other than the three literals takes the stroke color.
     */
    protected void updateSystemColorRom13(int colorMode) {
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "updateColorRom13 color=" + Integer.toHexString(systemPrimaryColor));
        }
        if (systemPrimaryColor != -1) {
            if (animType == 5) {
                mSelectedFillColor = resolveUnselectedFill(systemPrimaryColor, mSelectedFillColorNow, mSelectedFillColor);
                mUnSelectedFillColor = resolveUnselectedFill(systemPrimaryColor, mUnSelectedFillColorNow, mUnSelectedFillColor);
                mSelectedTextColor = resolveTextColorRom13(systemPrimaryColor, mSelectedTextColorNow, mSelectedTextColor);
                mUnSelectedTextColor = resolveTextColorRom13(systemPrimaryColor, mUnSelectedTextColorNow, mUnSelectedTextColor);
                if (isFillSelected()) {
                    fillColor = mSelectedFillColor;
                    currentTextColor = mSelectedTextColor;
                } else {
                    fillColor = mUnSelectedFillColor;
                    currentTextColor = mUnSelectedTextColor;
                }
                initStateButton();
            } else {
                strokeColor = systemPrimaryColor;
                if (Color.alpha(defaultFillColor) != 0 && defaultFillColor != mContext.getResources().getColor(AppPolicyManager.getLightFillColorRes())) {
                    if (defaultFillColor != mContext.getResources().getColor(AppPolicyManager.getMainColorRes())
                            && Color.alpha(defaultFillColor) != 255 && followColorAlpha) {
                        fillColor = getColorWithAlpha(systemPrimaryColor, 10);
                    } else if (Color.rgb(Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)) != Color.parseColor("#ffffff")) {
                        fillColor = systemPrimaryColor;
                    }
                }
                if (Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#ffffff")
                        && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#333333")
                        && Color.rgb(Color.red(textColor), Color.green(textColor), Color.blue(textColor)) != Color.parseColor("#000000")
                        && animType != 5) {
                    setTextColorInt(textView, strokeColor);
                    currentTextColor = strokeColor;
                }
            }
        }
    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }

    public void setDrawType(int type) {
        // Redraws only when the type changes.
        if (drawType != type) {
            drawType = type;
            mButtonView.invalidate();
        }
    }

    /**
     * Without mFollowFillet only a redraw happens. For non-state buttons, corners of 30, 23 and
     * 12dp map to 10, 7 and 4dp at level 0, to 42, 32 and 17dp at level 2, and to 59, 45 and 24dp
     * at level 3. For state buttons, 18 and 8dp map to 6 and 4dp (3dp on isRom15 outside
     * isOverSeas) at level 0, to 25 and 11dp at level 2, and to 35 and 16dp at level 3. Each
     * mapping touches only corners whose default matches.
     */
    public void updateFillet() {
        int level = VThemeIconUtils.getSystemFilletLevel();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTextView().getText() + " updateFillet mDefaultFillet=" + mDefaultFillet + ",dp2Px(mContext,30)=" + defaultFilletPx + ",level="
                    + level + ",mFollowFillet=" + mFollowFillet);
        }
        if (mFollowFillet) {
            if (level == 0) {
                if (animType == 5) {
                    applyRadiusIfMatch(dp2Px(mContext, 18), dp2Px(mContext, 6));
                    if (!VReflectionUtils.isOverSeas() && isRom15) {
                        applyRadiusIfMatch(dp2Px(mContext, 8), dp2Px(mContext, 3));
                    } else {
                        applyRadiusIfMatch(dp2Px(mContext, 8), dp2Px(mContext, 4));
                    }
                } else {
                    applyRadiusIfMatch(defaultFilletPx, dp2Px(mContext, 10));
                    applyRadiusIfMatch(dp2Px(mContext, 23), dp2Px(mContext, 7));
                    applyRadiusIfMatch(dp2Px(mContext, 12), dp2Px(mContext, 4));
                }
            } else if (level == 2) {
                if (animType == 5) {
                    applyRadiusIfMatch(dp2Px(mContext, 18), dp2Px(mContext, 25));
                    applyRadiusIfMatch(dp2Px(mContext, 8), dp2Px(mContext, 11));
                } else {
                    applyRadiusIfMatch(defaultFilletPx, dp2Px(mContext, 42));
                    applyRadiusIfMatch(dp2Px(mContext, 23), dp2Px(mContext, 32));
                    applyRadiusIfMatch(dp2Px(mContext, 12), dp2Px(mContext, 17));
                }
            } else if (level == 3) {
                if (animType == 5) {
                    applyRadiusIfMatch(dp2Px(mContext, 18), dp2Px(mContext, 35));
                    applyRadiusIfMatch(dp2Px(mContext, 8), dp2Px(mContext, 16));
                } else {
                    applyRadiusIfMatch(defaultFilletPx, dp2Px(mContext, 59));
                    applyRadiusIfMatch(dp2Px(mContext, 23), dp2Px(mContext, 45));
                    applyRadiusIfMatch(dp2Px(mContext, 12), dp2Px(mContext, 24));
                }
            } else {
                // Any level other than 0, 2 and 3, including 1, restores all live corners and
                // fillet from the defaults.
                mLeftTopRadius = mDefaultLeftTopRadius;
                mLeftBottomRadius = mDefaultLeftBottomRadius;
                mRightTopRadius = mDefaultRightTopRadius;
                mRightBottomRadius = mDefaultRightBottomRadius;
                fillet = mDefaultFillet;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, getTextView().getText() + " updateFillet default mLeftTopRadius=" + mLeftTopRadius
                            + ",mLeftBottomRadius=" + mLeftBottomRadius + ",mRightTopRadius=" + mRightTopRadius + ",mRightBottomRadius="
                            + mRightBottomRadius);
                }
            }
            // On isRom15 outside isOverSeas, sizes 1, 3 and 4 take their fillet from a style. This
            // changes only fillet, which shapes the progress paths and GradientDrawable
            // backgrounds, not the four drawn corners.
            if (!VReflectionUtils.isOverSeas() && isRom15) {
                VLogUtils.d(TAG, "mIsRom15_0");
                if (buttonSize == 1) {
                    fillet = VThemeIconUtils.getFilletByStyle(mContext, 100, mFollowFillet);
                }
                if (buttonSize == 3) {
                    fillet = VThemeIconUtils.getFilletByStyle(mContext, 102, mFollowFillet);
                }
                if (buttonSize == 4) {
                    fillet = VThemeIconUtils.getFilletByStyle(mContext, 103, mFollowFillet);
                }
            }
            if (mButtonView != null && mButtonView.getBackground() instanceof GradientDrawable) {
                // mutate keeps the corner change from reaching other users of the same drawable
                // state. A GradientDrawable found on the title is likewise set as the host's
                // background.
                GradientDrawable drawable = (GradientDrawable) mButtonView.getBackground().mutate();
                if (drawable != null) {
                    drawable.setCornerRadius(fillet);
                    mButtonView.setBackground(drawable);
                }
            } else if (textView != null && textView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
                if (drawable != null) {
                    drawable.setCornerRadius(fillet);
                    mButtonView.setBackground(drawable);
                }
            }
        }
        mButtonView.invalidate();
    }

    protected int applyAlpha(int color, float alpha) {
        // Keeps the RGB and multiplies the alpha, truncating the result. Example: 0xFF336699 with
        // 0.5 gives alpha 127, so 0x7F336699.
        return 0xffffff & color | (int) (Color.alpha(color) * alpha) << 24;
    }

    /**
     * 是否使用动画
     */
    public void setEnableAnim(boolean isUse) {
        enableAnim = isUse;
    }

    /**
     * Applies only to LinearLayout hosts, and a custom icon view's visibility replaces the
     * ImageView's in the icon check. With both icon and text, the margin sits on the text side:
     * start for a right icon, end otherwise. An icon alone gets an end margin of 0. An iconSize of
     * -1 keeps wrap content, and the custom view shares the same params object.
     */
    protected void updateIconLayout() {
        if (mButtonView instanceof LinearLayout) {
            boolean hasIcon = iconView.getVisibility() == View.VISIBLE;
            boolean hasText = textView.getVisibility() == View.VISIBLE;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            if (iconLayoutView != null) {
                hasIcon = iconLayoutView.getVisibility() == View.VISIBLE;
            }

            if (hasIcon && hasText) {
                if (rightIcon) {
                    layoutParams.setMarginStart(iconMargin);
                } else {
                    layoutParams.setMarginEnd(iconMargin);
                }
            } else if (hasIcon) {
                layoutParams.setMarginEnd(0);
            }
            if (iconSize != -1) {
                layoutParams.height = iconSize;
                layoutParams.width = iconSize;
            }
            iconView.setLayoutParams(layoutParams);
            if (iconLayoutView != null) {
                iconLayoutView.setLayoutParams(layoutParams);
            }
        }
    }

    public int getDrawType() {
        return drawType;
    }

    /** 设置禁用时的透明度 */
    public void setDisabledAlpha(float disabledAlpha) {
        // Marks the value as explicit, so the night refresh no longer overrides it; it shows at
        // the next setEnabledState.
        this.disabledAlpha = disabledAlpha;
        disabledAlphaSet = true;
    }

    protected void initFoldTextVisible() {
    }

    public boolean isEnableAnim() {
        return enableAnim;
    }

    /**
     * Recolors, runs the update hook and sets the alpha. It does not call setEnabled, so the
     * host's enabled flag remains up to the caller.
     */
    public void setEnabledState(boolean enable) {
        updateSystemColors();
        onViewUpdated();
        mButtonView.setAlpha(enable ? enabledAlpha : disabledAlpha);
        mButtonView.invalidate();
    }

    protected void updateAnimatedValues(ValueAnimator animation) {
        throw null;
    }

    protected float getBaseAlpha() {
        throw null;
    }

    protected void applyDefaultViewColor() {
        throw null;
    }

    public interface ButtonListener {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawType {
    }
}
