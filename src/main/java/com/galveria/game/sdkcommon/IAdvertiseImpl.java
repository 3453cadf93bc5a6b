/*
 * AdvertiseImpl implements this contract. GameShell and AdvertiseImplTest call initImpl first,
 * then preloadAds with a JSON spec, and then the readiness and reward calls, which answer through
 * AdvertiseListener.
 */
package com.galveria.game.sdkcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * An ads layer as the game's scripts call it; a backend implements the same contract.
 */
public interface IAdvertiseImpl {
    void initImpl(Application app);

    void preloadAds(Activity activity, JSONObject spec);

    boolean isInAdsProcess(Application app);

    void showBannerAds(String adsId);

    void isAdsReady(String adsId, AdvertiseListener listener);

    void showRewardAds(String adsId, AdvertiseListener listener);

    String[] getRequestPermission();

    /**
     * Returns an Android string resource id; AdvertiseImplTest shows it is 0 on an instance that
     * has not run initImpl.
     */
    int getPermissionRationaleText();

    void onAppCreate(Context context);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
