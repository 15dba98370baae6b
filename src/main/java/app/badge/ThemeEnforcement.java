/*
 * Reads a component's styled attributes after checking that its theme supplies the required text
 * appearances. obtainThemedAttributes runs the check first. The check does nothing unless the
 * venforceTextAppearance flag is true. When it is true, either android:textAppearance or every
 * listed label must resolve to a resource, and a failed check throws IllegalArgumentException
 * before any attributes are returned.
 */
package app.badge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

import com.torviria.widget.vbadgedrawable.R;

/**
 * 主题强制者
 */
@SuppressLint("RestrictedApi")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ThemeEnforcement {
	private static void checkTextAppearance(@NonNull Context context, AttributeSet set, @NonNull @StyleableRes int[] attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes, @Nullable @StyleableRes int... textAppearanceLabels) {
		TypedArray a = context.obtainStyledAttributes(set, R.styleable.VThemeEnforcement, defStyleAttr, defStyleRes);
		boolean enforce = a.getBoolean(R.styleable.VThemeEnforcement_venforceTextAppearance, false);
		if (!enforce) {
			a.recycle();
			return;
		} else {
			// With no labels, only the textAppearance reference is tested. Otherwise each label is
			// looked up in the caller's styleable, so labels {A, B} with B unset fail.
			boolean exists = textAppearanceLabels == null || textAppearanceLabels.length == 0 ? a.getResourceId(R.styleable.VThemeEnforcement_android_textAppearance, -1) != -1 : hasAllTextAppearanceAttrs(context, set, attrs, defStyleAttr, defStyleRes, textAppearanceLabels);
			// Recycled before the throw below, so the TypedArray is released on both outcomes.
			a.recycle();
			if (!exists) {
				throw new IllegalArgumentException("This component requires that you specify a valid VTextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
			}
		}
	}

	private static boolean hasAllTextAppearanceAttrs(@NonNull Context context, AttributeSet attrs, @NonNull @StyleableRes int[] expectedStyleable, @AttrRes int defStyleAttr, @StyleRes int defStyleRes, @NonNull @StyleableRes int... textAppearanceLabels) {
		TypedArray attributes = context.obtainStyledAttributes(attrs, expectedStyleable, defStyleAttr, defStyleRes);

		for (int textAppearanceLabel : textAppearanceLabels) {
			// getResourceId returns the -1 default when the attribute is absent or not a
			// reference, so the first missing label ends the scan.
			if (attributes.getResourceId(textAppearanceLabel, -1) == -1) {
				attributes.recycle();
				return false;
			}
		}

		attributes.recycle();
		return true;
	}

	@NonNull
	public static TypedArray obtainThemedAttributes(@NonNull Context context, AttributeSet attrs, @NonNull @StyleableRes int[] expectedStyleable, @AttrRes int defStyleAttr, @StyleRes int defStyleRes, @StyleableRes int... textAppearanceLabels) {
		checkTextAppearance(context, attrs, expectedStyleable, defStyleAttr, defStyleRes, textAppearanceLabels);
		// The returned TypedArray is a new one owned by the caller, who must recycle it.
		return context.obtainStyledAttributes(attrs, expectedStyleable, defStyleAttr, defStyleRes);
	}
}
