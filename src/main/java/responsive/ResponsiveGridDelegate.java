/*
 * Computes a horizontal indent for a host view and applies it as left and right padding or as left
 * and right layout margins. The indent depends on the current ResponsiveState, the device kind,
 * the split-screen flags, card style and left or right display cutouts. Styled attributes are read
 * during construction. onBindResponsive and onResponsiveLayout store the newest state and call
 * onGridChanged, which passes several gates and then either applies getGridIndent through
 * refreshViewIndent or restores saved values through resetIndent. A window-insets listener tracks
 * side cutouts, reruns that path and rebuilds a custom grid rule for the wrapped GridRuleDelegate.
 */
package responsive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.R;

import java.lang.reflect.Method;

import griditem.GridItemSpec;
import griditem.GridRuleItem;
import gridrule.GridConfig;
import gridrule.GridRuleDelegate;

public class ResponsiveGridDelegate implements GridDelegate<ResponsiveState>, IResponsiveDelegate<ResponsiveState>, FullColumnLayout {
    private static final String TAG = "responsive_6.0.0.12_VGridDelegate";
    /**
     * System property string read once and shared by all instances. It is null until the first
     * read and is set to "unknown" before the reflective read is tried.
     */
    private static String indentVersion;
    /**
     * Reflection handles for the system-properties getter, resolved together on first use and then
     * reused by every instance.
     */
    private static Class<?> systemPropertiesClass;
    private static Method systemPropertiesGetMethod;
    private boolean cardStyle;
    private int customDefaultIndent;
    /**
     * These four defaults are captured by saveDefaultPadding when the view attaches, and
     * resetIndent restores them. They stay 0 if that capture never ran.
     */
    private int defaultLeftMargin;
    private int defaultLeftPadding;
    private int defaultRightMargin;
    private int defaultRightPadding;
    private boolean gridIndent;
    private int indentStyle;
    private int indentType;
    private boolean leftSplitScreen;
    /**
     * 8dp in pixels, computed at init, and returned as-is on the full-column path of
     * getGridIndent.
     */
    private int minGridIndent;
    /**
     * Subtracted from the computed indent, so the view can take part of the indent elsewhere.
     */
    private int offset;
    private boolean splitScreen;
    /**
     * -1 means the split flag follows the system split state on every onResponsiveLayout.
     * setSplitScreen stores a different value, which stops that overwrite.
     */
    private long splitScreenId;
    private View view;
    private GridIndentListener gridIndentListener;
    private BaseStateManager baseStateManager = new BaseStateManager();
    /**
     * Last state from the responsive callbacks, replaced by customResponsiveState whenever one is
     * set.
     */
    private ResponsiveState responsiveState;
    private GridRuleDelegate gridRuleDelegate;
    private int foldPageMargin;
    private ResponsiveState customResponsiveState;
    private View.OnAttachStateChangeListener attachStateListener;
    /**
     * Right navigation-bar inset, updated only when a side cutout is present. It is a candidate
     * indent in landscape on phones and folds.
     */
    private int navigationBarRightInset;
    /**
     * Last observed system-support result. onGridChanged compares it with a fresh call to detect a
     * change.
     */
    private boolean systemIndentSupported;
    private Context context;
    private GridConfig customGridRule;
    private boolean useFullColumn;
    private boolean gridLayoutEnabled;
    /**
     * True when the latest insets showed a nonzero left or right safe cutout inset. It switches
     * both buildGridRule and getGridIndent to cutout handling.
     */
    private boolean displayCutout;
    /**
     * Side cutout insets from the previous callback. A difference from them triggers a refresh
     * even when the new cutout is gone.
     */
    private int lastCutoutLeft, lastCutoutRight;
    private boolean useDisplayCutout = true;
    protected static boolean manifestUseIndentDefault = false;
    /**
     * -1 means the manifest has not been checked. It becomes 1 only after a check that found no
     * usable value.
     */
    protected static int manifestCheckState = -1;

    /**
     * Defaults gridIndent to "not a pad" before loading attributes, because loadStyledAttributes
     * uses isGridIndent() as the fallback for the grid-indent attribute.
     */
    public ResponsiveGridDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        gridIndent = !VDeviceUtils.isPad();
        splitScreenId = -1;
        indentType = 0;
        indentStyle = 0;
        initResponsive(view, context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Starts with gridIndent false and passes null attributes and zero style ids, so styled values
     * come from the theme or from the fallbacks in loadStyledAttributes.
     */
    public ResponsiveGridDelegate(View view) {
        VDeviceUtils.isPad();
        splitScreenId = -1;
        indentType = 0;
        indentStyle = 0;
        gridIndent = false;
        initResponsive(view, view.getContext(), null, 0, 0);
    }

    /**
     * Gate chain ahead of any indent change. Returns early when the feature is off globally, when
     * the listener vetoes, or when the ROM style check fails. It then applies the indent, restores
     * the defaults, or does nothing. Doing nothing happens when grid indent is off and system
     * support has not flipped.
     */
    private void onGridChanged() {
        if (!GridDelegateUtils.isEnabled()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        // The listener sees the indent that would be applied and the flag. Returning false cancels
        // this refresh, leaving padding and margins as they are.
        if (gridIndentListener != null && !gridIndentListener.onIndentChanged(getGridIndent(), isGridIndent())) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, view + " onGridChanged return false");
            }
            return;
        }
        if (!VRomVersionUtils.isDomesticStyle15(this.view.getContext())) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, view + " is not Over OS5.0, don't response refresh");
            }
            return;
        }
        // With the manifest opt-in and no system support, getGridIndent falls back to
        // customDefaultIndent minus offset. That indent is applied here.
        if (isManifestUseIndentDefault(context) && isGridIndent() && !isSystemIndentSupport()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, view + " isGridIndent: " + isGridIndent() + ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh");
            }
            refreshViewIndent(view);
        } else if (isGridIndent() && isSystemIndentSupport() || systemIndentSupported != isSystemIndentSupport()) {
            systemIndentSupported = isSystemIndentSupport();
            // On devices matched by this phone check, a disabled grid indent restores the saved
            // defaults instead of applying the system indent.
            if (VDeviceUtils.isVivoPhone() && !isGridIndent()) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, view + " close gridIndent, isSupport=" + isSystemIndentSupport());
                }
                resetIndent();
                return;
            }
            if (isSystemIndentSupport()) {
                refreshViewIndent(view);
            } else {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, view + " isSystemIndentSupport change reset");
                }
                resetIndent();
            }
        }
    }

    // 监听窗口insets，根据左右挖孔区域刷新缩进和栅格规则
    private void setWindowInsetsListener(View view) {
        // Rects are reused across callbacks. Each call to this method installs a new listener,
        // which replaces the previous one on the view.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private Rect cutoutRect = new Rect();
            private Rect statusBarRect = new Rect();
            private Rect navBarRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                // WindowInsets.getInsets(Type) needs API 30. Older releases pass the insets
                // through without any cutout tracking.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return insets;
                }
                StringBuffer sb = new StringBuffer();
                sb.append("view = " + VStringUtils.getObjectSimpleName(view) + "-" + VResUtils.getIdResNameByValue(view) + "@" + view.hashCode() + ";");
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout == null) {
                    cutoutRect.setEmpty();
                } else {
                    cutoutRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
                sb.append("cutoutInsetRect  = " + cutoutRect + ";");
                Insets insetsAndroid = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarRect.set(insetsAndroid.left, insetsAndroid.top, insetsAndroid.right, insetsAndroid.bottom);
                sb.append("statusBarInsetRect  = " + statusBarRect + ";");
                insetsAndroid = insets.getInsets(WindowInsets.Type.navigationBars());
                navBarRect.set(insetsAndroid.left, insetsAndroid.top, insetsAndroid.right, insetsAndroid.bottom);
                sb.append("navigationBarInsetRect  = " + navBarRect + ";");
                // A side cutout is any nonzero left or right safe inset. Top and bottom cutouts
                // never set displayCutout.
                if (this.cutoutRect.left != 0 || this.cutoutRect.right != 0) {
                    ResponsiveGridDelegate.this.displayCutout = true;
                    navigationBarRightInset = navBarRect.right;
                } else {
                    ResponsiveGridDelegate.this.displayCutout = false;
                }

                // Refreshes when a side cutout exists, or when it changed since the last callback.
                // Example: after rotating from a left inset of 80 to none, left is 0 but
                // lastCutoutLeft is 80, so one refresh runs. Later zero-inset callbacks are
                // skipped.
                if (this.cutoutRect.left != 0 || this.cutoutRect.right != 0 || lastCutoutLeft != this.cutoutRect.left || lastCutoutRight != cutoutRect.right) {
                    onGridChanged();
                    // buildGridRule reads displayCutout, so the custom rule is rebuilt after the
                    // flag changes and then pushed to the grid delegate.
                    if (customGridRule != null) {
                        setGridRule(customGridRule);
                        dispatchResponsiveLayout(-2, context.getResources().getConfiguration(), responsiveState, null, true);
                    }
                }
                lastCutoutLeft = cutoutRect.left;
                lastCutoutRight = cutoutRect.right;
                VLogUtils.d(TAG, " onApplyWindowInsets: " + "sb = " + sb);
                // Installing a listener replaces the view's own inset handling, so that default
                // handling is called explicitly here and its result is returned.
                return view.onApplyWindowInsets(insets);
            }
        });
    }

    // 读取manifest meta-data中的originui.gridIndent.useGridIndentDefault配置
    private boolean isManifestUseIndentDefault(Context context) {
        if (manifestCheckState != -1) {
            return manifestUseIndentDefault;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                Object indentType = bundle.get("torviria.gridIndent.useGridIndentDefault");
                if (indentType != null) {
                    String indentTypeString = indentType.toString();
                    if (!TextUtils.isEmpty(indentTypeString)) {
                        boolean behavior = Boolean.parseBoolean(indentTypeString);
                        manifestUseIndentDefault = behavior;
                        VLogUtils.i("getIsManifestUseIndentDefault : " + manifestUseIndentDefault);
                        return manifestUseIndentDefault;
                    }
                }
            }
            manifestCheckState = 1;
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return manifestUseIndentDefault;
    }

    /**
     * Default indent in dp, chosen by region and card style, then converted to pixels. Example:
     * domestic, not card style, gives 24dp.
     */
    private int getDefaultIndentPx() {
        boolean isOverSea = VReflectionUtils.isOverSeas();
        int indentDefault = isOverSea ? (isCardStyle() ? 22 : 26) : (isCardStyle() ? 20 : 24);
        return VPixelUtils.dp2Px(context, indentDefault);
    }

    /**
     * The grid rule delegate is created in every case. Everything else, including the attach and
     * insets listeners, is set up only when the grid delegate is enabled globally.
     */
    private void initResponsive(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.gridRuleDelegate = new GridRuleDelegate(view, context, attrs, defStyleAttr, defStyleRes);
        this.view = view;
        this.context = context;
        if (GridDelegateUtils.isEnabled()) {
            // Baseline for the support-change check in onGridChanged.
            systemIndentSupported = isSystemIndentSupport();
            minGridIndent = VPixelUtils.dp2Px(this.view.getContext(), 8);
            gridLayoutEnabled = isGridLayoutEnabled();
            loadStyledAttributes(context, attrs, defStyleAttr, defStyleRes);
            // Captures the default padding and margins on attach. On detach the listener removes
            // itself, so a later reattach does not capture again.
            attachStateListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    saveDefaultPadding();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    ResponsiveGridDelegate.this.view.removeOnAttachStateChangeListener(this);
                }
            };
            this.view.addOnAttachStateChangeListener(attachStateListener);

            // The insets listener is installed only for common phones, or when the activity's
            // state reports a fold device. onConfigurationChanged can add or remove it later.
            ResponsiveState customState = ResponsiveUtils.getResponsiveStateByActivity(VViewUtils.getActivityFromContext(this.view.getContext()));
            if (VDeviceUtils.isCommonPhone() || (customState != null && customState.device == ResponsiveUtils.DEVICE_FOLD)) {
                setWindowInsetsListener(this.view);
            }
        }
    }

    private void loadStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        gridIndent = ta.getBoolean(R.styleable.GridLayout_vIsGridIndent, isGridIndent());
        cardStyle = ta.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);
        // Pre-fills a default indent of 20dp or 24dp when the manifest opts in on merged ROM 15 or
        // newer without system support. The attribute read next overrides this value when set.
        if (isManifestUseIndentDefault(context) && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f && !isSystemIndentSupport()) {
            customDefaultIndent = VPixelUtils.dp2Px(context, cardStyle ? 20 : 24);
        }
        customDefaultIndent = ta.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, customDefaultIndent);
        indentType = ta.getInt(R.styleable.GridLayout_vIndentType, 0);
        indentStyle = ta.getInt(R.styleable.GridLayout_vIntentStyle, 0);
        splitScreen = ta.getBoolean(R.styleable.GridLayout_vIsSplitScreen, GridDelegateUtils.isLayoutGridSplit(context));
        offset = ta.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, 0);
        leftSplitScreen = ta.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);
        foldPageMargin = ta.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);
        useFullColumn = ta.getBoolean(R.styleable.GridLayout_vUseFullColumn, false);
        useDisplayCutout = ta.getBoolean(R.styleable.GridLayout_vUseDisplayCutout, true);
        if (!splitScreen) {
            splitScreen = leftSplitScreen;
        }
        // The TypedArray must be recycled after all reads.
        ta.recycle();
    }

    /**
     * Padding is always captured. Margins are captured only for MarginLayoutParams; otherwise they
     * stay 0.
     */
    private void saveDefaultPadding() {
        defaultLeftPadding = view.getPaddingLeft();
        defaultRightPadding = view.getPaddingRight();
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            defaultLeftMargin = layoutParams.leftMargin;
            defaultRightMargin = layoutParams.rightMargin;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, view + " mDefaultLeftPadding=" + defaultLeftPadding + ",mDefaultLeftMargin=" + defaultLeftMargin);
        }
        // The state manager is bound only here, after the defaults exist, so binding waits for the
        // first attach.
        baseStateManager.bindDelegate(this);
    }

    public boolean isGridLayoutEnabled() {
        return GridDelegateUtils.shouldUseGridLayout(context);
    }

    public boolean isGridIndent() {
        return gridIndent;
    }

    public boolean isLeftSplitScreen() {
        return leftSplitScreen;
    }

    /**
     * With an active cutout that this view uses, it takes the delegate's current rule and sets
     * every item's left and right margins to the grid indent converted from px. This changes the
     * items in place. Otherwise it returns the custom rule, which may be null.
     */
    public GridConfig buildGridRule() {
        GridConfig gridConfig = null;
        if (displayCutout && useDisplayCutout) {
            gridConfig = getGridRule();
            if (gridConfig != null) {
                for (GridRuleItem item : gridConfig.getRuleItems()) {
                    if (item != null) {
                        GridItemSpec itemSpec = item.getSpec();
                        itemSpec.setLeftMargin(VPixelUtils.px2dp(getGridIndent()));
                        itemSpec.setRightMargin(VPixelUtils.px2dp(getGridIndent()));
                        item.setSpec(itemSpec);
                    }
                }
            }
        } else {
            if (customGridRule != null) {
                return customGridRule;
            }
        }
        return gridConfig;
    }

    /**
     * Indent type 0 sets equal left and right padding and keeps top and bottom. Type 1 sets both
     * margins. Any other type leaves the view untouched.
     */
    public void refreshViewIndent(View view) {
        if (!GridDelegateUtils.isEnabled()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        int indent = getGridIndent();
        if (VLogUtils.sIsDebugOn) {
            if (responsiveState != null && responsiveState.getGridSystem() != null) {
                VLogUtils.d(TAG, view + " refreshIndent" + " gridLayout=" + responsiveState.getGridSystem() + ",windowWidth=" + responsiveState.getGridSystem().getWindowWidth() + ",isDisplayCutout=" + displayCutout + ",isSplitScreen=" + isSplitScreen() + ",isLeftSplitScreen=" + isLeftSplitScreen() + ",density=" + Resources.getSystem().getDisplayMetrics().density + ",mIsCardStyle=" + cardStyle + ",getIndentType=" + getIndentType() + ",mFoldPageMargin=" + foldPageMargin + ",mUseFullColumn=" + useFullColumn + "," + gridLayoutEnabled);
            }
        }
        if (getIndentType() == 0) {
            view.setPadding(indent, view.getPaddingTop(), indent, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                // The cast fails when the parent's params are not MarginLayoutParams. The error is
                // logged and the margins stay unchanged.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = indent;
                layoutParams.leftMargin = indent;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                VLogUtils.e(TAG, "refreshViewIndent error: ", e);
            }
        }
    }

    @Override
    public boolean dispatchConfigChange(int flag, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        return gridRuleDelegate.dispatchConfigChange(flag, configuration, responsiveState, obj);
    }

    @Override
    public void resetIndent() {
        if (getIndentType() == 0) {
            view.setPadding(defaultLeftPadding, view.getPaddingTop(), defaultRightPadding, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = defaultLeftMargin;
                layoutParams.rightMargin = defaultRightMargin;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                VLogUtils.e(TAG, "resetIndent margin error:", e);
            }
        }
    }

    @Override
    public boolean isSplitScreen() {
        return splitScreen;
    }

    @Override
    public boolean isSystemIndentSupport() {
        if (VReflectionUtils.isOverSeas()) {
            return VRomVersionUtils.getMergedRomVersion(context) > 6.0f;
        }
        if (!(VRomVersionUtils.getCurrentRomVersion() > 15.1) && !VDeviceUtils.isPad() && !VDeviceUtils.isCommonPhone()) {
            if (responsiveState != null && responsiveState.device != ResponsiveUtils.DEVICE_UNFOLD) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
                }
                return true;
            }
            Float version = 1.0f;
            if (indentVersion == null) {
                indentVersion = "unknown";
                try {
                    // The class and method are resolved once and shared by all instances. A
                    // failure logs and returns true for this call.
                    if (systemPropertiesGetMethod == null) {
                        systemPropertiesClass = Class.forName("android.os.SystemProperties");
                        systemPropertiesGetMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
                    }
                    indentVersion = (String) systemPropertiesGetMethod.invoke(systemPropertiesClass, "ro.vivo.os.indent_version", "unknown");
                } catch (Exception e) {
                    VLogUtils.d(TAG, "get(<String>), e = " + e);
                    return true;
                }
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "sIsSupportIndent init=" + indentVersion);
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "isSystemIndentSupport sIsSupportIndent=" + indentVersion);
            }
            // "unknown" or an unparsable value keeps version 1.0, which fails the 5.1 check.
            if (!TextUtils.equals(indentVersion, "unknown")) {
                try {
                    version = Float.valueOf(indentVersion);
                } catch (NumberFormatException e) {
                    // 解析失败时保持默认版本
                }
            }
            return VRomVersionUtils.getCurrentRomVersion() >= 15.0f && version >= 5.1f;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "isSystemIndentSupport is over os6.0=true");
        }
        return true;
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return baseStateManager;
    }

    @Override
    public int getCustomDefaultIndent() {
        return customDefaultIndent;
    }

    @Override
    public int getFoldPageMargin() {
        return foldPageMargin;
    }

    @Override
    public int getGridIndent() {
        int indent = 0;
        if (!isSystemIndentSupport()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "return default indent ,system don't support indent");
            }
            // Without system support the result is customDefaultIndent minus offset, unless that
            // would go negative. Example: 72 and 24 give 48, while 10 and 24 return 10 unchanged.
            if (getCustomDefaultIndent() < getOffset()) {
                return getCustomDefaultIndent();
            } else {
                return getCustomDefaultIndent() - getOffset();
            }
        }
        // Full-column shortcut for states that are neither unfold nor pad and have no active
        // cutout. It returns 8dp and skips the offset subtraction.
        if (gridLayoutEnabled && useFullColumn && (!displayCutout || !useDisplayCutout) && responsiveState != null && responsiveState.device != ResponsiveUtils.DEVICE_UNFOLD && responsiveState.device != ResponsiveUtils.DEVICE_PAD) {
            return minGridIndent;
        }
        if (responsiveState != null && responsiveState.getGridSystem() != null) {
            GridLayout currentGridLayout = responsiveState.getGridSystem();
            // Writes card style into the shared grid layout before any gutter is read.
            currentGridLayout.setCardStyle(this.cardStyle);

            if (responsiveState != null && responsiveState.device == ResponsiveUtils.DEVICE_UNFOLD) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "WindowStatus = " + responsiveState.window + "current = " + currentGridLayout);
                }
                // On unfolded devices, split screen and some window states get the default indent.
                // Remaining states overwrite the grid layout with fixed values before deriving the
                // indent from the gutter.
                if (isSplitScreen() || isLeftSplitScreen()) {
                    indent = getDefaultIndentPx();
                } else {
                    if ((responsiveState.window & 0xf0) != 0 && responsiveState.window != 16) {
                        indent = getDefaultIndentPx();
                    } else if (responsiveState.window == 256) {
                        indent = getDefaultIndentPx();
                    } else {
                        currentGridLayout.setColumnCount(4);
                        currentGridLayout.setMargin(8);
                        currentGridLayout.setWindowHeight(8);
                        currentGridLayout.setWindowWidth(920);
                        if (VReflectionUtils.isOverSeas()) {
                            // Gutter is 20dp or 24dp, or 22dp or 26dp overseas, depending on
                            // whether foldPageMargin is 0.
                            currentGridLayout.setGutter(foldPageMargin == 0 ? 22 : 26);
                        } else {
                            currentGridLayout.setGutter(foldPageMargin == 0 ? 20 : 24);
                        }
                        // A nonzero indentStyle uses only the gutter. Style 0 adds getIndentPx for
                        // the fixed window width.
                        if (indentStyle != 0) {
                            indent = VPixelUtils.dp2Px(context, currentGridLayout.getGutter());
                        } else {
                            indent = VPixelUtils.dp2Px(context, currentGridLayout.getGutter()) + currentGridLayout.getIndentPx(currentGridLayout.getWindowWidth());
                        }
                    }
                }
            } else {
                if (responsiveState != null && (responsiveState.device == ResponsiveUtils.DEVICE_PHONE || responsiveState.device == ResponsiveUtils.DEVICE_FOLD)) {
                    // The window bit test selects the cutout-aware path. Example at density 3:
                    // 10dp is 30px, and a 90px status bar gives 120. With a right navigation inset
                    // of 126, the indent is 126.
                    if ((responsiveState.window & 0xf0) != 0) {
                        if (displayCutout && useDisplayCutout) {
                            int padding = VPixelUtils.dp2Px(context, 10);
                            indent = Math.max(navigationBarRightInset, padding + VStatusBarUtils.getStatusBarHeight(this.view.getContext()));
                        } else {
                            indent = getDefaultIndentPx();
                        }
                    } else {
                        indent = VPixelUtils.dp2Px(context, currentGridLayout.getGutter());
                    }
                } else {
                    // Other devices use column count. Two columns or split screen give a fixed
                    // 24dp or 30dp (20dp in card style), or the gutter. Four and eight columns
                    // force a 30dp gutter first. Other counts leave the indent at 0.
                    if (currentGridLayout.getColumnCount() == 2 || isSplitScreen() || isLeftSplitScreen()) {
                        if (isLeftSplitScreen()) {
                            indent = VPixelUtils.dp2Px(context, !cardStyle ? 24 : 20);
                        } else if (!isLeftSplitScreen() && isSplitScreen()) {
                            indent = VPixelUtils.dp2Px(context, !cardStyle ? 30 : 20);
                        } else {
                            indent = VPixelUtils.dp2Px(context, currentGridLayout.getGutter());
                        }

                    } else if (currentGridLayout.getColumnCount() == 4) {
                        currentGridLayout.setGutter(30);
                        if (indentStyle != 0) {
                            indent = VPixelUtils.dp2Px(context, currentGridLayout.getGutter());
                        } else {
                            indent = VPixelUtils.dp2Px(context, currentGridLayout.getGutter()) + currentGridLayout.getIndentPx(currentGridLayout.getWindowWidth()) + VPixelUtils.dp2Px(context, currentGridLayout.getMargin());
                        }
                    } else if (currentGridLayout.getColumnCount() == 8) {
                        currentGridLayout.setGutter(30);
                        if (indentStyle == 0) {
                            // Eight columns double the indent-px and margin terms that the
                            // four-column case adds once.
                            indent = VPixelUtils.dp2Px(context, currentGridLayout.getGutter()) + currentGridLayout.getIndentPx(currentGridLayout.getWindowWidth()) * 2 + VPixelUtils.dp2Px(context, currentGridLayout.getMargin()) * 2;
                        } else {
                            indent = VPixelUtils.dp2Px(context, currentGridLayout.getGutter());
                        }

                    }
                }
            }
            // The offset is subtracted here with a clamp at 0. Example: 60 and 24 give 36, while
            // 10 and 24 give 0. The fallback paths instead return customDefaultIndent unchanged.
            if (indent >= getOffset()) {
                VLogUtils.d(TAG, "gridIndent=" + indent + ",set customOffset=" + getOffset());
                indent = indent - getOffset();
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, view + " gridIndent=" + indent);
                }
            } else {
                indent = 0;
            }

        } else {
            // Without a state or grid system it falls back to the same rule as the no-support
            // path.
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "return default indent ,responsiveState error");
            }
            if (getCustomDefaultIndent() < getOffset()) {
                return getCustomDefaultIndent();
            } else {
                return getCustomDefaultIndent() - getOffset();
            }
        }
        return indent;
    }

    @Override
    public GridConfig getGridRule() {
        return gridRuleDelegate.getGridRule();
    }

    @Override
    public int getIndentType() {
        return indentType;
    }

    @Override
    public boolean getIsDisplayCutout() {
        return displayCutout;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(this.view.getContext());
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, view + " onBindResponsive " + this.responsiveState + ",mCusResponsiveState=" + customResponsiveState);
        }
        onGridChanged();
        dispatchConfigChange(-1, context.getResources().getConfiguration(), this.responsiveState, null);
        GridConfig mCustomGridRule = getGridRule();
        // Posting defers the insets request until after the current message. The insets listener
        // then reapplies the cutout-aware indent and rule.
        if (mCustomGridRule != null && this.view != null) {
            this.view.post(new Runnable() {
                @Override
                public void run() {
                    // 重新请求insets，触发OnApplyWindowInsetsListener刷新缩进
                    ResponsiveGridDelegate.this.view.requestApplyInsets();
                }
            });
        }
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveState responsiveState, boolean widthDpSame) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        // 未手动设置分屏状态时，根据当前分屏状态刷新
        if (splitScreenId == -1) {
            splitScreen = GridDelegateUtils.isLayoutGridSplit(view.getContext());
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, view + " onResponsiveLayout " + this.responsiveState + ",mCusResponsiveState=" + customResponsiveState);
        }
        gridLayoutEnabled = isGridLayoutEnabled();
        onGridChanged();

        dispatchConfigChange(-1, newConfig, this.responsiveState, null);
        GridConfig mCustomGridRule = getGridRule();
        if (mCustomGridRule != null && this.view != null) {
            this.view.post(new Runnable() {
                @Override
                public void run() {
                    // 重新请求insets，触发OnApplyWindowInsetsListener刷新缩进
                    ResponsiveGridDelegate.this.view.requestApplyInsets();
                }
            });
        }
    }

    /**
     * A fold state installs a fresh insets listener and an unfold state removes it. Other states
     * keep the current listener.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!GridDelegateUtils.isEnabled()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        baseStateManager.onConfigurationChanged(newConfig);
        ResponsiveState resState = ResponsiveUtils.getResponsiveStateByActivity(VViewUtils.getActivityFromContext(view.getContext()));
        if (resState != null) {
            if (resState.device == ResponsiveUtils.DEVICE_FOLD) {
                setWindowInsetsListener(this.view);
            } else if (resState.device == ResponsiveUtils.DEVICE_UNFOLD) {
                this.view.setOnApplyWindowInsetsListener(null);
            }
        }
    }

    /**
     * With an active cutout, the rule sent to the delegate comes from the delegate's current rule,
     * not from the passed config. The passed config is still stored for later rebuilds.
     */
    public void setGridRule(GridConfig gridConfig) {
        this.customGridRule = gridConfig;
        gridRuleDelegate.updateGridRule(buildGridRule());
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        if (this.cardStyle != cardStyle) {
            this.cardStyle = cardStyle;
            onGridChanged();
        }
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        if (this.customDefaultIndent != customDefaultIndent) {
            this.customDefaultIndent = customDefaultIndent;
            onGridChanged();
        }
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState responsiveState) {
        this.customResponsiveState = responsiveState;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, view + " setCustomResponsiveState " + this.customResponsiveState);
        }
    }

    @Override
    public void setFoldPageMargin(int margin) {
        this.foldPageMargin = margin;
    }

    @Override
    public void setFullColumn(boolean fullColumn) {
        if (VRomVersionUtils.isDomesticStyle16(view.getContext())) {
            this.useFullColumn = fullColumn;
            onGridChanged();
        }
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        if (this.gridIndent != gridIndent) {
            this.gridIndent = gridIndent;
            onGridChanged();
        }
    }

    @Override
    public void setGridIndentListener(GridIndentListener listener) {
        gridIndentListener = listener;
        onGridChanged();
    }

    @Override
    public void setIndentStyle(int style) {
        if (indentStyle != style) {
            resetIndent();
            indentStyle = style;
            onGridChanged();
        }
    }

    @Override
    public void setIndentType(int type) {
        if (indentType != type) {
            resetIndent();
            indentType = type;
            onGridChanged();
        }
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (this.leftSplitScreen != leftSplitScreen) {
            this.leftSplitScreen = leftSplitScreen;
            splitScreen = leftSplitScreen;
            onGridChanged();
        }
    }

    @Override
    public void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            onGridChanged();
        }
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (this.splitScreen != splitScreen) {
            this.splitScreen = splitScreen;
            splitScreenId = view.getId() + 2;
            onGridChanged();
        }
        // 退出分屏时同时清除左侧分屏状态
        if (!splitScreen) {
            leftSplitScreen = splitScreen;
        }
    }

    @Override
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        this.useDisplayCutout = useDisplayCutout;
        onGridChanged();
    }

    /**
     * Forwards to the grid rule delegate. The insets listener uses it to push a rebuilt rule.
     */
    public boolean dispatchResponsiveLayout(int scope, Configuration newConfig, ResponsiveState info, Object payload, boolean widthDpSame) {
        return gridRuleDelegate.dispatchResponsiveLayout(scope, newConfig, info, payload, widthDpSame);
    }

    public boolean isCardStyle() {
        return cardStyle;
    }
}
