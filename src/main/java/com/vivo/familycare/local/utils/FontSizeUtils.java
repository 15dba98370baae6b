/*
 * Caps how large text is drawn when the system font scale is above a chosen level. Levels are
 * 1-based indexes into a table of font scales, which is read once from a system property through
 * reflection or else taken from a built-in seven-entry table. getSysFontLevel maps the current
 * Configuration.fontScale onto that table. Callers can rescale existing TextViews in pixels,
 * compute a rescaled size, or override a ContextThemeWrapper's configuration before its resources
 * are used.
 */
package com.vivo.familycare.local.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.vivo.garrivik.local.utils.LogUtils;

public class FontSizeUtils {

    /**
     * 限制textSize
     */
    public static boolean limitTextViewSize(Context context, TextView view, int limitLevel) {
        boolean result;
        if (view != null) {
            List<TextView> list = new ArrayList<>();
            list.add(view);
            result = limitTextSizes(context, list, limitLevel);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 限制全局多个TextView的textSize
     *
     * @param context    前APP运行环境
     * @param list       需要限制textSize的View列表
     * @param limitLevel 限制范围等级
     */
    public static boolean limitTextSizes(Context context, List<TextView> list, int limitLevel) {
        try {
            int currentLevel = getSysFontLevel(context);
            float[] fontScales = getFontScaleLevels();
            // This only shrinks text: nothing happens unless the current level is above
            // limitLevel. Since currentLevel is at most the table length and limitLevel is
            // smaller, both indexes below stay in range.
            if (limitLevel > 0 && currentLevel > limitLevel && currentLevel > 0 && currentLevel
                    <= fontScales.length) {
                if (null == list) {
                    return false;
                }
                float newSize;
                for (TextView view : list) {

                    // Divides out the current scale and applies the limit's scale. With the
                    // default table at level 6 (1.54) and limit 4 (1.12), a 30.8px view becomes
                    // 30.8 / 1.54 * 1.12 = 22.4px. The size is set in pixels so that the system
                    // scale is not applied again.
                    newSize = view.getTextSize() / fontScales[currentLevel - 1] * fontScales
                            [limitLevel - 1];
                    LogUtils.verbose("FontSizeUtils", "need limt font size"
                            + ", current sys level=" + currentLevel + ", limit level=" + limitLevel
                            + ", current size="
                            +
                            view.getTextSize() + ", limit size=" + newSize);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                }
                return true;
            }
        } catch (Exception e) {
            LogUtils.error("FontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }



    /**
     * 根据级别获取Configuration
     *
     * @param level   大画体对应级别
     */
    public static Configuration createScaledConfiguration(Context context, int level) {
        float newFontSize;
        Configuration configuration = new Configuration();
        newFontSize = getFontScale(level);
        // fontScale is set only when the application's current scale is larger than the level's
        // scale; otherwise the returned Configuration leaves fontScale unset. A level outside
        // 1..table length throws from getFontScale.
        if (context.getApplicationContext().getResources().getConfiguration()
                .fontScale > newFontSize) {
            configuration.fontScale = newFontSize;
        }
        return configuration;
    }

    /**
     * Filled on first use, either from the property parsed as semicolon-separated floats or from
     * the defaults, and then reused for the life of the process.
     */
    private static float[] cachedFontScales = null;

    public static float getFontScale(int level) {
        float[] levels = getFontScaleLevels();
        return levels[level-1];
    }

    public static float[] getFontScaleLevels() {
        if (cachedFontScales != null) {
            return cachedFontScales;
        }
        try {
            String levelStr = getSystemProperty("persist.vivo.font_size_level");
            LogUtils.verbose("FontSizeUtils", "getSysLevel: " + levelStr);
            if (null != levelStr) {
                String[] array = levelStr.split(";");
                cachedFontScales = new float[array.length];
                for (int i = 0; i < array.length; i++) {
                    cachedFontScales[i] = Float.parseFloat(array[i]);
                }

                return cachedFontScales;
            }
        } catch (Exception e) {
            LogUtils.error("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }

        return cachedFontScales = new float[] {0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
    }

    /**
     * 计算字体等级
     */
    public static int getSysFontLevel(Context context) {
        float fontSize = context.getResources().getConfiguration().fontScale;
        int level = 3;
        float[] levels = getFontScaleLevels();
        for (int i = 0; i < levels.length; i++) {
            // 此处从fontSize里筛选出跟等级的尺寸对比
            if (fontSize < (levels[i] + 0.001f)) {
                level = i + 1;
                break;
            }

        }
        return level;
    }

    /**
     * 计算限制大小后的字体的值
     *
     */
    public static float getLimitTextSize(Context context, int textSize, int limitLevel) {
        try {
            int level = getSysFontLevel(context);
            float[] levels = getFontScaleLevels();
            // Unlike limitTextSizes, this rescales in both directions. For example, textSize 24 at
            // level 2 (0.9) with limit 3 (1.0) returns 24 / 0.9 * 1.0 ≈ 26.67. A limitLevel past
            // the table throws, the error is logged, and the unscaled textSize is returned.
            if (limitLevel > 0 && level != limitLevel) {
                return textSize / levels[level - 1] * levels[limitLevel - 1];
            }
        } catch (Exception e) {
            LogUtils.error("FontSizeUtils", "getLimitTextSize error=" + e.getMessage());
        }
        return textSize;
    }

    public static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            value = (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            LogUtils.error("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return value;
    }

    public static void applyFontScale(ContextThemeWrapper contextThemeWrapper, int level) {
        if (contextThemeWrapper == null) {
            return;
        }
        try {
            // ContextThemeWrapper throws IllegalStateException if an override is applied after its
            // resources were first used or after one was already set. That exception is logged
            // here and the scale stays as it was.
            contextThemeWrapper.applyOverrideConfiguration(FontSizeUtils.createScaledConfiguration(contextThemeWrapper, level));
        } catch (Exception e) {
            LogUtils.error("FontSizeUtils", "applyOverrideConfiguration for context " + contextThemeWrapper + "with exception " + e.getMessage());
        }
    }

    /** Keeps the whole screen's text at font level level or below. */
    public static void limitFontSize(ContextThemeWrapper contextThemeWrapper, int level) {
        applyFontScale(contextThemeWrapper, level);
    }

    public static boolean limitFontSize(Context context, TextView view, int limitLevel) {
        return limitTextViewSize(context, view, limitLevel);
    }
}
