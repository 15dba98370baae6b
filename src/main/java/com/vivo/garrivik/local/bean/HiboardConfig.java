/*
 * Holds a double version, a restriction switch that defaults to true, and an int
 * restrictionEnableVersion that defaults to 0. Getters and setters pass values through unchecked,
 * and toString prints all three fields.
 */
package com.vivo.garrivik.local.bean;

public class HiboardConfig {

    /**
     * The float literal 0.0f widens to the double 0.0.
     */
    private double version = 0.0f;
    /**
     * Defaults to true, so the restriction reads as enabled until it is set otherwise.
     */
    private boolean hiboardRestrictionEnable = true;
    private int restrictionEnableVersion = 0;

    public int getRestrictionEnableVersion() {
        return restrictionEnableVersion;
    }

    public void setRestrictionEnableVersion(int restrictionEnableVersion) {
        this.restrictionEnableVersion = restrictionEnableVersion;
    }

    public boolean isHiboardRestrictionEnable() {
        return hiboardRestrictionEnable;
    }

    public void setHiboardRestrictionEnable(boolean hiboardRestrictionEnable) {
        this.hiboardRestrictionEnable = hiboardRestrictionEnable;
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "HiboardConfig{" +
                "version=" + version +
                ", hiboardRestrictionEnable=" + hiboardRestrictionEnable +
                ", restrictionEnableVersion=" + restrictionEnableVersion +
                '}';
    }
}
