/*
 * Checks AdvertiseImpl's reward-video path with the CSJ backend. Preloading reads appId, adUnitId
 * and the backend weights, each load request shows up as a TTAdNative log line, and readiness and
 * reward outcomes are recorded through one listener. The weights buadsOdd and gdtadsOdd decide
 * which backend answers, and a missing weight keeps that backend out. The class also covers the
 * permission list, the rationale text, and lifecycle calls running without error.
 */
package com.galveria.sdks.grinning;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.cocos.game.GZQYActivity;
import com.cocos.game.GZQYActivityTest;
import com.galveria.game.sdkcommon.AdvertiseListener;
import com.galveria.sdks.SdkHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseImplTest {
    private final AdvertiseImpl ads = new AdvertiseImpl();
    private final List<String> got = new ArrayList<>();
    /**
     * Both callbacks write to got, so a test can assert the exact order of ready and reward
     * results.
     */
    private final AdvertiseListener listener = new AdvertiseListener() {
        @Override
        public void onNotifyAdsIsReady(boolean succ, int errCode) {
            got.add("ready:" + succ + ":" + errCode);
        }

        @Override
        public void onRewardAdvertiseFinish(boolean succ) {
            got.add("reward:" + succ);
        }
    };
    private GZQYActivity activity;

    @Before
    public void setUp() {
        activity = GZQYActivityTest.launch();
        // initImpl runs before every preload; an AdvertiseImpl without it gives rationale id 0.
        ads.initImpl(activity.getApplication());
    }

    private void preload(String spec) throws Exception {
        ads.preloadAds(activity, new JSONObject(spec));
    }

    private List<String> loads() {
        // One line per reward-video load, carrying the ad unit id, for example loadRewardVideoAd
        // 901.
        return SdkHost.logs("TTAdNative");
    }

    @Test
    public void preloadStartsCsjAndLoadsARewardVideo() throws Exception {
        preload("{\"appId\":\"5001\",\"adUnitId\":\"901\",\"buadsOdd\":100,\"gdtadsOdd\":0}");
        // A preload with the full CSJ weight starts exactly one load, for unit 901.
        assertEquals(Collections.singletonList("loadRewardVideoAd 901"), loads());
        ads.isAdsReady("reward", listener);
        assertEquals(Collections.singletonList("ready:true:0"), got);
    }

    @Test
    public void emptyAppIdLoadsNothing() throws Exception {
        preload("{\"appId\":\"\",\"adUnitId\":\"901\",\"buadsOdd\":100,\"gdtadsOdd\":0}");
        ads.isAdsReady("reward", listener);
        // An empty appId skips loading entirely, and readiness is false with error code 0 because
        // no load ever failed.
        assertEquals(Collections.emptyList(), loads());
        assertEquals(Collections.singletonList("ready:false:0"), got);
    }

    @Test
    public void notReadyGivesTheLastErrorAndShowReloads() throws Exception {
        // An empty adUnitId still starts a load, but that load fails.
        preload("{\"appId\":\"5001\",\"adUnitId\":\"\",\"buadsOdd\":100,\"gdtadsOdd\":0}");
        ads.isAdsReady("reward", listener);
        ads.showRewardAds("reward", listener);
        // isAdsReady passes on the last load's error code, and showing with no ad ready reports
        // false.
        assertEquals(Arrays.asList("ready:false:40004", "reward:false"), got);
        // Two loads: the preload, and the reload a show starts even when it fails.
        assertEquals(2, loads().size());
    }

    @Test
    public void showRewardAdsPlaysThroughToTheRewardAndLoadsTheNext() throws Exception {
        preload("{\"appId\":\"5001\",\"adUnitId\":\"901\",\"buadsOdd\":100,\"gdtadsOdd\":0}");
        ads.showRewardAds("reward", listener);
        ads.isAdsReady("reward", listener);
        // The reward comes back true, and the ad loaded after it makes the next readiness check
        // true.
        assertEquals(Arrays.asList("reward:true", "ready:true:0"), got);
        assertEquals(2, loads().size());
    }

    @Test
    public void weightsDecideWhichBackendIsAsked() throws Exception {
        // Weight 0 skips the loaded CSJ backend; GDT, drawn instead, has no class here.
        preload("{\"appId\":\"5001\",\"adUnitId\":\"901\",\"buadsOdd\":0,\"gdtadsOdd\":100}");
        ads.isAdsReady("reward", listener);
        ads.showRewardAds("reward", listener);
        assertEquals(Arrays.asList("ready:false:0", "reward:false"), got);
    }

    @Test
    public void missingWeightsLeaveBackendsOutOfTheOrder() throws Exception {
        AdvertiseImpl other = new AdvertiseImpl();
        other.initImpl(activity.getApplication());
        preload("{\"appId\":\"5001\",\"adUnitId\":\"901\"}");
        other.preloadAds(activity, new JSONObject("{\"appId\":\"5001\",\"adUnitId\":\"901\",\"buadsOdd\":100}"));
        ads.isAdsReady("reward", listener);
        other.isAdsReady("reward", listener);
        // With no weights no backend is ever drawn; buadsOdd alone, with gdtadsOdd missing, is
        // enough for CSJ to answer.
        assertEquals(Arrays.asList("ready:false:0", "ready:true:0"), got);
    }

    @Test
    public void permissionsRationaleAndLifecycle() {
        // Compared as sets, so neither the order of getRequestPermission nor any duplicates
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.QUERY_ALL_PACKAGES)), new HashSet<>(Arrays.asList(ads.getRequestPermission())));
        assertEquals("为了加载和播放激励视频广告，游戏需要网络、设备状态和位置权限。",
                activity.getString(ads.getPermissionRationaleText()));
        assertEquals(0, new AdvertiseImpl().getPermissionRationaleText());
        // The lifecycle calls are only checked not to throw.
        ads.onAppCreate(activity);
        ads.onResume(activity);
        ads.onPause(activity);
        ads.onDestroy(activity);
    }
}
