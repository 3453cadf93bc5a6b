/*
 * Covers a channel's account, payment, sharing, push and analytics calls, and each call answers
 * through its own listener. SDKImpl implements it, and SdkHost drives it after onAppCreate and
 * init.
 */
package com.galveria.game.sdkcommon;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

/**
 * A channel's SDK layer as the game's scripts call it.
 */
public interface ISDKImpl {
    void onAppCreate(Application app);

    void init(Activity activity, SDKInitListener lsn);

    void login(Activity activity, Object args, SDKLoginListener loginListener);

    void logout(Activity activity);

    /**
     * The tests pay with total 6 and quantity 1, and orderObj carries the order JSON, including a
     * payType code from SDKConst.
     */
    void pay(Activity activity, int total, int quantity, String pid, JSONObject orderObj, SDKPayListener payListener);

    void shareImage(Activity activity, int sceneType, String appId, String appKey, SDKShareListener shareListener);

    void shareUrl(Activity activity, int sceneType, String title, String description, String url, SDKShareListener shareListener);

    void shareMiniProgram(Activity activity, int sceneType, String title, String description, String url, String userName, String path, String miniType, SDKShareListener shareListener);

    void getPushClientId(PushListener listener);

    void setPushSilentTime(Activity activity, int startHour, int endHour);

    void onDestroy(Activity activity);

    String[] getRequestPermission();

    int getPermissionRationaleText();

    /**
     * type is one of the statistic codes in SDKConst.
     */
    void statistic(Activity activity, int type, JSONObject args);

    void callSDKFunc(String func, JSONObject args, SDKCallFuckListener lsn);
}
