/*
 * Privacy-consent screen built on a FrameLayout. It inflates a themed layout that holds two app
 * headers (a centered copy used during the start animation and a final copy), a scrolling
 * statement text, optional checkboxes, an operation area and two buttons, and it forwards button
 * and checkbox clicks to a PrivacyCallback. Layout follows GridConfig values that arrive through
 * onBindResponsive or onResponsiveLayout: applyResponsiveState rewrites the resources'
 * orientation, sets paddings and margins by window and device codes, then runs updateButtonMargin
 * and updatePadWidth last. Window insets and each regain of focus run these passes again.
 * onAttachedToWindow hides the final content so that startAnimation can slide the centered header
 * up and fade everything in; the static isFirstStart flag is shared by every instance and controls
 * whether that happens.
 */
package com.torviria.widget.privacycompliance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.privacycompliance.R;

import checkbox.CheckBoxBuilder;

import scroll.ScrollHelper;

import responsive.BaseStateManager;
import responsive.FullColumnLayout;
import responsive.GridConfig;
import responsive.GridDelegate;
import responsive.GridLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * @description : 权限信息提示：支持权限显示和权限确认操作
 */
public abstract class VBasePrivacyComplianceView extends FrameLayout implements GridDelegate {

    private boolean needCheckBottom;
    protected Context context;

    protected ImageView appImg; // 应用的图标大图
    protected LinearLayout appCenter; // 启动页的应用标题栏
    protected ImageView appIconCenter; // 启动时应用的图标
    protected ImageView appImgCenter; // 启动时应用的图标大图
    protected TextView appNameCenter; // 启动时应用的名称
    protected TextView appSloganCenter; // 启动时应用的宣传语
    protected LinearLayout appContent; // 启动完成后的应用标题栏
    protected ImageView appIcon; // 应用的图标
    protected TextView appName; // 应用的名称
    protected TextView appSlogan; // 应用的宣传语
    protected LinearLayout appCustomContent; // 应用的宣传语自定义布局
    protected LinearLayout appCustomContentCenter; // 应用的宣传语自定义布局
    protected LinearLayout accessibilityAppContent; // 用于释义用的假的内容
    protected TextView emptyBarrier;
    protected ScrollView scrollView; // 权限提示文字滚动区域
    protected ViewGroup privacyContent; // 权限提示区域内容
    protected ViewGroup operationArea;
    protected ClickableSpanTextView privacyState; // 权限提示文字

    protected LinearLayout checkboxArea; // 权限复选框区域
    protected LinearLayout buttonArea; // 权限操作按钮区域
    protected VButton negativeButton; // 权限左边取消按钮
    protected VButton positiveButton; // 权限右边确定按钮
    protected LinearLayout privacyStateContent;
    /**
     * Bottom navigation-bar inset in pixels. initViews seeds it from VNavigationBarUtils, and
     * every window-insets dispatch overwrites it. updateButtonMargin and computeBottomMargin
     * subtract it from the button area's bottom margin.
     */
    protected int realNavigationBarHeight;
    /**
     * Static, so it is shared by every instance. When true, the next attach hides the final
     * content and the next startAnimation plays. startAnimation clears it unless
     * alwaysStartAnimation is set, and onDetachedFromWindow sets it back to true when
     * forceStartAnimation is set.
     */
    public static boolean isFirstStart = true;
    /**
     * Static and set only when the slide finishes; nothing here clears it. After that, each
     * window-focus gain on any instance resends the header's accessibility hover event.
     */
    private static boolean animationEnded = false;
    /**
     * Built fresh on each animated startAnimation call; stopAnimation ends it when present.
     */
    protected AnimatorSet startAnimator;
    /**
     * 启动动画结束时应用图标距离安全区的距离
     */
    protected int startAnimBottom = 0;
    /**
     * May stay null; every click handler checks before calling it, so clicks with no callback do
     * nothing.
     */
    protected PrivacyCallback privacyCallback;
    protected RelativeLayout rootLayout;
    protected RelativeLayout contentLayout;
    /**
     * Registered with this view in the constructor and fed each configuration change in
     * onConfigurationChanged; it delivers GridConfig updates back through the GridDelegate
     * methods.
     */
    protected BaseStateManager baseStateManager = new BaseStateManager();
    /**
     * The last GridConfig delivered. It stays null until onBindResponsive or onResponsiveLayout
     * runs; isLauncherTaskbarVisible, isNotGridIndent and setCustomPageMargin treat null as not
     * yet bound.
     */
    protected GridConfig responsiveState;
    /**
     * Used only inside applyScaledLayout, together with fontScaleOverride, to read text-size
     * dimensions with the font scale forced to 1.0 and then put the user's scale back.
     */
    protected Resources savedResources;
    protected float fontScaleOverride = 1.0f;
    private float romVersion;
    protected boolean isNightMode = false;
    /**
     * Current density from this view's resources, divided into defaultDisplayDensity to rescale
     * top margins after a display-size change.
     */
    protected float displayDensity;
    protected int screenHeightPixels;
    /**
     * Smaller screen side in dp, from the real display metrics. For example, a 1080x2400 display
     * at density 3.0 gives 1080 / 3.0 = 360. It stays 0 if reading the metrics fails.
     */
    protected int realSmallWidth;
    protected boolean followSystemColor = true;
    private boolean followEdgeToEdge = true;
    /**
     * Fallback density. The field initializer runs before the constructor body, so
     * getDefaultDisplayDensity can still fall back to 3.0 before the constructor replaces this
     * value with its result.
     */
    protected float defaultDisplayDensity = 3.0f;
    /**
     * When false, the layout passes leave the scroll view's and app header's top margins as they
     * are.
     */
    private boolean autoLayout = true;
    /**
     * From the is_adapter_text_size attribute (default true). When false, applyScaledLayout reads
     * header text sizes as if the font scale were 1.0.
     */
    protected boolean isAdapterTextSize;
    /**
     * Read by updateButtonMargin: together with followEdgeToEdge it selects the fixed docked-top
     * bottom margin.
     */
    protected boolean isObserverNavigationBar;
    protected boolean isObserverTaskBar;
    protected View bottomSpaceView;

    /**
     * Rebuilt by each addCheckboxes call, in the order the texts were passed.
     */
    protected ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Taken from the themed attribute vPrivacyCheckboxTextColor, or a style-dependent default
     * color, before initViews runs.
     */
    protected int checkboxTextColor;
    protected int checkboxFrameColor;
    /**
     * 是否为pad平板分屏
     */
    protected boolean isPadSplit;
    /**
     * When true, detaching sets isFirstStart back to true so the start animation plays again after
     * the next attach.
     */
    protected boolean forceStartAnimation;
    /**
     * When true, startAnimation leaves isFirstStart set, so every call animates.
     */
    private boolean alwaysStartAnimation = false;
    /**
     * Applied to the custom header container whenever the header's accessibility event is sent,
     * and only when it is not empty.
     */
    private String customContentDescription;

    /**
     * 自定义页面边距
     * -1表示不使用自定义边距
     */
    protected int customPageMargin = -1;
    /**
     * 布局无限制
     */
    protected boolean layoutNoLimits = false;
    /**
     * 是否为国内风格样式
     */
    protected boolean isDomesticStyle = false;
    protected boolean fitImmersion = false;
    private boolean hasFullscreenFlags = false;

    /**
     * 非沉浸式标识
     */
    protected boolean notImmersion = false;
    protected boolean useDefaultLayout = true;

    /**
     * @param context ： {@link Context}
     * @param attrs   ： {@link AttributeSet}
     */
    public VBasePrivacyComplianceView(Context context, AttributeSet attrs) {
        // defStyle 0 is passed on to the three-argument constructor.
        this(context, attrs, 0);
    }

    /**
     * @param context  ： {@link Context}
     * @param attrs    ： {@link AttributeSet}
     * @param defStyle ： 未使用
     */
    public VBasePrivacyComplianceView(Context context, AttributeSet attrs, int defStyle) {
        // Only context and attrs reach FrameLayout; defStyle is not forwarded.
        super(context, attrs);
        this.context = context;
        // Must be set before readCheckboxTextColor and initViews, which both branch on it.
        isDomesticStyle = VRomVersionUtils.isDomesticStyle(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.4");
        // Reads the density reported for the default display at first setup, not the current one.
        // The result feeds the top-margin rescaling in applyResponsiveLayout and
        // applyScaledLayout.
        defaultDisplayDensity = getDefaultDisplayDensity();
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Defaults: 40dp animation bottom, navigation bar observed, task bar not observed, text
        // size adapted and layout limits kept.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.privacy_compliance_view);
        startAnimBottom = obtainStyledAttributes.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, VPixelUtils.dp2Px(40.0F));
        isObserverNavigationBar = obtainStyledAttributes.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        isObserverTaskBar = obtainStyledAttributes.getBoolean(R.styleable.privacy_compliance_view_is_observer_taskBar, false);
        isAdapterTextSize = obtainStyledAttributes.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        layoutNoLimits = obtainStyledAttributes.getBoolean(R.styleable.privacy_compliance_view_is_layout_no_limits, false);
        obtainStyledAttributes.recycle();
        // Runs before initViews so that checkboxTextColor is ready. It needs the isDomesticStyle
        // value set above.
        readCheckboxTextColor(context, attrs);
        // Inflates and binds every child view. All statements below use those views.
        initViews();
        displayDensity = getResources().getDisplayMetrics().density;
        // Fails, and leaves screenHeightPixels and realSmallWidth at 0, when no Activity can be
        // reached from the context. startAnimation then takes its animated branch, because 0 is
        // not 225.
        try {
            Display display = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            screenHeightPixels = displayMetrics.heightPixels;
            realSmallWidth = (int) (Math.min(screenHeightPixels, displayMetrics.widthPixels) / displayDensity);
        } catch (Exception e) {
            VLogUtils.e("vprivacycompliance_6.0.1.4", "get DisplayMetrics error:", e);
        }
        // From here on, the state manager can call onBindResponsive or onResponsiveLayout on this
        // view.
        baseStateManager.register(this);
        // Both icons are given night mode 0 through VReflectionUtils, so the icon images are not
        // handled like the rest of the view when night mode changes.
        VReflectionUtils.setNightMode(appIcon, 0);
        VReflectionUtils.setNightMode(appIconCenter, 0);

        // Computed once at construction from the host window's system UI flags.
        hasFullscreenFlags = hasFullscreenFlagSet();

        checkboxFrameColor = getResources().getColor(R.color.origin_privacy_view_checkbox_frame_color_os_6_0);
        // 国内16风格使用栅格缩进布局
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            setGridIndent(true);
        } else {
            setGridIndent(false);
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        // Null when the context does not lead to an Activity. Callers such as the constructor's
        // metrics lookup must survive that.
        return VViewUtils.getActivityFromContext(context);
    }

    /**
     * @description : 从给定的Context创建带主题的上下文，根据海内外选择不同的主题
     */
    protected Context createThemedContext(Context pContext) {
        // Chooses the domestic theme by default and the overseas theme when VReflectionUtils
        // reports overseas. Both inflation and checkbox attribute reading use this themed wrapper.
        int defaultStyle = R.style.VPrivacyComplianceViewDomestic;
        if (VReflectionUtils.isOverSeas()) {
            defaultStyle = R.style.VPrivacyComplianceViewOverseas;
        }
        return new ContextThemeWrapper(pContext, defaultStyle);
    }

    /**
     * 是否是平板分屏模式
     */
    protected boolean isPadSplitState(GridConfig pGridConfig) {
        // Split handling applies only when the grid reports device value 2 and the reflective
        // split check also succeeds.
        return pGridConfig.device == 2
                && isSplitScreen();
    }

    /**
     * Looks up a platform dimension by name, such as status_bar_height. It returns 0 when the
     * context is null or no resource with that name exists.
     */
    protected int getSystemDimenSize(String pString) {
        int statusBarHeight = 0;
        if (context != null) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(pString, "dimen",
                    "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Static cache for whichever reflective method the first split check resolves. Because SDK_INT
     * does not change at runtime, only one of the two checks ever runs and fills it.
     */
    protected static Method cachedMethod;

    /**
     * 平板分屏模式
     */
    private boolean isSplitScreen() {
        // On API 33 and higher, gets the SplitController singleton by reflection and asks
        // isActivityEmbedded for this view's context. Any exception, including a context that is
        // not an Activity, is logged and the result is false.
        boolean isSplitCompat = false;
        if (Build.VERSION.SDK_INT >= 33) {
            Class splitController;
            try {
                splitController = Class.forName("androidx.window.extensions.embedding.SplitController");
                Method getInstance = splitController.getDeclaredMethod("getInstance");
                Object invoke = getInstance.invoke(null);
                if (invoke != null) {
                    if (cachedMethod == null) {
                        cachedMethod = invoke.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        cachedMethod.setAccessible(true);
                    }
                    isSplitCompat = (boolean) cachedMethod.invoke(invoke, getContext());
                }
            } catch (Exception e) {
                VLogUtils.d("vprivacycompliance_6.0.1.4", "isSplitCompatException:" + e.getMessage());
            }
        } else {
            // Below API 33, asks the Activity method canBeBreak instead.
            isSplitCompat = isActivityBreakable();
        }
        return isSplitCompat;
    }

    /**
     * Calls canBeBreak on getContext() by reflection. A missing method or a non-Activity context
     * ends in the catch and gives false.
     */
    private boolean isActivityBreakable() {
        boolean isCompatBreak = false;
        try {
            if (cachedMethod == null) {
                Class<?> activityClass = Class.forName("android.app.Activity");
                cachedMethod = activityClass.getDeclaredMethod("canBeBreak");
                cachedMethod.setAccessible(true);
            }
            isCompatBreak = (boolean) cachedMethod.invoke(getContext());
        } catch (Exception e) {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "method canBeBreak exception:" + e.getMessage());
        }
        return isCompatBreak;
    }

    /**
     * Horizontal content padding. Window 256 and device values 1 or 4 read fixed dimensions
     * (landscape when there are two columns), device 8 derives the margin from the grid system,
     * and any other device gets 0.
     */
    private int getContentMargin(GridConfig pGridConfig) {
        int margin = 0;
        if (pGridConfig.window == 256) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin);
        } else if ((pGridConfig.device == 1 || pGridConfig.device == 4)) {
            if (pGridConfig.columnCount == 2) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_landscape);
            } else {
                margin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin);
            }
        } else if (pGridConfig.device == 8) {
            // Equivalent to overseas, or a ROM that is not below OS 5.0; only older domestic ROMs
            // fall through to the fixed dimensions.
            if (VRomVersionUtils.isOverSeas() || (!VRomVersionUtils.isOverSeas() && !VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getMergedRomVersion(context)))) {
                GridLayout gridSystem = pGridConfig.getGridSystem();
                // Sets the grid margin to 22dp overseas or 20dp domestic before reading it. The
                // result is the side dp converted to pixels plus the grid's span converted by the
                // grid itself.
                gridSystem.setMarginDp(VRomVersionUtils.isOverSeas() ? 22 : 20);
                margin = VPixelUtils.dp2Px(context, gridSystem.getSideDp()) + gridSystem.toPx(gridSystem.getSpan());
            } else if (pGridConfig.columnCount == 2) {
                margin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
            } else {
                margin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
            }
        }
        return margin;
    }

    // 获取默认显示密度
    private float getDefaultDisplayDensity() {
        // Reflectively calls
        // WindowManagerGlobal.getWindowManagerService().getInitialDisplayDensity for the default
        // display and divides the dpi by 160. For example, 480 dpi gives 3.0. A result of 0 or any
        // exception returns the field's current value.
        float density = 0f;
        try {
            Class<?> clz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clz.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object windowManager = method.invoke(clz);
            Method method2 = windowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            method2.setAccessible(true);
            int initialDensity = (int) method2.invoke(windowManager, Display.DEFAULT_DISPLAY);
            if (initialDensity == 0) {
                density = defaultDisplayDensity;
            } else {
                density = initialDensity / 160f;
            }
        } catch (Exception e) {
            VLogUtils.e("vprivacycompliance_6.0.1.4", "getDefaultDisplayDensity,"+e);
            density = defaultDisplayDensity;
        }
        return density;
    }

    /**
     * Called from the constructor, so any override runs before a subclass's own field initializers
     * have run.
     */
    protected void initViews() {
        VLogUtils.d("vprivacycompliance_6.0.1.4", "init");
        // 创建带主题的上下文
        Context themedContext = createThemedContext(context);
        // Inflated without a parent, so the root's XML layout parameters are dropped and replaced
        // with MATCH_PARENT in both directions.
        View layout = LayoutInflater.from(themedContext).inflate(getPrivacyComplianceLayout(), null);
        addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // emptyBarrier and privacyStateContent are null-checked in some later code, so a subclass
        // layout may leave them out there. The other ids are used without checks.
        rootLayout = layout.findViewById(R.id.privacy_compliance_root);
        contentLayout = layout.findViewById(R.id.privacy_compliance_content);
        scrollView = layout.findViewById(R.id.scrollerContent);
        appContent = layout.findViewById(R.id.appContent);
        appIcon = layout.findViewById(R.id.appIcon);
        appName = layout.findViewById(R.id.appName);
        appSlogan = layout.findViewById(R.id.appSlogan);
        operationArea = layout.findViewById(R.id.operationArea);
        privacyContent = layout.findViewById(R.id.privacyContent);
        privacyState = layout.findViewById(R.id.privacyState);
        checkboxArea = layout.findViewById(R.id.checkboxArea);
        buttonArea = layout.findViewById(R.id.buttonArea);
        negativeButton = layout.findViewById(R.id.negativeButton);
        positiveButton = layout.findViewById(R.id.positiveButton);
        appCenter = layout.findViewById(R.id.appCenter);
        appIconCenter = layout.findViewById(R.id.appIconCenter);
        appNameCenter = layout.findViewById(R.id.appNameCenter);
        appSloganCenter = layout.findViewById(R.id.appSloganCenter);
        privacyStateContent = layout.findViewById(R.id.privacyStateContent);
        accessibilityAppContent = layout.findViewById(R.id.accessibility_app_content);
        emptyBarrier = layout.findViewById(R.id.empty_barrier);
        appImg = layout.findViewById(R.id.appImag);
        appImgCenter = layout.findViewById(R.id.appImagCenter);
        appCustomContent = layout.findViewById(R.id.appCustomContent);
        appCustomContentCenter = layout.findViewById(R.id.appCustomContentCenter);
        bottomSpaceView = layout.findViewById(R.id.bottom_space_navigationbar);

        // followSystemColor is still its default of true here, because setters can only run after
        // the constructor; setFollowSystemColor updates the buttons later.
        positiveButton.setFollowColor(followSystemColor);
        positiveButton.setFollowFillet(followSystemColor);

        negativeButton.setFollowFillet(followSystemColor);
        // 海外与国内风格不一致，仅海外跟随系统颜色
        if (VReflectionUtils.isOverSeas() && followSystemColor) {
            negativeButton.setFollowColor(true);
        } else {
            negativeButton.setFollowColor(false);
        }
        // The domestic style sets custom text weights (70 for names, 60 for slogans and the
        // statement) and a theme-specific stroke color on the negative button.
        if (isDomesticStyle) {
            VTextWeightUtils.setTextWeightCustom(appName, 70);
            VTextWeightUtils.setTextWeightCustom(appSlogan, 60);
            VTextWeightUtils.setTextWeightCustom(privacyState, 60);
            VTextWeightUtils.setTextWeightCustom(appNameCenter, 70);
            VTextWeightUtils.setTextWeightCustom(appSloganCenter, 60);
            negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }
        // Buttons only forward to the callback. Dismissing the screen is up to the
        // PrivacyCallback.
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyCallback != null) {
                    privacyCallback.onNegative();
                }
            }
        });
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyCallback != null) {
                    privacyCallback.onPositive();
                }
            }
        });
        // Domestic ROMs below 13.0 get 1dp strokes in a fixed color, 15dp button text at weight
        // 40, and a 40dp minimum width on the button row.
        if (isDomesticStyle) {
            if (VRomVersionUtils.getMergedRomVersion(context) < 13.0F) {
                this.buttonArea.setMinimumWidth(VPixelUtils.dp2Px(40.0F));
                positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
                positiveButton.setStrokeWidth(VPixelUtils.dp2Px(1.0F));
                positiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                VTextWeightUtils.setTextWeightCustom(positiveButton.getButtonTextView(), 40);
                negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
                negativeButton.setStrokeWidth(VPixelUtils.dp2Px(1.0F));
                negativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                VTextWeightUtils.setTextWeightCustom(negativeButton.getButtonTextView(), 40);
            } else {
                // Phones only, where VDeviceUtils.isPad is false, get the 16sp button text with
                // weight 70.
                if (!VDeviceUtils.isPad()) {
                    negativeButton.n(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    positiveButton.n(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                    VTextWeightUtils.setTextWeightCustom(positiveButton.getButtonTextView(), 70);
                    VTextWeightUtils.setTextWeightCustom(negativeButton.getButtonTextView(), 70);
                }
                // Domestic builds get 3dp strokes. At font level 7, the header texts turn font
                // padding back on.
                if (!VReflectionUtils.isOverSeas()) {
                    positiveButton.setStrokeWidth(VPixelUtils.dp2Px(3.0F));
                    negativeButton.setStrokeWidth(VPixelUtils.dp2Px(3.0F));
                    if (VFontSizeLimitUtils.getCurFontLevel(context) == 7) {
                        appName.setIncludeFontPadding(true);
                        appNameCenter.setIncludeFontPadding(true);
                        appSlogan.setIncludeFontPadding(true);
                        appSloganCenter.setIncludeFontPadding(true);
                    }
                }
            }
        }
        // Scroll behavior is configured through ScrollHelper. Overscroll effects show only when
        // the content actually scrolls.
        ScrollHelper.configureScrollView(context, scrollView, true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        if (scrollView instanceof VFastScrollView) {
            ((VFastScrollView) scrollView).setScrollBarEnabled(true);
            // Showing the fast scroll bar is queued on the view's message queue instead of done at
            // once, so it runs after the current construction and layout work.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) scrollView).setScrollBarShow(true);
                }
            });
        }
        // Seeds the inset before any insets are dispatched; a listener then keeps it current.
        realNavigationBarHeight = VNavigationBarUtils.getNavigationBarHeightV2(context);
        // Each insets dispatch stores the real bottom navigation inset and, once a grid config is
        // bound, moves the buttons again. The insets are returned unchanged, so children still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            realNavigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            VLogUtils.d("vprivacycompliance_6.0.1.4", "onApplyWindowInsets: mRealNavigationBarHeight = " + realNavigationBarHeight);
            if (responsiveState != null) {
                updateButtonMargin(responsiveState);
            }
            return insets;
        });
    }

    //兼容基类统一刷新
    @Override
    public void onResponsiveLayout(Configuration config, GridConfig gridState, boolean isInit) {
        // Stores the config first, because updateButtonMargin and computeBottomMargin read
        // responsiveState rather than the argument.
        this.responsiveState = gridState;
        applyResponsiveState(gridState);
    }

    /**
     * Window 256 returns at once, leaving the scaled margin from applyScaledLayout. Pad split uses
     * a portrait or landscape base minus the navigation inset, with a floor of 0. For example,
     * base 48 with inset 30 gives 18, and inset 60 gives 0.
     */
    protected void updateButtonMargin(GridConfig pGridConfig) {
        if (pGridConfig.window == 256) {
            return;
        }
        RelativeLayout.LayoutParams buttonLp = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
        int bottomMargin;
        if (isPadSplit) {
            boolean isPortrait = pGridConfig.columnCount == 1;
            int baseMargin = getResources().getDimensionPixelOffset(
                    isPortrait
                            ? R.dimen.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5
                            : R.dimen.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5
            );
            // With gesture navigation and no positive inset, 0 is subtracted instead of the
            // reported value.
            int effectiveNavHeight = (isNavGestureEnabled() && realNavigationBarHeight <= 0) ? 0 : realNavigationBarHeight;
            bottomMargin = Math.max(baseMargin - effectiveNavHeight, 0);
            VLogUtils.d("vprivacycompliance_6.0.1.4", "[PadSplit] isPortrait=" + isPortrait + ", baseMargin=" + baseMargin + ", navBarHeight=" + effectiveNavHeight + ", final bottomMargin=" + bottomMargin);
        } else {
            // In other cases the base comes from PrivacyLayoutDimens. A docked side of 2 with
            // edge-to-edge or navigation-bar observation uses one fixed dimension; everything else
            // goes through computeBottomMargin.
            int baseMargin = PrivacyLayoutDimens.getInitialBottomMargin(context, pGridConfig);
            int dockedSide = getCurrentDockedSide();
            boolean isDockTop = dockedSide == 2;
            VLogUtils.d("vprivacycompliance_6.0.1.4",
                    "[Normal] initial bottomMargin=" + baseMargin +
                            ", dockedSide=" + dockedSide +
                            ", mFollowEdgeToEdge=" + followEdgeToEdge +
                            ", isObserverNavigationBar=" + isObserverNavigationBar
            );
            if (isDockTop && (followEdgeToEdge || isObserverNavigationBar)) {
                bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_is_topBottomSplit);
                VLogUtils.d("vprivacycompliance_6.0.1.4", "[DOCKED_TOP] bottomMargin=" + bottomMargin);
            } else {
                bottomMargin = computeBottomMargin(baseMargin);
                VLogUtils.d("vprivacycompliance_6.0.1.4", "[Not DOCKED_TOP] bottomMargin after getButtonMarginBottom=" + bottomMargin);
            }
        }
        // The result replaces any bottom margin that applyResponsiveLayout set earlier in the same
        // pass.
        buttonLp.bottomMargin = bottomMargin;
        buttonArea.setLayoutParams(buttonLp);
        VLogUtils.d("vprivacycompliance_6.0.1.4", ">>> setLayoutParams completed. final bottomMargin=" + bottomMargin);
    }

    /**
     * 计算按钮区域底部边距，区分任务栏与非任务栏场景
     */
    private int computeBottomMargin(int baseBottomMargin) {
        if (isLauncherTaskbarVisible(context)) {
            // On VOS 6.0 the task bar case uses one fixed dimension and does no other arithmetic.
            if (VRomVersionUtils.isVos6_0(context)) {
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_fold_unfold_vos6);
            }
            int baseMargin = getLauncherTaskbarHeight(context);
            VLogUtils.d("vprivacycompliance_6.0.1.4", "launcherTaskbarHeight: " + baseMargin);
            int currentDockedSide = getCurrentDockedSide();
            VLogUtils.d("vprivacycompliance_6.0.1.4", "getCurrentDockedSide: " + currentDockedSide);
            // If the docked side is not 2, adds the top-offset dimension. When not immersive, or
            // not edge-to-edge, the task bar height is taken off again and only the offset is
            // left. For example, 120 + 24 = 144, which becomes 24. This path is not floored at 0.
            if (currentDockedSide != 2) {
                VLogUtils.d("vprivacycompliance_6.0.1.4", "ROM version check: mRomVersion=" + romVersion + ", isGreaterThanVos6_0=" + VRomVersionUtils.isGreaterThanVos6_0(context));
                int topOffsetDimRes;
                topOffsetDimRes = VReflectionUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_vos7_0 : R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_os6_0;
                int offsetDp = context.getResources().getDimensionPixelSize(topOffsetDimRes);
                baseMargin += offsetDp;
                VLogUtils.d("vprivacycompliance_6.0.1.4", "add taskbar top offset: " + offsetDp + ", new baseMargin: " + baseMargin);
                // notImmersion为true或未跟随edge2edge时，扣除taskbarHeight影响
                if (notImmersion || !followEdgeToEdge) {
                    baseMargin -= getLauncherTaskbarHeight(context);
                    VLogUtils.d("vprivacycompliance_6.0.1.4", "mNotImmersion is true, subtract taskbarHeight, new baseMargin: " + baseMargin);
                }
            }
            VLogUtils.d("vprivacycompliance_6.0.1.4", "---- RETURN [taskbar path]: " + baseMargin);
            return baseMargin;
        } else {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "not in taskbar mode, initial margin: " + baseBottomMargin);
            /*手机横屏且非手势导航时，不修改margin*/
            if (responsiveState.device == 1
                    && !VDisplayUtils.isScreenOrientationPortrait(context)
                    && !isNavGestureEnabled()) {
                VLogUtils.d("vprivacycompliance_6.0.1.4", "Phone in landscape mode, return unmodified margin: " + baseBottomMargin);
                return baseBottomMargin;
            } else {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vprivacycompliance_6.0.1.4", "mNotImmersion = " + notImmersion
                            + ", mFollowEdgeToEdge = " + followEdgeToEdge);
                }
                // Only non-immersive or non-edge-to-edge layouts subtract anything. Button
                // navigation removes the larger of the utility height and the live inset, while
                // gesture navigation removes the immersive height.
                if (notImmersion || !followEdgeToEdge) {
                    if (!isNavGestureEnabled()) {
                        // For example, a base of 100 with heights 90 and 96 gives 100 - 96 = 4; a
                        // base of 80 would go negative and is floored to 0 below.
                        int navHeight = Math.max(
                                VNavigationBarUtils.getNavigationBarHeightV2(context),
                                realNavigationBarHeight);
                        baseBottomMargin -= navHeight;
                        VLogUtils.d("vprivacycompliance_6.0.1.4", "nav bar mode, subtract navHeight: " + navHeight + ", new margin: " + baseBottomMargin);
                    } else {
                        int immersiveHeight = VNavigationBarUtils.getNavigationBarImmersiveHeightBydp();
                        baseBottomMargin -= immersiveHeight;
                        VLogUtils.d("vprivacycompliance_6.0.1.4", "gesture nav mode, subtract immersiveHeight: " + immersiveHeight + ", new margin: " + baseBottomMargin);
                    }
                }
                int finalMargin = Math.max(baseBottomMargin, 0);
                VLogUtils.d("vprivacycompliance_6.0.1.4", "---- RETURN [non-taskbar path]: " + finalMargin);
                return finalMargin;
            }
        }
    }

    /**
     * Applies to device value 2 only. It sets the content width, padding, button spacing and the
     * empty barrier's size, and it runs after the other layout steps so that its values take
     * effect.
     */
    protected void updatePadWidth(GridConfig pGridConfig) {
        if (pGridConfig.device == 2) {
            int dp = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);
            FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            // A fixed pad width is used only when grid indent is off and there is no custom
            // margin. Otherwise the content fills the width, and the custom margin becomes
            // padding.
            if (isNotGridIndent() && customPageMargin == -1) {
                contentLp.width = dp;
            } else {
                contentLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentLp.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.setLayoutParams(contentLp);
            if (isNotGridIndent()) {//有自定义边距时，使用自定义内边距，全视图铺满
                int contentMargin = customPageMargin != -1 ? customPageMargin : 0;
                contentLayout.setPadding(contentMargin, 0, contentMargin, 0);
            }

            LinearLayout.LayoutParams negativeButtonLp = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            negativeButtonLp.setMarginEnd(VResUtils.getDimensionPixelSize(context, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
            negativeButton.setLayoutParams(negativeButtonLp);
            // A pad split with two columns clears the button row's start and end margins when grid
            // indent is off.
            if (isPadSplit && pGridConfig.columnCount == 2) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                if (isNotGridIndent()) {
                    lp.setMarginStart(0);
                    lp.setMarginEnd(0);
                }
                buttonArea.setLayoutParams(lp);
            }
            // The barrier takes the custom margin, or 0, as its start and end margins when grid
            // indent is off. It uses the fixed pad width when there is no custom margin and fills
            // the width when there is one.
            if (emptyBarrier != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                if (isNotGridIndent()) {
                    int contentMargin = customPageMargin != -1 ? customPageMargin : 0;
                    lp.setMarginStart(contentMargin);
                    lp.setMarginEnd(contentMargin);
                }
                if (customPageMargin == -1) {
                    lp.width = dp;
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                emptyBarrier.setLayoutParams(lp);
            }
        }
    }

    /**
     * The exception passed to the error log is there only to record the caller's stack trace,
     * which shows where the start animation was triggered from.
     */
    public void startAnimation() {
        VLogUtils.e("vprivacycompliance_6.0.1.4", "startAnimation-isFirstStart:" + isFirstStart + "mRealSmallWidth:" + realSmallWidth, new Exception());
        // Animates only while isFirstStart is set and the smallest side is not exactly 225dp. If
        // neither holds, the call does nothing and the views keep whatever state they already
        // have.
        if (isFirstStart && realSmallWidth != 225) {
            if (!alwaysStartAnimation) {
                isFirstStart = false;
            }
            startAnimator = new AnimatorSet();

            // 获取应用内容区的位置
            int[] appContentPosition = new int[2];
            // Screen positions are read at call time, so both headers must already be laid out.
            // The distance is the final header's y minus the centered header's y. For example, 300
            // - 1500 = -1200 moves the centered copy up by 1200 pixels.
            appContent.getLocationOnScreen(appContentPosition);

            // 获取应用居中区的位置
            int[] appCenterPosition = new int[2];
            appCenter.getLocationOnScreen(appCenterPosition);

            // 计算动画应移动的距离
            float translationY = appContentPosition[1] - appCenterPosition[1];

            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vprivacycompliance_6.0.1.4", "startAnimation mAppContentPosition=" + appContentPosition[1] + ",mAppCenterPosition=" + appCenterPosition[1] + ",translationY=" + translationY);
                VLogUtils.d("vprivacycompliance_6.0.1.4", "startAnimation mAppContent topMargin=" + ((RelativeLayout.LayoutParams) appContent.getLayoutParams()).topMargin);
            }

            // Slides the centered header over 400ms along a fast-out curve by setting translationY
            // on each frame.
            ValueAnimator transAnimator = ValueAnimator.ofFloat(0, translationY);
            transAnimator.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1));
            transAnimator.setDuration(400);
            transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (float) animation.getAnimatedValue();
                    appCenter.setTranslationY(translationY);
                }
            });
            transAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animationEnded = true;
                    appContent.setVisibility(VISIBLE);
                    appCenter.setVisibility(GONE);
                    if (appCustomContent.getVisibility() == VISIBLE) {
                        appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        if (!VStringUtils.isEmpty(customContentDescription)) {
                            appCustomContent.setContentDescription(customContentDescription);
                        }
                    } else {
                        accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                    if (privacyContent.getAlpha() != 1.0f) {
                        privacyContent.setAlpha(1.0f);
                    }
                    if (buttonArea.getAlpha() != 1.0f) {
                        buttonArea.setAlpha(1.0f);
                    }
                    if (operationArea.getAlpha() != 1.0f) {
                        operationArea.setAlpha(1.0f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            // The three content areas fade from 0 to 1 over the same 400ms with an ease-in-out
            // curve, starting from the zero alphas set in onAttachedToWindow.
            ObjectAnimator privacyContentAlpha = ObjectAnimator.ofFloat(privacyContent, "alpha", 0, 1).setDuration(400);
            ObjectAnimator buttonAreaAlpha = ObjectAnimator.ofFloat(buttonArea, "alpha", 0, 1).setDuration(400);
            ObjectAnimator operationAlpha = ObjectAnimator.ofFloat(operationArea, "alpha", 0, 1).setDuration(400);

            PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
            privacyContentAlpha.setInterpolator(interpolator);
            buttonAreaAlpha.setInterpolator(interpolator);
            operationAlpha.setInterpolator(interpolator);
            // After a 300ms delay, the slide and all three fades start together.
            startAnimator.setStartDelay(300);
            startAnimator.play(transAnimator).with(privacyContentAlpha).with(buttonAreaAlpha).with(operationAlpha);
            startAnimator.start();
        } else if (realSmallWidth == 225) {
            appContent.setVisibility(VISIBLE);
            appCenter.setVisibility(GONE);
            buttonArea.setAlpha(1.0f);
            privacyContent.setAlpha(1.0f);
            operationArea.setAlpha(1.0f);
            if (appCustomContent.getVisibility() == VISIBLE) {
                appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!VStringUtils.isEmpty(customContentDescription)) {
                    appCustomContent.setContentDescription(customContentDescription);
                }
            } else {
                accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }

    public LinearLayout getAppContent() {
        return appContent;
    }

    public LinearLayout getAppCustomContent() {
        return appCustomContent;
    }

    public LinearLayout getAppCustomContentCenter() {
        return appCustomContentCenter;
    }

    public ImageView getAppImg() {
        return appImg;
    }

    public ImageView getAppImgCenter() {
        return appImgCenter;
    }

    public TextView getAppName() {
        return appName;
    }

    public TextView getAppNameCenter() {
        return appNameCenter;
    }

    public TextView getAppSlogan() {
        return appSlogan;
    }

    public TextView getAppSloganCenter() {
        return appSloganCenter;
    }

    public BaseStateManager getBaseStateManager() {
        return baseStateManager;
    }

    public LinearLayout getButtonArea() {
        return buttonArea;
    }

    /**
     * A docked side of 2 selects the fixed bottom margin in updateButtonMargin and skips the top
     * offset in computeBottomMargin.
     */
    public int getCurrentDockedSide() {
        return VDisplayUtils.getCurrentDockedSide(context);
    }

    /**
     * 判断启动器任务栏是否显示
     */
    public boolean isLauncherTaskbarVisible(Context context) {
        boolean isLauncherTaskBarVisible = false;
        if (responsiveState == null) {
            VLogUtils.i("getLauncherTaskBarVisible", "mResponsiveState is null, return false");
            return isLauncherTaskBarVisible;
        } else if (responsiveState.device == 8) {
            isLauncherTaskBarVisible = true;
        }
        return isLauncherTaskBarVisible;
    }

    /**
     * 获取启动器任务栏高度
     */
    public int getLauncherTaskbarHeight(Context context) {
        // Reads the pref_task_bar_height system setting. When the key is missing, Settings throws
        // and the method falls back to 52dp converted to pixels.
        int height = VResUtils.dp2Px(52);
        try {
            int dockedTaskHeight = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            VLogUtils.d("vprivacycompliance_6.0.1.4", "getLauncherTaskbarHeight: read from system settings = " + dockedTaskHeight);
            return dockedTaskHeight;
        } catch (Exception e) {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "getLauncherTaskbarHeight: failed to read system setting, use fallback = " + height, e);
            return height;
        }
    }

    public VButton getNegativeButton() {
        return negativeButton;
    }

    public VButton getPositiveButton() {
        return positiveButton;
    }

    /**
     * Subclasses may return another layout, but it must contain every id that initViews binds
     * without a null check, because initViews uses them straight away.
     */
    protected int getPrivacyComplianceLayout() {
        return R.layout.torviria_layout_privacycompliance_rom14;
    }

    public TextView getPrivacyStateView() {
        return privacyState;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Overrides View.getRootView, so callers get the inflated inner RelativeLayout instead of the
     * window's top view. hasFullscreenFlagSet relies on this when no Activity is available.
     */
    @Override
    public RelativeLayout getRootView() {
        return rootLayout;
    }

    /**
     * Reads navigation_gesture_on from secure settings. When the read fails, it assumes gesture
     * navigation is on.
     */
    protected boolean isNavGestureEnabled() {
        boolean hasNavGesture = true;
        try {
            hasNavGesture = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on") != 0;
        } catch (Exception e) {
            VLogUtils.e("isNavGesture error=" + e);
        }
        VLogUtils.d("vprivacycompliance_6.0.1.4", "isNavGesture hasNavGesture=" + hasNavGesture);
        return hasNavGesture;
    }

    /**
     * Grid indent is in effect, and false is returned, only for the domestic 16 style with no
     * custom margin, where indent is also supported or the bound device is not 8. For example,
     * domestic 16, device 2 and no custom margin give false. Any custom margin gives true.
     */
    private boolean isNotGridIndent() {
        boolean dependCustomStatusBar = VRomVersionUtils.isDomesticStyle16(context);
        boolean isBigDevice = false;
        if (responsiveState != null) {
            isBigDevice = responsiveState.device != 8;
        }
        boolean systemSupportIndent = isSystemSupportIndent();
        boolean noCustomMargin = (customPageMargin == -1);
        boolean ret = (dependCustomStatusBar && (systemSupportIndent || isBigDevice) && noCustomMargin);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "notGridIndent=" + !ret + " [isDomesticStyle16=" + dependCustomStatusBar + ", systemSupportIndent=" + systemSupportIndent
                    + ", isNotUnfolded=" + isBigDevice + ", noCustomMargin=" + noCustomMargin + "]");
        }
        return !ret;
    }

    /**
     * Only a FullColumnLayout content container can report indent support; any other container
     * type counts as no support.
     */
    private boolean isSystemSupportIndent() {
        boolean systemSupportIndent = false;
        if (contentLayout instanceof FullColumnLayout) {
            systemSupportIndent = ((FullColumnLayout) contentLayout).isIndentSupported();
        }
        VLogUtils.d("vprivacycompliance_6.0.1.4", "isSystemSupportIndent=" + systemSupportIndent);
        return systemSupportIndent;
    }

    /**
     * 是否同时设置了布局全屏与布局稳定的系统UI标记
     */
    private boolean hasFullscreenFlagSet() {
        // Reads the flags from the Activity's decor view, or from the inner root layout when there
        // is no Activity. Both layout-fullscreen and layout-stable must be set.
        Activity activity = VViewUtils.getActivityFromContext(context);
        int systemUiVisibility;
        if (activity == null) {
            systemUiVisibility = getRootView().getWindowSystemUiVisibility();
        } else {
            systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        }
        return VStringUtils.hasFlag(systemUiVisibility, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                && VStringUtils.hasFlag(systemUiVisibility, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 停止启动动画
     */
    public void stopAnimation() {
        // end() jumps each animator to its final value and fires onAnimationEnd, so the header
        // swap and full alphas still happen.
        if (startAnimator != null) {
            startAnimator.end();
        }
    }

    /**
     * Clears previous rows first, so repeated calls replace the list rather than add to it. A
     * checkedIndex of -1, or any index outside the texts, leaves every box unchecked.
     */
    public void addCheckboxes(final int checkedIndex, final String... texts) {
        setCheckBoxVisible(View.VISIBLE);
        checkboxArea.removeAllViews();
        checkBoxes.clear();
        boolean isDomesticStyle16 = VRomVersionUtils.isDomesticStyle16(context);
        for (int i = 0; i < texts.length; ++i) {
            final String text = texts[i];
            LinearLayout checkboxLayout = new LinearLayout(context);
            LinearLayout.LayoutParams checkBoxAreaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBoxAreaParams.gravity = Gravity.START;
            // Every row except the first gets an 8dp top gap.
            if (i != 0) {
                checkBoxAreaParams.topMargin = VPixelUtils.dp2Px(8.0f);
            }
            VCheckBox checkbox = (VCheckBox) CheckBoxBuilder.from(context).build();
            checkbox.setPaddingRelative(VPixelUtils.dp2Px(5.0F), 0, 0, 0);
            checkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            VTextWeightUtils.setTextWeight60(checkbox);
            checkbox.setTextColor(checkboxTextColor);
            checkbox.setCheckFrameColor(checkboxFrameColor);
            checkbox.setText(text);
            checkBoxes.add(checkbox);
            LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkboxLayout.addView(checkbox, checkboxLayoutParams);
            // Tapping the row toggles the box itself and then reports. Tapping the box relies on
            // its own toggle and only reports, so each kind of tap reports once.
            checkboxLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkbox.setChecked(!checkbox.isChecked());
                    if (privacyCallback != null) {
                        privacyCallback.onCheckChanged(text, checkbox
                                .isChecked());
                    }
                }
            });
            checkbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privacyCallback != null) {
                        privacyCallback.onCheckChanged(text, checkbox.isChecked());
                    }
                }
            });
            // The initial check goes through setChecked, not a click, so onCheckChanged is not
            // called for it.
            if (checkedIndex == i) {
                checkbox.setChecked(true);
            }
            checkboxArea.addView(checkboxLayout, checkBoxAreaParams);
        }
    }

    public void setAlwaysStartAnimation(boolean alwaysAnim) {
        alwaysStartAnimation = alwaysAnim;
    }

    /**
     * Adds the view only to the centered header, which is shown during the start animation; the
     * final header gets nothing from this call.
     */
    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        appCustomContentCenter.addView(view);
    }

    public void setAppCustomContentDescription(String description) {
        customContentDescription = description;
    }

    /**
     * The layout is inflated twice, because one View cannot have two parents. The two headers get
     * separate copies.
     */
    public void setAppCustomContentView(int layoutId) {
        setAppCustomContentVisibility(true);
        appCustomContent.addView(LayoutInflater.from(context).inflate(layoutId, null));
        appCustomContentCenter.addView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    /**
     * Adds only to the final header; a matching centered copy needs setAppCustomContentCenterView.
     */
    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        appCustomContent.addView(view);
    }

    /**
     * Custom content and the built-in icon and name are shown as alternatives in both headers.
     * Slogans follow the same rule except on overseas builds above VOS 5.0, where their visibility
     * is left alone.
     */
    public void setAppCustomContentVisibility(boolean isVisible) {
        appCustomContent.setVisibility(isVisible ? VISIBLE : GONE);
        appCustomContentCenter.setVisibility(isVisible ? VISIBLE : GONE);
        appIcon.setVisibility(isVisible ? GONE : VISIBLE);
        appIconCenter.setVisibility(isVisible ? GONE : VISIBLE);
        appName.setVisibility(isVisible ? GONE : VISIBLE);
        appNameCenter.setVisibility(isVisible ? GONE : VISIBLE);
        if (!VReflectionUtils.isOverSeas() || !VRomVersionUtils.isGreaterThanVos5_0(context)) {
            appSlogan.setVisibility(isVisible ? GONE : VISIBLE);
            appSloganCenter.setVisibility(isVisible ? GONE : VISIBLE);
        }
    }

    public void setAppIcon(int resId) {
        appIcon.setImageResource(resId);
        appIconCenter.setImageResource(resId);
    }

    public void setAppIcon(Drawable drawable) {
        appIcon.setImageDrawable(drawable);
        appIconCenter.setImageDrawable(drawable);
    }

    public void setAppIcon(Bitmap bitmap) {
        appIcon.setImageBitmap(bitmap);
        appIconCenter.setImageBitmap(bitmap);
    }

    /**
     * Accepts an Integer resource id, a Drawable or a Bitmap. Any other type leaves the images
     * unchanged but still switches both headers to image-only mode.
     */
    public void setAppImg(Object objectImg) {
        if (objectImg instanceof Integer) {
            appImg.setImageResource((int) objectImg);
            appImgCenter.setImageResource((int) objectImg);
        } else if (objectImg instanceof Drawable) {
            appImg.setImageDrawable((Drawable) objectImg);
            appImgCenter.setImageDrawable((Drawable) objectImg);
        } else if (objectImg instanceof Bitmap) {
            appImg.setImageBitmap((Bitmap) objectImg);
            appImgCenter.setImageBitmap((Bitmap) objectImg);
        }
        appImg.setVisibility(VISIBLE);
        appImgCenter.setVisibility(VISIBLE);
        appIcon.setVisibility(GONE);
        appIconCenter.setVisibility(GONE);
        appName.setVisibility(GONE);
        appNameCenter.setVisibility(GONE);
        appSlogan.setVisibility(GONE);
        appSloganCenter.setVisibility(GONE);
    }

    /**
     * Only the final header's name gets a content description; the centered copy gets the text
     * only.
     */
    public void setAppName(CharSequence text) {
        appName.setText(text);
        appName.setContentDescription(text);
        appNameCenter.setText(text);
    }

    /**
     * Each call adds another child, so repeated calls stack views in the operation area.
     */
    public void setAppOperate(View view) {
        operationArea.setVisibility(VISIBLE);
        operationArea.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAppOperateVis(int visibility) {
        operationArea.setVisibility(visibility);
    }

    /**
     * Does nothing on overseas builds above VOS 5.0, which keep the slogan hidden there.
     */
    public void setAppSlogan(CharSequence text) {
        if (!VReflectionUtils.isOverSeas() || !VRomVersionUtils.isGreaterThanVos5_0(context)) {
            appSlogan.setText(text);
            appSlogan.setVisibility(VISIBLE);
            appSlogan.setContentDescription(text);
            appSloganCenter.setText(text);
            appSloganCenter.setVisibility(VISIBLE);
        }
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }


    /**
     * Any mode above 0 counts as night mode, which makes onConfigurationChanged apply the night
     * colors again.
     */
    public void setAutoNightMode(int mode) {
        VReflectionUtils.setNightMode(this, mode);
        isNightMode = mode > 0;
    }

    /**
     * The instanceof check also skips a null view.
     */
    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        if (privacyState instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) privacyState).setCanTouchBlankArea(canTouchBlankArea);
        }
    }

    public void setCheckBoxVisible(int visibility) {
        checkboxArea.setVisibility(visibility);
    }

    /**
     * Passes -1 so that no box starts checked.
     */
    public void setCheckbox(String... text) {
        addCheckboxes(-1, text);
    }

    /**
     * @param customPageMargin 自定义页面边距
     *                         -1表示不使用自定义边距
     */
    public void setCustomPageMargin(int customPageMargin) {
        VLogUtils.d("vprivacycompliance_6.0.1.4", "setParentCustomPageMargin: margin = " + customPageMargin);
        this.customPageMargin = customPageMargin;
        // The new margin is applied at once with the last bound grid config, if one is bound.
        if (responsiveState != null) {
            applyResponsiveState(responsiveState);
        }
    }

    /**
     * 沉浸式适配
     */
    @Deprecated
    public void setFitImmersion(boolean fitImmersion) {
        this.fitImmersion = fitImmersion;
    }

    /**
     * Takes effect at the next button-margin calculation; nothing is recalculated here.
     */
    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        this.followEdgeToEdge = followEdgeToEdge;
    }

    /**
     * The positive button and the statement text always follow the flag; the negative button
     * follows it only overseas, the same rule initViews applies.
     */
    public void setFollowSystemColor(boolean isFollowSystemColor) {
        VLogUtils.d("vprivacycompliance_6.0.1.4", "enableFollowSystemColor : " + isFollowSystemColor);
        followSystemColor = isFollowSystemColor;
        if (positiveButton != null) {
            positiveButton.setFollowColor(isFollowSystemColor);
        }
        if (VReflectionUtils.isOverSeas()) {
            negativeButton.setFollowColor(isFollowSystemColor);
        }
        if (privacyState != null && privacyState instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) privacyState).setFollowSystemColor(isFollowSystemColor);
        }
    }

    /**
     * 设置视图分离后是否重新播放启动动画
     */
    public void setForceStartAnimation(boolean value) {
        // Read when the view detaches; see onDetachedFromWindow.
        forceStartAnimation = value;
    }

    /**
     * 设置是否使用栅格缩进布局
     *
     * @param indent：true: 使用栅格缩进布局,false: 使用默认的布局结构
     */
    public void setGridIndent(boolean indent) {
        // Each of the three containers changes only if it is a FullColumnLayout. Turning indent
        // off also resets whatever indent it had applied.
        if (contentLayout instanceof FullColumnLayout) {
            ((FullColumnLayout) contentLayout).setGridIndent(indent);
            if (!indent) {
                ((FullColumnLayout) contentLayout).resetGridIndent();
            }
        }

        if (buttonArea instanceof FullColumnLayout) {
            ((FullColumnLayout) buttonArea).setGridIndent(indent);
            if (!indent) {
                ((FullColumnLayout) buttonArea).resetGridIndent();
            }
        }


        if (appCenter instanceof FullColumnLayout) {
            ((FullColumnLayout) appCenter).setGridIndent(indent);
            if (!indent) {
                ((FullColumnLayout) appCenter).resetGridIndent();
            }
        }
    }

    /**
     * 布局无限制,默认false
     */
    public void setLayoutNoLimits(boolean isLayoutNoLimits) {
        this.layoutNoLimits = isLayoutNoLimits;
    }

    public void setNeedCheckBottom(boolean isNeedCheckBottomBar) {
        needCheckBottom = isNeedCheckBottomBar;
    }

    public void setNegativeButtonColor(int color) {
        negativeButton.setTextColor(color);
        negativeButton.setStrokeColor(color);
    }

    public void setNegativeButtonFillColor(int color) {
        if (negativeButton != null) {
            negativeButton.setFillColor(color);
            negativeButton.q();
        }
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    /**
     * Reflection failures are logged, and isNightMode is still updated from the mode.
     */
    public void setNightMode(int mode) {
        try {
            VReflectionUtils.setNightMode(this, mode);
        } catch (Throwable e) {
            VLogUtils.e("vprivacycompliance_6.0.1.4", "setNightMode error:" + e);
        }
        isNightMode = mode > 0;
    }

    /**
     * 非沉浸式标识
     */
    public void setNotImmersion(boolean notImmersion) {
        this.notImmersion = notImmersion;
    }

    public void setObserverNavigationBar(boolean flag) {
        isObserverNavigationBar = flag;
    }

    public void setObserverTaskBar(boolean flag) {
        isObserverTaskBar = flag;
    }

    public void setPositiveButtonColor(int color) {
        positiveButton.setTextColor(color);
        positiveButton.setStrokeColor(color);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    /**
     * LinkMovementMethod lets clickable spans in the statement respond to taps; the description
     * uses the plain-text form.
     */
    public void setPrivacyState(CharSequence text) {
        privacyState.setText(text);
        privacyState.setMovementMethod(LinkMovementMethod.getInstance());
        privacyState.setContentDescription(text.toString());
        privacyState.setVisibility(VISIBLE);
    }

    /**
     * Does nothing when the layout has no privacyStateContent container.
     */
    public void setPrivacyStateView(View view) {
        if (privacyStateContent != null) {
            privacyStateContent.addView(view);
            privacyStateContent.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置应用图标最后显示的距离底部的高度
     */
    public void setStartAnimBottom(int startAnimBottom) {
        this.startAnimBottom = startAnimBottom;
        if (isNotGridIndent()) {
            int contentMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            appCenter.setPadding(contentMargin, 0, contentMargin, this.startAnimBottom);
        } else {
            appCenter.setPadding(0, 0, 0, this.startAnimBottom);
        }
    }

    /**
     * Reads through the themed context, so the chosen domestic or overseas theme can supply the
     * color. Without one, the default depends on isDomesticStyle.
     */
    protected void readCheckboxTextColor(Context context, AttributeSet attr) {
        Context themedContext = createThemedContext(context);
        TypedArray typedArray = themedContext.obtainStyledAttributes(attr, R.styleable.VPrivacyComplianceView);
        int defaultCheckboxTextColor = getResources().getColor(isDomesticStyle ? R.color.origin_privacy_view_checkbox_hint_color_rom16_0 : R.color.origin_privacy_view_checkbox_hint_color_rom13_5);
        checkboxTextColor = typedArray.getColor(R.styleable.VPrivacyComplianceView_vPrivacyCheckboxTextColor, defaultCheckboxTextColor);
        typedArray.recycle();
    }

    public void setPrivacyCallback(PrivacyCallback callback) {
        privacyCallback = callback;
    }

    @Override
    public void onBindResponsive(GridConfig gridState) {
        // Same path as onResponsiveLayout: store the config, then run the domestic layout pass.
        this.responsiveState = gridState;
        applyResponsiveState(gridState);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding this view or an ancestor ends a running start animation at once, in its final
        // state.
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "onDetachedFromWindow-mForceStartAnimation:" + forceStartAnimation);
        }
        // Re-arms the shared flag for every instance, not only this one.
        if (forceStartAnimation) {
            isFirstStart = true;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration to the state manager first, which can trigger a new responsive
        // layout.
        baseStateManager.updateConfiguration(newConfig);
        // Night mode colors are set again from resources after each configuration change.
        if (isNightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            appName.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            appSlogan.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            privacyState.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            buttonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "onAttachToWindow-isFirstStart:" + isFirstStart);
        }
        // Prepares the hidden starting state only on the first start, and only for domestic builds
        // or overseas builds above VOS 5.0; other overseas builds show the final layout
        // immediately.
        if (isFirstStart && (!VReflectionUtils.isOverSeas() || VRomVersionUtils.isGreaterThanVos5_0(context))) {
            privacyContent.setAlpha(0.0f);
            buttonArea.setAlpha(0.0f);
            operationArea.setAlpha(0.0f);
            appContent.setVisibility(INVISIBLE);
            appCenter.setVisibility(VISIBLE);
            // The centered header gets the content margin on both sides when grid indent is off,
            // and startAnimBottom as bottom padding in both cases.
            if (isNotGridIndent()) {
                int contentMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                appCenter.setPadding(contentMargin, 0, contentMargin, startAnimBottom);
            } else {
                appCenter.setPadding(0, 0, 0, startAnimBottom);
            }
            // Overseas builds keep the centered name transparent, so only the icon or custom
            // content slides. Nothing here restores that alpha.
            if (VReflectionUtils.isOverSeas()) {
                appNameCenter.setAlpha(0.0f);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // After the start animation has ended, each regain of focus points accessibility at the
        // header again.
        if (hasWindowFocus && animationEnded) {
            if (appCustomContent.getVisibility() == VISIBLE) {
                appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!VStringUtils.isEmpty(customContentDescription)) {
                    appCustomContent.setContentDescription(customContentDescription);
                }
            } else {
                accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
        // Each focus gain repeats the layout pass 100ms later, using the last bound config.
        if (hasWindowFocus) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyResponsiveState(responsiveState);
                }
            }, 100);
        }
    }

    /**
     * Only the domestic style runs the layout pass. The orientation is saved first because
     * applyResponsiveLayout overwrites it with the column count.
     */
    private void applyResponsiveState(GridConfig pGridConfig) {
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            return;
        }
        int oldOrientation = getResources().getConfiguration().orientation;
        applyResponsiveLayout(pGridConfig);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "restore orientation:" + oldOrientation);
        }
        // Restores the real orientation on the shared resources, so code outside this view reads
        // the real value again.
        getResources().getConfiguration().orientation = oldOrientation;
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    /**
     * Apart from window 256, it sets the resource orientation to the column count, so 1 selects
     * ORIENTATION_PORTRAIT resources and 2 selects ORIENTATION_LANDSCAPE. Window 256 keeps the
     * orientation and scales margins by 0.625.
     */
    protected void applyResponsiveLayout(GridConfig pGridConfig) {
        isPadSplit = isPadSplitState(pGridConfig);
        float mAutoLayoutScale = 1f;
        if (pGridConfig.window != 256) {
            Configuration config = context.getResources().getConfiguration();
            // In pad split, the column count comes from the rotation text in the configuration:
            // ROTATION_90 or ROTATION_270 gives 2 columns, and any other rotation gives 1.
            if (isPadSplit) {
                //只有平板下进入分屏形态只改变orientation
                if (getResources().getConfiguration().toString().contains("ROTATION_90") || getResources().getConfiguration().toString().contains("ROTATION_270")) {
                    pGridConfig.setColumnCount(2);
                } else {
                    pGridConfig.setColumnCount(1);
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vprivacycompliance_6.0.1.4", "update orientation-original orientation:" + config.orientation + "update orientation:" + pGridConfig.columnCount);
            }
            config.orientation = pGridConfig.columnCount;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            // 窗口状态为256时按比例缩小布局
            mAutoLayoutScale = 0.625f;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "responsiveState.mWindowStatus=" + pGridConfig.window + " config:" + context.getResources().getConfiguration() + " mIsPadSplit:" + isPadSplit);
        }
        int contentMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        // Window values 128, 64 and 32 take the left-right branch; values 8, 4 and 2 take the
        // top-bottom branch.
        boolean isLeftRightSplit = pGridConfig.window == 128 ||
                pGridConfig.window == 64 ||
                pGridConfig.window == 32;
        boolean isTopBottomSplit = pGridConfig.window == 8 ||
                pGridConfig.window == 4 ||
                pGridConfig.window == 2;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vprivacycompliance_6.0.1.4", "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit + ",notGridIndent=" + isNotGridIndent());
        }
        if (!isPadSplit && isLeftRightSplit) {
            if (pGridConfig.device != 2 && isNotGridIndent()) {
                // Without grid indent and outside device 2, the content is padded by the custom
                // margin, or by 18dp when there is none.
                int contentPadding = customPageMargin != -1 ? customPageMargin : VPixelUtils.dp2Px(18.0F);
                contentLayout.setPadding(contentPadding, 0, contentPadding, 0);
            }

            RelativeLayout.LayoutParams buttonLp = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            buttonLp.removeRule(RelativeLayout.ALIGN_START);
            buttonLp.removeRule(RelativeLayout.ALIGN_END);
            // Without grid indent and without a custom margin, the button row is aligned to the
            // empty barrier's edges. A custom margin becomes the row's padding and leaves the row
            // unaligned.
            if (isNotGridIndent()) {
                buttonLp.setMarginStart(0);
                buttonLp.setMarginEnd(0);
                if (customPageMargin != -1) {
                    buttonArea.setPadding(customPageMargin, buttonArea.getPaddingTop(), customPageMargin, buttonArea.getPaddingBottom());
                } else {
                    buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                    buttonLp.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                    buttonLp.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
                }
            }
            if (pGridConfig.device == 2) {
                buttonLp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
            }
            buttonArea.setLayoutParams(buttonLp);
            //自适应大小方案处理:start
            if (autoLayout) {
                if (pGridConfig.device == 1 || pGridConfig.device == 4) {
                    RelativeLayout.LayoutParams scrollLp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    scrollLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                    scrollView.setLayoutParams(scrollLp);

                    RelativeLayout.LayoutParams appContentLp = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    appContentLp.topMargin = 0;
                    appContent.setLayoutParams(appContentLp);
                } else if (pGridConfig.device == 8) {//折叠屏分屏
                    RelativeLayout.LayoutParams scrollLp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    // The status bar height plus a scaled dimension, rescaled by initial density
                    // over current density. For example, (90 + 60) * 3.0 / 2.625 = 171 pixels.
                    int statusBarHeight = getSystemDimenSize("status_bar_height") + (int) (mAutoLayoutScale * context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5));
                    scrollLp.topMargin = (int) (statusBarHeight * defaultDisplayDensity / displayDensity);
                    scrollView.setLayoutParams(scrollLp);

                    RelativeLayout.LayoutParams appContentLp = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    // The header margin is the target dimension minus that sum, rescaled the same
                    // way. It is not floored, so it can be negative.
                    int appContentTopMarginSub = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5) - statusBarHeight;
                    appContentLp.topMargin = (int) (appContentTopMarginSub*defaultDisplayDensity/displayDensity);
                    appContent.setLayoutParams(appContentLp);
                }
                if (pGridConfig.device == 2) {
                    int statusBarHeight = getSystemDimenSize("status_bar_height") + (int) (mAutoLayoutScale * context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5));

                    RelativeLayout.LayoutParams appContentLp = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    int appContentTopMarginSub = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - statusBarHeight;
                    appContentLp.topMargin = (int) (appContentTopMarginSub * defaultDisplayDensity / displayDensity);
                    appContent.setLayoutParams(appContentLp);
                }
            }
            //自适应大小方案处理:end

            if (emptyBarrier != null) {
                RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                // Phones use the smaller of 280dp (two 132dp buttons plus a 16dp gap) and the
                // screen width minus 52dp.
                int maxWidth = VDeviceUtils.getScreenWidth(context) - VResUtils.dp2Px(18) * 2 - VResUtils.dp2Px(16);
                int contentPadding = 0;
                if (isNotGridIndent() && customPageMargin != -1) {
                    contentPadding = customPageMargin;
                }
                if (pGridConfig.device == 2) {
                    emptyParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    emptyParams.setMarginStart(0);
                    emptyParams.setMarginEnd(0);
                } else if (pGridConfig.device == 8) {
                    emptyParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    emptyParams.setMarginStart(contentPadding);
                    emptyParams.setMarginEnd(contentPadding);
                } else {
                    emptyParams.width = Math.min(VPixelUtils.dp2Px(132.0F) * 2 + VPixelUtils.dp2Px(16.0F), maxWidth);
                    emptyParams.setMarginStart(contentPadding);
                    emptyParams.setMarginEnd(contentPadding);
                }
                emptyBarrier.setLayoutParams(emptyParams);
            }
        } else if (!isPadSplit && isTopBottomSplit) {
            // Padding uses the custom margin or the standard content margin.
            if (isNotGridIndent()) {
                int contentPadding = customPageMargin != -1 ? customPageMargin : contentMargin;
                contentLayout.setPadding(contentPadding, 0, contentPadding, 0);
            }
            if (autoLayout) {
                RelativeLayout.LayoutParams scrollLp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                int statusBarHeight = getSystemDimenSize("status_bar_height");
                scrollLp.topMargin = statusBarHeight + context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                scrollView.setLayoutParams(scrollLp);

                RelativeLayout.LayoutParams appContentLp = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                appContentLp.topMargin = 0;
                appContent.setLayoutParams(appContentLp);
                if (pGridConfig.device == 2) {
                    RelativeLayout.LayoutParams scLp = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    statusBarHeight = getSystemDimenSize("status_bar_height") + context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                    int scCalculatedMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5) - statusBarHeight;
                    // Pads recalculate the header margin from the portrait-split dimension,
                    // floored at 0 after rescaling.
                    scLp.topMargin = (int) Math.max(0, scCalculatedMargin * defaultDisplayDensity / displayDensity);
                    appContent.setLayoutParams(scLp);
                }
            }
            //上下分屏需要映射数值
            RelativeLayout.LayoutParams scrollLp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollLp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            scrollView.setLayoutParams(scrollLp);

            RelativeLayout.LayoutParams operationLp = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
            operationLp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            operationArea.setLayoutParams(operationLp);

            RelativeLayout.LayoutParams buttonLp = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // Device value 2 uses the pad portrait bottom margin; other devices use the standard
            // one. updateButtonMargin may still replace it below.
            buttonLp.bottomMargin = context.getResources().getDimensionPixelSize(pGridConfig.device == 2
                    ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait
                    : R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            int startEndMargin;
            if (pGridConfig.device == 2) {
                startEndMargin = 0;
            } else {
                startEndMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            }
            // Without grid indent, the button row keeps start and end margins (0 on pads) and
            // aligns to the empty barrier. With indent, the alignment rules and margins are
            // removed.
            if (isNotGridIndent()) {
                buttonLp.setMarginStart(startEndMargin);
                buttonLp.setMarginEnd(startEndMargin);
                if (customPageMargin == -1) {
                    VPixelUtils.dp2Px(18.0F);
                }
                buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
                buttonLp.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                buttonLp.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            } else {
                buttonLp.removeRule(RelativeLayout.ALIGN_START);
                buttonLp.removeRule(RelativeLayout.ALIGN_END);
                buttonLp.setMarginStart(0);
                buttonLp.setMarginEnd(0);
            }
            buttonArea.setLayoutParams(buttonLp);

            if (emptyBarrier != null && pGridConfig.device != 2) {
                RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                if (isNotGridIndent()) {
                    int topEndMargin = customPageMargin != -1 ? customPageMargin : contentMargin;
                    emptyParams.setMarginStart(topEndMargin);
                    emptyParams.setMarginEnd(topEndMargin);
                } else {
                    emptyParams.setMarginStart(0);
                    emptyParams.setMarginEnd(0);
                }
                emptyParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyBarrier.setLayoutParams(emptyParams);
            }
        } else if (pGridConfig.window == 1 || pGridConfig.window == 16 || pGridConfig.window == 256 || isPadSplit) {
            applyScaledLayout(pGridConfig, mAutoLayoutScale);
        }
        // Runs last so that its bottom margin and pad widths replace values set by the branches
        // above.
        updateButtonMargin(pGridConfig);
        updatePadWidth(pGridConfig);
    }

    /**
     * Outside device 2, sets content padding and barrier margins from getContentMargin, or from
     * the custom margin for the barrier. Then, with autoLayout, it places the scroll view below
     * the status bar and the header below it.
     */
    protected void applyScaledLayout(GridConfig pGridConfig, float mAutoLayoutScale) {
        if (pGridConfig.device != 2) {
            if (isNotGridIndent()) {
                int contentMargin = getContentMargin(pGridConfig);
                contentLayout.setPadding(contentMargin, 0, contentMargin, 0);
            }

            // This path does not null-check emptyBarrier.
            RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
            int contentMargin = getContentMargin(pGridConfig);
            if (isNotGridIndent()) {
                int emptyBarrierMargin = customPageMargin != -1 ? customPageMargin : contentMargin;
                emptyParams.setMarginStart(emptyBarrierMargin);
                emptyParams.setMarginEnd(emptyBarrierMargin);
            } else {
                emptyParams.setMarginStart(0);
                emptyParams.setMarginEnd(0);
            }
            emptyParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            emptyBarrier.setLayoutParams(emptyParams);
        }

        if (autoLayout) {
            int topMarginRes = R.dimen.origin_privacy_view_content_topMargin_rom13_5;
            if (VReflectionUtils.isOverSeas()) {
                topMarginRes = R.dimen.origin_privacy_view_content_topMargin_vos7_0;
            }
            // Devices with value 2 add a scaled dimension to the status bar height; everything
            // below uses the sum.
            int statusBarHeight = getSystemDimenSize("status_bar_height");
            if (responsiveState.getDevice() == 2) {
                statusBarHeight += (int) (mAutoLayoutScale * context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5));
            }
            RelativeLayout.LayoutParams scrollLp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollLp.topMargin = statusBarHeight;
            scrollView.setLayoutParams(scrollLp);
            // If the status bar height is 0, the header's top margin is not changed.
            if (statusBarHeight != 0) {
                RelativeLayout.LayoutParams appContentLp = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                int appContentTopMargin;
                // Phone landscape with two columns: the margin is the landscape dimension minus
                // the status bar, floored at 0. On VOS 4.x and 5.x, that value is then subtracted
                // from the vos5 dimension. For example, 120 - 90 = 30, then 80 - 30 = 50.
                if ((responsiveState.getDevice() == 1 || responsiveState.getDevice() == 4)
                        && pGridConfig.columnCount == 2) {
                    // 手机横屏下顶部margin
                    appContentTopMargin = Math.max(0, context.getResources().getDimensionPixelSize(VReflectionUtils.isOverSeas() ? R.dimen.origin_privacy_view_top_margin_phone_landscape_oversea : R.dimen.origin_privacy_view_top_margin_phone_landscape_domestic) - statusBarHeight);
                    if (VRomVersionUtils.isGreaterThanVosX_0(context, 4.0F) && !VRomVersionUtils.isGreaterThanVosX_0(context, 6.0F)) {
                        appContentTopMargin = Math.max(0, context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_top_margin_phone_landscape_vos5) - appContentTopMargin);
                    }
                } else {
                    // Pads use the portrait or landscape dimension by column count, and other
                    // devices use the style's top margin. The status bar height is subtracted in
                    // both cases, with no floor.
                    appContentTopMargin = context.getResources().getDimensionPixelSize(responsiveState.getDevice() == 2 ? (pGridConfig.columnCount == 1 ? R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5 : R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) : topMarginRes) - statusBarHeight;
                }
                appContentLp.topMargin = appContentTopMargin;
                appContent.setLayoutParams(appContentLp);
            }
        }
        RelativeLayout.LayoutParams operationLp = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
        // Each margin from PrivacyLayoutDimens is multiplied by the scale, which is 0.625 for
        // window 256 and 1 otherwise, then truncated.
        operationLp.topMargin = (int) (mAutoLayoutScale * PrivacyLayoutDimens.getOperationTopMargin(context));
        operationArea.setLayoutParams(operationLp);
        LinearLayout.LayoutParams appNameParams = (LinearLayout.LayoutParams) appName.getLayoutParams();
        appNameParams.topMargin = (int) (mAutoLayoutScale * PrivacyLayoutDimens.getAppNameTopMargin(context));
        appName.setLayoutParams(appNameParams);
        // Both names get the same LayoutParams object, so a later change to one name's params also
        // changes the other's.
        appNameCenter.setLayoutParams(appNameParams);
        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        scrollParams.bottomMargin = (int) (mAutoLayoutScale * PrivacyLayoutDimens.getScrollBottomMargin(context));
        scrollView.setLayoutParams(scrollParams);

        RelativeLayout.LayoutParams buttonLp = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
        buttonLp.bottomMargin = (int) (mAutoLayoutScale * PrivacyLayoutDimens.getButtonBottomMargin(context));
        // Without grid indent, the buttons align to the empty barrier, and domestic ROMs below
        // 15.0 add start and end margins. With indent, alignment and margins are cleared.
        if (isNotGridIndent()) {
            int startEndMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            buttonLp.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
            buttonLp.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            if (!VReflectionUtils.isOverSeas() && romVersion < 15.0F) {
                buttonLp.setMarginStart(startEndMargin);
                buttonLp.setMarginEnd(startEndMargin);
            }
            buttonArea.setPadding(0, buttonArea.getPaddingTop(), 0, buttonArea.getPaddingBottom());
        } else {
            buttonLp.removeRule(RelativeLayout.ALIGN_START);
            buttonLp.removeRule(RelativeLayout.ALIGN_END);
            buttonLp.setMarginStart(0);
            buttonLp.setMarginEnd(0);
        }
        buttonArea.setLayoutParams(buttonLp);
        if (pGridConfig.device == 2) {
            buttonArea.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5));
        }
        positiveButton.setMinHeight(PrivacyLayoutDimens.getButtonMinHeight(context, pGridConfig.device == 2));
        negativeButton.setMinHeight(PrivacyLayoutDimens.getButtonMinHeight(context, pGridConfig.device == 2));
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        buttonParams.rightMargin = PrivacyLayoutDimens.getNegativeButtonRightMargin(context);
        negativeButton.setLayoutParams(buttonParams);
        // When text size is not adapted, the font scale is set to 1.0 on the resources before
        // header sizes are read. For example, at scale 1.3 and density 3, a 16sp size reads 48
        // pixels instead of 62.4.
        if (!isAdapterTextSize) {
            Configuration config = context.getResources().getConfiguration();
            savedResources = getResources();
            fontScaleOverride = config.fontScale;
            if (config.fontScale != 1.0f) {
                config.fontScale = 1.0f;
                savedResources.updateConfiguration(config, savedResources.getDisplayMetrics());
            }
        }
        // Each size comes from the current resources when adapting, or from savedResources (the
        // same resources with scale 1.0) when not.
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, isAdapterTextSize ? getResources().getDimension(PrivacyLayoutDimens.getAppNameTextSizeRes(context)) : savedResources.getDimension(PrivacyLayoutDimens.getAppNameTextSizeRes(context)));
        appNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, isAdapterTextSize ? getResources().getDimension(PrivacyLayoutDimens.getAppNameTextSizeRes(context)) : savedResources.getDimension(PrivacyLayoutDimens.getAppNameTextSizeRes(context)));
        appSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, isAdapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : savedResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        appSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, isAdapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : savedResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        // Puts the saved font scale back. If the user's scale was already 1.0, nothing changes.
        if (!isAdapterTextSize) {
            Configuration config = context.getResources().getConfiguration();
            savedResources = getResources();
            if (config.fontScale == 1.0f) {
                config.fontScale = fontScaleOverride;
                savedResources.updateConfiguration(config, savedResources.getDisplayMetrics());
            }
        }
    }
}
