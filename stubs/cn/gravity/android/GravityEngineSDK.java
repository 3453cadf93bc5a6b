/*
 * Stand-in for Gravity Engine's analytics SDK (not served): each call is recorded in the Android
 * log under the tag GravityEngine instead of being sent.
 */
package cn.gravity.android;

import android.util.Log;

import java.util.List;

import org.json.JSONObject;

public class GravityEngineSDK {
    private static final String TAG = "GravityEngine";
    private final GEConfig config;

    public enum AutoTrackEventType {
        APP_CRASH,
        APP_VIEW_SCREEN,
        APP_CLICK,
        APP_INSTALL,
        APP_START,
        APP_END,
    }

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        Log.i(TAG, "setupAndStart " + config.accessToken);
        return new GravityEngineSDK(config);
    }

    public void enableAutoTrack(List<AutoTrackEventType> events) {
        Log.i(TAG, "enableAutoTrack " + events);
    }

    public void initialize(String accessToken, String platformId, String platformAppId, String fieldId,
                           InitializeCallback callback, boolean isDebug) {
        Log.i(TAG, "initialize " + accessToken + " " + fieldId);
        if (accessToken == null || !accessToken.equals(config.accessToken)) {
            callback.onFailed("access token mismatch", new JSONObject());
            return;
        }
        callback.onSuccess(new JSONObject(), new JSONObject());
    }

    public void trackRegisterEvent() {
        Log.i(TAG, "register");
    }

    public void trackPayEvent(int payAmount, String payType, String orderId, String payReason, String payMethod) {
        Log.i(TAG, "pay " + payAmount + " " + payType + " " + orderId + " " + payReason + " " + payMethod);
    }

    public void timeEvent(String eventName) {
        Log.i(TAG, "timeEvent " + eventName);
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        Log.i(TAG, "user_setOnce " + properties);
    }
}
