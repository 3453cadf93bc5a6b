/*
 * Receives the result of ISDKImpl.callSDKFunc; the fallback in SDKImplBase always passes null.
 */
package com.galveria.game.sdkcommon;

import org.json.JSONObject;

/**
 * Receives the result of callSDKFunc; null means the function gave no result.
 */
public interface SDKCallFuckListener {
    void callback(JSONObject result);
}
