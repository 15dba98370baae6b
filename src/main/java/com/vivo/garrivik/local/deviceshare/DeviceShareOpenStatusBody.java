/*
 * Holds the single openStatus value that sendOpenStatus turns into the share-switch request body
 * with Gson.
 */
package com.vivo.garrivik.local.deviceshare;

import java.io.Serializable;

public class DeviceShareOpenStatusBody implements Serializable {
    private int openStatus;

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }
}
