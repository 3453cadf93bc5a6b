/*
 * Stand-in for TapTap's app-store update check (TapTap's SDK and store are not served): the store
 * knows no newer version, so no update window is shown and nothing is cancelled.
 */
package com.taptap.sdk.update;

import android.content.Context;
import android.util.Log;

public class TapTapUpdate {
    private static final String TAG = "TapTapUpdate";

    public static void updateGame(Context context, TapTapUpdateCallback callback) {
        Log.i(TAG, "updateGame " + context.getPackageName() + ": no newer version");
    }
}
