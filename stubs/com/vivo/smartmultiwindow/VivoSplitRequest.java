// Stand-in for the phone maker's split-screen request API (com.vivo.smartmultiwindow, not served).
// The maker's multi-window service is absent here: a request is built but executing it changes
// nothing (false).
package com.vivo.smartmultiwindow;

public class VivoSplitRequest {

    private VivoSplitRequest() {
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public boolean execute() {
        return false;
    }

    public static class Builder {
        private String callerPackage;
        private String callerReason;
        private int requestCode;

        public Builder setCallerPackage(String callerPackage) {
            this.callerPackage = callerPackage;
            return this;
        }

        public Builder setCallerReason(String callerReason) {
            this.callerReason = callerReason;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setExitLeftTop() {
            return this;
        }

        public Builder setExitRightBottom() {
            return this;
        }

        public Builder setExitAll() {
            return this;
        }

        public VivoSplitRequest build() {
            return new VivoSplitRequest();
        }
    }
}
