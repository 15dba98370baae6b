// Stand-in for the vendor UI kit's resource helper (not served): reads resources and converts units.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

public class VResUtils {
    public static boolean isAvailableResId(int resId) {
        return resId != 0 && resId != View.NO_ID;
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return context.getResources().getColorStateList(resId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getDrawable(resId, context.getTheme()) : null;
    }

    public static String getString(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getString(resId) : null;
    }

    public static String getString(Context context, int resId, Object... args) {
        return isAvailableResId(resId) ? context.getResources().getString(resId, args) : null;
    }

    public static int getInteger(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static String getIdResNameByValue(View view) {
        if (view == null || !isAvailableResId(view.getId())) {
            return "no-id";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    public static int dp2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2Px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2Dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static float px2Sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
