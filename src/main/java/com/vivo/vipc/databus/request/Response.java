/*
 * Result of a bus call: a code, optional data bytes and a message, sent as a Parcel. Responses
 * built through create or createServerError carry no data, so here data is set only by the Parcel
 * constructor. getData turns the bytes into a String. isSuccess logs the whole response when the
 * code is not SUCCESS.
 */
package com.vivo.vipc.databus.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * bus 响应内容
 */
public class Response implements Parcelable {
    private int code;
    private byte[] data;
    private String message;
    /**
     * 表示请求当前的状态；
     */
    @IntDef({Code.SUCCESS, Code.UNKNOW_TARGET_APP, Code.SERVER_UNKNOW_ERROR, Code.UNKNOW_ERROR,
            Code.ERROR_VERSION, Code.TAKE_DATA_ERROR, Code.TIME_OUT, Code.PUT_DATA_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {
        /**
         * 请求成功
         */
        int SUCCESS = 0;
        /**
         * 未找到目标应用
         */
        int UNKNOW_TARGET_APP = -1;
        /**
         * 目标应用未知异常
         */
        int SERVER_UNKNOW_ERROR = -2;

        // SyncCallImp uses this code when its wait is interrupted.
        int UNKNOW_ERROR = -3;
        /**
         * 版本错误
         */
        int ERROR_VERSION = -4;
        /**
         * 存储获取 操作返回失败
         */
        int TAKE_DATA_ERROR = -5;
        /**
         * 请求超时
         */
        int TIME_OUT = -6;

        // ClientObserver reports this when the storage is unknown or saving the request fails.
        int PUT_DATA_ERROR = -7;
    }

    private Response(@Code int code, byte[] data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public static Response create(@Code int code, String msg) {
        return new Response(code, null, msg);
    }


    /**
     * 目标服务的异常
     */
    public static Response createServerError(String msg) {
        return new Response(Code.SERVER_UNKNOW_ERROR, null, msg);
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getData() {
        if (data == null) {
            return null;
        }
        // Decoded with the platform default charset.
        return new String(data);
    }

    /**
     * Each failed check also writes the response to the info log.
     */
    public boolean isSuccess() {
        if (code == Code.SUCCESS) {
            return true;
        } else {
            Logger.info("Response", toString());
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Calls getData, so printing a response decodes its bytes.
        return "{" +
                "code=" + code +
                ", data='" + getData() + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * The field order code, data, message must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeByteArray(data);
        dest.writeString(message);
    }

    protected Response(Parcel in) {
        code = in.readInt();
        data = in.createByteArray();
        message = in.readString();
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };
}
