/*
 * Models the share-detail response parsed by fetchOtherDeviceData. Code 0 triggers caching of the
 * raw JSON, traceId and code are logged, and data lists the other devices scanned for enabledFlag.
 * The manager does not read the success flag or msg.
 */
package com.vivo.garrivik.local.deviceshare;

import java.io.Serializable;
import java.util.List;

public class DeviceShareResponseBean implements Serializable {
    protected boolean success;
    private int code;
    private String msg;
    private String traceId;
    private List<DeviceShareOtherDeviceBean> data;


    public int getCode() {
        return code;
    }

    public List<DeviceShareOtherDeviceBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DeviceShareOtherDeviceBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
