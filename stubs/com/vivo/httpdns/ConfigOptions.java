// Stand-in for the phone maker's HTTP-DNS SDK options (com.vivo.httpdns, not served).
package com.vivo.httpdns;

public class ConfigOptions {
    private final int sensitiveFlag;

    private ConfigOptions(Builder builder) {
        sensitiveFlag = builder.sensitiveFlag;
    }

    public static class Builder {
        private int sensitiveFlag;

        public Builder setSensitiveFlag(int flag) {
            sensitiveFlag = flag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
