package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The medium (weight 65) typeface of the system font, for the large numbers.
 */
public final class TypefaceManager {
    private static final TypefaceManager INSTANCE = new TypefaceManager();

    private TypefaceManager() {
    }

    public static TypefaceManager getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface(Context context) {
        return FontUtils.getInstance().getMediumTypeface(context);
    }
}
