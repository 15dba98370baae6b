/*
 * Holds one record across processes as an Android Parcelable: ids, a business key and code,
 * priority, package name, a free-form extra string, timestamp, an enabled flag and an attached
 * VCoreNtVTO. Identity is narrower than the data: equals and hashCode look only at id and
 * packageName. Two records that differ in any other field therefore count as the same in sets and
 * maps.
 */
package com.vivo.assistant.baseapp.superx.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.assistant.vcorentsdk.entity.VCoreNtVTO;

import java.util.Objects;

/**
 * 超级卡片实体类
 *
 */
public class SuperX implements Parcelable {

    /**
     * 数据id
     */
    private String id;
    /**
     * 唯一标识符
     */
    private String businessKey;
    /**
     * 业务标识符
     */
    private String businessCode;
    /**
     * 优先级
     */
    private int priority;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 存储额外的数据
     */
    private String extraData;
    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * Defaults to true for the no-arg constructor; unparcelling overwrites it with the sent value.
     */
    private boolean enabled = true;

    /**
     * transient only excludes this field from Java serialization; writeToParcel and the Parcel
     * constructor still carry it.
     */
    private transient VCoreNtVTO vcoreVto;

    public SuperX() {

    }

    /**
     * The read order differs from the field declaration order but matches writeToParcel exactly,
     * and the two must change together. The boolean comes back as any non-zero byte.
     */
    protected SuperX(Parcel in) {
        id = in.readString();
        businessKey = in.readString();
        businessCode = in.readString();
        timestamp = in.readLong();
        enabled = in.readByte() != 0;
        priority = in.readInt();
        packageName = in.readString();
        extraData = in.readString();
        // Passes VCoreNtVTO's class loader so the framework can instantiate it; a null written by
        // writeParcelable comes back as null.
        vcoreVto = in.readParcelable(VCoreNtVTO.class.getClassLoader());
    }

    public static final Creator<SuperX> CREATOR = new Creator<SuperX>() {
        @Override
        public SuperX createFromParcel(Parcel in) {
            return new SuperX(in);
        }

        @Override
        public SuperX[] newArray(int size) {
            return new SuperX[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(businessKey);
        dest.writeString(businessCode);
        dest.writeLong(timestamp);
        // The boolean is sent as a single byte, 1 or 0, to pair with the readByte() != 0 test on
        // the other side.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(priority);
        dest.writeString(packageName);
        dest.writeString(extraData);
        dest.writeParcelable(vcoreVto, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SuperX superX = (SuperX) o;
        // TextUtils.equals treats two nulls as equal, so two records with null id and null
        // packageName are equal.
        return TextUtils.equals(id, superX.id) && TextUtils.equals(packageName, superX.packageName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal records always share a hash; null fields
        // contribute 0.
        return Objects.hash(packageName, id);
    }

    @Override
    public String toString() {
        return "SuperX{" +
                "packageName='" + packageName + '\'' +
                ", id='" + id + '\'' +
                ", businessKey='" + businessKey + '\'' +
                ", priority='" + priority +
                "}";
    }
}
