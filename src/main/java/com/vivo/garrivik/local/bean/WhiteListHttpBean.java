/*
 * Carries one package name with an int flag named neverLimitSwitchOpened through plain accessors.
 * The flag defaults to 0 and the name to null until set.
 */
package com.vivo.garrivik.local.bean;

public class WhiteListHttpBean {
    private int neverLimitSwitchOpened;
    private String packageName;

    public int getNeverLimitSwitchOpened() {
        return neverLimitSwitchOpened;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setNeverLimitSwitchOpened(int neverLimitSwitchOpened) {
        this.neverLimitSwitchOpened = neverLimitSwitchOpened;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
