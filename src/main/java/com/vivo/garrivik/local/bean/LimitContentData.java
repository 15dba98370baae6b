/*
 * Describes one limit entry for either a single package or an app type, plus display-only fields
 * for a pinyin key, a label and limit text. isSingleApp decides whether the entry stands for
 * exactly one app. When the entry is not of type 1, it asks TimeManagerUtils for the app count of
 * the type.
 */
package com.vivo.garrivik.local.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

public class LimitContentData {
    public int getmAppTypeId() {
        return mAppTypeId;
    }

    public String getmPkgName() {
        return mPkgName;
    }

    public int getmType() {
        return mType;
    }

    public void setmAppTypeId(int mAppTypeId) {
        this.mAppTypeId = mAppTypeId;
    }

    public void setmPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    @SerializedName("mType")
    @Expose(serialize = true, deserialize = false)
    public int mType;

    @SerializedName("mAppTypeId")
    @Expose(serialize = true, deserialize = false)
    public int mAppTypeId;

    @SerializedName("mPkgName")
    @Expose(serialize = true, deserialize = false)
    public String mPkgName;

    @Expose(serialize = false, deserialize = false)
    public String mPinYin;

    public String strLimit;

    @Expose(serialize = false, deserialize = false)
    public String label;

    @Expose(serialize = true, deserialize = false)
    public boolean isUnSupportMinorsMode = false;

    public boolean isSingleApp(Context mContext) {
        // Type 1 answers true without using the context. Any other type counts the apps in
        // mAppTypeId: a count of 1 gives true, and a count of 3 gives false.
        if (mType == 1) {
            return true;
        }
        int count = TimeManagerUtils.getTypeAppCount(mContext, mAppTypeId);
        return count == 1;
    }

    @Override
    public String toString() {
        return "LimitContentData{" +
                "mType=" + mType +
                ", mAppTypeId=" + mAppTypeId +
                ", mPkgName='" + mPkgName + '\'' +
                ", mPinYin='" + mPinYin + '\'' +
                ", label='" + label + '\'' +
                ", isUnSupportMinorsMode=" + isUnSupportMinorsMode +
                '}';
    }
}
