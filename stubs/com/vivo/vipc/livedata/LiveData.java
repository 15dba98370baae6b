// Stand-in for the vipc SDK's LiveData (the vendor's live-data IPC library, not served): the base of
// one piece of live data a producer hands out; SimpleLiveData in the tree is the implementation.
package com.vivo.vipc.livedata;

import com.vivo.vipc.internal.livedata.SimpleLiveData;

import org.json.JSONObject;

import nuwa.NuwaJsonContent;

public abstract class LiveData {

    /** Where a piece of live data stands. */
    public enum Status {
        NONE, SUCCESS, ERROR
    }

    protected Status mStatus = Status.NONE;

    /** Live data that carries only an error code and message. */
    public static LiveData obtain(int errorCode, String errorMsg) {
        return new SimpleLiveData(null, errorCode, errorMsg);
    }

    /** Live data that carries an error code, message and the exception that caused it. */
    public static LiveData obtain(int errorCode, String errorMsg, Exception e) {
        return new SimpleLiveData(null, errorCode, errorMsg, e);
    }

    public Status getStatus() {
        return mStatus;
    }

    public abstract int getCmd();

    public abstract byte[] getDataAsBlob();

    public abstract JSONObject getDataAsJSONObject();

    public abstract NuwaJsonContent getDataAsNuwaJsonContent();

    public abstract String getDataAsString();

    public abstract int getErrorCode();

    public abstract String getErrorMessage();

    public abstract Long getId();

    public abstract String getNuwaLayoutPath();

    public abstract String getPackageName();

    public abstract String getSchema();

    public abstract long getUpdateTime();

    public abstract int getVersion();

    public abstract LiveData setData(String data);

    public abstract LiveData setData(NuwaJsonContent data);

    public abstract LiveData setData(JSONObject data);

    public abstract LiveData setData(byte[] data);
}
