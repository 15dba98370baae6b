/*
 * Row model for one app in a limit-setting list, holding package, label, an optional styled label,
 * pinyin, selection state and limit text. Most fields are public and also have accessors, so code
 * may write them either way and both reach the same value.
 */
package com.vivo.garrivik.local.bean;

import android.text.SpannableString;

/**
 * 设置限制
 */
public class AppSetLimitInfo {
    public String pkgName;
    private int appType;//所属类型
    public String desc;//文案
    public String label;//app Name
    /**
     * Kept apart from label; setting one does not update the other.
     */
    public SpannableString SpannableLabel;
    public String mPinYin;
    public boolean isSelected;
    /**
     * Stays -1 until setTypePos assigns a position.
     */
    public int mTypePos = -1;
    public String strLimit;
    /**
     * isSupportMode and isAlwaysAllow both start false; only isSupportMode has accessors.
     */
    public boolean isSupportMode = false;
    public boolean isAlwaysAllow = false;

    public int getAppType() {
        return appType;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }

    public String getPkgName() {
        return pkgName;
    }

    public SpannableString getSpannableLabel() {
        return SpannableLabel;
    }

    public int getTypePos() {
        return mTypePos;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSupportMode() {
        return isSupportMode;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSpannableLabel(SpannableString spannableString) {
        this.SpannableLabel = spannableString;
    }

    public void setSupportMode(boolean isSupportMode) {
        this.isSupportMode = isSupportMode;
    }

    public void setTypePos(int typePos) {
        this.mTypePos = typePos;
    }

}
