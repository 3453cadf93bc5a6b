/*
 * Checks GZQYActivity's static helpers under Robolectric: pruning of the qy_cache folder at
 * launch, the version string, toasts posted to the main thread, copying APK entries by name hash,
 * and hex conversion. The SDK and ads tests share launch, so every test starts from the same
 * activity. Cache paths are built from filesDir, qy_cache, VERSION and the entry id, so any change
 * to that layout must change these tests too.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GZQYActivityTest {
    /**
     * The version name and code joined by $, as the test build reports them; it also names the one
     * cache folder that survives launch.
     */
    private static final String VERSION = "1.0.0$1";

    /** Launches the activity the manifest names as launcher, as Android does. */
    public static GZQYActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GZQYActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume. Tests that call abc,
        // showToast or getApkVersion launch first.
        return Robolectric.buildActivity(GZQYActivity.class, intent).setup().get();
    }

    @Test
    public void launchPrunesTheCacheOfOtherVersions() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qy_cache");
        File kept = new File(cache, VERSION + "/123");
        File old = new File(cache, "0.9.0$0/sub/456");
        File stray = new File(cache, "stray");
        // Creates one file in the current version's folder, one two levels down in an older
        // version's folder, and one loose file directly under qy_cache.
        for (File f : new File[]{kept, old, stray}) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        launch();
        assertTrue(kept.exists());
        // The older version's whole folder is gone, not just the file inside it, so pruning
        // removes directories recursively.
        assertFalse(old.getParentFile().getParentFile().exists());
        // Loose files at the top of qy_cache are removed as well; only the current version's
        // folder survives.
        assertFalse(stray.exists());
    }

    @Test
    public void apkVersionIsNameAndCode() {
        launch();
        assertEquals(VERSION, GZQYActivity.getApkVersion());
    }

    @Test
    public void showToastFromAnotherThreadShowsOnTheMainThread() throws Exception {
        launch();
        Thread t = new Thread(() -> {
            GZQYActivity.showToast("你好");
            // null and an empty string are passed too, to check that they show nothing.
            GZQYActivity.showToast(null);
            GZQYActivity.showToast("");
        });
        t.start();
        t.join();
        // Nothing has appeared yet because the toast was posted to the main looper, which
        // Robolectric runs only when it is idled.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast was shown, so the null and empty calls were dropped rather than shown
        // as blank toasts.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void abcCopiesTheEntryWithTheNameHashOnce() throws Exception {
        GZQYActivity activity = launch();
        String name = "res/drawable/share_icon.png";
        int id = GZQYActivity.a32S(name);
        // a32S maps an entry name to an int id, and for this name the id is negative, so callers
        // must not assume ids are positive.
        assertTrue(id < 0);
        byte[] expected;
        try (ZipFile apk = new ZipFile(activity.getPackageCodePath())) {
            ZipEntry entry = apk.getEntry(name);
            try (InputStream in = apk.getInputStream(entry)) {
                expected = in.readAllBytes();
            }
        }
        String path = GZQYActivity.abc(id);
        // The copy goes to filesDir/qy_cache/<version>/<id>, and abc returns that file's absolute
        // path.
        assertEquals(new File(activity.getFilesDir(), "qy_cache/" + VERSION + "/" + id).getAbsolutePath(), path);
        assertArrayEquals(expected, Files.readAllBytes(new File(path).toPath()));

        // Overwriting the copy and calling abc again shows that it reuses an existing file instead
        // of copying the entry a second time.
        Files.write(new File(path).toPath(), new byte[]{1});
        assertEquals(path, GZQYActivity.abc(id));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(new File(path).toPath()));

        // An id that no entry hashes to gives an empty string, not null and not an exception.
        assertEquals("", GZQYActivity.abc(7));
    }

    @Test
    public void abcLeavesNoPartialCopyWhenTheEntryFailsMidway() throws Exception {
        GZQYActivity activity = launch();
        File apk = new File(activity.getCacheDir(), "damaged.apk");
        // 2 MiB (2,097,152 bytes) of random lowercase letters compresses well, yet the stream is
        // still long enough that damage in its middle is reached after copying has begun.
        byte[] text = new byte[1 << 21];
        // A fixed seed makes the data and the damage the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < text.length; i++) {
            text[i] = (byte) ('a' + random.nextInt(26));
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("big"));
            zip.write(text);
        }
        // Damaged compressed data past the first read fails the copy partway, as a bad disk would.
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            byte[] junk = new byte[4096];
            random.nextBytes(junk);
            // The junk goes at half the file's length, inside the compressed data and past its
            // start.
            file.seek(file.length() / 2);
            file.write(junk);
        }
        // appContext is a private static field, so reflection swaps in a context whose package
        // code path is the damaged zip; abc then reads that file instead of the APK.
        Field appContext = GZQYActivity.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, new ContextWrapper(activity.getApplicationContext()) {
            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        });
        int id = GZQYActivity.a32S("big");
        assertEquals("", GZQYActivity.abc(id));
        // No file is left at the target path, so a later abc call cannot find a truncated copy and
        // return it as if it were complete.
        assertFalse(new File(activity.getFilesDir(), "qy_cache/" + VERSION + "/" + id).exists());
    }

    @Test
    public void nativeStringsGoThroughTheEngineLibrary() {
        launch();
        // The engine stand-in gives no result, so only the Java side answers.
        assertEquals("", GZQYActivity.qyEnStr("key", "in", 3, "text"));
        // A well-formed hex argument and one with a non-hex digit both come back empty, so the bad
        // one does not throw out of qyDeStr.
        assertEquals("", GZQYActivity.qyDeStr("key", "in", 3, "in2", "00ff"));
        assertEquals("", GZQYActivity.qyDeStr("key", "in", 3, "in2", "0g"));
        assertEquals(0, GZQYActivity.qyAn("key", "in"));
    }

    @Test
    public void hexToByteRules() {
        // Spaces and tabs are skipped and letter case is ignored, so this input reads as 0x0A and
        // then 0xFF.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, GZQYActivity.hexToByte(" 0A f\tf"));
        // null gives an empty array, not an exception.
        assertArrayEquals(new byte[0], GZQYActivity.hexToByte(null));
        // An odd number of hex digits is rejected; this input has three.
        assertThrows(IllegalArgumentException.class, () -> GZQYActivity.hexToByte("abc"));
        // A non-hex character is rejected, here the x of a 0x prefix.
        assertThrows(IllegalArgumentException.class, () -> GZQYActivity.hexToByte("0x"));
    }

    @Test
    public void byteToHexPadsEachByteToTwoDigits() {
        // Output is lowercase with two digits per byte: 0x0A gives 0a, -1 gives ff and 0 gives 00.
        assertEquals("0aff00", GZQYActivity.byteToHex(new byte[]{0x0A, -1, 0}));
        // null gives an empty string.
        assertEquals("", GZQYActivity.byteToHex(null));
    }
}
