/*
 * Response holder carrying a traceId and a data object whose single field is authId; getters
 * return stored values, so both traceId and data are null when unset.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

public class GetQrcodeBean extends HttpBaseBean {

    private String traceId;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public static class DataBean implements Serializable {
        private String authId;

        public String getAuthId() {
            return authId;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }
    }


}
