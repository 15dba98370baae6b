/*
 * Builds icon drawables from a symbol font through SymbolManager, and fetches a calendar
 * activity's live icon through a system class reached by reflection. getCalendarDynamicIcon
 * depends on initDynamicIconMethods having filled three static caches, and once all three are set,
 * later calls skip the lookups. getFontSymbolDrawable maps a drawable resource id to a symbol code
 * with getFontSymbolCode, and falls back to the resource itself when no symbol drawable is
 * produced. setListIcon and setIconAutoSize apply symbol drawables and symbol-derived sizes to
 * views.
 */
package com.vivo.garrivik.local.utils;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.SymbolType;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.widget.ListContent;

import symbol.SymbolManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DynamicIconUtils {

    /**
     * Cached reflection handles filled by initDynamicIconMethods. A null means that lookup has not
     * yet succeeded, so a failed step is tried again on the next call.
     */
    private static Class<?> dynamicIconClass = null;
    private static Method createDynamicIconMethod = null;
    private static Method getIconMethod = null;
    /**
     * The component whose dynamic icon getCalendarDynamicIcon requests; it is passed to the
     * reflected factory method together with the context.
     */
    private static final ComponentName calendarComponent = new ComponentName("com.evmerel.calendar", "com.evmerel.calendar.MainActivity");

    public static int symbolCode103068 = 1060968;
    public static int symbolCode106068 = 1073256;
    public static int symbolCode106F9A = 1077146;
    public static int symbolCode10617C = 1073532;
    public static int symbolCode106195 = 1073557;
    public static int symbolCode106067 = 1073255;
    public static int symbolCode10630F = 1073935;
    public static int symbolCode10630E = 1073934;
    public static int symbolCode106194 = 1073556;
    public static int symbolCode106C19 = 1076249;
    public static int symbolCode10630A = 1073930;
    public static int symbolCode10630B = 1073931;
    public static int symbolCode10311D = 1061149;

    /**
     * Symbol codes whose glyphs are not known: 0 is the code getFontSymbolCode() gives an
     * unlisted icon, so these draw from the resource id passed beside them.
     */
    public static int symbolCode1 = 0;
    public static int symbolCode11 = 0;
    public static int symbolCode12 = 0;
    /** The toolbar registry keys its icons by the code as text. */
    public static String symbolCode13 = "0";

    /**
     * Returns null when the reflective lookup fails or when either invoked call throws one of the
     * two caught exceptions. The factory is invoked with a null receiver, that is as a static
     * method, and getIcon is then invoked on the object it returns.
     */
    public static Bitmap getCalendarDynamicIcon(Context context) {
        if (!initDynamicIconMethods()) {
            return null;
        }
        try {
            Object result = createDynamicIconMethod.invoke(null, calendarComponent, context);
            return (Bitmap) getIconMethod.invoke(result, context);
        } catch (IllegalAccessException e1) {
            GarriVikLog.logInfo("DynamicIconUtils", "getCalendarDynamicIcon: " + e1.getMessage());
        } catch (InvocationTargetException e2) {
            GarriVikLog.logInfo("DynamicIconUtils", "getCalendarDynamicIcon: " + e2.getMessage());
        }
        return null;
    }

    /**
     * Weight is 500 for a 24-unit icon and 400 otherwise, and the same check against 24 picks the
     * large code in getFontSymbolCode. The size becomes pixels as sp when isSp is set, else as dp.
     * Example: remind_walk_flowtingwindow at size 24 gives code 1077148, weight 500 and the green
     * monochrome style, using the dark variant in night mode. When createDrawable returns anything
     * but a Drawable, null included, the resource drawable is loaded instead.
     */
    public static Drawable getFontSymbolDrawable(final Context context, final int resId, int iconSize, boolean isFill, boolean isSp) {
        int weight = 400;
        if (iconSize == 24) {
            weight = 500;
        }
        final int code = getFontSymbolCode(resId, iconSize);
        SymbolManager.SymbolOptions symbolOptions = new SymbolManager.SymbolOptions().setWeight(weight).setSize(isSp ? VPixelUtils.sp2px(context, iconSize) : VPixelUtils.dp2Px(context, iconSize)).setSymbolCode(code).setFill(isFill).setResId(resId);
        // Only the listed reminder ids get a setColorStyle call; every other id is passed on with
        // no color style set here.
        if (resId == R.drawable.remind_distance_flowtingwindow || resId == R.drawable.remind_lowlight_flowtingwindow) {
            symbolOptions.setColorStyle("multicolor/#ff3f92ff");
        } else if (resId == R.drawable.remind_shake_flowtingwindow || resId == R.drawable.remind_rest_flowtingwindow) {
            symbolOptions.setColorStyle("monochrome/#ff3f92ff");
        } else if (resId == R.drawable.remind_walk_flowtingwindow || resId == R.drawable.remind_sitting_flowtingwindow || resId == R.drawable.remind_highlight_flowtingwindow || resId == R.drawable.ic_health_reminder_good) {
            symbolOptions.setColorStyle(CommonUtils.isNightMode(context) ?
                    "monochrome/systemGreenDark#100%" : "monochrome/systemGreen#100%");
        }
        Object drawable = SymbolManager.getInstance().createDrawable(context, symbolOptions);
        GarriVikLog.verbose("DynamicIconUtils", "getFontSymbolDrawable " + Integer.toHexString(code) + ", " + drawable);
        if (drawable instanceof Drawable) {
            return (Drawable) drawable;
        }
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Each listed reminder id has one code for size 24 and another for any other size.
     * ic_health_reminder_good has one code for both sizes, and an unlisted id yields 0.
     */
    private static int getFontSymbolCode(int resId, int iconSize) {
        int code = 0;
        boolean isLargeIcon = iconSize == 24;
        if (resId == R.drawable.remind_distance_flowtingwindow) {
            code = isLargeIcon ? 1077147 : 1064859;
        } else if (resId == R.drawable.remind_walk_flowtingwindow) {
            code = isLargeIcon ? 1077148 : 1064860;
        } else if (resId == R.drawable.remind_shake_flowtingwindow) {
            code = isLargeIcon ? 1077149 : 1064861;
        } else if (resId == R.drawable.remind_lowlight_flowtingwindow) {
            code = isLargeIcon ? 1077150 : 1064862;
        } else if (resId == R.drawable.remind_sitting_flowtingwindow) {
            code = isLargeIcon ? 1077151 : 1064863;
        } else if (resId == R.drawable.remind_highlight_flowtingwindow) {
            code = isLargeIcon ? 1075268 : 1062980;
        } else if (resId == R.drawable.remind_rest_flowtingwindow) {
            code = isLargeIcon ? 1073697 : 1061409;
        } else if (resId == R.drawable.ic_health_reminder_good) {
            code = 1061048;
        }
        return code;
    }

    // 通过反射加载系统的动态图标接口
    private static boolean initDynamicIconMethods() {
        // Each of the three steps runs only while its field is still null, so after full success
        // nothing is looked up again. A failure returns false at that step and leaves the later
        // fields null; the method is found by its exact name and its ComponentName and Context
        // parameter types, and getMethod sees only public methods.
        if (dynamicIconClass == null) {
            try {
                dynamicIconClass = Class.forName("com.vivo.content.DynamicIcon");
            } catch (ClassNotFoundException e) {
                GarriVikLog.logInfo("DynamicIconUtils", "init1: " + e.getMessage());
                return false;
            }
        }

        if (createDynamicIconMethod == null) {
            try {
                createDynamicIconMethod = dynamicIconClass.getMethod("creatDynamicIcon", ComponentName.class, Context.class);
            } catch (NoSuchMethodException e) {
                GarriVikLog.logInfo("DynamicIconUtils", "init2: " + e.getMessage());
                return false;
            }
        }

        if (getIconMethod == null) {
            try {
                getIconMethod = dynamicIconClass.getMethod("getIcon", Context.class);
            } catch (NoSuchMethodException e) {
                GarriVikLog.logInfo("DynamicIconUtils", "init3: " + e.getMessage());
                return false;
            }
        }

        return true;

    }

    /**
     * type is used as the symbol code, and iconSize goes to setSize unconverted, unlike
     * getFontSymbolDrawable, which turns dp or sp into pixels. setColor receives transparent and
     * the color resolved from colorId. A null view or a non-Drawable result gives a transparent
     * ColorDrawable, so callers never receive null.
     */
    public static Drawable getSymbolDrawable(ImageView view, int type, int resId, int weight,
                                             boolean isFill, int iconSize, Context context, int colorId) {
        final int iconType = type;
        if (view != null) {
            int color = context.getColor(colorId);
            Object drawable = SymbolManager.getInstance().createViewDrawable(view, new SymbolManager.SymbolOptions().setSymbolType(SymbolType.VLISTITEM_ICON)
                    .setSymbolCode(iconType).setSize(iconSize).setColor(Color.TRANSPARENT, color).setFill(isFill).setWeight(weight).setResId(resId));
            if (drawable instanceof Drawable) {
                return (Drawable) drawable;
            }
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Does nothing when listContent or its icon view is null. The icon view is made visible before
     * the drawable is built, and setIconDrawable always gets 24, whatever iconSize was used for
     * the symbol.
     */
    public static void setListIcon(ListContent listContent, int type, int resId, int weight,
                                   boolean isFill, int iconSize, Context context, int colorId) {
        if (listContent == null) {
            return;
        }
        ImageView icon = listContent.getIconView();
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
            Drawable drawable = DynamicIconUtils.getSymbolDrawable(icon, type, resId, weight, isFill, iconSize, context, colorId);
            listContent.setIconDrawable(drawable, 24);
            listContent.setClipChildren(false);
        }
    }

    /**
     * Returns early unless CommonUtils.isRom16OrAbove() is true. The size from SymbolManager is
     * treated as dp and turned into pixels before VViewUtils.viewAutoSize sizes the view against
     * fontSize; a null size leaves the view unchanged.
     */
    public static void setIconAutoSize(ImageView v, int symbolCode, int fontSize,
                                       int weight, int minSpGrade, Context context) {
        if (!CommonUtils.isRom16OrAbove()) {
            return;
        }
        SizeF sizeF = SymbolManager.getSymbolSize(symbolCode, minSpGrade, weight);
        if (sizeF != null) {
            VViewUtils.viewAutoSize(v, CommonUtils.dpToPx(context, sizeF.getWidth()),
                    CommonUtils.dpToPx(context, sizeF.getHeight()), fontSize);
        }
    }

}
