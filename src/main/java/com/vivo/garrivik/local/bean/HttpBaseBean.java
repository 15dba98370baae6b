package com.vivo.garrivik.local.bean;

import java.io.Serializable;

/**
 * The common part of every server reply: a result code (0 = success) and a message. Subclasses
 * add the reply's data.
 */
public class HttpBaseBean implements Serializable {
    private int code;
    private String msg;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "HttpBaseBean{code=" + code + ", msg='" + msg + "', success=" + success + '}';
    }
}
