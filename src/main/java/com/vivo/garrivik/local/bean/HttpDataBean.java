package com.vivo.garrivik.local.bean;

/**
 * A server reply whose data is a plain value (a boolean, a string...).
 */
public class HttpDataBean extends HttpBaseBean {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HttpDataBean{code=" + getCode() + ", msg='" + getMsg() + "', data=" + data + '}';
    }
}
