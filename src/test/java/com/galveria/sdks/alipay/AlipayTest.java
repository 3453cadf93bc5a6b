/*
 * Checks Alipay payment through SDKImpl. The payment runs off the main thread, and its outcome
 * reaches the listener only once the main looper runs. The pay helper sets the status the payment
 * will return, waits for the worker thread to post, confirms nothing has been reported yet, and
 * then runs the looper.
 */
package com.galveria.sdks.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.galveria.sdks.SdkHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    /**
     * payType 2 is SDKConst.PAY_TYPE_ALIPAY; alipayStatuses renames orderString to produce the
     * format error.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"channelOrderId\":\"c1\",\"currency\":\"CNY\","
            + "\"productName\":\"gem\",\"payType\":2,\"orderString\":\"app_id=1&biz_content=x\"}";
    private final SdkHost.Results paid = new SdkHost.Results();
    private final List<String> got = paid.got;
    private SdkHost host;

    @Before
    public void setUp() throws Exception {
        host = SdkHost.launch().init();
    }

    /** Pays with Alipay and waits for the payment thread to hand its result to the UI thread. */
    private void pay(String status, String order) throws Exception {
        // Chooses the resultStatus that the next payment returns.
        PayTask.setNextResultStatus(status);
        int before = got.size();
        host.sdk.pay(host.activity, 6, 1, "gem.6", new JSONObject(order), paid);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits up to 10 seconds, in 5 ms steps, for the worker thread to post to the main looper;
        // as long as the looper is idle, nothing has been posted.
        for (long end = System.currentTimeMillis() + 10000; main.isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        // No callback has arrived yet, which shows the result is delivered on the main thread
        // rather than from the worker thread.
        assertEquals(before, got.size());
        main.idle();
    }

    @Test
    public void alipayReportsThePidOffTheMainThread() throws Exception {
        pay("9000", ORDER);
        assertEquals(Collections.singletonList("ok:gem.6"), got);
        List<String> gravity = SdkHost.logs("GravityEngine");
        assertEquals("pay 600 CNY c1 gem 支付宝支付", gravity.get(gravity.size() - 1));
    }

    @Test
    public void alipayStatuses() throws Exception {
        pay("6001", ORDER);
        // A missing status is reported as a plain failure.
        pay(null, ORDER);
        pay("8000", ORDER);
        // Three pays leave only two entries, so status 8000 reports nothing to the listener.
        assertEquals(Arrays.asList("fail:支付取消", "fail:支付失败"), got);
        // Without orderString the failure is reported at once, before any looper run, as the third
        // entry.
        host.sdk.pay(host.activity, 6, 1, "gem.6", new JSONObject(ORDER.replace("orderString", "order")), paid);
        assertEquals("fail:订单格式错误", got.get(2));
    }
}
