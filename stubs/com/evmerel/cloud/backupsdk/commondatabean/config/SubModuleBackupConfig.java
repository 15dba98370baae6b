// Stand-in for the phone maker's cloud-backup SDK (not served): one module the app backs up.
package com.evmerel.cloud.backupsdk.commondatabean.config;

public class SubModuleBackupConfig {
    private int moduleId;
    private String bizTag;
    private String moduleName;
    private int supportCode;
    private String pkgName;

    public int getModuleId() {
        return moduleId;
    }

    public String getBizTag() {
        return bizTag;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getSupportCode() {
        return supportCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public static class Builder {
        private final SubModuleBackupConfig mConfig = new SubModuleBackupConfig();

        public Builder setModuleId(int moduleId) {
            mConfig.moduleId = moduleId;
            return this;
        }

        public Builder setBizTag(String bizTag) {
            mConfig.bizTag = bizTag;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            mConfig.moduleName = moduleName;
            return this;
        }

        public Builder setSupportCode(int supportCode) {
            mConfig.supportCode = supportCode;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            mConfig.pkgName = pkgName;
            return this;
        }

        public SubModuleBackupConfig build() {
            return mConfig;
        }
    }
}
