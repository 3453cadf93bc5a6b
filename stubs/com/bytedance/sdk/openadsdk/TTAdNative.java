/*
 * Stand-in for the Pangle/CSJ ads SDK's ad loader (the ads SDK is not served; ad services are not
 * rebuilt): once the SDK started, a reward video for a named ad unit loads and is cached at once.
 */
package com.bytedance.sdk.openadsdk;

import android.util.Log;

public class TTAdNative {
    private static final String TAG = "TTAdNative";
    private static final int CODE_SDK_NOT_READY = 4001;
    private static final int CODE_NO_CODE_ID = 40004;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        Log.i(TAG, "loadRewardVideoAd " + adSlot.codeId);
        if (!TTAdSdk.isSdkReady()) {
            listener.onError(CODE_SDK_NOT_READY, "sdk not started");
            return;
        }
        if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
            listener.onError(CODE_NO_CODE_ID, "no code id");
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.codeId);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }
}
