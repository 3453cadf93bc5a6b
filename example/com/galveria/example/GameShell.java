/*
 * Runs the shell's startup once under Robolectric and reports it on standard output. main hands
 * the class to JUnit so that Robolectric's runner supplies the Android environment. start then
 * launches the activity, brings up the SDK layer, and preloads and queries the ads layer in the
 * order the game would. Any failure comes out as a printed trace and a nonzero exit code.
 */
package com.galveria.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cocos.game.GZQYActivity;
import com.galveria.game.sdkcommon.AdvertiseListener;
import com.galveria.game.sdkcommon.SDKInitListener;
import com.galveria.sdks.grinning.AdvertiseImpl;
import com.galveria.sdks.grinning.SDKImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game shell under Robolectric: it plays the engine's part (GZQYActivity launched from
 * the manifest) and the game scripts' (the channel SDK and ads layers created and started), and
 * prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameShell {
    public static void main(String[] args) throws Exception {
        // Running through JUnitCore, rather than calling start directly, is what makes the
        // RobolectricTestRunner annotation build the Android environment before start runs.
        Result result = JUnitCore.runClasses(GameShell.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed and 1 otherwise, so a calling script
        // can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent from the manifest starts whichever activity the package
        // declares, as the system would, instead of naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(GZQYActivity.class, launch).setup().get();
        System.out.println("Launched " + activity.getLocalClassName() + ", version " + GZQYActivity.getApkVersion());

        SDKImpl sdk = new SDKImpl();
        // onAppCreate comes before init, matching the application-then-activity order of a real
        // start.
        sdk.onAppCreate(activity.getApplication());
        sdk.init(activity, new SDKInitListener() {
            @Override
            public void onInitSuccess() {
                System.out.println("SDK init: success");
            }

            @Override
            public void onInitFail() {
                System.out.println("SDK init: failed");
            }
        });

        AdvertiseImpl ads = new AdvertiseImpl();
        ads.initImpl(activity.getApplication());
        // buadsOdd 100 and gdtadsOdd 0 put the whole weight on the CSJ backend, so it answers the
        // reward query below.
        ads.preloadAds(activity, new JSONObject("{\"appId\":\"5000000\",\"adUnitId\":\"900000000\",\"buadsOdd\":100,\"gdtadsOdd\":0}"));
        // The query comes after preloadAds because nothing has been loaded before a preload, and
        // the answer would be not ready.
        ads.isAdsReady("reward", new AdvertiseListener() {
            @Override
            public void onNotifyAdsIsReady(boolean succ, int errCode) {
                System.out.println("Reward ad ready: " + succ + " (code " + errCode + ")");
            }
        });
    }
}
