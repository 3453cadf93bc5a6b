/*
 * Stand-in for TalkingData's SDK config (TalkingData is not served).
 */
package com.tendcloud.tenddata;

public class TalkingDataSDKConfig {
    boolean appListEnabled = true;

    public void setAppListEnabled(boolean enabled) {
        appListEnabled = enabled;
    }
}
