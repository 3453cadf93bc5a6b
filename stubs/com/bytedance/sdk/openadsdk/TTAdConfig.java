/*
 * Stand-in for the Pangle/CSJ ads SDK's TTAdConfig (the ads SDK is not served; ad services are not
 * rebuilt).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    boolean useMediation;
    boolean supportMultiProcess;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
