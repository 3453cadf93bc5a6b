package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GZQYActivityTest {
    /** Launches the activity the manifest names as launcher, as Android does. */
    static GZQYActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GZQYActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GZQYActivity.class, intent).setup().get();
    }

    @Test
    public void launchesFromTheManifest() {
        assertTrue(launch().getWindow() != null);
        assertEquals("1.0.0$1", GZQYActivity.getApkVersion());
    }
}
