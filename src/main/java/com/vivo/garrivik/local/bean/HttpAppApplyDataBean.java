package com.vivo.garrivik.local.bean;

import java.io.Serializable;

/**
 * Reply to an install/uninstall application: its data carries the authorisation id.
 */
public class HttpAppApplyDataBean extends HttpBaseBean {
    private ExtraParam data;

    public ExtraParam getData() {
        return data;
    }

    public void setData(ExtraParam data) {
        this.data = data;
    }

    public static class ExtraParam implements Serializable {
        private String authId;

        public String getAuthId() {
            return authId;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }
    }
}
