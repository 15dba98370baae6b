/*
 * Holds contact-restriction settings: an enable flag that starts true, an int
 * restrictionEnableVersion and a separate double version, each with a plain getter and setter.
 */
package com.vivo.garrivik.local.bean;

public class ContactRestrictConfig {

    /**
     * A double, while restrictionEnableVersion is an int, so the two versions cannot be compared
     * or assigned without conversion.
     */
    private double version = 0;
    private boolean contactRestrictionEnable = true;
    private int restrictionEnableVersion = 0;

    public boolean getContactRestrictionEnable() {
        return contactRestrictionEnable;
    }

    public int getRestrictionEnableVersion() {
        return restrictionEnableVersion;
    }

    public double getVersion() {
        return version;
    }

    public void setContactRestrictionEnable(boolean contactRestrictionEnable) {
        this.contactRestrictionEnable = contactRestrictionEnable;
    }

    public void setRestrictionEnableVersion(int restrictionEnableVersion) {
        this.restrictionEnableVersion = restrictionEnableVersion;
    }

    public void setVersion(double version) {
        this.version = version;
    }
}
