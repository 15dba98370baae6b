package com.vivo.garrivik.local.bean;

import java.io.Serializable;

/**
 * Reply to a device-share stats upload: the share status the server holds for this device.
 */
public class DeviceShareUploadReponseBean extends HttpBaseBean {
    private DeviceShareStatus data;

    public DeviceShareStatus getData() {
        return data;
    }

    public void setData(DeviceShareStatus data) {
        this.data = data;
    }

    public static class DeviceShareStatus implements Serializable {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
