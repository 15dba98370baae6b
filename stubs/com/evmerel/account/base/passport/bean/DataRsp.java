// Stand-in for the account SDK's response bean (the SDK is not served): code, message and data of
// one answer.
package com.evmerel.account.base.passport.bean;

public class DataRsp<T> {
    private final int code;
    private final String msg;
    private final T data;

    public DataRsp(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
