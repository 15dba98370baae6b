/*
 * Holds a double version, separate install and uninstall restriction switches that both default to
 * true, and an int restrictionEnableVersion that defaults to 0. It is a plain holder: setters
 * accept any value, and toString prints all four fields.
 */
package com.vivo.garrivik.local.bean;

public class InstallUninstallConfig {

    /**
     * The float literal 0.0f widens to the double 0.0.
     */
    private double version = 0.0f;
    /**
     * Both switches start true, so an instance given no values reports install and uninstall
     * restriction as enabled.
     */
    private boolean installRestrictionEnable = true;
    private boolean uninstallRestrictionEnable = true;
    private int restrictionEnableVersion = 0;

    public int getRestrictionEnableVersion() {
        return restrictionEnableVersion;
    }

    public void setRestrictionEnableVersion(int restrictionEnableVersion) {
        this.restrictionEnableVersion = restrictionEnableVersion;
    }

    public boolean getInstallRestrictionEnable() {
        return installRestrictionEnable;
    }

    public void setInstallRestrictionEnable(boolean installRestrictionEnable) {
        this.installRestrictionEnable = installRestrictionEnable;
    }

    public boolean getUninstallRestrictionEnable() {
        return uninstallRestrictionEnable;
    }

    public void setUninstallRestrictionEnable(boolean uninstallRestrictionEnable) {
        this.uninstallRestrictionEnable = uninstallRestrictionEnable;
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "InstallUninstallConfig{" +
                "version=" + version +
                ", installRestrictionEnable=" + installRestrictionEnable +
                ", uninstallRestrictionEnable=" + uninstallRestrictionEnable +
                ", restrictionEnableVersion=" + restrictionEnableVersion +
                '}';
    }
}
