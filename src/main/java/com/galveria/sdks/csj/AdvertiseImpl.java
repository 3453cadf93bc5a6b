/*
 * Implements the game's advertising interface on TTAdSdk with mediation, and only rewarded video
 * does anything. preloadAds reads appId and adUnitId from JSON, then initializes and starts the
 * SDK once; when start succeeds it loads the first ad. loadAd keeps at most one ad in
 * mTTRewardVideoAd, tracked by mIsReady, mIsLoading and mLastErrCode. showRewardAds plays that ad,
 * reports whether a reward arrived, and then loads the next one. The banner and lifecycle hooks
 * are empty.
 */
package com.galveria.sdks.csj;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.galveria.game.sdkcommon.AdvertiseListener;
import com.galveria.game.sdkcommon.IAdvertiseImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseImpl implements IAdvertiseImpl {
    private final String TAG = "csj";
    private Activity mContext;
    private String appId;
    private String adUnitId;
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * True only between a finished load and the next call to loadAd.
     */
    private boolean mIsReady = false;
    /**
     * Guards against overlapping load requests; it is cleared by every load callback, whether the
     * load fails or succeeds.
     */
    private boolean mIsLoading = false;
    /**
     * Holds the reward result for the ad currently on screen.
     */
    private boolean mPlayFinish = false;
    /**
     * Last load error code, reset to 0 after a successful load.
     */
    private int mLastErrCode = 0;

    public AdvertiseImpl() {
    }

    @Override
    public void initImpl(Application application) {
        Log.d(TAG, "csj init ....");
    }

    /**
     * 构建广告SDK配置
     */
    private static TTAdConfig buildConfig(Context context, String appId){
        // Turns on mediation and single-process mode for the SDK.
        return new TTAdConfig.Builder()
                .appId(appId)
                .useMediation(true) //开启聚合功能
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }

    @Override
    public void preloadAds(Activity activity, JSONObject data) {
        // mContext also works as a run-once flag. It is set before the JSON is parsed, so a first
        // call with missing keys or an empty appId still blocks every later call.
        if (mContext != null) {
            return;
        }
        mContext = activity;
        try {
            // getString throws JSONException when a key is absent; the catch below only logs it.
            appId = data.getString("appId");
            adUnitId = data.getString("adUnitId");
            Log.d(TAG,"preloadAds ===>appId>"+appId+"adUnitId>"+adUnitId);
            // An empty appId stops before SDK init, so no ad is ever requested.
            if (appId == null || appId.isEmpty()){
                return;
            }

            TTAdSdk.init(activity, buildConfig(activity, appId));
            // The first load waits for the start callback; a failed start is only logged and is
            // not retried.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
                    loadAd();
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                }
            });
        } catch (JSONException ex) {
            Log.e(TAG, ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * 拉取激励视频广告
     */
    private void loadAd() {
        //避免重复请求
        if (mIsLoading) {
            return;
        }
        // Clearing the ready flag and the old ad first means isAdsReady reports false, and
        // showRewardAds reports failure, until the new load completes.
        mIsLoading = true;
        mIsReady = false;
        mTTRewardVideoAd = null;
        //创建TTAdNative对象，用于调用广告请求接口
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mContext);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("pangle", "pangleRewardCustomData")
                        .setExtraObject("gdt", "gdtRewardCustomData")
                        .setExtraObject("baidu", "baiduRewardCustomData")
                        .build())
                .build();

        // Both the load and the cached callbacks store the ad and mark it ready with the same
        // values, so their order does not matter.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                mIsLoading = false;
                // After an error the state stays not ready; the only later retry comes from
                // showRewardAds.
                mLastErrCode = code;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                mIsLoading = false;
                mIsReady = true;
                mLastErrCode = 0;
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                mIsLoading = false;
                mIsReady = true;
                mLastErrCode = 0;
            }
        });
    }

    @Override
    public void isAdsReady(String slotId, AdvertiseListener listener) {
        // Answers from the cached flags without starting a load; slotId is ignored because there
        // is only one ad unit.
        listener.onNotifyAdsIsReady(mIsReady, mLastErrCode);
    }

    @Override
    public void showRewardAds(String slotId, AdvertiseListener listener){
        // With no ad loaded, failure is reported at once and a load starts, so a later call can
        // succeed.
        if (mTTRewardVideoAd == null){
            listener.onRewardAdvertiseFinish(false);
            loadAd();
            return;
        } else {
            // Reset for every show so that a reward from an earlier ad does not carry over.
            mPlayFinish = false;
            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                    //广告的下载bar点击回调
                }

                // Reports the reward flag that onRewardArrived set; a user who closes before the
                // reward arrives gets false. The next ad is loaded afterwards.
                @Override
                public void onAdClose() {
                    //广告关闭
                    listener.onRewardAdvertiseFinish(mPlayFinish);
                    loadAd();
                }

                @Override
                public void onVideoComplete() {
                    //广告视频播放完成
                }

                @Override
                public void onVideoError() {
                    // A playback error counts as no reward and triggers a reload.
                    listener.onRewardAdvertiseFinish(false);
                    loadAd();
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                }

                @Override
                public void onSkippedVideo() {
                    //广告视频跳过
                }

                // This callback is the only source of the reported reward result.
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    //奖励回调
                    mPlayFinish = isRewardValid;
                }
            });

        }

        //展示广告
        mTTRewardVideoAd.showRewardVideoAd(mContext);

    }

    @Override
    public void showBannerAds(String slotId) {

    }

    @Override
    public boolean isInAdsProcess(Application application) {
        // Always false.
        return false;
    }

    @Override
    public void onAppCreate(Context context) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public String[] getRequestPermission() {
        // Permissions this ad SDK setup asks the host to request.
        String[] requestPermission = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.QUERY_ALL_PACKAGES,
        };
        return requestPermission;
    }

    @Override
    public int getPermissionRationaleText() {
        // String resource shown to explain the permission request.
        return R.string.advertise_rationale_hint;
    }

}
