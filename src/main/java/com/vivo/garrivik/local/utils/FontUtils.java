/*
 * Chooses the Typeface callers draw text with: a weighted system typeface from a hidden Typeface
 * method, a variable font file built with variation settings, or a platform default. getTypeface
 * decides by ROM level, adapter flags and whether the default font path links to the fallback
 * font. It then calls getVivoTypeface or getWeightTypeface, which turns weight and width into a
 * variation string for createTypeface. Both loaders share one static cache, and the class is used
 * through the getInstance singleton.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;

import com.vivo.garrivik.local.CommonAppFeature;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class FontUtils {

    private static final FontUtils instance = new FontUtils();
    /**
     * One map serves both loaders: createTypeface keys by path plus variation string,
     * getVivoTypeface by family plus weight, e.g. "default60".
     */
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    public static String fallbackFontName = "DroidSansFallbackBBK";
    public static String defaultFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    public static final int defaultFontSize = SystemProperties.getInt("persist.vivo.defaultsize", 550);
    private Typeface mediumTypeface;

    private FontUtils() {
    }

    public static FontUtils getInstance() {
        return instance;
    }

    /**
     * An empty string loads a separate static font file without settings; any other string is
     * applied to the variable fallback file.
     */
    private Typeface loadMonsterTypeface(String fontWeight) {
        if (fontWeight.isEmpty()) {
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return createTypeface("system/fonts/DroidSansFallbackMonster.ttf", fontWeight);
    }

    private Typeface getVivoTypeface(int weight, String fontFamily) {
        // The family only separates cache entries; the reflective call gets the weight alone.
        // Failures and non-Typeface results are not cached, so they are retried and answer
        // Typeface.DEFAULT.
        String cacheKey = fontFamily + weight;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        try {
            Class<?> typefaceClass = Class.forName("android.graphics.Typeface");
            // 动态获取隐藏方法的Method对象
            Method method = typefaceClass.getDeclaredMethod("getVivoTypeface", int.class);
            if (method != null) {
                method.setAccessible(true);
                Object result = method.invoke(typefaceClass, weight);
                if (result instanceof Typeface) {
                    typefaceCache.put(cacheKey, (Typeface) result);
                    return (Typeface) result;
                }
            }
        } catch (Exception e) {
            GarriVikLog.error("FontUtils", "getVivoTypeface error :" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * Weight is multiplied by 10 for 'wght' and width by 100 for 'wdth', and a zero drops its
     * axis: (50, 0) gives "'wght' 500", (0, 3) gives "'wdth' 300", (50, 3) gives "'wght'
     * 500,'wdth' 300", and (0, 0) loads the plain file.
     */
    public Typeface getWeightTypeface(int weight, int wd) {
        if (weight == 0 && wd == 0) {
            return loadMonsterTypeface("");
        }
        if (wd == 0) {
            // 只传递 wght
            return loadMonsterTypeface("'wght' " + weight * 10);
        }

        if (weight == 0) {
            return loadMonsterTypeface("'wdth' " + wd * 100);
        }
        // Here the second value goes unscaled to 'opsz': (50, 3) gives "'wght' 500,'opsz' 3".
        if (CommonUtils.isRom14OrAbove()) {
            //当前系统版本为rom14及以上版本
            return loadMonsterTypeface("'wght' " + weight * 10 + ",'opsz' " + wd);
        }
        // 两个都传
        return loadMonsterTypeface("'wght' " + weight * 10 + ",'wdth' " + wd * 100);
    }

    private static float fontScale = 0.0f;

    /**
     * On ROM 14 and above, a linked font uses the system typeface, and an unlinked one uses the
     * second family key when the global old-font setting is 1, otherwise Typeface.DEFAULT; older
     * ROMs go through the variation path, except that isMtkAdapt with an unlinked font gives
     * DEFAULT_BOLD.
     */
    public Typeface getTypeface(int weight, int wd, boolean isMtkAdapt, boolean isQualcommAdapt) {
        if (CommonUtils.isRom14OrAbove()) {//vivo 自定义字体
            if (isVivoFontLinked()) {
                return getVivoTypeface(weight, "default");
            } else {//系统字体不一致
                if (Settings.Global.getInt(CommonAppFeature.getInstance().getContentResolver(), "cur_old_def_font_type", 0) == 1) {//旧字体
                    return getVivoTypeface(weight, "vivoqihei");
                } else {
                    return Typeface.DEFAULT;
                }
            }
        } else {//vivo兼容字体资源包
            if (isMtkAdapt) {
                if (isVivoFontLinked()) {
                    if (isQualcommAdapt) {
                        // Weight scales by current over default font size, kept in the shared
                        // static fontScale: sizes 600 and 500 give 1.2, turning 50 into 60, and
                        // the int cast truncates 49.5 to 49.
                        fontScale = SystemProperties.getInt("persist.system.vivo.fontsize", defaultFontSize) * 1.0f / defaultFontSize;
                        weight = (int) (weight * fontScale);
                    }
                    return getWeightTypeface(weight, wd);
                }
                return Typeface.DEFAULT_BOLD;
            } else {
                return getWeightTypeface(weight, wd);
            }
        }
    }

    public Typeface getMediumTypeface(Context context) {
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return mediumTypeface;
    }

    /**
     * Returns null when building throws; failures are not cached, so the path is tried again next
     * time.
     */
    public Typeface createTypeface(String filePath, String fontWeight) {
        String cacheKey = filePath + fontWeight;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        try {
            Typeface sNewTypeface;
            if (!fontWeight.isEmpty()) {
                sNewTypeface = new Typeface.Builder(filePath).setFontVariationSettings(fontWeight).build();
            } else {
                sNewTypeface = new Typeface.Builder(filePath).build();
            }
            typefaceCache.put(cacheKey, sNewTypeface);
            return sNewTypeface;
        } catch (Exception e) {
            GarriVikLog.error("FontUtils", "getTypeface exception: " + e.getMessage());
        }
        return null;
    }

    public boolean isVivoFontLinked() {
        String realPath = "";
        try {
            // On failure the error is logged and realPath keeps its empty start value.
            realPath = Os.readlink(defaultFontPath);
        } catch (ErrnoException e) {
            GarriVikLog.error("FontUtils", "verifyDefaultFont error:" + e);
        }
        return realPath.contains(fallbackFontName);
    }

}
