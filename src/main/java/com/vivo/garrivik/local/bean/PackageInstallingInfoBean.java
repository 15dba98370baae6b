/*
 * Records one install attempt: the package name, a rating age, whether installation may continue
 * without a second check, and a timestamp. Two constants give the underAgeAllow values, and
 * VALID_TIME is one day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
 */
package com.vivo.garrivik.local.bean;

public class PackageInstallingInfoBean {
    /**
     * 需要二次校验
     */
    public static final int INSTALL_NEED_VERIFY = 0;
    /**
     * 继续安装，不需要二次校验
     */
    public static final int CONTINUE_INSTALL = 1;
    /**
     * 有效期 1天
     */
    public static final long VALID_TIME = 24 * 3600 * 1000L;

    /**
     * 安装包名
     */
    private String packageName;

    /**
     * 安装应用的分级年龄
     */
    private int rateAge = -1;

    /**
     * Defaults to INSTALL_NEED_VERIFY (0). The record permits continuing only after
     * setUnderAgeAllow(CONTINUE_INSTALL) stores 1.
     */
    private int underAgeAllow = INSTALL_NEED_VERIFY;

    /**
     * 时间戳
     */
    private long timeStamp;

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns -1 until a rating age is set.
     */
    public int getRateAge() {
        return rateAge;
    }

    /**
     * Returns 0 until setTimeStamp is called.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public int getUnderAgeAllow() {
        return underAgeAllow;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRateAge(int rateAge) {
        this.rateAge = rateAge;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUnderAgeAllow(int underAgeAllow) {
        this.underAgeAllow = underAgeAllow;
    }

    @Override
    public String toString() {
        return "PackageInstallingInfoBean{" +
                "packageName='" + packageName + '\'' +
                ", rateAge=" + rateAge +
                ", underAgeAllow=" + underAgeAllow +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
