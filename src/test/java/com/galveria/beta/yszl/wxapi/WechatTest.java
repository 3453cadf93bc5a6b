/*
 * Drives WeChat login, payment and sharing through SDKImpl against a WeChat app simulated inside
 * Robolectric. installWechat puts a package carrying the OpenSDK's expected signature on the
 * device and then runs init. Each request is checked by the activity it starts, and WeChat's
 * replies are replayed into WXEntryActivity or WXPayEntryActivity as real intents. Every listener
 * result is recorded as a string, so a test compares the exact sequence of outcomes, including
 * messages built from the reply's errStr.
 */
package com.galveria.beta.yszl.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.galveria.game.sdkcommon.SDKShareListener;
import com.galveria.sdks.SdkHost;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    /**
     * payType 1 is SDKConst.PAY_TYPE_WECHAT. wechatPayFailures renames sign to produce the order
     * format error.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"channelOrderId\":\"c1\",\"currency\":\"CNY\","
            + "\"productName\":\"gem\",\"payType\":1,\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();
    /**
     * A single recorder serves every pay in a test, so successive results pile up in order.
     */
    private final SdkHost.Results paid = new SdkHost.Results();
    private SdkHost host;

    @Before
    public void setUp() throws Exception {
        // setUp only launches; each test decides whether WeChat is installed before it calls init.
        host = SdkHost.launch();
    }

    /** Plays the WeChat app: installed with the signature that the OpenSDK checks. */
    private void installWechat() throws Exception {
        // The signature comes from the OpenSDK's own private constant, so the installed package
        // matches whatever value that constant holds.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(wx);
        // init runs after the install so that the SDK finds WeChat present when it starts.
        host.init();
    }

    /** Checks that the request started WeChat. */
    private void assertSentToWechat() {
        // getNextStartedActivity consumes one started intent, so each request must be checked once
        // and in order.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Plays WeChat answering: the response goes to the entry activity the way WeChat sends it. */
    private void deliver(BaseResp resp, int errCode, Class<? extends Activity> entry) {
        resp.errCode = errCode;
        // errStr is fixed so that failure messages built from it end in err.
        resp.errStr = "err";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity aimed at the entry class, and building that activity from the
        // started intent runs its onCreate, which passes the reply on to the SDK.
        assertTrue(MMessageActV2.send(app, args));
        Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup();
    }

    private SdkHost.Results login() throws Exception {
        SdkHost.Results results = new SdkHost.Results();
        // sdkType wechat in the login arguments selects WeChat login.
        host.sdk.login(host.activity, new JSONObject("{\"sdkType\":\"wechat\"}"), results);
        return results;
    }

    private void pay(String order) throws Exception {
        // Pays with total 6, quantity 1 and pid gem.6; a success reports the pid, and analytics
        // logs the total as 600.
        host.sdk.pay(host.activity, 6, 1, "gem.6", new JSONObject(order), paid);
    }

    /**
     * Records the success flag and the result JSON, which prints as null when there is no result.
     */
    private final SDKShareListener shareListener = (success, result) -> got.add(success + ":" + result);

    @Test
    public void wechatLoginReturnsTheAuthCodeOnce() throws Exception {
        installWechat();
        SdkHost.Results results = login();
        assertSentToWechat();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        deliver(resp, BaseResp.ErrCode.ERR_OK, WXEntryActivity.class);
        // The same reply delivered twice still gives a single login callback, so a repeated reply
        // is ignored.
        deliver(resp, BaseResp.ErrCode.ERR_OK, WXEntryActivity.class);
        assertEquals(Collections.singletonList("ok:OpenWechat"), results.got);
        // The token handed to the game is the auth code from WeChat's reply.
        assertEquals("auth-code", results.user.token);
    }

    @Test
    public void wechatLoginFailures() throws Exception {
        installWechat();
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM};
        // Denial and cancel have fixed messages; only the general error appends the reply's
        // errStr.
        String[] expected = {"fail:微信授权被拒绝", "fail:取消登录", "fail:登录失败：err"};
        for (int i = 0; i < codes.length; i++) {
            // Each code gets a fresh login and a fresh Results, so one failure cannot leak into
            // the next check.
            SdkHost.Results results = login();
            deliver(new SendAuth.Resp(), codes[i], WXEntryActivity.class);
            assertEquals(Collections.singletonList(expected[i]), results.got);
        }
    }

    @Test
    public void wechatLoginNeedsTheSdkStarted() throws Exception {
        // An empty WXAPPID, set in the manifest meta-data before init, leaves WeChat unstarted,
        // and login then fails at once with the init-failure message.
        SdkHost.setMetaData("WXAPPID", "");
        host.init();
        assertEquals(Collections.singletonList("fail:微信初始化失败"), login().got);
    }

    @Test
    public void wechatPayReportsThePid() throws Exception {
        installWechat();
        pay(ORDER);
        assertSentToWechat();
        deliver(new PayResp(), BaseResp.ErrCode.ERR_OK, WXPayEntryActivity.class);
        assertEquals(Collections.singletonList("ok:gem.6"), paid.got);
        // The last GravityEngine line records the purchase: total 6 logged as 600, the currency,
        // the channelOrderId c1 rather than the orderId o1, the product name and the payment
        // method.
        List<String> gravity = SdkHost.logs("GravityEngine");
        assertEquals("pay 600 CNY c1 gem 微信支付", gravity.get(gravity.size() - 1));
    }

    @Test
    public void wechatPayFailures() throws Exception {
        installWechat();
        pay(ORDER);
        // Three replies to a single pay each reach the listener: the general error with errStr,
        // the cancel, and the send failure without errStr.
        for (int code : new int[]{BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            deliver(new PayResp(), code, WXPayEntryActivity.class);
        }
        // Without a sign field, pay fails straight away with the format error, which lands after
        // the three replies.
        pay(ORDER.replace("\"sign\"", "\"nosign\""));
        assertEquals(Arrays.asList("fail:支付失败：err", "fail:取消支付", "fail:支付失败", "fail:订单格式错误"), paid.got);
    }

    @Test
    public void sharesReachWechatAndReportTheScene() throws Exception {
        installWechat();
        // shareImage, shareMiniProgram and shareUrl each start WeChat, with scenes 1, 0 and 1.
        host.sdk.shareImage(host.activity, 1, "app", "share.png", shareListener);
        assertSentToWechat();
        // An image missing from the assets falls back to share_icon.
        host.sdk.shareMiniProgram(host.activity, 0, "t", "d", "missing.png", "gh_1", "https://example.org", "pages/index", shareListener);
        assertSentToWechat();
        host.sdk.shareUrl(host.activity, 1, "t", "d", "https://example.org", shareListener);
        assertSentToWechat();
        // Two replies come back for three shares. The success result carries errCode 0 and scene
        // 1, the scene of the last share sent, and the cancel gives false with a null result.
        deliver(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK, WXEntryActivity.class);
        deliver(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, WXEntryActivity.class);
        assertEquals(Arrays.asList("true:{\"errCode\":0,\"scene\":1}", "false:null"), got);
    }

    @Test
    public void sharesFailWithoutWechat() throws Exception {
        // Without installWechat, init finds no WeChat, and the share fails synchronously with
        // false and null.
        host.init();
        host.sdk.shareUrl(host.activity, 0, "t", "d", "https://example.org", shareListener);
        assertEquals(Collections.singletonList("false:null"), got);
    }
}
