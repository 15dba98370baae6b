/*
 * Converts dp values to pixels and temporarily swaps a Context's resource density for the system
 * default LCD density. applyDefaultDensity rewrites the configuration's densityDpi and returns the
 * old value, which the caller later passes to restoreDensityDpi. Its -1 result for a null context
 * is ignored there, because restore rejects any value of zero or less. A DensityChangeListener
 * hears the new density only when the swap actually changed it.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemProperties;

import com.torviria.core.utils.VLogUtils;

/**
 * 密度转换工具类
 */
public class DensityUtils {

    public interface DensityChangeListener {
        /**
         * dpi变化回调，给上层提供新的density
         * @param newDensity
         */
        void onDensityChanged(float newDensity);
    }
    /**
     * dp to px
     * @param dpValue dp
     * @param currentDensity 密度
     * @return px
     */
    public static int dpToPx(float dpValue, float currentDensity) {
        // The negated test also catches NaN, so zero, negative and NaN densities all fall back to
        // the system display density; 10 dp with a passed 0 on a 3.0 screen gives 30.
        if (!(currentDensity > 0)) {
            currentDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        final float v = dpValue * currentDensity;
        // Results within 0.2 px of zero become 0. Others are rounded to the nearest integer. Example: 13 dp
        // at 2.75 gives 35.75, which becomes 36.
        return Math.abs(v) <= 0.2f ? 0 : Math.round(v);

    }

    /**
     * 获取默认的LcdDensity
     * @return LcdDensity
     */
    public static int getLcdDensity() {
        // The emulator property wins when set; otherwise the device property is used, and 160 when
        // neither is present.
        return SystemProperties.getInt("qemu.sf.lcd_density", SystemProperties.getInt("ro.sf.lcd_density", 160));
    }

    /**
     * 恢复之前的densityDpi
     * @param mContext
     * @param densityDpiTemp 要恢复的densityDpi
     */
    public static void restoreDensityDpi(Context mContext, int densityDpiTemp) {
        if (densityDpiTemp <= 0 || null == mContext) {
            VLogUtils.i("recoverDefaultDensityDpi", "error：densityDpiTemp="
                    + densityDpiTemp + " mContext=" + (null != mContext));
            return;
        }
        Resources res = mContext.getResources();
        Configuration config = res.getConfiguration();
        // Only a differing density triggers updateConfiguration, so restoring the value already in
        // effect does nothing.
        if (res.getDisplayMetrics().densityDpi != densityDpiTemp) {
            config.densityDpi = densityDpiTemp;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**更新为默认的LcdDensity
     * @param mContext
     * @param listener 密度改变的回调
     * @return 旧的densityDpi
     */
    public static int applyDefaultDensity(Context mContext, DensityChangeListener listener) {
        if (null == mContext) {
            return -1;
        }
        Resources res = mContext.getResources();
        Configuration config = res.getConfiguration();
        // Captured before any change, so the caller gets the prior value even when nothing is
        // updated.
        int densityDpiTemp = config.densityDpi;
        int currentDensity = getLcdDensity();
        if (res.getDisplayMetrics().densityDpi != currentDensity) {
            config.densityDpi = currentDensity;
            res.updateConfiguration(config, res.getDisplayMetrics());
            if(listener != null){
                VLogUtils.d("updateNewDensityDpi", "newDensity= "+res.getDisplayMetrics().density);
                listener.onDensityChanged(res.getDisplayMetrics().density);    //回调给上层新的density
            }
        }
        return densityDpiTemp;
    }

}
