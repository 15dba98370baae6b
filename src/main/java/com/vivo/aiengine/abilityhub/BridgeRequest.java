package com.vivo.aiengine.abilityhub;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * <p>The type Bridge request.</p>
 */
@Keep
public class BridgeRequest implements Parcelable {

    /**
     * Declaration order here has no effect on the parcel layout; only writeToParcel and the Parcel
     * constructor decide it.
     */
    private String mPkgName;
    private int mPid;
    private String mAppKey;
    private int mVersion;
    private int mCallbackId;
    private int mRequestId;
    private String mAppId;
    private String mPayload;
    private String mExtras;

    /**
     * Instantiates a new Bridge request.
     */
    public BridgeRequest() {
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written, so CONTENTS_FILE_DESCRIPTOR is not set.
        return 0;
    }


    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * Gets app key.
     *
     * @return the app key
     */
    public String getAppKey() {
        return mAppKey;
    }

    /**
     * Gets callback id.
     *
     * @return the callback id
     */
    public int getCallbackId() {
        return mCallbackId;
    }

    /**
     * Gets extras.
     *
     * @return the extras
     */
    public String getExtras() {
        return mExtras;
    }

    /**
     * Gets payload.
     *
     * @return the payload
     */
    public String getPayload() {
        return mPayload;
    }

    /**
     * Gets pid.
     *
     * @return the pid
     */
    public int getPid() {
        return mPid;
    }

    /**
     * Gets pkg name.
     *
     * @return the pkg name
     */
    public String getPkgName() {
        return mPkgName;
    }

    /**
     * Gets request id.
     *
     * @return the request id
     */
    public int getRequestId() {
        return mRequestId;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public int getVersion() {
        return mVersion;
    }

    /**
     * Sets app id.
     *
     * @param appId the app id
     */
    public void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Sets app key.
     *
     * @param appKey the app key
     */
    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    /**
     * Sets callback id.
     *
     * @param callbackId the callback id
     */
    public void setCallbackId(int callbackId) {
        mCallbackId = callbackId;
    }

    /**
     * Sets extras.
     *
     * @param extras the extras
     */
    public void setExtras(String extras) {
        mExtras = extras;
    }

    /**
     * Sets payload.
     *
     * @param payload the payload
     */
    public void setPayload(String payload) {
        mPayload = payload;
    }

    /**
     * Sets pid.
     *
     * @param pid the pid
     */
    public void setPid(int pid) {
        mPid = pid;
    }

    /**
     * Sets pkg name.
     *
     * @param pkgName the pkg name
     */
    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    /**
     * Sets request id.
     *
     * @param requestId the request id
     */
    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is the wire format and differs from the field declaration order. It must
        // match the reads in BridgeRequest(Parcel) field by field, or every later value shifts.
        out.writeString(mAppId);
        out.writeString(mPkgName);
        out.writeInt(mPid);
        out.writeInt(mRequestId);
        out.writeInt(mVersion);
        out.writeInt(mCallbackId);
        out.writeString(mAppKey);
        out.writeString(mExtras);
        out.writeString(mPayload);
    }

    /**
     * Parcelable unparceling looks up this public static field by the name CREATOR; renaming it
     * breaks reading.
     */
    public static final Creator<BridgeRequest> CREATOR =
            new Creator<BridgeRequest>() {
                @Override
                public BridgeRequest createFromParcel(Parcel in) {
                    return new BridgeRequest(in);
                }

                @Override
                public BridgeRequest[] newArray(int size) {
                    return new BridgeRequest[size];
                }
            };

    /**
     * Reads in the same order writeToParcel wrote: appId, pkgName, pid, requestId, version,
     * callbackId, appKey, extras, payload.
     */
    protected BridgeRequest(Parcel in) {
        // A null string written on the sending side comes back as null, so every String field may
        // be null after unparceling.
        mAppId = in.readString();
        mPkgName = in.readString();
        mPid = in.readInt();
        mRequestId = in.readInt();
        mVersion = in.readInt();
        mCallbackId = in.readInt();
        mAppKey = in.readString();
        mExtras = in.readString();
        mPayload = in.readString();
    }

}
