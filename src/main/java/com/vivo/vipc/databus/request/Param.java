/*
 * Carries request headers, optional payload bytes and an extras Bundle, and writes them to a
 * Parcel in a fixed order. writeToParcel and the Parcel constructor must stay in step: header
 * count, then key/value pairs, then the byte array, then the Bundle. clear drops all three
 * references once the Param has been serialized.
 */
package com.vivo.vipc.databus.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brinotix.ipc.BusUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * bus 请求参数
 */
public class Param implements Parcelable {
    private Map<String, String> headers;
    private byte[] data;
    private Bundle bundle;

    /**
     * Headers must be non-null; data and bundle may be null.
     */
    public static Param create(@NonNull Map<String, String> params, @Nullable byte[] data, Bundle bundle) {
        BusUtil.checkNotNull(params, "headers can not be null");

        return new Param(params, data, bundle);
    }

    public Bundle getBundle() {
        return bundle;
    }

    private Param(Map<String, String> headers, @Nullable byte[] data, Bundle bundle) {
        this.headers = headers;
        this.data = data;
        this.bundle = bundle;
    }

    /**
     * Call only after serializing, because writeToParcel reads headers.size().
     */
    public void clear() {
        headers = null;
        data = null;
        bundle = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{" +
                "headers=" + headers +
                ", data=" + data +
                ", bundle=" + bundle +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null header key or value is written as null and read back as null.
        dest.writeInt(headers.size());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // writeByteArray and createByteArray both accept null, so an absent payload survives the
        // round trip as null.
        dest.writeByteArray(data);
        dest.writeBundle(bundle);
    }

    /**
     * Reads the fields in exactly the order that writeToParcel wrote them.
     */
    protected Param(Parcel in) {
        int mapSize = in.readInt();
        headers = new HashMap<>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            headers.put(key, value);
        }
        data = in.createByteArray();
        bundle = in.readBundle();
    }

    public static final Creator<Param> CREATOR = new Creator<Param>() {
        @Override
        public Param createFromParcel(Parcel in) {
            return new Param(in);
        }

        @Override
        public Param[] newArray(int size) {
            return new Param[size];
        }
    };
}
