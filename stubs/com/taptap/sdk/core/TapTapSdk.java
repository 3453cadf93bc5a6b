/*
 * Stand-in for the TapTap SDK's entry point (TapTap's SDK is not served): it only records that the
 * SDK was started with the given client; sign-in and compliance stay on this machine.
 */
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;

public class TapTapSdk {
    private static final String TAG = "TapTapSdk";

    public static void init(Context context, TapTapSdkOptions options, TapTapComplianceOptions complianceOptions) {
        Log.i(TAG, "init clientId=" + options.clientId + " region=" + options.region + " log=" + options.enableLog);
    }
}
