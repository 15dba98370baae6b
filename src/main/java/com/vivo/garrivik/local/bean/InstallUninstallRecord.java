/*
 * Records one package's install or uninstall with its app name, its uninstall time and whether it
 * has been uploaded. installStatus takes INSTALL_STATUS or UNINSTALL_STATUS, uploadStatus takes
 * HAVE_UPLOAD or NOT_UPLOAD, and DEFAULT_UNINSTALL_TIME is 0. The setters accept any int or long.
 */
package com.vivo.garrivik.local.bean;

public class InstallUninstallRecord {

    public static final int INSTALL_STATUS = 0;
    public static final int UNINSTALL_STATUS = 1;
    public static final  int DEFAULT_UNINSTALL_TIME = 0;
    public static final int HAVE_UPLOAD = 1;
    public static final int NOT_UPLOAD = 0;

    private String packageName;
    private String appName;
    /**
     * Unset int fields are 0, which equals INSTALL_STATUS here and NOT_UPLOAD for uploadStatus.
     */
    private int installStatus;
    private long uninstallTime;
    private int uploadStatus;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public long getUninstallTime() {
        return uninstallTime;
    }

    public void setUninstallTime(long uninstallTime) {
        this.uninstallTime = uninstallTime;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
