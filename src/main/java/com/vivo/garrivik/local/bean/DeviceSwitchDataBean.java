/*
 * Holds four device values with plain accessors and a toString: familyGroupSecret (starts at 1),
 * systemVersion (starts as "unknown"), supportMinor (starts at 0) and statRule (starts at 0 as an
 * unset int).
 */
package com.vivo.garrivik.local.bean;

public class DeviceSwitchDataBean {

    private int familyGroupSecret = 1;
    private String systemVersion = "unknown";
    private int supportMinor = 0;
    private int statRule;


    /**
     * The field is an int but this getter returns long, so the value is widened. Because the
     * setter takes an int, stored values always stay within int range.
     */
    public long getFamilyGroupSecret() {
        return familyGroupSecret;
    }

    public int getStatRule() {
        return statRule;
    }

    public int getSupportMinor() {
        return supportMinor;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setFamilyGroupSecret(int familyGroupSecret) {
        this.familyGroupSecret = familyGroupSecret;
    }

    public void setStatRule(int statRule) {
        this.statRule = statRule;
    }

    public void setSupportMinor(int supportMinor) {
        this.supportMinor = supportMinor;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    @Override
    public String toString() {
        return "DeviceSwitchDataBean{" +
                "familyGroupSecret=" + familyGroupSecret +
                ", systemVersion='" + systemVersion + '\'' +
                ", supportMinor=" + supportMinor +
                ", statRule=" + statRule +
                '}';
    }
}
