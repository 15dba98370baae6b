/*
 * Holds one security-key call result (status code, data, type, message, signature and key version)
 * in final fields and moves it across a Parcel.
 */
package com.vivo.seckeysdk.platform.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class VivoSecurityKeyResult implements Parcelable {
    public final int code;
    public final byte[] data;
    public final int type;
    public final String message;
    public final byte[] signature;
    public final int keyVersion;

    public static final Creator<VivoSecurityKeyResult> CREATOR = new Parcelable.Creator<VivoSecurityKeyResult>() {
        @Override
        public VivoSecurityKeyResult createFromParcel(Parcel source) {
            return new VivoSecurityKeyResult(source);
        }

        @Override
        public VivoSecurityKeyResult[] newArray(int size) {
            return new VivoSecurityKeyResult[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: int, bytes, int, string, bytes, int;
     * changing one side alone shifts every later field.
     */
    protected VivoSecurityKeyResult(Parcel in) {
        code = in.readInt();
        // A null array written by writeByteArray comes back here as null; a null message does
        // likewise.
        data = in.createByteArray();
        type = in.readInt();
        message = in.readString();
        signature = in.createByteArray();
        keyVersion = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing instead of throwing.
        if (null == dest) {
            return;
        }
        dest.writeInt(code);
        dest.writeByteArray(data);
        dest.writeInt(type);
        dest.writeString(message);
        dest.writeByteArray(signature);
        dest.writeInt(keyVersion);
    }
}
