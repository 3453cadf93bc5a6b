/*
 * Stand-in for the TapTap SDK's update callback (TapTap's SDK is not served).
 */
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
