/*
 * Stand-in for Gravity Engine's config (Gravity Engine is not served).
 */
package cn.gravity.android;

import android.content.Context;

public class GEConfig {
    final String accessToken;
    boolean androidId;
    boolean oaid;
    boolean imei;
    boolean mac;

    private GEConfig(String accessToken) {
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(accessToken);
    }

    public void enableAndroidId(boolean enable) {
        androidId = enable;
    }

    public void enableOAID(boolean enable) {
        oaid = enable;
    }

    public void enableIMEI(boolean enable) {
        imei = enable;
    }

    public void enableMAC(boolean enable) {
        mac = enable;
    }
}
