/*
 * Stand-in for TapTap sign-in (TapTap's SDK is not served, and sign-in services are not rebuilt):
 * signing in makes a new local account with its own ids, which stays current until logout.
 */
package com.taptap.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.UUID;

public class TapTapLogin {
    private static final String TAG = "TapTapLogin";
    private static TapTapAccount sCurrent;

    public static TapTapAccount getCurrentTapAccount() {
        return sCurrent;
    }

    public static void logout() {
        Log.i(TAG, "logout");
        sCurrent = null;
    }

    /**
     * Answers onSuccess at once and never fails or cancels; TapTap's SDK answers only after its
     * sign-in screen.
     */
    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        String id = UUID.randomUUID().toString();
        sCurrent = new TapTapAccount(new AccessToken(UUID.randomUUID().toString()), id,
                "TapTap-" + id.substring(0, 8), "");
        Log.i(TAG, "login " + id + " scopes=" + String.join(",", scopes));
        callback.onSuccess(sCurrent);
    }
}
