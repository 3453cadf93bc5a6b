/*
 * Static helpers that configure and start TalkingDataSDK analytics and report registration and
 * login events with a profile. init has to run before the event methods. It turns off app-list
 * collection, applies that config, starts the SDK and then marks the class initialized.
 */
package com.galveria.sdks.td;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.TalkingDataSDKConfig;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TD {
    private static boolean _initialized = false;

    public static void init(Context context, String analyticLaunchID, String channelCode) {
        TalkingDataSDKConfig config = new TalkingDataSDKConfig();
        // The config is applied before initSDK so the app-list setting is in effect from startup.
        config.setAppListEnabled(false);
        TalkingDataSDK.setConfig(config);
        TalkingDataSDK.initSDK(context, analyticLaunchID, channelCode, "");
        _initialized = true;
    }

    private static HashMap<String, Object> jsonToMap(JSONObject jsonobj) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonobj.get(key);
            if (value instanceof JSONObject) {
                map.put(key, jsonToMap((JSONObject) value));
            } else {
                map.put(key, value);
            }
        }
        return map;
    }

    public static void onRegister(String id) {
        // Registration sends an empty profile, unlike onLogin, which fills in the name.
        TalkingDataSDK.onRegister(id, TalkingDataProfile.createProfile(), "");
    }

    public static void onLogin(String account, JSONObject userdata) {
        try {
            // userdata must hold a string "name" key. If it is missing, getString throws, the
            // exception is only logged, and no login event is sent.
            String name = userdata.getString("name");
            TalkingDataProfile tProfile = TalkingDataProfile.createProfile();
            tProfile.setName(name);
            TalkingDataSDK.onLogin(account, tProfile);
        } catch (JSONException e) {
            Log.e("TD", e.toString(), e);
        }
    }

    public static void onPassLevel(String id, String result) {
    }
}
