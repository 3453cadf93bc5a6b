/*
 * Stand-in for TapTap's rep page (TapTap's SDK is not served): no page is drawn; a url opens, an
 * empty one fails.
 */
package com.taptap.sdk.rep;

import android.util.Log;

import com.taptap.sdk.rep.internal.TapRepResultCallback;

public class TapTapRep {
    private static final String TAG = "TapTapRep";
    private static final int CODE_INVALID_URL = 1;

    public static void open(String url, TapRepResultCallback callback) {
        if (url == null || url.isEmpty()) {
            callback.onRepFail(CODE_INVALID_URL, "url is empty");
            return;
        }
        Log.i(TAG, "open " + url);
        callback.onRepSuccess();
    }
}
