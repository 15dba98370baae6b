/*
 * Holds font scaling settings: an app font scale ratio, a system font scale ratio, a maximum ratio
 * and an enable flag, each with a plain getter and setter.
 */
package com.vivo.ic.multiwebview.model;

public class FontMultipleModel {
    private float appFontScaleRatio;
    private boolean enable;
    private float maxFontScaleRatio;
    private float sysFontScaleRatio;

    public float getAppFontScaleRatio() {
        return this.appFontScaleRatio;
    }

    public float getMaxFontScaleRatio() {
        return this.maxFontScaleRatio;
    }

    public float getSysFontScaleRatio() {
        return this.sysFontScaleRatio;
    }

    public boolean isEnable() {
        return this.enable;
    }

    /**
     * Setters store values without clamping or cross-checking, so nothing here keeps the app ratio
     * at or below the maximum ratio.
     */
    public void setAppFontScaleRatio(float appFontScaleRatio) {
        this.appFontScaleRatio = appFontScaleRatio;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMaxFontScaleRatio(float maxFontScaleRatio) {
        this.maxFontScaleRatio = maxFontScaleRatio;
    }

    public void setSysFontScaleRatio(float sysFontScaleRatio) {
        this.sysFontScaleRatio = sysFontScaleRatio;
    }
}
