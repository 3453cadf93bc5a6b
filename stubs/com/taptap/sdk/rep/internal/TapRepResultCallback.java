/*
 * Stand-in for the TapTap SDK's rep callback (TapTap's SDK is not served).
 */
package com.taptap.sdk.rep.internal;

public interface TapRepResultCallback {
    void onRepSuccess();

    void onRepFail(int code, String msg);
}
