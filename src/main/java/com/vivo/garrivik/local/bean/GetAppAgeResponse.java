/*
 * Response holder for app age ratings: a list of AppAgeData entries, one per app with its id,
 * package name, signatureMolo and rateAge, plus a traceId string. Every getter returns the stored
 * value as is, so data is null rather than an empty list when nothing set it.
 */
package com.vivo.garrivik.local.bean;

import java.util.List;

public class GetAppAgeResponse extends HttpBaseBean {

    private List<AppAgeData> data;
    private String traceId;

    public List<AppAgeData> getData() {
        return data;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setData(List<AppAgeData> data) {
        this.data = data;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Plain per-app record; appId and rateAge default to 0 when unset, and toString prints null
     * strings as the text null.
     */
    public static class AppAgeData {

        private long appId;
        private String packageName;
        private String signatureMolo;
        private int rateAge;
        public long getAppId() {
            return appId;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getRateAge() {
            return rateAge;
        }

        public String getSignatureMolo() {
            return signatureMolo;
        }

        public void setAppId(long appId) {
            this.appId = appId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setRateAge(int rateAge) {
            this.rateAge = rateAge;
        }

        public void setSignatureMolo(String signatureMolo) {
            this.signatureMolo = signatureMolo;
        }

        @Override
        public String toString() {
            return "AppAgeData{" +
                    "appId=" + appId +
                    ", packageName='" + packageName + '\'' +
                    ", signatureMolo='" + signatureMolo + '\'' +
                    ", rateAge=" + rateAge +
                    '}';
        }
    }
}
