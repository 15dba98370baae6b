/*
 * Draws a two-layer rounded-corner background: index 0 is the normal fill, index 1 a transparent
 * pressed layer, and effect objects are painted over both with a paint coloured from pressColor.
 * onStateChange turns the view state into an active flag, and setSelectorActive moves the current
 * effect into a pool when that flag drops. draw paints the layers, drops pool entries whose d()
 * returns true, then paints the pool and the active effect. The corner flags and radii are shared
 * by layer rebuilding and effect drawing. pressColor is set through the system-colour callback
 * registered at construction, or by inflate and setPressColor.
 */
package app.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vclickdrawable.a_2;
import com.torviria.widget.vclickdrawable.d_2;
import com.torviria.widget.vclickdrawable.e_2;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.listanim.VRoundedCornerDrawable;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClickSelectorDrawable extends LayerDrawable {
    /**
     * Default opaque light grey, used until the system-colour callback, inflate or setPressColor
     * replaces it; obtainPaint resolves it against getState() on every draw.
     */
    ColorStateList pressColor = ColorStateList.valueOf(0xFFF2F2F2);
    /**
     * Alpha channel of the pressed-state colour, recomputed in setPressColor.
     */
    private int pressAlpha = 0;
    /**
     * When true, an enabled view that is selected or activated counts as pressed in onStateChange,
     * just like a real press or hover.
     */
    private boolean pressOnSelected = true;
    private boolean selectorActive = false;// 是否激活

    /**
     * cornerRadius is passed to the corner-aware effect drawing, while cornerRadiusX/Y size the
     * layers; setRadius and setCornerRadii keep cornerRadius equal to the X radius.
     */
    private int cornerRadius;
    private int cornerRadiusX;
    private int cornerRadiusY;

    /**
     * Set only by applyCornerType and read both when layers are rebuilt and in draw, so layers and
     * effects share one corner shape.
     */
    private boolean cornerTopLeft;
    private boolean cornerTopRight;
    private boolean cornerBottomLeft;
    private boolean cornerBottomRight;

    /**
     * Sampled once in the constructor; the colour callback checks the global theme again on its
     * own.
     */
    protected boolean applyGlobalTheme;
    /**
     * Press colour read from resources at construction; the colour callback falls back to it on
     * older ROMs or when clickBackgroundRes is 0.
     */
    private ColorStateList clickColor;
    private int clickBackgroundRes;

    private final long enterDuration = 350L;
    private final long exitDuration = 350L;
    /**
     * A transparent default makes createNormalLayer return null, so layer 0 is left empty.
     */
    private ColorStateList normalColor = ColorStateList.valueOf(Color.TRANSPARENT);

    private PathInterpolator interpolator;
    /**
     * Created lazily with 10 slots by retireActiveEffect; slots 0..effectCount-1 are non-null and
     * every later slot is null.
     */
    private d_2[] effectPool;
    private e_2 activeEffect;
    private int effectCount = 0;
    private int savedRadius = 0;
    private Paint paint;

    private boolean pendingRedraw = false;
    private static final boolean DEBUG = VLogUtils.sIsDebugOn;
    private int effectRadius = 0;
    private int effectAlpha = 0;
    protected boolean initialized;
    /**
     * Read once at field initialisation and passed to the colour callback registration.
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean selectorEnabled = true;
    /**
     * When true, draw always uses the simple a() path, and the colour fallback picks the rom13_5
     * resource.
     */
    private boolean isOs4Rom = true;
    private int savedColor = 0;
    private int savedAlpha = 0;
    private VRoundedCornerDrawable placeholderDrawable = new VRoundedCornerDrawable(0.0f, 0);
    /**
     * Cached after the first successful decode, so the centre pixel is sampled again on later
     * callbacks without decoding again.
     */
    private Bitmap backgroundBitmap;
    private Context context;

    /**
     * The superclass call must build its layers through a static helper because no instance exists
     * yet. Until updateLayers runs, both layers keep the default background colour from
     * createCornerDrawable, not normalColor. The local named pressColor ends up in clickColor; the
     * pressColor field keeps its default here.
     */
    public ClickSelectorDrawable(Context context, int inCornerType, boolean selectorEnabled) {
        super(new Drawable[]{
                createCornerDrawable(context, inCornerType),
                createCornerDrawable(context, inCornerType),
        });
        this.context = context;
        this.selectorEnabled = selectorEnabled;

        cornerRadiusX = cornerRadiusY = cornerRadius =
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vclickdrawable_radius);

        // Must come before any layer rebuild, because updateLayers reads the corner flags set
        // here.
        applyCornerType(inCornerType);
        isOs4Rom = VRomVersionUtils.isOS4_0(VRomVersionUtils.getMergedRomVersion(context));

        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        clickBackgroundRes = R.color.torviria_vclickdrawable_card_click_background;
        int pressColor = VResUtils.getColor(context, clickBackgroundRes);
        int normalColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_default_background);
        // Under a global theme the normal colour comes from a theme resource; if that resolves to
        // 0, a named global text colour is read and passed through a_2.a.
        if (applyGlobalTheme) {
            normalColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_click_background_global_theme);
            if (normalColor == 0) {
                normalColor = VResUtils.getColor(context,
                        VGlobalThemeUtils.getGlobalIdentifier(context,"vigour_text_color_primary_light","color","vivo"));
                normalColor = a_2.a(context, normalColor);
            }
        }
        this.normalColor = ColorStateList.valueOf(normalColor);
        this.clickColor = ColorStateList.valueOf(pressColor);
        initialized = true;
        // Registered last, so any press colour it sets is not overwritten by the setup above.
        registerSystemColorListener(context);
        VLogUtils.d("vclickdrawable_5.0.1.3", "vclickdrawable_5.0.1.3");
    }

    /**
     * Parks the current effect in the pool so draw keeps painting it until pruneFinishedEffects
     * drops it. Before clearing the reference it applies effectRadius, interpolator and
     * effectAlpha through w, x and t, then calls q().
     */
    private void retireActiveEffect() {
        if (activeEffect != null) {
            if (effectPool == null) {
                effectPool = new d_2[10];
            }
            effectPool[effectCount++] = activeEffect;
            if (activeEffect != null) {
                activeEffect.w(effectRadius);
                activeEffect.x(interpolator);
                activeEffect.t(effectAlpha);
            }
            activeEffect.q();
            activeEffect = null;
        }
    }

    /**
     * Reuses the existing layer drawables where they are VRoundedCornerDrawable; layer 0 becomes
     * null when the normal colour is transparent.
     */
    private void updateLayers() {
        setDrawable(0, createNormalLayer());
        setDrawable(1, createPressedLayer());
        invalidateSelf();
    }

    /**
     * 0 shows no corners, 1 all four, 2 the top pair and 3 the bottom pair; any other value falls
     * through to default and acts like 0.
     */
    private void applyCornerType(int inCornerType) {
        switch (inCornerType) {
            default:
            case 0:
                cornerTopLeft = false;
                cornerTopRight = false;
                cornerBottomLeft = false;
                cornerBottomRight = false;
                break;

            case 1:
                cornerTopLeft = true;
                cornerTopRight = true;
                cornerBottomLeft = true;
                cornerBottomRight = true;
                break;

            case 2:
                cornerTopLeft = true;
                cornerTopRight = true;
                cornerBottomLeft = false;
                cornerBottomRight = false;
                break;

            case 3:
                cornerTopLeft = false;
                cornerTopRight = false;
                cornerBottomLeft = true;
                cornerBottomRight = true;
                break;
        }
    }

    /**
     * Leaves pressColor untouched when the attribute is absent.
     */
    private void readClickColor(TypedArray inA) {
        final ColorStateList colorStateList = inA.getColorStateList(R.styleable.ColorDrawable_click_color);
        if (colorStateList != null) {
            pressColor = colorStateList;
        }
    }

    /**
     * Safe with a null pool because effectCount is then 0 and the loop never indexes it. It calls
     * c() on each pooled effect, nulls the used slots and invalidates through invalidateInternal.
     */
    private void clearEffects() {
        final int count = effectCount;
        final d_2[] effects = effectPool;

        for (int i = 0; i < count; i++) {
            effects[i].c();
        }
        if (effects != null) {
            Arrays.fill(effects, 0, count, null);
        }
        effectCount = 0;
        invalidateInternal(false);
    }

    /**
     * Also resets selectorActive, so the next setSelectorActive(true) counts as a change and calls
     * onSelectorActivated again.
     */
    private void cancelActiveEffect() {
        if (activeEffect != null) {
            activeEffect.c();
            activeEffect = null;
            selectorActive = false;
        }
        clearEffects();
    }

    /**
     * The pressed layer always has a transparent fill, so only the effects show the press colour.
     */
    private Drawable createPressedLayer() {

        VRoundedCornerDrawable layerDrawable = getPressedLayer();
        if (layerDrawable == null) {
            layerDrawable = new VRoundedCornerDrawable(cornerRadiusX, cornerRadiusY, Color.TRANSPARENT);
            layerDrawable.setEdgeVisibility(cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        } else {
            layerDrawable.setCornerRadii(cornerRadiusX, cornerRadiusY);
            layerDrawable.setFillColor(Color.TRANSPARENT);
            layerDrawable.setEdgeVisibility(cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        }

        return layerDrawable;
    }

    /**
     * Returns null for a transparent normal colour; updateLayers then stores null at index 0.
     */
    private Drawable createNormalLayer() {
        if (normalColor.getDefaultColor() == Color.TRANSPARENT) {
            return null;
        }

        VRoundedCornerDrawable layerDrawable = getNormalLayer();
        if (layerDrawable == null) {
            layerDrawable = new VRoundedCornerDrawable(cornerRadiusX, cornerRadiusY, normalColor.getDefaultColor());
            layerDrawable.setEdgeVisibility(cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        } else {
            layerDrawable.setCornerRadii(cornerRadiusX, cornerRadiusY);
            layerDrawable.setFillColor(normalColor.getDefaultColor());
            layerDrawable.setEdgeVisibility(cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        }

        return layerDrawable;
    }

    private VRoundedCornerDrawable getNormalLayer() {
        final Drawable d = getDrawable(0);
        return d instanceof VRoundedCornerDrawable ? (VRoundedCornerDrawable) d : null;
    }

    /**
     * Example: a 101x50 bitmap gives round(50.5)=51 and round(25.0)=25. A 1-pixel-wide bitmap
     * gives round(0.5)=1, which is out of range, so getPixel throws and readPixel rethrows.
     */
    private int getCentralPixelColor(Bitmap bitmap) {
        int x = Math.round(bitmap.getWidth() / 2f);
        int y = Math.round(bitmap.getHeight() / 2f);
        int pixel = readPixel(bitmap, x, y);
        VLogUtils.i("vclickdrawable_5.0.1.3", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixel));
        return pixel;
    }

    /**
     * Types 1 to 3 use the resource radius; any other type gets radius 0 with only the bottom
     * edges flagged, which is not the all-false shape applyCornerType gives type 0.
     */
    private static Drawable createCornerDrawable(Context context, int inCornerType) {
        int mCornerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        int bgColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_default_background);
        VRoundedCornerDrawable drawable = null;
        if (inCornerType == 1) {
            drawable = new VRoundedCornerDrawable(mCornerRadius, bgColor);
        } else if (inCornerType == 2) {
            drawable = new VRoundedCornerDrawable(mCornerRadius, bgColor);
            drawable.setEdgeVisibility(true, true, false, false);
        } else if (inCornerType == 3) {
            drawable = new VRoundedCornerDrawable(mCornerRadius, bgColor);
            drawable.setEdgeVisibility(false, false, true, true);
        } else {
            drawable = new VRoundedCornerDrawable(0.0f, bgColor);
            drawable.setEdgeVisibility(false, false, true, true);
        }
        return drawable;
    }

    private VRoundedCornerDrawable getPressedLayer() {
        final Drawable d = getDrawable(1);
        return d instanceof VRoundedCornerDrawable ? (VRoundedCornerDrawable) d : null;
    }

    /**
     * Without a theme the attributes are read unstyled from resources, so theme references in the
     * XML are not resolved.
     */
    protected static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Replaces any failure with a RuntimeException that drops the cause; setViewDefaultColor
     * catches it and falls back to a resource colour.
     */
    private int readPixel(Bitmap bitmap, int x, int y) {
        try {
            return bitmap.getPixel(x, y);
        } catch (Exception e) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
    }

    /**
     * True for corner type 0 or any unknown type; draw then uses the plain a() path.
     */
    private boolean hasNoCorners() {
        return !cornerTopLeft && !cornerTopRight && !cornerBottomLeft && !cornerBottomRight;
    }

    /**
     * Compacts the pool in place and keeps order. Example: with 3 entries where only the middle
     * one's d() returns true, the slots become [e0, e2, null] and effectCount becomes 2.
     */
    private void pruneFinishedEffects() {
        final d_2[] effects = effectPool;
        final int count = effectCount;

        int remainingEffects = 0;
        for (int i = 0; i < count; i++) {
            if (!effects[i].d()) {
                effects[remainingEffects++] = effects[i];
            }
        }
        for (int i = remainingEffects; i < count; i++) {
            effects[i] = null;
        }
        effectCount = remainingEffects;
    }

    private void onSelectorActivated() {
    }

    /**
     * Every callback ends in setPressColor: index 12 in day mode, index 6 in night mode,
     * clickColor on ROM 13 or lower, and a theme-dependent default otherwise.
     */
    public void registerSystemColorListener(Context context) {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                // 系统浅色模式下取索引为12的颜色
                setPressColor(ColorStateList.valueOf(systemColor[12]));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                // 系统深色模式下取索引为6的颜色
                setPressColor(ColorStateList.valueOf(systemColor[6]));
            }

            @Override
            public void setSystemColorRom13AndLess(float systemColorAlpha) {
                // 版本较低时显示点击的默认颜色。
                setPressColor(clickColor);
            }

            @Override
            public void setViewDefaultColor() {
                // 全局主题下取背景图中心像素的颜色作为点击颜色
                if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
                    // This fallback resource is used only when decoding or sampling the theme
                    // bitmap fails.
                    final int clickBackGroundRom13Res = isOs4Rom ?
                            R.color.torviria_vclickdrawable_background_rom13_5 : R.color.torviria_vclickdrawable_background_rom15_0;
                    try {
                        // BitmapFactory.decodeResource returns null for a resource it cannot
                        // decode; the null bitmap then fails in getCentralPixelColor and lands in
                        // the catch below.
                        if (backgroundBitmap == null) {
                            backgroundBitmap = BitmapFactory.decodeResource(
                                    ClickSelectorDrawable.this.context.getResources(),
                                    VGlobalThemeUtils.getGlobalIdentifier(ClickSelectorDrawable.this.context,
                                            R.color.torviria_vclickdrawable_background_rom13_5,
                                            true, "vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                        }

                        int color = getCentralPixelColor(backgroundBitmap);
                        setPressColor(ColorStateList.valueOf(color));
                    } catch (Exception e) {
                        VLogUtils.e("vclickdrawable_5.0.1.3", "vigour_preference_unround_light not found:", e);
                        setPressColor(VResUtils.getColorStateList(context,
                                VGlobalThemeUtils.getGlobalIdentifier(context,clickBackGroundRom13Res,true,"vigour_color_list_selector_background")));

                        return;
                    }
                } else {
                    // clickBackgroundRes is set in the constructor, so this branch re-reads that
                    // colour resource.
                    if (clickBackgroundRes != 0) {
                        setPressColor(ColorStateList.valueOf(VResUtils.getColor(context, clickBackgroundRes)));
                    } else {
                        setPressColor(clickColor);
                    }
                }
            }
        });
    }

    /**
     * Layers are drawn first so the effects sit on top. Pool entries are pruned before painting,
     * and the active effect is painted last over them. One paint, coloured for the current state,
     * serves every effect.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        pruneFinishedEffects();

        final d_2 active = activeEffect;
        final int count = effectCount;
        if (active != null || count > 0) {
            Paint paint = obtainPaint();
            if (count > 0) {
                final d_2[] effects = effectPool;

                for (int i = 0; i < count; i++) {
                    // The corner-aware b() path runs only when some corner is rounded and the ROM
                    // is not OS4; it gets cornerRadius, the X radius.
                    if (hasNoCorners() || isOs4Rom) {
                        effects[i].a(canvas, paint);
                    } else {
                        effects[i].b(canvas, paint, cornerRadius, cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
                    }
                }
            }
            if (active != null) {
                if (hasNoCorners() || isOs4Rom) {
                    activeEffect.a(canvas, paint);
                } else {
                    activeEffect.b(canvas, paint, cornerRadius, cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
                }
            }
        }
    }

    /**
     * Reports TRANSLUCENT regardless of layer contents, so the view system never treats this
     * drawable as opaque.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The outline is the full bounds rectangle, not the rounded shape; alpha is scaled from 0..255
     * to 0..1, so 255 gives 1.0.
     */
    @Override
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255f);
    }

    /**
     * Attributes are obtained before super.inflate consumes the parser. Stack padding mode is set
     * before the layers are inflated, and the array is recycled only after readClickColor reads
     * it.
     */
    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        final TypedArray a = obtainAttributes(r, theme, attrs, R.styleable.ColorDrawable);
        setPaddingMode(LayerDrawable.PADDING_MODE_STACK);
        super.inflate(r, parser, attrs, theme);
        readClickColor(a);
        a.recycle();
    }

    /**
     * Every invalidation, including the ones from updateLayers and setPressColor, goes through
     * invalidateInternal.
     */
    @Override
    public void invalidateSelf() {
        invalidateInternal(true);
    }

    /**
     * Always stateful, so onStateChange runs on every view state change, even when no layer needs
     * the state.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Unlike cancelActiveEffect, this calls c() on the active effect but keeps the reference and
     * leaves selectorActive unchanged; the pool is emptied either way.
     */
    @Override
    public void jumpToCurrentState() {
        super.jumpToCurrentState();

        final e_2 active = activeEffect;
        if (active != null) {
            activeEffect.c();
        }

        clearEffects();
    }

    /**
     * Calls f() on the active effect and every pooled effect, then redraws with the new bounds.
     */
    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);

        final d_2 active = activeEffect;
        if (active != null) {
            activeEffect.f();
        }

        final int count = effectCount;
        if (count > 0) {
            final d_2[] effects = effectPool;
            for (int i = 0; i < count; i++) {
                effects[i].f();
            }
        }

        invalidateSelf();
    }

    /**
     * state_active is treated as selected. Example: {enabled, hovered} gives true, while {pressed}
     * without enabled gives false. When selectorEnabled is false, selectorActive is never changed
     * here.
     */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean enabled = false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean selected = false;
        boolean activated = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused) {
                focused = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            } else if (state == android.R.attr.state_hovered) {
                hovered = true;
            } else if (state == android.R.attr.state_selected) {
                selected = true;
            } else if (state == android.R.attr.state_activated) {
                activated = true;
            } else if (state == android.R.attr.state_active) {
                selected = true;
            }
        }
        if (DEBUG) {
            VLogUtils.d("vclickdrawable_5.0.1.3", "enabled:" + enabled + " focused:" + focused + " pressed:" + pressed + " hovered:" + hovered +
                    " selected:" + selected + " activated:" + activated +
                    " color:" + Integer.toHexString(pressColor.getColorForState(getState(), 0xFFF2F2F2)));
        }
        if (selectorEnabled) {
            boolean validPress = (enabled && pressed) || (enabled && hovered) ||
                    (enabled && selected && pressOnSelected) || (enabled && activated && pressOnSelected);
            setSelectorActive(validPress);
        }
        return super.onStateChange(stateSet);
    }

    /**
     * The Paint is created once, so a colour filter set through setColorFilter persists; only the
     * colour is refreshed on each call.
     */
    public Paint obtainPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        final int pressColor = this.pressColor.getColorForState(getState(), 0xFFF2F2F2);
        paint.setColor(pressColor);

        return paint;
    }

    /**
     * Calls the superclass directly, since calling the overridden invalidateSelf would loop back
     * into this method.
     */
    void invalidateInternal(boolean handlePendingRedraw) {
            super.invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * The filter reaches only the effect paint; the layer drawables are not filtered.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        obtainPaint().setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id, drawable);
    }

    @Override
    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    /**
     * Hiding cancels the active effect and empties the pool. Showing again, if visibility actually
     * changed, runs jumpToCurrentState, which calls c() on the active effect and empties the pool.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        final boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            cancelActiveEffect();
        } else {
            if (changed) {
                if (selectorActive) {
                    onSelectorActivated();
                }
                jumpToCurrentState();
            }
        }
        return changed;
    }

    /**
     * The alpha comes from the pressed-state colour, falling back to the default colour. Example:
     * 0x80FF0000 gives pressAlpha 128.
     */
    public void setPressColor(ColorStateList colorStateList) {
        if (colorStateList == null) {
            throw new IllegalArgumentException("color cannot be null");
        }

        pressColor = colorStateList;

        int color = colorStateList.getColorForState(new int[]{android.R.attr.state_pressed}, colorStateList.getDefaultColor());

        pressAlpha = Color.alpha(color);
        if (DEBUG) {
            VLogUtils.d("vclickdrawable_5.0.1.3", "pressColor:" + Integer.toHexString(color) + "  mPressAlpha:" + pressAlpha + " this:" + this);
        }
        invalidateSelf();
    }

    /**
     * Sets both axes to one value and rebuilds both layers.
     */
    public void setRadius(int radius) {
        cornerRadiusX = cornerRadius = radius;
        cornerRadiusY = radius;
        updateLayers();
    }

    /**
     * The effects' corner radius follows radiusX only; radiusY affects just the layers.
     */
    public void setCornerRadii(int radiusX, int radiusY) {
        cornerRadiusX = cornerRadius = radiusX;
        cornerRadiusY = radiusY;
        updateLayers();
    }

    /**
     * Changes both the layer edges and which draw path the effects use.
     */
    public void setCornerType(int inCornerType) {
        applyCornerType(inCornerType);
        updateLayers();
    }

    /**
     * Acts only on transitions: true calls onSelectorActivated, false retires the active effect
     * into the pool so it keeps being drawn.
     */
    public void setSelectorActive(boolean active) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vclickdrawable_5.0.1.3", this + " setSelectorActive active=" + active + ",mSelectorActive=" + selectorActive);
        }
        if (selectorActive != active) {
            selectorActive = active;
            if (active) {
                onSelectorActivated();
            } else {
                retireActiveEffect();
            }
        }
    }
}
