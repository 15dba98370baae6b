/*
 * Holds one produced payload with its error state and the metadata that LiveDataManager stamps on
 * before insertion. The payload is a single Object that setData and the constructors fill with a
 * String, JSONObject, NuwaJsonContent or byte[]. Each getDataAs method returns it directly,
 * converts between the JSON forms, or throws RuntimeException when the stored type cannot be
 * converted. LiveDataInsertHelper reads it back through the getters.
 */
package com.vivo.vipc.internal.livedata;

import android.text.TextUtils;

import com.vivo.vipc.livedata.LiveData;

import org.json.JSONException;
import org.json.JSONObject;

import nuwa.NuwaJsonContent;

public class SimpleLiveData extends LiveData {
    protected Long _id = null;
    /**
     * Any type may arrive through the constructors; the getDataAs methods accept only String,
     * JSONObject, NuwaJsonContent or byte[], depending on the method.
     */
    protected Object data;
    protected int errorCode;
    protected String errorMsg;
    protected String nuwaLayoutPath;
    protected String schema;
    protected String packageName;

    protected int cmd;
    protected String fetchFromPkgName;
    /**
     * Set by LiveDataInsertHelper.insert to the row's expiry time.
     */
    private long expiredTime;

    protected long fetchId = 0L;
    /**
     * Stays -1 until set; no code in this class assigns it.
     */
    protected long updateTime = -1L;

    protected int version;


    /**
     * Shallow copy: data is shared by reference, and cmd, fetchFromPkgName and expiredTime are not
     * copied, so they stay 0, null and 0.
     */
    public SimpleLiveData(SimpleLiveData simpleLiveData) {
        mStatus = simpleLiveData.mStatus;
        data = simpleLiveData.data;
        errorCode = simpleLiveData.errorCode;
        _id = simpleLiveData._id;
        nuwaLayoutPath = simpleLiveData.nuwaLayoutPath;
        schema = simpleLiveData.schema;
        packageName = simpleLiveData.packageName;
        updateTime = simpleLiveData.updateTime;
        fetchId = simpleLiveData.fetchId;
        version = simpleLiveData.version;
        errorMsg = simpleLiveData.errorMsg;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    @Override
    public byte[] getDataAsBlob() {
        if (data == null) return null;
        if (data instanceof byte[])
            return (byte[]) data;
        else
            throw new RuntimeException("can't convert,err type = " + data.getClass());
    }

    @Override
    public JSONObject getDataAsJSONObject() {
        if (data == null) return null;
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        } else if (data instanceof String) {
            try {
                return new JSONObject((String) data);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else
            throw new RuntimeException("can't convert,err type = " + data.getClass());
    }

    @Override
    public NuwaJsonContent getDataAsNuwaJsonContent() {
        if (data == null) return null;
        if (data instanceof NuwaJsonContent) {
            return (NuwaJsonContent) data;
        } else {
            JSONObject json = getDataAsJSONObject();
            if (json != null) return NuwaJsonContent.fromJson(json);
        }
        throw new RuntimeException("can't convert,err type = " + data.getClass());
    }

    @Override
    public String getDataAsString() {
        if (data == null) return null;
        if (data instanceof String) {
            return (String) data;
        } else if (data instanceof NuwaJsonContent) {
            try {
                return ((NuwaJsonContent) data).toJson().toString();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else
            if (data instanceof JSONObject) {
                return ((JSONObject) data).toString();
            }

        throw new RuntimeException("can't convert,err type = " + data.getClass());
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMsg;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    @Override
    public Long getId() {
        return _id;
    }

    @Override
    public String getNuwaLayoutPath() {
        return nuwaLayoutPath;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getSchema() {
        return schema;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public int getVersion() {
        return version;
    }


    public void setCmd(int cmd) {
        this.cmd = cmd;
    }


    /**
     * Each setData overload replaces the payload and returns this for chaining; the payload's type
     * decides which getDataAs calls succeed.
     */
    @Override
    public SimpleLiveData setData(String data) {
        this.data = data;
        return this;
    }


    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return "LiveData{" +
                "_id=" + _id +
                ", data=" + data +
                ", nuwaLayoutPath='" + nuwaLayoutPath + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg=" + errorMsg +
                ", schema='" + schema + '\'' +
                ", status='" + getStatus() + '\'' +
                ", packageName='" + packageName + '\'' +
                ", updateTime=" + updateTime +
                ", cmd=" + cmd +
                ", expiredTime=" + expiredTime +
                ", fetchFromPkgName='" +fetchFromPkgName+ '\''+
                ", fetchId=" + fetchId +
                ", version=" + version +
                '}';
    }

    public SimpleLiveData(Object data, int errorCode, String errorMsg) {
        this.data = data;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public SimpleLiveData setData(NuwaJsonContent data) {
        this.data = data;
        return this;
    }

    /**
     * The exception text is appended after a newline. An empty or null message leaves just
     * e.toString(), while a message of "boom" gives "boom", a newline, then e.toString().
     */
    public SimpleLiveData(Object data, int errorCode, String errorMsg, Exception e) {
        this.data = data;
        this.errorCode = errorCode;
        this.errorMsg = TextUtils.isEmpty(errorMsg)? ("" + e):(errorMsg + "\n" + e);
    }

    @Override
    public SimpleLiveData setData(JSONObject data) {
        this.data = data;
        return this;
    }

    @Override
    public SimpleLiveData setData(byte[] data) {
        this.data = data;
        return this;
    }
}
