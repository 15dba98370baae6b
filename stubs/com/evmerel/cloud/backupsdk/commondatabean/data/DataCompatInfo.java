// Stand-in for the phone maker's cloud-backup SDK (not served): the data format version of a
// backup.
package com.evmerel.cloud.backupsdk.commondatabean.data;

public class DataCompatInfo {
    private int resolveVersion;
    private int minRsvVerWhenRestore;

    public int getResolveVersion() {
        return resolveVersion;
    }

    /**
     * The lowest format version needed to read the backup, as the backup recorded it.
     */
    public int getMinRsvVerWhenRestore() {
        return minRsvVerWhenRestore;
    }

    public static class Builder {
        private final DataCompatInfo mInfo = new DataCompatInfo();

        public Builder setResolveVersion(int resolveVersion) {
            mInfo.resolveVersion = resolveVersion;
            return this;
        }

        public DataCompatInfo build() {
            return mInfo;
        }
    }
}
