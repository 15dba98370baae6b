// Stand-in for the phone maker's cloud-backup SDK (not served): how the app restores one module.
package com.evmerel.cloud.backupsdk.commondatabean.config;

public class SubModuleRestoreConfig {
    private int moduleId;
    private String moduleName;
    private int supportCode;

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getSupportCode() {
        return supportCode;
    }

    public static class Builder {
        private final SubModuleRestoreConfig mConfig = new SubModuleRestoreConfig();

        public Builder setModuleId(int moduleId) {
            mConfig.moduleId = moduleId;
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

        public SubModuleRestoreConfig build() {
            return mConfig;
        }
    }
}
