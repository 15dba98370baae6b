/*
 * Helpers for reading styled attributes: one picks which of two attribute indices to read, and one
 * resolves a color list.
 */
package text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;

import com.torviria.core.utils.VResUtils;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class TextColorUtils {
  @StyleableRes
  static int selectStyleableIndex(
      @NonNull TypedArray typedArray,
      @StyleableRes int i,
      @StyleableRes int fallback) {
    // Returns i when the attribute is present, and otherwise the fallback index whether or not
    // that one is present.
    return typedArray.hasValue(i) ? i : fallback;
  }

  @Nullable
  public static ColorStateList getColorStateList(
      @NonNull Context context,
      @NonNull TypedArray typedArray,
      @StyleableRes int i) {
    ColorStateList colorStateList;
    int resourceId;
    // A referenced resource is resolved through VResUtils first; an inline color, a zero id or a
    // null result falls through to the TypedArray, which returns null for a missing attribute.
    if (typedArray.hasValue(i) &&
        (resourceId = typedArray.getResourceId(i, 0)) != 0 &&
        (colorStateList = VResUtils.getColorStateList(context, resourceId)) != null) {
      return colorStateList;
    }
    return typedArray.getColorStateList(i);
  }
}
