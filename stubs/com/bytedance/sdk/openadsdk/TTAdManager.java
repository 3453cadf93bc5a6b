/*
 * Stand-in for the Pangle/CSJ ads SDK's ad manager (the ads SDK is not served).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
