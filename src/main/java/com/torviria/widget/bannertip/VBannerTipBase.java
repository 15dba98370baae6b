/*
 * Abstract ViewGroup base for a banner tip: an optional icon, a title added only once text is set
 * (with a blank clickable View placed behind it), and one trailing widget chosen by widgetType
 * (arrow, close button or caller-supplied view). The four-argument constructor reads card style
 * and blur material from attributes. It then runs initMargins, the subclass's initViews and
 * loadResources in that order; loadResources computes the background and fill colours and tints
 * the arrow and close drawables that addArrowView and addCloseView assign. applyWidgetType creates
 * the needed trailing view, hides the others and re-routes the stored click listener through
 * setBannerButtonClickListener. Subclasses measure with measureChildWithLayout, measureTitle,
 * measureTextWidth and getWidgetWidth, while animateShow and animateHide share two ValueAnimators
 * stored as view tags.
 */
package com.torviria.widget.bannertip;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.vclickdrawable.ClickDrawable;

import java.lang.reflect.Method;
import java.util.HashMap;

import blur.BlurStateCallback;

/*
* 基础类,设置widget类型;
* 提供measure的功能;
* 提供设置监听器的方法,供子类重写;
* 提供设置子view宽高的公有方法;
* 提供资源加载绑定的方法;
* 提供测量文本宽度的方法;
* */
public abstract class VBannerTipBase extends ViewGroup {

    private static final String TAG = "VBannerTipBase";
    //1默认 2箭头 3关闭按钮 4自定义widget
    protected int widgetType = 1;
    protected ImageView iconView;
    protected VBannerTipText titleView;
    //arrowView closeView用widget灰掉
    protected ImageView arrowView;
    protected ImageView closeView;
    protected int defaultMargin;
    protected int itemMarginEnd;
    //关闭按钮使用的尾部间距
    protected int closeViewWidth;
    protected int itemMarginStart;
    protected Context context;
    protected boolean useSystemColor = false;
    /**
     * Caller-supplied trailing view for widget type 4; replaced on each applyWidgetType(4, ...)
     * call, and the old one is detached from its parent first.
     */
    protected View customWidget;
    //用于监听titleView的点击
    protected View clickableView;
    /**
     * Arrow and close drawables are loaded and recoloured in loadResources; setDrawableColors
     * replaces these fields with the recoloured results.
     */
    private Drawable closeDrawable;
    private Drawable arrowDrawable;
    /**
     * Colour painted into the arrow and close vector paths; chosen by blurMaterialType and
     * possibly overridden by theme colours when useSystemColor is set.
     */
    private int fillColor;
    private View.OnClickListener bannerButtonClickListener;//外界设置的监听,用于在点击区域切换的时候重新设置监听
    private int clickableColor;//点击动画的底色
    private ClickDrawable clickableDrawable;//监听处的点击动画类型
    private boolean followSystemColor;
    /**
     * Solid background used when blur is off or fails; setBlurEnable swaps in 0 (transparent) only
     * when the blur callback reports success.
     */
    private int backgroundColor;
    /**
     * Static, so the reflective lookup in measureTextWidth is shared by every instance and done
     * once per process when it succeeds.
     */
    private static Method measureTextMethod = null;
    /**
     * Colour filter for the icon, applied by updateIconTint only when useSystemColor is true.
     */
    private int iconTintColor;
    //标记是否支持bgBlur的特效
    private boolean blurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();

    //是否使用card样式
    private boolean cardStyle = false;

    /**
     * 1 selects blur material 12 and the default fill colour; any other value selects material 18
     * and the alternate fill colour.
     */
    private int blurMaterialType = 1;

    public VBannerTipBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VBannerTipBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VBannerTipBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every resource read in this class goes through this wrapped context rather than
        // getContext(), so colours and dimensions come from the version-mapped resources.
        this.context = ResMapManager.byRomVer(context);

        // The attribute read is done before any views or colours exist, because
        // refreshBackgroundColor and setBlurEnable depend on cardStyle and blurMaterialType.
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, attrs, R.styleable.VBannerTipView, defStyleAttr, defStyleRes);
        if (typedArray.hasValue(R.styleable.VBannerTipView_vIsCardStyle)) {
            cardStyle = typedArray.getBoolean(R.styleable.VBannerTipView_vIsCardStyle, false);
            //非确认版本，不改变当前效果
            if (cardStyle && VRomVersionUtils.getMergedRomVersion(this.context) >= 15f) {
                cardStyle = true;
            } else {
                cardStyle = false;
            }
        }
        if (typedArray.hasValue(R.styleable.VBannerTipView_bannertip_blurMaterialType)) {
            blurMaterialType = typedArray.getInt(R.styleable.VBannerTipView_bannertip_blurMaterialType, 1);
        }
        typedArray.recycle();
        // Cached so applySystemColor can pass it to the theme utility; setFollowSystemColor
        // overwrites it and reapplies.
        followSystemColor = VThemeIconUtils.getFollowSystemColor();
        defaultMargin = this.context.getResources().getDimensionPixelOffset(BannerTipResUtils.startEndMarginResId());
        // Margins are set before initViews so a subclass can read them while building views;
        // loadResources runs last and sets the drawables and colours.
        initMargins();
        initViews();
        loadResources();
        VLogUtils.d(TAG, "vbannertip_6.0.0.4 mIsCardStyle=" + cardStyle + " mBlurMaterialType=" + blurMaterialType);
    }


    /**
     * Created lazily and once; starts GONE so applyWidgetType decides visibility, and takes
     * arrowDrawable as it stands at that moment.
     */
    private void addArrowView() {
        if (arrowView == null) {
            arrowView = new ImageView(context);
            arrowView.setId(R.id.torviria_vbannertip_arrowview_rom14_0);
            arrowView.setVisibility(View.GONE);
            arrowView.setImageDrawable(arrowDrawable);
            LayoutParams params = generateDefaultLayoutParams();
            addView(arrowView, params);
        }
    }

    /**
     * Like addArrowView, but the close button is sized square from the close-icon dimension and
     * gets an accessibility label.
     */
    private void addCloseView() {
        if (closeView == null) {
            closeView = new ImageView(context);
            closeView.setId(R.id.torviria_vbannertip_closeview_rom14_0);
            closeView.setVisibility(View.GONE);
            closeView.setImageDrawable(closeDrawable);
            // The label is looked up by name in the "android" package, so its text follows the
            // system locale.
            closeView.setContentDescription(VResUtils.getString(context, VResUtils.getIdentifier(context, "close_button_text", "string", "android")));
            LayoutParams params = generateDefaultLayoutParams();
            int closeIconWidth = context.getResources().getDimensionPixelSize(BannerTipResUtils.closeIconSizeResId());
            params.width = closeIconWidth;
            params.height = closeIconWidth;
            addView(closeView, params);
        }
    }

    /**
     * Does nothing when no custom widget is set; the id passed in is the caller's own id or the
     * default custom-widget id.
     */
    private void addCustomWidget(int id) {
        if (customWidget == null) {
            return;
        }
        // A view may have only one parent, so it is detached first; otherwise addView would throw
        // IllegalStateException.
        if (customWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) customWidget.getParent()).removeView(customWidget);
        }
        customWidget.setId(id);
        LayoutParams params;
        // Keeps layout params the caller already set on the widget, falling back to default params
        // only when there are none.
        if (customWidget.getLayoutParams() != null) {
            params = customWidget.getLayoutParams();
        } else {
            params = generateDefaultLayoutParams();
        }
        addView(customWidget, params);
    }

    /**
     * Adds the icon once with a square size from the icon-size dimension; it stays GONE until
     * setIcon or setCustomIconView makes it visible.
     */
    private void addIconView() {
        if (iconView == null) {
            iconView = new ImageView(context);
            iconView.setId(R.id.torviria_vbannertip_iconview_rom14_0);
            iconView.setVisibility(View.GONE);
            LayoutParams params = generateDefaultLayoutParams();
            int iconWidthHeight = context.getResources().getDimensionPixelSize(BannerTipResUtils.iconSizeResId());
            params.width = iconWidthHeight;
            params.height = iconWidthHeight;
            addView(iconView, params);
        }
    }

    /**
     * Builds the transparent clickable overlay and the title text together; both are added only
     * from setTitle with non-empty text.
     */
    private void addTitleView() {
        if (clickableView == null) {
            clickableView = new View(context);
            clickableView.setVisibility(View.GONE);
            // The overlay announces the title text, appended to any existing node text with a
            // space, so screen readers read the banner as one clickable item.
            ViewCompat.setAccessibilityDelegate(clickableView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    CharSequence title = titleView.getText().toString();
                    CharSequence contentDescription = info.getText();
                    if (TextUtils.isEmpty(contentDescription)) {
                        info.setText(title);
                    } else {
                        info.setText(contentDescription + " " + title);
                    }

                    // For close and custom widget types the trailing view takes the click, so the
                    // overlay is made non-clickable and dropped from accessibility.
                    switch (widgetType) {
                        case 3:
                        case 4:
                            host.setClickable(false);
                            host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                            break;
                        default:
                    }
                }
            });
            addView(clickableView);
        }
        if (titleView == null) {
            titleView = new VBannerTipText(context);
            titleView.setId(R.id.torviria_vbannertip_titleview_rom14_0);
            titleView.setVisibility(View.GONE);
            int textSizeId = BannerTipResUtils.titleSizeResId();
            // Tablets get a separate text size and weight 500; other devices use weight 400
            // overseas and the 60 weight helper otherwise.
            if (VDeviceUtils.isPad()) {
                textSizeId = R.dimen.torviria_vbannertip_title_size_pad_rom14_0;
                VTextWeightUtils.setTextWeightCustom(titleView, 500);
            } else {
                if (VRomVersionUtils.isOverSeas()) {
                    VTextWeightUtils.setTextWeightCustom(titleView, 400);
                } else {
                    VTextWeightUtils.setTextWeight60(titleView);
                }
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSizeId));
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // For default and arrow types the overlay carries the click and the announcement, so
            // the title drops link movement and is hidden from accessibility to avoid a double
            // read.
            ViewCompat.setAccessibilityDelegate(titleView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    switch (widgetType) {
                        case 2:
                        case 1:
                            titleView.setMovementMethod(null);
                            titleView.setLinksClickable(false);
                            titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                            break;
                        default:
                    }
                }
            });
            LayoutParams params = generateDefaultLayoutParams();
            addView(titleView, params);
            // Background and blur are (re)applied here because the title is added lazily; both use
            // the values computed by refreshBackgroundColor and the blurEnabled flag.
            setBackgroundColor(backgroundColor);
            setBlurEnable(blurEnabled);
        }

    }

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Tablets use a fixed 30dp for both sides and for the close-button gap; phones read start and
     * end margins from resources and tie the close gap to the end margin.
     */
    private void initMargins() {
        if (VDeviceUtils.isPad()) {
            itemMarginEnd = itemMarginStart = VPixelUtils.dp2Px(30);
            closeViewWidth = itemMarginStart;
        } else {
            itemMarginStart = context.getResources().getDimensionPixelOffset(BannerTipResUtils.startEndMarginResId());
            itemMarginEnd = context.getResources().getDimensionPixelOffset(BannerTipResUtils.endMarginResId());
            closeViewWidth = itemMarginEnd;
        }
    }

    /**
     * Order matters: the background colour is computed first because the fill colour is compared
     * with it below, and the drawables must be loaded before setDrawableColors recolours them.
     */
    private void loadResources() {
        refreshBackgroundColor();
        if (!useSystemColor) {
            applySystemColor();
        }
        arrowDrawable = context.getResources().getDrawable(R.drawable.torviria_vbannertip_arrow_rom14_0, null);
        closeDrawable = context.getResources().getDrawable(R.drawable.torviria_vbannertip_close_rom14_0, null);
        // Fill colour follows the blur material: 1 uses the default widget colour, any other value
        // the material-18 variant.
        if (blurMaterialType == 1) {
            fillColor = context.getResources().getColor(R.color.torviria_vbannertip_customwidget_color_rom14_0);
        } else {
            fillColor = context.getResources().getColor(R.color.torviria_vbannertip_customwidget_color_material18_rom14_0);
        }

        iconTintColor = VResUtils.getColor(context, R.color.torviria_vbannertip_customwidget_color_rom14_0);
        if (useSystemColor) {
            int customColor = VResUtils.getColor(context, R.color.torviria_vbannertip_background_color_rom14_0);
            // A resolved custom colour of 0 means no override, so fill and icon tint are taken
            // from global theme colours with the resource values as fallbacks.
            if (customColor == 0) {
                fillColor = BannerTipResUtils.resolveColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_title_horizontal_line_color_light", "color", "vivo"), fillColor);
                iconTintColor = BannerTipResUtils.resolveColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "text_menu_color", "color", "vivo"), iconTintColor);

                // If the theme fill colour matches the background the arrow and close icons would
                // vanish, so the fill falls back to the icon tint colour.
                if (backgroundColor == fillColor) {
                    fillColor = iconTintColor;
                }
            } else {
                fillColor = VResUtils.getColor(context, R.color.torviria_vbannertip_customwidget_color_rom14_0);
            }
            updateIconTint();
        }

        setDrawableColors(fillColor);

    }

    /**
     * Recolours named paths inside the vector drawables; the arrow has one path and the close icon
     * two (inner and outer), all set to the same colour.
     */
    private void setDrawableColors(int color) {
        if (arrowDrawable != null) {
            HashMap<String, Integer> colorMap = new HashMap<>();
            colorMap.put("TORVIRIA_BANNERTIP_ARROWVIEW_ROM15_0", color);
            arrowDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(arrowDrawable, colorMap);
        }
        if (closeDrawable != null) {
            HashMap<String, Integer> colorMap = new HashMap<>();
            colorMap.put("TORVIRIA_BANNERTIP_CLOSEVIEW_INNER_ROM15_0", color);
            colorMap.put("TORVIRIA_BANNERTIP_CLOSEVIEW_OUTER_ROM15_0", color);
            closeDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(closeDrawable, colorMap);
        }

    }

    /**
     * Starts from the card or plain background resource; with useSystemColor a custom resource
     * colour wins, otherwise a theme line colour is tried.
     */
    private void refreshBackgroundColor() {
        if (cardStyle) {
            backgroundColor = context.getResources().getColor(R.color.torviria_vbannertip_background_color_card_rom14_0);
        } else {
            backgroundColor = context.getResources().getColor(R.color.torviria_vbannertip_background_color);
        }
        if (useSystemColor) {
            int customColor = VResUtils.getColor(context, R.color.torviria_vbannertip_background_color_rom14_0);
            if (customColor == 0) {
                int searchLineColor = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_searchview_search_line", "color", "vivo");
                int mixedColor = BannerTipResUtils.resolveColor(context, searchLineColor, backgroundColor);
                // Extracts the top ARGB byte: 0xFF202020 gives 0xFF and is accepted, while
                // 0x80202020 gives 0x80 and the default background is kept.
                int alpha = ((mixedColor) >> 24) & 0xFF;
                if (alpha == 0xFF) {
                    backgroundColor = mixedColor;
                    VLogUtils.d(TAG, "refreshBackgroundColor: alpha is fully opaque");
                }
            } else {
                backgroundColor = customColor;
            }
        }


    }

    /**
     * Only overseas builds use dynamic theme colours; elsewhere the background from
     * refreshBackgroundColor stays.
     */
    protected void applySystemColor() {
        if (!VRomVersionUtils.isOverSeas()) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setMyDynamicColor() {
                // Day mode with dynamic colours uses the neutral palette at index 90, and applies
                // it at once.
                backgroundColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                setBackgroundColor(backgroundColor);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // Night mode falls back to the same card or plain resources as
                // refreshBackgroundColor.
                if (cardStyle) {
                    backgroundColor = context.getResources().getColor(R.color.torviria_vbannertip_background_color_card_rom14_0);
                } else {
                    backgroundColor = context.getResources().getColor(R.color.torviria_vbannertip_background_color);
                }
                setBackgroundColor(backgroundColor);
            }

            // The remaining callbacks are empty, so those theme paths leave the background
            // unchanged.
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {

            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {

            }

            @Override
            public void setSystemColorRom13AndLess(float value) {

            }

            @Override
            public void setViewDefaultColor() {

            }
        });

    }


    /**
     * Helper for subclasses' onMeasure; MATCH_PARENT is resolved against this view's own measured
     * size, so setMeasuredDimension must already have been called.
     */
    protected void measureChildWithLayout(View child, int parentWidthSpec, int parentHeightSpec) {
        LayoutParams params = child.getLayoutParams();
        int measureWidth;
        // Example: measured width 400 with padding 16 + 16 gives an EXACTLY spec of 368; an
        // unmeasured parent (width 0) gives max(0, -32) = 0.
        if (params.width == LayoutParams.MATCH_PARENT) {
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int matchParentSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - horizontalPadding), MeasureSpec.EXACTLY);
            measureWidth = matchParentSpec;
        } else {
            // Other sizes defer to the standard getChildMeasureSpec with horizontal padding
            // subtracted.
            int squarePadding = getPaddingLeft() + getPaddingRight();
            measureWidth = getChildMeasureSpec(parentWidthSpec, squarePadding, params.width);
        }
        int measureHeight;
        if (params.height == LayoutParams.MATCH_PARENT) {
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            int matchParentSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - verticalPadding), MeasureSpec.EXACTLY);
            measureHeight = matchParentSpec;
        } else {
            int squarePadding = getPaddingTop() + getPaddingBottom();
            measureHeight = getChildMeasureSpec(parentHeightSpec, squarePadding, params.height);
        }
        child.measure(measureWidth, measureHeight);
    }

    /**
     * Fades the whole banner to 0 over 150ms, reusing animators stored as view tags so repeated
     * calls never run two fades at once.
     */
    public void animateHide(Animator.AnimatorListener listener) {
        Object hideAnimatorObj = VViewUtils.getTag(this, R.id.torviria_vbannertip_hide_bannerview_animator_rom14_0);
        Object showAnimatorObj = VViewUtils.getTag(this, R.id.torviria_vbannertip_show_bannerview_animator_rom14_0);
        ValueAnimator hideAnimator = null;
        ValueAnimator showAnimator = null;
        if (hideAnimatorObj instanceof ValueAnimator) {
            hideAnimator = (ValueAnimator) hideAnimatorObj;
        }

        if (showAnimatorObj instanceof ValueAnimator) {
            showAnimator = (ValueAnimator) showAnimatorObj;
        }

        // Default start of 1 means fully shown; if a fade is running, its current alpha is used so
        // the fade continues from there without a jump.
        float startAlpha = 1;
        if (hideAnimator != null) {
            // cancel() runs before listeners are removed, so an earlier caller's listener still
            // gets its cancel and end callbacks.
            if (hideAnimator.isRunning()) {
                startAlpha = (float) hideAnimator.getAnimatedValue("alpha");
                hideAnimator.cancel();
            }
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
        }
        // Checked after the hide animator, so a running show animation's alpha wins if both happen
        // to be running.
        if (showAnimator != null) {
            if (showAnimator.isRunning()) {
                startAlpha = (float) showAnimator.getAnimatedValue("alpha");
                showAnimator.cancel();
            }
            showAnimator.removeAllUpdateListeners();
            showAnimator.removeAllListeners();
        }

        // Created once and stored as a tag; later calls reuse it with the same easing curve.
        if (hideAnimator == null) {
            hideAnimator = new ValueAnimator();
            hideAnimator.setInterpolator(VPathInterpolatorCompat.create(0.15f, 0.22f, 0.57f, 1.0f));
            VViewUtils.setTag(this, R.id.torviria_vbannertip_hide_bannerview_animator_rom14_0, hideAnimator);
        }
        // Update and caller listeners are re-added on every call, since all were removed above.
        hideAnimator.setDuration(150);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                setAlpha((float) animation.getAnimatedValue("alpha"));
            }
        });
        if (listener != null) {
            hideAnimator.addListener(listener);
        }

        // Example: a show fade at alpha 0.6 when this is called makes the hide run from 0.6 to 0.
        hideAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", startAlpha, 0f));
        hideAnimator.start();
    }

    /**
     * Width is capped with AT_MOST while height is UNSPECIFIED, so the title wraps to as many
     * lines as it needs within that width.
     */
    protected void measureTitle(TextView title, int width) {
        int textLargestSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int textLargestSpecUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        title.measure(textLargestSpec, textLargestSpecUnspecified);
    }

    /**
     * 由子类实现
     */
    protected abstract void initViews();

    /**
     * Stores the listener so applyWidgetType can reattach it, then attaches it to the view that
     * fits the current widget type; clickableView and titleView are used unconditionally, so a
     * title must be set first.
     */
    public void setBannerButtonClickListener(OnClickListener listener) {
        bannerButtonClickListener = listener;
        // One ClickDrawable is created lazily and reused as the overlay background across type
        // changes.
        if (clickableDrawable == null) {
            //此处有多个widget，要注意修改每个widget的颜色
            clickableColor = context.getResources().getColor(R.color.torviria_vbannertip_clickable_drawable_color_rom14_0);
            clickableDrawable = new ClickDrawable(context, clickableColor);
        }
        // Types 1, 2 and unknown values make the whole overlay clickable with the press drawable;
        // types 3 and 4 move the click to the trailing view and clear the overlay.
        switch (widgetType) {
            case 2:
                clickableView.setOnClickListener(listener);
                arrowView.setClickable(false);
                clickableView.setBackground(clickableDrawable);
                if (closeView != null) {
                    VViewUtils.cancelAllAnim(closeView);
                }else if(customWidget!=null){
                    VViewUtils.cancelAllAnim(customWidget);
                }
                titleView.setClickAnimator(false);
                break;
            // The close view must exist here; applyWidgetType(3, ...) creates it before calling
            // this method.
            case 3:
                clickableView.setOnClickListener(null);
                closeView.setOnClickListener(listener);
                VViewUtils.setClickAnimByTouchListener(closeView);
                clickableView.setBackground(null);
                if (customWidget!=null) {
                    VViewUtils.cancelAllAnim(customWidget);
                }
                titleView.setClickAnimator(true);
                break;
            // Requires a custom widget, which applyWidgetType(4, ...) sets before calling this
            // method.
            case 4:
                clickableView.setOnClickListener(null);
                customWidget.setOnClickListener(listener);
                VViewUtils.setClickAnimByTouchListener(customWidget);
                clickableView.setBackground(null);
                if (closeView != null) {
                    VViewUtils.cancelAllAnim(closeView);
                }
                titleView.setClickAnimator(true);
                break;
            // Any animation left on a trailing view from an earlier type is cancelled, since the
            // click now belongs to the overlay.
            default:
                clickableView.setOnClickListener(listener);
                clickableView.setBackground(clickableDrawable);
                if (closeView != null) {
                    VViewUtils.cancelAllAnim(closeView);
                }else if(customWidget!=null){
                    VViewUtils.cancelAllAnim(customWidget);
                }
                titleView.setClickAnimator(false);
        }
    }

    /**
     * Material 12 is used when blurMaterialType is 1, else 18; the background is settled in the
     * async result callback, not here.
     */
    public void setBlurEnable(boolean enable) {
        blurEnabled = enable;
        int maType = 12;
        //非材料,默认12的材料.否则使用18的材料
        if (blurMaterialType != 1) {
            maType = 18;
        }
        VLogUtils.d(TAG, "setBlurEnable: mIsBlurEnable=" + blurEnabled + " blurMaterialType=" + maType);
        VBlurUtils.setBlurEffect(this, maType, false, blurEnabled, useSystemColor,false, 1, new BlurStateCallback() {
            @Override
            public void onBlurResult(boolean result) {
                VLogUtils.d(TAG, "setBlurEnable: result=" + result);
                // A failed blur keeps the solid background, while a successful one clears it to 0
                // so the blur shows through.
                if (!result) {
                    setBackgroundColor(backgroundColor);
                } else {
                    setBackgroundColor(0);
                }
            }
        });
    }

    /**
     * Returns the horizontal space to reserve for the trailing widget, or 0 when it is absent,
     * GONE or the type has none.
     */
    protected int getWidgetWidth() {
        switch (widgetType) {
            case 2:
                if (arrowView == null || arrowView.getVisibility() == GONE) {
                    return 0;
                }
                return arrowView.getMeasuredWidth() + itemMarginEnd;
            case 3:
                if (closeView == null || closeView.getVisibility() == GONE) {
                    return 0;
                }
                // The close button uses closeViewWidth as its gap; example: 24px close icon plus
                // 16px gap reserves 40px.
                return closeView.getMeasuredWidth() + closeViewWidth;
            case 4:
                if (customWidget == null || customWidget.getVisibility() == GONE) {
                    return 0;
                }
                return customWidget.getMeasuredWidth() + itemMarginEnd;
            default:
                return 0;
        }
    }

    /**
     * Swaps in a caller's ImageView as the icon: the old icon is removed, the new one is shown
     * with default layout params and tinted.
     */
    public void setCustomIconView(@NonNull ImageView customImageView) {
        if (iconView == null) {
            iconView = new ImageView(context);
        }
        if (iconView != null) {
            removeView(iconView);
            iconView = customImageView;
            // Keeps the caller's id unless it is -1 (no id), in which case the default icon id is
            // assigned.
            customImageView.setId(customImageView.getId() == -1 ? R.id.torviria_vbannertip_iconview_rom14_0 : customImageView.getId());
            iconView.setVisibility(View.VISIBLE);
            LayoutParams params = generateDefaultLayoutParams();
            addView(iconView, params);
            updateIconTint();
        }
    }

    public void setCustomWidgetView(@LayoutRes int customWidgetLayout) {
        setCustomWidgetLayout(4, customWidgetLayout);
    }

    /**
     * Forwards the enabled state to each child that exists and dims disabled ones via
     * applyEnabledAlpha.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (titleView != null) {
            applyEnabledAlpha(titleView, enabled);
            titleView.setEnabled(enabled);
        }
        if (iconView != null) {
            applyEnabledAlpha(iconView, enabled);
            iconView.setEnabled(enabled);
        }
        if (arrowView != null) {
            applyEnabledAlpha(arrowView, enabled);
            arrowView.setEnabled(enabled);
        }
        if (closeView != null) {
            applyEnabledAlpha(closeView, enabled);
            closeView.setEnabled(enabled);
        }
        if (customWidget != null) {
            applyEnabledAlpha(customWidget, enabled);
            customWidget.setEnabled(enabled);
        }
    }

    /**
     * Disabled children fade to 0.4 alpha at night and 0.3 by day; enabled ones go back to 1.
     */
    private void applyEnabledAlpha(View view, boolean enabled) {
        if (VThemeIconUtils.isNightMode(context)) {
            view.setAlpha(enabled ? 1f : 0.4f);
        } else {
            view.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    /**
     * Reruns applySystemColor, which only has an effect on overseas builds.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        applySystemColor();
    }

    /**
     * Creates the icon view if needed; a null drawable hides it, anything else shows it and
     * reapplies the tint.
     */
    public void setIcon(Drawable drawable) {
        addIconView();
        iconView.setVisibility(drawable == null ? GONE : VISIBLE);
        iconView.setImageDrawable(drawable);
        updateIconTint();
    }


    /**
     * Tinting needs all three conditions, so an icon that is hidden or not in system-colour mode
     * keeps its own colours.
     */
    private void updateIconTint() {
        if (iconView != null && iconView.getVisibility() == View.VISIBLE && useSystemColor) {
            iconView.setColorFilter(iconTintColor);
        }
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public View getCustomWidget() {
        return customWidget;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * size is in dp; example: 24 is turned into pixels by dp2Px for both sides, and FIT_CENTER
     * scales the drawable into that box.
     */
    public void setIconSize(int size) {
        addIconView();
        if (iconView != null) {
            LayoutParams params = iconView.getLayoutParams();
            params.width = VResUtils.dp2Px(size);
            params.height = VResUtils.dp2Px(size);
            iconView.setLayoutParams(params);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }


    /**
     * The close-button gap is kept equal to the end margin, so getWidgetWidth reserves the same
     * spacing for every trailing widget type.
     */
    public void setItemMarginEnd(int margin) {
        itemMarginEnd = margin;
        this.closeViewWidth = margin;
        requestLayout();
    }

    public void setItemMarginStart(int margin) {
        itemMarginStart = margin;
        requestLayout();
    }

    /**
     * Empty or null text never creates the title views; when they already exist, empty text hides
     * both title and overlay, while null leaves them untouched.
     */
    public void setTitle(CharSequence text) {
        //这里是因为默认不addTitleView了，所以当添加文案的时候才去add
        if (!TextUtils.isEmpty(text)) {
            addTitleView();
        }

        if (text != null && titleView != null) {
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            clickableView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            titleView.setText(text);
        }
    }

    /**
     * Type 4 needs a view, so it must go through setCustomWidgetView or setCustomWidgetLayout.
     */
    public void setWidgetType(int widgetType) {
        if (widgetType == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        applyWidgetType(widgetType, null);
    }

    /**
     * Returns the single-line text width plus left and right compound drawables; example: text
     * 100px, a 24px left drawable and padding 8 give 132.
     */
    protected float measureTextWidth(TextView view) {
        Paint textPaint = view.getPaint();
        String text = view.getText().toString();
        float width;
        if (Build.VERSION.SDK_INT > 33) {
            try {
                // If the lookup throws, the field stays null and the lookup is retried on the next
                // call.
                if (measureTextMethod == null) {
                    measureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                    measureTextMethod.setAccessible(true);
                }
                //通过反射调用隐藏的测量方法
                width = Float.parseFloat(measureTextMethod.invoke(textPaint, text).toString());
            } catch (Exception e) {
                // Any failure while reflecting, invoking or parsing falls back to
                // Paint.measureText for this call.
                width = textPaint.measureText(text);
                VLogUtils.e(TAG, "measureTextUseFLayout error:" + e.getMessage());
            }
        } else {
            width = textPaint.measureText(text);
        }
        // Indexes 0 and 2 are the left and right compound drawables; top and bottom do not add
        // width.
        Drawable[] drawables = view.getCompoundDrawables();
        int drawablePadding = view.getCompoundDrawablePadding();
        if (drawables[0] != null) {
            width += drawables[0].getIntrinsicWidth() + drawablePadding;
        }
        if (drawables[2] != null) {
            width += drawables[2].getIntrinsicWidth() + drawablePadding;
        }
        return width;
    }

    /**
     * 加载布局并按指定的widget类型设置
     */
    public void setCustomWidgetLayout(int widgetType, @LayoutRes int customWidgetLayout) {
        // Inflating with a null root ignores the layout's root layout attributes, so
        // addCustomWidget falls back to default layout params.
        View layout = LayoutInflater.from(context).inflate(customWidgetLayout, null);
        if (layout == null) {
            return;
        }
        applyWidgetType(widgetType, layout);
    }

    /**
     * Throws when type 4 comes without a view; any other value shows only its own trailing view,
     * and types 1 or unknown hide all of them.
     */
    public void applyWidgetType(int widgetType, View customView) {
        if (widgetType == 4 && customView == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        //由于setCustomWidget的存在，只有满足以下条件才return
        if (this.widgetType == widgetType && widgetType != 4) {
            // Type 4 always goes on, so a new custom view can replace the old one even when the
            // type is unchanged.
            return;
        }
        this.widgetType = widgetType;
        // All three start GONE so that any trailing view left from an earlier type is hidden once
        // the switch picks one.
        int arrowVisible = GONE;
        int closeVisible = GONE;
        int customVisible = GONE;
        switch (widgetType) {
            case 2:
                addArrowView();
                arrowVisible = VISIBLE;
                break;
            case 3:
                addCloseView();
                closeVisible = VISIBLE;
                break;
            case 4:
                //移除旧的自定义widget后添加新的
                if (customWidget != null && customWidget.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customWidget.getParent()).removeView(customWidget);
                }
                // Uses the view's own id if it has one, otherwise the default custom-widget id.
                customWidget = customView;
                addCustomWidget(customView.getId() != -1 ? customWidget.getId() : R.id.torviria_vbannertip_customwidget_rom14_0);
                customVisible = VISIBLE;
                break;
            default:
        }


        // Runs before the visibility updates, so the listener and press animations move to the new
        // trailing view in the same call.
        if (bannerButtonClickListener != null) {
            //非空的情况下进行重新设置,主要用于重设切换中的点击部分
            setBannerButtonClickListener(bannerButtonClickListener);
        }
        // Only views already created are touched; the others were never added, so they have
        // nothing to hide.
        if (arrowView != null) {
            arrowView.setVisibility(arrowVisible);
        }
        if (closeView != null) {
            closeView.setVisibility(closeVisible);
        }
        if (customWidget != null) {
            customWidget.setVisibility(customVisible);
        }
    }

    /**
     * Fades in to alpha 1 over 150ms after a 100ms delay, sharing the tagged animators with
     * animateHide.
     */
    public void animateShow(Animator.AnimatorListener listener) {
        Object hideAnimatorObj = VViewUtils.getTag(this, R.id.torviria_vbannertip_hide_bannerview_animator_rom14_0);
        Object showAnimatorObj = VViewUtils.getTag(this, R.id.torviria_vbannertip_show_bannerview_animator_rom14_0);
        ValueAnimator hideAnimator = null;
        ValueAnimator showAnimator = null;
        if (hideAnimatorObj instanceof ValueAnimator) {
            hideAnimator = (ValueAnimator) hideAnimatorObj;
        }
        if (showAnimatorObj instanceof ValueAnimator) {
            showAnimator = (ValueAnimator) showAnimatorObj;
        }
        // Only a running hide fade gives its alpha as the start; otherwise the fade starts from 0.
        float startAlpha = 0;
        if (hideAnimator != null) {
            if (hideAnimator.isRunning()) {
                startAlpha = (float) hideAnimator.getAnimatedValue("alpha");
                hideAnimator.cancel();
            }
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
        }

        // A running show fade is cancelled without reading its alpha, so its caller's listener
        // receives cancel and end.
        if (showAnimator != null) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            showAnimator.removeAllUpdateListeners();
            showAnimator.removeAllListeners();
        }

        // Created once with its own easing curve and stored as a tag for later calls.
        if (showAnimator == null) {
            showAnimator = new ValueAnimator();
            showAnimator.setInterpolator(VPathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f));
            VViewUtils.setTag(this, R.id.torviria_vbannertip_show_bannerview_animator_rom14_0, showAnimator);
        }
        showAnimator.setDuration(150);
        showAnimator.setStartDelay(100);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                setAlpha((float) animation.getAnimatedValue("alpha"));
            }
        });
        if (listener != null) {
            showAnimator.addListener(listener);
        }

        // Example: hide fade at alpha 0.4 when called gives a 0.4 to 1 fade that starts after the
        // delay.
        showAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", startAlpha, 1f));
        showAnimator.start();
    }


    /**
     * Same as applyWidgetType(4, view): a null view throws, and a view with no id gets the default
     * custom-widget id.
     */
    public void setCustomWidgetView(View customWidgetView) {
        applyWidgetType(4, customWidgetView);
    }
}
