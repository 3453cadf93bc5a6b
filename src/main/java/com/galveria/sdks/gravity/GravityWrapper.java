/*
 * Forwards analytics to GravityEngineSDK through a single shared instance. init must be called
 * first, because every other method uses _sdk, which stays null until init runs. init builds a
 * GEConfig from the access token, enables device identifiers, starts the SDK and turns on
 * automatic crash, screen, click, install, start and end tracking. startup then runs the SDK's
 * initialize with platform ids. The remaining methods pass register, payment, custom and
 * user-property events to the same _sdk.
 */
package com.galveria.sdks.gravity;

import android.app.Activity;
import android.util.Log;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GravityWrapper {
    private final String TAG = "GravityWrapper";
    private static GravityWrapper _instance;
    private GravityEngineSDK _sdk;
    private Activity _mContext;

    public static synchronized GravityWrapper getInstance() {
        if (_instance == null) {
            _instance = new GravityWrapper();
        }
        return _instance;
    }

    private String _appId;
    private String _appKey;
    private String _accessToken;
    public boolean initialized = false;
    public void init(Activity context, String appId, String appKey, String accessToken) {
        _mContext = context;
        _appId = appId;
        _appKey = appKey;
        _accessToken = accessToken;
        // The config is bound to the activity and the access token that is also kept for startup.
        GEConfig config = GEConfig.getInstance(_mContext, accessToken);
        // Turns on collection of Android ID, OAID, IMEI and MAC address for device identification.
        config.enableAndroidId(true);
        config.enableOAID(true);
        config.enableIMEI(true);
        config.enableMAC(true);
        // 初始化SDK
        _sdk = GravityEngineSDK.setupAndStart(config);
        List<GravityEngineSDK.AutoTrackEventType> events = new ArrayList<>();
        events.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH);
        events.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        events.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK);
        events.add(GravityEngineSDK.AutoTrackEventType.APP_INSTALL);
        events.add(GravityEngineSDK.AutoTrackEventType.APP_START);
        events.add(GravityEngineSDK.AutoTrackEventType.APP_END);
        _sdk.enableAutoTrack(events);
    }

    public void startup(String platformId, String platformAppId, String fieldId) {
        // Reuses the token saved by init; the outcome is only logged, so callers are never told
        // whether initialize failed.
        _sdk.initialize(_accessToken, platformId, platformAppId, fieldId,new InitializeCallback() {
            @Override
            public void onSuccess(JSONObject configData, JSONObject identity) {
                Log.d(TAG, "initialize success");
            }
            @Override
            public void onFailed(String msg, JSONObject identity) {
                Log.d(TAG, "initialize failed " + msg);
            }
        }, true);
    }

    // 注册事件
    public void onRegister() {
        _sdk.trackRegisterEvent();
    }

    // 支付事件
    public void onPayment(int payAmount, String payCurrencyType, String orderId, String payReason, String payMethod) {
        // Arguments pass through unchanged; the caller decides the units of payAmount.
        _sdk.trackPayEvent(payAmount, payCurrencyType, orderId, payReason, payMethod);
    }

    public void onBehavior(String behavior, JSONObject args) {
        // args must not be null. If is_time_event is true, only a timer is started for the
        // behavior and args are not sent; for example, {"is_time_event":true} leads to
        // timeEvent(behavior). Otherwise the whole args object, including that key if present,
        // becomes the event's properties.
        boolean isTimeEvent = args.optBoolean("is_time_event", false);
        if (isTimeEvent) {
            Log.i(TAG, "onBehavior track time: " + behavior);
            _sdk.timeEvent(behavior);
        } else {
            Log.i(TAG, "onBehavior: " + behavior);
            _sdk.track(behavior, args);
        }
    }

    public void onUserSet(JSONObject properties) {
        // Both user-property methods forward the JSON unchanged to the matching SDK call.
        _sdk.user_set(properties);
    }

    public void onUserSetOnce(JSONObject properties) {
        _sdk.user_setOnce(properties);
    }
}
