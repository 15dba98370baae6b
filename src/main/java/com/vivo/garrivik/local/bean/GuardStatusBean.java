/*
 * Response wrapper that adds a GuardStatusDataBean payload, in data, to the fields of
 * HttpBaseBean.
 */
package com.vivo.garrivik.local.bean;

public class GuardStatusBean extends HttpBaseBean {

    public GuardStatusDataBean data;

    public GuardStatusDataBean getData() {
        return data;
    }

    public void setData(GuardStatusDataBean data) {
        this.data = data;
    }
}
