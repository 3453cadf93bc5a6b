/*
 * Stand-in for TapTap's community (moment) window (TapTap's SDK is not served): no window is drawn
 * and no notification arrives here, so the notification count is 0.
 */
package com.taptap.sdk.moment;

import android.util.Log;

public class TapTapMoment {
    private static final String TAG = "TapTapMoment";
    private static final int CODE_CLOSED = 0;
    private static final int CODE_GET_NOTIFICATION_SUCCESS = 20000;
    private static TapTapMomentCallback sCallback;

    public interface TapTapMomentCallback {
        void onCallback(int code, String msg);
    }

    public static void setCallback(TapTapMomentCallback callback) {
        sCallback = callback;
    }

    public static void openScene(String entryId) {
        Log.i(TAG, "openScene " + entryId);
    }

    public static void close() {
        Log.i(TAG, "close");
        if (sCallback != null) {
            sCallback.onCallback(CODE_CLOSED, "");
        }
    }

    public static void fetchNotification() {
        if (sCallback != null) {
            sCallback.onCallback(CODE_GET_NOTIFICATION_SUCCESS, "0");
        }
    }
}
