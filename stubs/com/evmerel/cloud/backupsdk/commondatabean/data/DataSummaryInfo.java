// Stand-in for the phone maker's cloud-backup SDK (not served): the summary of a module's backup.
package com.evmerel.cloud.backupsdk.commondatabean.data;

public class DataSummaryInfo {
    private int moduleId;
    private boolean hasAttachment;
    private int dataCount;
    private long dataSize;
    private DataCompatInfo dataCompatInfo;

    public int getModuleId() {
        return moduleId;
    }

    public boolean hasAttachment() {
        return hasAttachment;
    }

    public int getDataCount() {
        return dataCount;
    }

    public long getDataSize() {
        return dataSize;
    }

    public DataCompatInfo getDataCompatInfo() {
        return dataCompatInfo;
    }

    public static class Builder {
        private final DataSummaryInfo mInfo = new DataSummaryInfo();

        public Builder setModuleId(int moduleId) {
            mInfo.moduleId = moduleId;
            return this;
        }

        public Builder setHasAttachment(boolean hasAttachment) {
            mInfo.hasAttachment = hasAttachment;
            return this;
        }

        public Builder setDataCount(int dataCount) {
            mInfo.dataCount = dataCount;
            return this;
        }

        public Builder setDataSize(long dataSize) {
            mInfo.dataSize = dataSize;
            return this;
        }

        public Builder setDataCompatInfo(DataCompatInfo dataCompatInfo) {
            mInfo.dataCompatInfo = dataCompatInfo;
            return this;
        }

        public DataSummaryInfo build() {
            return mInfo;
        }
    }
}
