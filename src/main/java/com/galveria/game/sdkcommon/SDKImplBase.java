/*
 * A channel SDK class extends this base to inherit the logout listener slot and a fallback for
 * callSDKFunc.
 */
package com.galveria.game.sdkcommon;

import android.util.Log;

import org.json.JSONObject;

/**
 * Shared part of the channel SDK layers: holds the logout listener the game hands in and answers
 * the functions a channel does not know.
 */
public abstract class SDKImplBase {
    /**
     * Only one listener is kept: a second registration replaces the first, and the field stays
     * null until a listener is registered.
     */
    protected SDKLogoutListener _logoutLsn = null;

    public void regLogoutListener(SDKLogoutListener listener) {
        _logoutLsn = listener;
    }

    /**
     * A function this channel does not offer has no result, so lsn gets null.
     */
    public void callSDKFunc(String func, JSONObject args, SDKCallFuckListener lsn) {
        Log.w("SDKImplBase", "callSDKFunc: unsupported function " + func);
        // lsn must not be null; a null lsn throws NullPointerException here, after the warning has
        // been logged.
        lsn.callback(null);
    }
}
