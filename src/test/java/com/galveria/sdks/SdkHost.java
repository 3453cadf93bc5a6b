/*
 * Holds what the SDK tests share. launch clears the wrapper singletons and launches GZQYActivity,
 * init runs SDKImpl.init and fails the test on onInitFail, and Results turns listener calls into
 * strings that tests compare. logs reads Robolectric's captured log back by tag, which is how
 * tests see analytics and ad-load calls. The expected order is launch, then any meta-data change
 * or package install, then init.
 */
package com.galveria.sdks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.cocos.game.GZQYActivity;
import com.cocos.game.GZQYActivityTest;
import com.galveria.game.sdkcommon.SDKInitListener;
import com.galveria.game.sdkcommon.SDKLoginListener;
import com.galveria.game.sdkcommon.SDKPayListener;
import com.galveria.game.sdkcommon.SDKPayResult;
import com.galveria.game.sdkcommon.SDKUser;
import com.galveria.sdks.alipay.AlipayWrapper;
import com.galveria.sdks.gravity.GravityWrapper;
import com.galveria.sdks.grinning.SDKImpl;
import com.galveria.sdks.taptap.TapTapWrapper;
import com.galveria.sdks.wechat.WechatWrapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Plays the game's part for the SDK tests: a fresh process, the launched activity, SDKImpl.init. */
public final class SdkHost {
    public final GZQYActivity activity;
    /**
     * Each host gets a new SDKImpl, so no instance state passes from one test to the next.
     */
    public final SDKImpl sdk = new SDKImpl();

    private SdkHost(GZQYActivity activity) {
        this.activity = activity;
    }

    /** The wrappers are process-wide singletons: a new process starts without them. */
    public static SdkHost launch() throws Exception {
        // Robolectric resets the Android environment between tests but not these static fields, so
        // each _instance is nulled to keep one test's wrapper state out of the next.
        for (Class<?> c : new Class<?>[]{TapTapWrapper.class, WechatWrapper.class, AlipayWrapper.class, GravityWrapper.class}) {
            Field f = c.getDeclaredField("_instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        return new SdkHost(GZQYActivityTest.launch());
    }

    /** Changes the manifest meta-data that init reads. */
    public static void setMetaData(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits the package info in place, so the change holds for the rest of the test; call it
        // before init, which is when the value is read.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    public SdkHost init() {
        sdk.init(activity, new SDKInitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFail() {
                // Throwing turns a failed init into a test failure instead of a silent one.
                throw new AssertionError("init failed");
            }
        });
        // Returns this so that setUp can chain launch().init().
        return this;
    }

    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message text is kept, in logging order, so a test can take the last entry
            // as the most recent call.
            out.add(item.msg);
        }
        return out;
    }

    /** Records each login or pay result as "ok:<channel or pid>" or "fail:<message>". */
    public static class Results implements SDKLoginListener, SDKPayListener {
        public final List<String> got = new ArrayList<>();
        /**
         * Holds the user from the latest successful login, and stays null until one succeeds.
         */
        public SDKUser user;

        @Override
        public void onLoginSuccess(SDKUser user) {
            this.user = user;
            got.add("ok:" + user.loginChannel);
        }

        @Override
        public void onLoginFail(String errMsg) {
            got.add("fail:" + errMsg);
        }

        @Override
        public void onPaySuccess(SDKPayResult payResult) {
            got.add("ok:" + payResult.pid);
        }

        @Override
        public void onPayFail(String errMsg) {
            got.add("fail:" + errMsg);
        }
    }
}
