/*
 * Billing stand-in for Alipay's PayTask: the served SDK reaches for Alipay's servers, which no run
 * of this project may do. Nothing is ever paid here, so payV2 answers unpaid ("4000"), unless a
 * test's own call sets the status of the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask";
    private static final String STATUS_UNPAID = "4000";
    private static String sNextStatus = null;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once without showing a payment screen, whereas Alipay's payV2 blocks while its
     * payment screen runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = sNextStatus != null ? sNextStatus : STATUS_UNPAID;
            sNextStatus = null;
        }
        Log.i(TAG, "payV2 " + orderInfo + " -> " + status);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    /** For tests: the resultStatus that the next payV2 answers. */
    public static synchronized void setNextResultStatus(String status) {
        sNextStatus = status;
    }
}
