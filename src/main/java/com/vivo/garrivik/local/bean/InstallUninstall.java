/*
 * Holds install and uninstall settings as ints that default to 1, plus an appRestrictSupport flag
 * that defaults to false. Equality and hashing cover all three fields, so two instances with the
 * same values match as map keys or set members.
 */
package com.vivo.garrivik.local.bean;

import androidx.annotation.NonNull;

import java.util.Objects;

public class InstallUninstall {

    private int install = 1;
    private int uninstall = 1;
    private boolean appRestrictSupport = false;

    public int getInstall(){
        return install;
    }

    public void setInstall(int install){
        this.install = install;
    }

    public int getUninstall(){
        return uninstall;
    }
    public void setUninstall(int uninstall) {
        this.uninstall = uninstall;
    }

    public boolean getAppRestrictSupport() {
        return appRestrictSupport;
    }

    public void setAppRestrictSupport(boolean appRestrictSupport) {
        this.appRestrictSupport = appRestrictSupport;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass rather than using instanceof, so an instance of a subclass never
        // equals an InstallUninstall.
        if (o == null || getClass() != o.getClass()) return false;
        InstallUninstall that = (InstallUninstall) o;
        return install == that.install && uninstall == that.uninstall && appRestrictSupport == that.appRestrictSupport;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects give equal hashes.
        return Objects.hash(install, uninstall, appRestrictSupport);
    }

    @NonNull
    @Override
    public String toString() {
        return "InstallUninstall{" +
                "install=" + install +
                ", uninstall=" + uninstall +
                ", appRestrictSupport=" + appRestrictSupport +
                '}';
    }

}
