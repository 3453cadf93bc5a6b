/*
 * Stand-in for the Pangle/CSJ ads SDK's entry point (the ads SDK is not served; ad services are not
 * rebuilt): start succeeds once init was given an app id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final String TAG = "TTAdSdk";
    private static final int CODE_NO_APP_ID = 4000;
    private static TTAdConfig sConfig;
    private static boolean sReady = false;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " mediation=" + config.useMediation);
        sConfig = config;
    }

    public static void start(Callback callback) {
        if (sConfig == null || sConfig.appId == null || sConfig.appId.isEmpty()) {
            callback.fail(CODE_NO_APP_ID, "init with an app id first");
            return;
        }
        sReady = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
