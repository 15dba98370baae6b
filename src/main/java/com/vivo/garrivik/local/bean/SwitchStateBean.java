/*
 * Holds one device switch state as an open or close enum value, which is null until set.
 */
package com.vivo.garrivik.local.bean;

public class SwitchStateBean {
    public State deviceSwitch;

    public SwitchStateBean.State getDeviceSwitch() {
        return deviceSwitch;
    }

    public void setDeviceSwitch(SwitchStateBean.State deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
    }

    public enum State {
        open,close
    }
}
