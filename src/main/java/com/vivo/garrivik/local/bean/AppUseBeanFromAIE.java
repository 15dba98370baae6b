/*
 * Holds a list of per-app usage records, each with a millisecond value and a seconds value,
 * package, status and timestamp. Each field is marked with @Expose to serialize but not
 * deserialize; Gson applies that only when built to exclude fields without @Expose, and otherwise
 * the annotation has no effect.
 */
package com.vivo.garrivik.local.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class AppUseBeanFromAIE implements Serializable {

    @Expose(serialize = true, deserialize = false)
    private List<DataBean> data;

    public List<DataBean> getData() {
        return this.data;
    }

    public void setData(List<DataBean> list) {
        this.data = list;
    }

    /**
     * Static, so instances need no enclosing AppUseBeanFromAIE.
     */
    public static class DataBean implements Serializable {

        @Expose(serialize = true, deserialize = false)
        private long appUsageMillSecond;

        @Expose(serialize = true, deserialize = false)
        private long appUsageTime;

        @Expose(serialize = true, deserialize = false)
        private String pkgName;

        @Expose(serialize = true, deserialize = false)
        private int status;

        @Expose(serialize = true, deserialize = false)
        private long timeStamp;

        public long getAppUsageMillSecond() {
            // -1 表示未设置毫秒值，按秒数换算
            if (this.appUsageMillSecond == -1L) {
                // For example, appUsageMillSecond -1 with appUsageTime 90 gives 90,000. Any other
                // value, including the default 0 of a field never set, is returned as it is.
                return getAppUsageTime() * 1000L;
            }
            return this.appUsageMillSecond;
        }

        public long getAppUsageTime() {
            return this.appUsageTime;
        }

        public String getPkgName() {
            return this.pkgName;
        }

        public int getStatus() {
            return this.status;
        }

        public long getTimeStamp() {
            return this.timeStamp;
        }

        public void setAppUsageMillSecond(long appUsageMillSecond) {
            this.appUsageMillSecond = appUsageMillSecond;
        }

        public void setAppUsageTime(long appUsageTime) {
            this.appUsageTime = appUsageTime;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
