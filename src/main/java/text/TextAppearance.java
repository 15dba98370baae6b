/*
 * Reads a text appearance style into fields and applies it to a TextPaint. The constructor
 * resolves colors, style, typeface index, font family and shadow from a style resource. A typeface
 * is then resolved in one of three ways: a font resource loaded synchronously when it is already
 * cached, a request made through ResourcesCompat with a callback, or a fallback built from the
 * family name or the typeface index. The fontResolved flag ensures that only one load attempt is
 * ever made. The update methods set typeface, fake styles, size, letter spacing, color and shadow
 * on the paint, and reapply the typeface when an asynchronous font arrives.
 */
package text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.res.ResourcesCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.vbadgedrawable.R;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class TextAppearance {
  private static final String TAG = "VTextAppearance";
  // Set once a load attempt has finished, whether it succeeded or failed; from then on
  // loadTypeface returns the cached typeface and loadFontAsync calls back at once.
  private boolean fontResolved = false;
  private Typeface typeface;
  @FontRes
  private final int fontFamilyResId;
  @Nullable
  public final String fontFamilyName;
  private float textSize;
  @Nullable
  private ColorStateList textColor;
  @Nullable
  public final ColorStateList textColorHint;
  @Nullable
  public final ColorStateList textColorLink;
  public final int textStyle;
  public final int typefaceIndex;
  public final boolean allCaps;
  @Nullable
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  // Kept apart from letterSpacing so that a missing attribute leaves the paint's spacing alone
  // instead of forcing it to 0.
  public final boolean hasLetterSpacing;
  public final float letterSpacing;

  public TextAppearance(@NonNull Context context, @StyleRes int styleResId) {
    TypedArray obtainStyledAttributes =
        context.obtainStyledAttributes(styleResId, R.styleable.VBadgeTextAppearance);
    // A missing size reads as 0.
    setTextSize(obtainStyledAttributes.getDimension(
        R.styleable.VBadgeTextAppearance_android_textSize,
        0.0f));
    ColorStateList colorStateList = TextColorUtils.getColorStateList(
        context,
        obtainStyledAttributes,
        R.styleable.VBadgeTextAppearance_android_textColor);
    this.textColor = colorStateList;
    // Without a text color in the style, a fixed color resource from this library is used, so
    // textColor is set at this point unless that lookup fails.
    if (colorStateList == null) {
      this.textColor = context.getColorStateList(R.color.torviria_badgedrawable_textcolor_rom13_5);
    }
    setTextColor(this.textColor);
    this.textColorHint = TextColorUtils.getColorStateList(
        context,
        obtainStyledAttributes,
        R.styleable.VBadgeTextAppearance_android_textColorHint);
    this.textColorLink = TextColorUtils.getColorStateList(
        context,
        obtainStyledAttributes,
        R.styleable.VBadgeTextAppearance_android_textColorLink);
    this.textStyle = obtainStyledAttributes.getInt(
        R.styleable.VBadgeTextAppearance_android_textStyle,
        0);
    // The default of 1 maps to SANS_SERIF in ensureTypeface.
    this.typefaceIndex = obtainStyledAttributes.getInt(
        R.styleable.VBadgeTextAppearance_android_typeface,
        1);
    // Both indices are the same, so this always yields the fontFamily index.
    int selectStyleableIndex = TextColorUtils.selectStyleableIndex(
        obtainStyledAttributes,
        R.styleable.VBadgeTextAppearance_android_fontFamily,
        R.styleable.VBadgeTextAppearance_android_fontFamily);
    // The same attribute is read both as a resource id and as a string, so either fontFamilyResId
    // or fontFamilyName can describe the font.
    this.fontFamilyResId = obtainStyledAttributes.getResourceId(selectStyleableIndex, 0);
    this.fontFamilyName = obtainStyledAttributes.getString(selectStyleableIndex);
    this.allCaps = obtainStyledAttributes.getBoolean(
        R.styleable.VBadgeTextAppearance_android_textAllCaps,
        false);
    this.shadowColor = TextColorUtils.getColorStateList(
        context,
        obtainStyledAttributes,
        R.styleable.VBadgeTextAppearance_android_shadowColor);
    this.shadowDx = obtainStyledAttributes.getFloat(
        R.styleable.VBadgeTextAppearance_android_shadowDx,
        0.0f);
    this.shadowDy = obtainStyledAttributes.getFloat(
        R.styleable.VBadgeTextAppearance_android_shadowDy,
        0.0f);
    this.shadowRadius = obtainStyledAttributes.getFloat(
        R.styleable.VBadgeTextAppearance_android_shadowRadius,
        0.0f);
    int letterSpacingIndex = R.styleable.VBadgeTextAppearance_android_letterSpacing;
    this.hasLetterSpacing = obtainStyledAttributes.hasValue(letterSpacingIndex);
    this.letterSpacing = obtainStyledAttributes.getFloat(letterSpacingIndex, 0.0f);
    // The TypedArray must not be read after recycle, so this stays the last step.
    obtainStyledAttributes.recycle();
  }

  // Used when no resource font is available: the family name wins, and if that gives no typeface
  // the index picks a built-in family, with textStyle applied either way; for example, no name,
  // index 2 and textStyle 1 give SERIF with style 1.
  private void ensureTypeface() {
    String fontFamily;
    if (this.typeface == null && (fontFamily = this.fontFamilyName) != null) {
      this.typeface = Typeface.create(fontFamily, this.textStyle);
    }
    if (this.typeface == null) {
      int typefaceIndex = this.typefaceIndex;
      // Index 1 gives SANS_SERIF, 2 SERIF, 3 MONOSPACE, and any other value DEFAULT.
      if (typefaceIndex != 1) {
        if (typefaceIndex != 2) {
          if (typefaceIndex != 3) {
            this.typeface = Typeface.DEFAULT;
          } else {
            this.typeface = Typeface.MONOSPACE;
          }
        } else {
          this.typeface = Typeface.SERIF;
        }
      } else {
        this.typeface = Typeface.SANS_SERIF;
      }
      this.typeface = Typeface.create(this.typeface, this.textStyle);
    }
  }

  // True only when a non-zero resource id has a typeface in the ResourcesCompat cache, which lets
  // callers choose the synchronous path.
  private boolean hasFontResource(Context context) {
    int resId = this.fontFamilyResId;
    return (resId != 0 ? ResourcesCompat.getCachedFont(context, resId) : null) != null;
  }

  @NonNull @VisibleForTesting public Typeface loadTypeface(@NonNull Context context) {
    // The first call does the work and later calls return the stored typeface, even if loading
    // failed.
    if (this.fontResolved) {
      return this.typeface;
    }
    // A restricted context skips resource loading and goes straight to the fallback.
    if (!context.isRestricted()) {
      try {
        // When getFont returns null, typeface becomes null here and ensureTypeface rebuilds it
        // below.
        Typeface font = ResourcesCompat.getFont(context, this.fontFamilyResId);
        this.typeface = font;
        if (font != null) {
          this.typeface = Typeface.create(font, this.textStyle);
        }
      } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
        // Falls back to the family name or built-in typeface below.
      } catch (Exception e) {
        VLogUtils.e(
            TAG,
            "Error loading font " + this.fontFamilyName,
            e);
      }
    }
    // Fills the typeface when the resource gave none, so the return value is never left null by a
    // failed load.
    ensureTypeface();
    this.fontResolved = true;
    return this.typeface;
  }

  // Never loads the font resource; it returns any typeface already set or the name/index fallback.
  public Typeface getTypeface() {
    ensureTypeface();
    return this.typeface;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  public void setTextColor(@Nullable ColorStateList colorStateList) {
    this.textColor = colorStateList;
  }

  // Sets the typeface first because fakeStyle depends on that typeface's own style bits.
  public void applyTypeface(@NonNull TextPaint textPaint, @NonNull Typeface typeface) {
    textPaint.setTypeface(typeface);
    // Styles the typeface lacks are faked on the paint.
    int fakeStyle = this.textStyle & (~typeface.getStyle());
    // Example: textStyle 3 on a typeface whose style is 1 gives fakeStyle = 2. Bold is not faked, and
    // italic is faked by a -0.25 skew.
    textPaint.setFakeBoldText((fakeStyle & 1) != 0);
    textPaint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25f : 0.0f);
    textPaint.setTextSize(this.textSize);
    if (this.hasLetterSpacing) {
      textPaint.setLetterSpacing(this.letterSpacing);
    }
  }

  // The paint gets the fallback typeface at once and is updated again when loadFontAsync supplies
  // the final one.
  public void updateDrawState(@NonNull Context context, @NonNull final TextPaint textPaint, @NonNull final TypefaceCallback typefaceCallback) {
    applyTypeface(textPaint, getTypeface());
    // The wrapper reapplies the loaded typeface to the same paint before forwarding, so the caller
    // sees a paint that is already updated.
    loadFontAsync(context, new TypefaceCallback() {
      @Override
      public void onFontLoaded(@NonNull Typeface typeface, boolean fontResolvedSynchronously) {
        TextAppearance.this.applyTypeface(textPaint, typeface);
        typefaceCallback.onFontLoaded(typeface, fontResolvedSynchronously);
      }

      @Override
      public void onFontError(int reason) {
        typefaceCallback.onFontError(reason);
      }
    });
  }

  public void loadFontAsync(@NonNull Context context, @NonNull final TypefaceCallback typefaceCallback) {
    // A cached font can be applied synchronously; otherwise a fallback typeface is prepared to
    // report if no load follows.
    if (hasFontResource(context)) {
      loadTypeface(context);
    } else {
      ensureTypeface();
    }
    // Without a font resource there is nothing to fetch, so the current typeface is final.
    if (this.fontFamilyResId == 0) {
      this.fontResolved = true;
    }
    // Here the callback runs synchronously, with true as its second argument.
    if (this.fontResolved) {
      typefaceCallback.onFontLoaded(this.typeface, true);
      return;
    }
    try {
      // Both callbacks set fontResolved, so a failed retrieval is not tried again by later calls.
      ResourcesCompat.getFont(
          context,
          this.fontFamilyResId,
          new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(@NonNull Typeface typeface) {
              TextAppearance textAppearance = TextAppearance.this;
              textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
              TextAppearance.this.fontResolved = true;
              typefaceCallback.onFontLoaded(TextAppearance.this.typeface, false);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
              TextAppearance.this.fontResolved = true;
              typefaceCallback.onFontError(reason);
            }
          },
          null);
    } catch (Resources.NotFoundException ignored) {
      // A missing resource is reported with reason 1, while any other exception is logged and
      // reported with reason -3.
      this.fontResolved = true;
      typefaceCallback.onFontError(1);
    } catch (Exception e) {
      VLogUtils.e(
          TAG,
          "Error loading font " + this.fontFamilyName,
          e);
      this.fontResolved = true;
      typefaceCallback.onFontError(-3);
    }
  }

  // Sets typeface, size and spacing through updateTextPaint, then text color and shadow.
  public void updateMeasureState(@NonNull Context context, @NonNull TextPaint textPaint, @NonNull TypefaceCallback typefaceCallback) {
    updateTextPaint(context, textPaint, typefaceCallback);
    ColorStateList colorStateList = this.textColor;
    // Colors are chosen for the paint's drawableState and fall back to the list's default color; a
    // null textColor gives a fixed color value.
    textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(
        textPaint.drawableState,
        colorStateList.getDefaultColor()) : -16777216);
    float radius = this.shadowRadius;
    float dx = this.shadowDx;
    float dy = this.shadowDy;
    ColorStateList shadowColors = this.shadowColor;
    // A shadow radius of 0 removes the paint's shadow layer, and no shadowColor gives color 0.
    textPaint.setShadowLayer(
        radius,
        dx,
        dy,
        shadowColors != null ? shadowColors.getColorForState(
            textPaint.drawableState,
            shadowColors.getDefaultColor()) : 0);
  }

  public void updateTextPaint(@NonNull Context context, @NonNull TextPaint textPaint, @NonNull TypefaceCallback typefaceCallback) {
    // With a cached font the paint is set synchronously and typefaceCallback is never called; only
    // the other branch reports through it.
    if (hasFontResource(context)) {
      applyTypeface(textPaint, loadTypeface(context));
    } else {
      updateDrawState(context, textPaint, typefaceCallback);
    }
  }
}
