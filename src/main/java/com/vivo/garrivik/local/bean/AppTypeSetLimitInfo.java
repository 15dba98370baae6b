/*
 * Model for one app type in the limit settings, holding its selection, text, type id, limit note
 * and the apps in it. It is Parcelable, but the parcel carries only isSelected, desc, typeId and
 * strLimit. On the receiving side isEnable and appLimits come from their field initializers.
 */
package com.vivo.garrivik.local.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppTypeSetLimitInfo implements Parcelable {
    public boolean isSelected;
    public String desc;//文案
    public int typeId;
    public String strLimit;//限制说明
    public boolean isEnable = true;
    /**
     * Starts as an empty list; setAppLimits replaces the reference, and getAppLimits hands out the
     * live list.
     */
    private List<AppSetLimitInfo> appLimits = new ArrayList<>();


    @Override
    public int describeContents() {
        return 0;
    }

    public List<AppSetLimitInfo> getAppLimits() {
        return this.appLimits;
    }

    public String getDesc() {
        return desc;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setAppLimits(List<AppSetLimitInfo> appLimits) {
        this.appLimits = appLimits;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The boolean goes as a byte, 1 or 0; these four writes must stay in the same order as the
        // reads in the Parcel constructor.
        out.writeByte((byte) (isSelected ? 1 : 0));
        out.writeString(desc);
        out.writeInt(typeId);
        out.writeString(strLimit);
    }


    /**
     * Reads in the order writeToParcel wrote. Field initializers run first, so after unparceling
     * isEnable is true and appLimits is a new empty list.
     */
    protected AppTypeSetLimitInfo(Parcel in) {
        isSelected = in.readByte() != 0;
        desc = in.readString();
        typeId = in.readInt();
        strLimit = in.readString();
    }

    /**
     * Parcel readers use this to rebuild single instances and arrays.
     */
    public static final Creator<AppTypeSetLimitInfo> CREATOR = new Creator<AppTypeSetLimitInfo>() {
        @Override
        public AppTypeSetLimitInfo createFromParcel(Parcel in) {
            return new AppTypeSetLimitInfo(in);
        }

        @Override
        public AppTypeSetLimitInfo[] newArray(int size) {
            return new AppTypeSetLimitInfo[size];
        }
    };

	/**
	 * Sets only typeId; every other field keeps its default.
	 */
	public AppTypeSetLimitInfo(int typeId) {
		this.typeId = typeId;
	}

	public AppTypeSetLimitInfo() {
	}
}
