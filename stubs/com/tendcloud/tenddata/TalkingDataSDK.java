/*
 * Stand-in for TalkingData's analytics SDK (TalkingData is not served): each call is recorded in
 * the Android log under the tag TalkingData instead of being sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataSDK {
    private static final String TAG = "TalkingData";
    private static TalkingDataSDKConfig sConfig = new TalkingDataSDKConfig();

    public static void setConfig(TalkingDataSDKConfig config) {
        sConfig = config;
    }

    public static void initSDK(Context context, String appId, String channelId, String custom) {
        Log.i(TAG, "initSDK " + appId + " " + channelId + " appList=" + sConfig.appListEnabled);
    }

    public static void onRegister(String profileId, TalkingDataProfile profile, String invitationCode) {
        // The invitation code is dropped here; TalkingData sends it with the registration event.
        Log.i(TAG, "onRegister " + profileId + " " + profile);
    }

    public static void onLogin(String profileId, TalkingDataProfile profile) {
        Log.i(TAG, "onLogin " + profileId + " " + profile);
    }
}
