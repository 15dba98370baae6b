/*
 * Carries a transaction id and two sync flags as public fields on top of HttpDataBean. Its
 * toString prints all three.
 */
package com.vivo.garrivik.local.bean;

public class PostStateCheckDTO extends HttpDataBean {
    public String transactionId;
    public boolean settingSync;
    public boolean fenceSync;

    @Override
    public String toString() {
        return "PostStateCheckDTO{" +
                "transactionId='" + transactionId + '\'' +
                ", settingSync=" + settingSync +
                ", fenceSync=" + fenceSync +
                '}';
    }
}
