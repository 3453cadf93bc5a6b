/*
 * Drives the grinning SDK layer through SdkHost under Robolectric. Each test launches a host and
 * may blank manifest meta-data with SdkHost.setMetaData before host.init(). It then calls login,
 * statistic, callSDKFunc, logout and the push and permission methods. Results come from the
 * callbacks the helpers collect and from SdkHost.logs(tag), which is compared with the lines that
 * the Tracking, GravityEngine, TapTap and other classes write under their log tags. TapTapLogin
 * and TapTapCompliance keep static state from one test to the next, so setUp signs out first and
 * tests queue one compliance code at a time with setNextResultCode.
 */
package com.galveria.sdks.grinning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.galveria.game.sdkcommon.PushListener;
import com.galveria.game.sdkcommon.SDKConst;
import com.galveria.sdks.SdkHost;
import com.galveria.sdks.taptap.TapTapWrapper;
import com.galveria.sdks.wechat.WechatWrapper;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKImplTest {
    private SdkHost host;

    @Before
    public void setUp() throws Exception {
        // TapTapLogin keeps its current account in a static field that outlives each test. Without
        // this logout, a later TapTap login would find the earlier account cached and reuse its
        // ids.
        TapTapLogin.logout();
        host = SdkHost.launch();
    }

    /**
     * Answers are gathered in the Results object passed as the callback: got holds one "ok:..." or
     * "fail:..." string per reply, and user holds the signed-in user. Tests read it right after
     * the call, which works because the TapTap path answers before login returns, except where an
     * alert waits for a click.
     */
    private SdkHost.Results login(String args) throws Exception {
        SdkHost.Results results = new SdkHost.Results();
        host.sdk.login(host.activity, new JSONObject(args), results);
        return results;
    }

    /**
     * Collects every JSONObject that callSDKFunc hands back, including null. An empty list means
     * the function never answered, as with MS_CHECK_APK_UPDATE.
     */
    private List<JSONObject> call(String func, String args) throws Exception {
        List<JSONObject> got = new ArrayList<>();
        host.sdk.callSDKFunc(func, new JSONObject(args), got::add);
        return got;
    }

    @Test
    public void initStartsEachSdkFromTheManifest() {
        host.init();
        assertTrue(WechatWrapper.getInstance().initialized);
        assertTrue(TapTapWrapper.getInstance().initialized);
        // This is the second Tracking line, since one line is written before the init. The key and
        // channel appear as they were passed to initWithKeyAndChannelId.
        assertEquals("init reyun_app_key _default_", SdkHost.logs("Tracking").get(1));
        assertTrue(SdkHost.logs("TalkingData").get(0).startsWith("initSDK td_app_id td_channel_id"));
        assertEquals("initialize success", SdkHost.logs("GravityWrapper").get(0));
    }

    @Test
    public void initLeavesSdksWithEmptyKeysOff() {
        SdkHost.setMetaData("WXAPPID", "");
        SdkHost.setMetaData("TAP_CLIENT_TOKEN", "");
        SdkHost.setMetaData("REN_YUN_APPKEY", "");
        SdkHost.setMetaData("GRAVITY_ACCESS_TOKEN", "");
        // Each blanked key stops its own SDK. WXAPPID and TAP_CLIENT_TOKEN leave the wrappers
        // uninitialized, REN_YUN_APPKEY prevents every Tracking line and GRAVITY_ACCESS_TOKEN
        // every GravityEngine line. TalkingData, whose keys stay set, still logs its one init
        // line.
        host.init();
        assertFalse(WechatWrapper.getInstance().initialized);
        assertFalse(TapTapWrapper.getInstance().initialized);
        assertTrue(SdkHost.logs("Tracking").isEmpty());
        assertTrue(SdkHost.logs("GravityEngine").isEmpty());
        assertEquals(1, SdkHost.logs("TalkingData").size());
    }

    @Test
    public void tapTapLoginPassesComplianceToAUser() throws Exception {
        host.init();
        SdkHost.Results results = login("{\"sdkType\":\"taptap\",\"noCache\":false}");
        assertEquals(Collections.singletonList("ok:TapTap"), results.got);
        assertEquals(TapTapLogin.getCurrentTapAccount().getUnionId(), results.user.channelUserID);
        assertEquals(TapTapLogin.getCurrentTapAccount().getName(), results.user.channelUserName);
        // TapTap sign-in gives the game no token, only the account's union id and name.
        assertEquals("", results.user.token);

        // Without noCache the cached account signs in again; noCache signs out first.
        assertEquals(results.user.channelUserID, login("{\"sdkType\":\"taptap\"}").user.channelUserID);
        // loginWithScopes draws a fresh random UUID for each new account, so a user who was signed
        // out and then signed in again has a different id from the cached one.
        assertNotEquals(results.user.channelUserID,
                login("{\"sdkType\":\"taptap\",\"noCache\":true}").user.channelUserID);
    }

    @Test
    public void tapTapLoginNeedsTapTapStarted() throws Exception {
        // With no client id, TapTap is not set up, and login fails at once instead of starting
        // sign-in.
        SdkHost.setMetaData("TAP_CLIENT_ID", "");
        host.init();
        assertEquals(Collections.singletonList("fail:TapTap参数错误"), login("{\"sdkType\":\"taptap\"}").got);
    }

    @Test
    public void complianceCodesEndTheLogin() throws Exception {
        host.init();
        // Each code applies to one compliance startup only, because startup resets the next code
        // to the passing 500. Codes 1000, 1001 and 1200 each end the login with their own failure.
        // 4242 gives no reply at all, so its null expectation maps to an empty list.
        int[] codes = {1000, 1001, 1200, 4242};
        String[] expected = {"fail:登录失败", "fail:取消登录", "fail:数据请求失败", null};
        for (int i = 0; i < codes.length; i++) {
            TapTapCompliance.setNextResultCode(codes[i]);
            List<String> got = login("{\"sdkType\":\"taptap\"}").got;
            assertEquals(expected[i] == null ? Collections.emptyList() : Collections.singletonList(expected[i]), got);
        }
    }

    @Test
    public void antiAddictionAlertFailsTheLoginOnItsButton() throws Exception {
        host.init();
        // For codes 1030 and 1050 the answer is held back while an alert shows. Only pressing the
        // alert's positive button fails the login.
        for (int code : new int[]{1030, 1050}) {
            TapTapCompliance.setNextResultCode(code);
            SdkHost.Results results = login("{\"sdkType\":\"taptap\"}");
            AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertTrue(results.got.isEmpty());
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs whatever the click queued on the main looper, so that a failure posted there is
            // recorded before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList("fail:登录失败"), results.got);
        }
    }

    @Test
    public void loginWithoutSdkTypeIsWechat() throws Exception {
        host.init();
        // WeChat is not installed on this device.
        assertEquals(Collections.singletonList("fail:请安装最新版微信"), login("{}").got);
    }

    @Test
    public void logoutSignsOutOfTapTapAndTellsTheGame() throws Exception {
        host.init();
        login("{\"sdkType\":\"taptap\"}");
        List<String> done = new ArrayList<>();
        host.sdk.regLogoutListener(() -> done.add("done"));
        // Logout clears the TapTap account, tells compliance to exit and calls the registered
        // listener before returning, since done is checked right afterwards.
        host.sdk.logout(host.activity);
        assertEquals(Collections.singletonList("done"), done);
        assertNull(TapTapLogin.getCurrentTapAccount());
        assertTrue(SdkHost.logs("TapTapCompliance").contains("exit"));
    }

    @Test
    public void statisticReachesTheAnalytics() throws Exception {
        host.init();
        host.sdk.statistic(host.activity, SDKConst.ACC_REGISTER, new JSONObject("{\"accountId\":\"a1\"}"));
        host.sdk.statistic(host.activity, SDKConst.ACC_LOGIN, new JSONObject("{\"accountId\":\"a1\",\"name\":\"Ann\"}"));
        host.sdk.statistic(host.activity, SDKConst.PAY_SUCCESS, new JSONObject(
                "{\"orderId\":\"o1\",\"currency\":\"CNY\",\"amount\":6,\"method\":\"alipay\",\"reason\":\"gem\"}"));
        host.sdk.statistic(host.activity, SDKConst.PASS_LEVEL, new JSONObject("{\"accountId\":\"a1\",\"levelId\":\"3\"}"));
        host.sdk.statistic(host.activity, SDKConst.BEHAVIOR, new JSONObject("{\"behavior\":\"open\",\"arg\":{\"k\":1}}"));
        host.sdk.statistic(host.activity, SDKConst.BEHAVIOR, new JSONObject("{\"behavior\":\"stay\",\"arg\":{\"is_time_event\":true}}"));
        host.sdk.statistic(host.activity, SDKConst.USER_SET, new JSONObject("{\"vip\":1}"));
        host.sdk.statistic(host.activity, SDKConst.USER_SET_ONCE, new JSONObject("{\"first\":2}"));

        // Indexes 0 and 1 hold the init lines. Payment is logged as order, method, currency and
        // amount, and the amount 6 reaches setPayment as a float, so it prints as 6.0.
        assertEquals(Arrays.asList("register a1", "login a1", "payment o1 alipay CNY 6.0"),
                SdkHost.logs("Tracking").subList(2, 5));
        // Register carries no name, so TalkingData shows name=null, while login passes on the
        // given name Ann.
        assertEquals(Arrays.asList("onRegister a1 {name=null}", "onLogin a1 {name=Ann}"),
                SdkHost.logs("TalkingData").subList(1, 3));
        // Only the last six GravityEngine lines are compared, which skips the init lines. Register
        // is followed directly by pay, so ACC_LOGIN and PASS_LEVEL write nothing here.
        // trackPayEvent takes an int, so 6 prints without a decimal, in the order amount,
        // currency, order, reason, method. is_time_event set to true turns the stay behavior into
        // timeEvent instead of track.
        List<String> gravity = SdkHost.logs("GravityEngine");
        assertEquals(Arrays.asList("register", "pay 6 CNY o1 gem alipay", "track open {\"k\":1}", "timeEvent stay",
                "user_set {\"vip\":1}", "user_setOnce {\"first\":2}"), gravity.subList(gravity.size() - 6, gravity.size()));
    }

    @Test
    public void statisticDropsEventsWithMissingKeysAndGatesGravity() throws Exception {
        // Blanking the app key alone is enough to keep Gravity from starting, just as the blank
        // access token does in the earlier test.
        SdkHost.setMetaData("GRAVITY_APP_KEY", "");
        host.init();
        host.sdk.statistic(host.activity, SDKConst.ACC_LOGIN, new JSONObject("{\"accountId\":\"a1\"}"));
        host.sdk.statistic(host.activity, SDKConst.PAY_SUCCESS, new JSONObject("{\"orderId\":\"o1\"}"));
        host.sdk.statistic(host.activity, SDKConst.ACC_REGISTER, new JSONObject("{\"accountId\":\"a2\"}"));
        host.sdk.statistic(host.activity, SDKConst.USER_SET, new JSONObject("{\"vip\":1}"));
        // TD's login needs a name; the pay event lacks its keys; Gravity was not started.
        assertEquals(Arrays.asList("login a1", "register a2"), SdkHost.logs("Tracking").subList(2, 4));
        assertEquals(Arrays.asList("onRegister a2 {name=null}"), SdkHost.logs("TalkingData").subList(1, 2));
        assertTrue(SdkHost.logs("GravityEngine").isEmpty());
    }

    @Test
    public void callSdkFuncReachesTapTap() throws Exception {
        host.init();
        assertEquals("{\"success\":true}", call("MS_OPEN_TAP_MOMENT", "{\"entryId\":\"e1\"}").get(0).toString());
        // Closing the moment window answers with null rather than a success object.
        assertEquals(Collections.singletonList(null), call("MS_CLOSE_TAP_MOMENT", "{}"));
        // The count is the message string "0" that fetchNotification passes along with code 20000,
        // which is why it stays a string in the JSON.
        assertEquals("{\"success\":true,\"count\":\"0\"}", call("MS_GET_TAP_MOMENT_NOTIFY", "{}").get(0).toString());
        assertEquals("{\"success\":true}", call("MS_OPEN_TAP_REP", "{\"url\":\"https://example.org/rep\"}").get(0).toString());
        // An empty url fails inside TapTapRep, and its message is passed through as msg.
        assertEquals("{\"success\":false,\"msg\":\"url is empty\"}", call("MS_OPEN_TAP_REP", "{\"url\":\"\"}").get(0).toString());
        // There is no answer, because TapTapUpdate.updateGame only logs and never calls its
        // callback. Its log line starts with the app's package name.
        assertTrue(call("MS_CHECK_APK_UPDATE", "{}").isEmpty());
        assertTrue(SdkHost.logs("TapTapUpdate").get(0).startsWith("updateGame com.galveria.beta.yszl"));
        // Unknown function names, and an open call without an entryId, answer with null.
        assertEquals(Collections.singletonList(null), call("MS_UNKNOWN", "{}"));
        assertEquals(Collections.singletonList(null), call("MS_OPEN_TAP_MOMENT", "{}"));
    }

    @Test
    public void pushHoldsTheListenerUntilDestroy() {
        host.init();
        List<String> ids = new ArrayList<>();
        PushListener listener = ids::add;
        // The listener receives no id before onDestroy, and onDestroy shuts Tracking down through
        // exitSdk.
        host.sdk.getPushClientId(listener);
        host.sdk.setPushSilentTime(host.activity, 22, 8);
        host.sdk.onDestroy(host.activity);
        assertTrue(ids.isEmpty());
        assertTrue(SdkHost.logs("Tracking").contains("exitSdk"));
    }

    @Test
    public void permissionsFollowTheApiLevel() {
        // Permissions need no init. The list is expected to hold READ_MEDIA_IMAGES, added in API
        // 33, instead of READ_EXTERNAL_STORAGE, so the result depends on the API level the test
        // runs at.
        List<String> perms = Arrays.asList(host.sdk.getRequestPermission());
        assertTrue(perms.contains(Manifest.permission.READ_MEDIA_IMAGES));
        assertFalse(perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // getPermissionRationaleText returns a string resource id, which is resolved here through
        // the activity.
        assertEquals("为了正常登录、支付和分享，游戏需要读取设备状态、网络和存储权限。",
                host.activity.getString(host.sdk.getPermissionRationaleText()));
    }
}
