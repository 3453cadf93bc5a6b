/*
 * Stand-in for TapTap's anti-addiction compliance service (TapTap's SDK is not served, and the
 * service is a sign-in service this project does not rebuild). It holds no real-name data: every
 * startup passes (code 500) with an unknown age range, unless a test's own call sets the code of
 * the next check.
 */
package com.taptap.sdk.compliance;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class TapTapCompliance {
    private static final String TAG = "TapTapCompliance";
    private static final int CODE_PASS = 500;
    private static TapTapComplianceCallback sCallback;
    private static int sNextCode = CODE_PASS;

    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        sCallback = callback;
    }

    public static void startup(Context context, String userId) {
        int code = sNextCode;
        sNextCode = CODE_PASS;
        Log.i(TAG, "startup " + userId + " -> " + code);
        if (sCallback != null) {
            sCallback.onComplianceResult(code, new HashMap<String, Object>());
        }
    }

    /** -1: the age range is unknown, as no real-name data is held here. */
    public static int getAgeRange() {
        return -1;
    }

    public static void exit() {
        Log.i(TAG, "exit");
    }

    /** For tests: the code that the next startup answers. */
    public static void setNextResultCode(int code) {
        sNextCode = code;
    }
}
