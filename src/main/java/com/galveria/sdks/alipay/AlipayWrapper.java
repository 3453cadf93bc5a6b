/*
 * Runs Alipay payments through a single shared instance: the caller registers an SDKPayListener,
 * then calls pay with an order string. The blocking PayTask call runs on its own worker thread,
 * and its result map is posted back to the activity's UI thread. There, handlePayResult turns the
 * status into a success or failure callback. initApp and createApi only store values that the
 * shown payment path never reads.
 */
package com.galveria.sdks.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.galveria.game.sdkcommon.SDKPayListener;

import java.util.Map;

public class AlipayWrapper {
    private String _mAppId;
    private Activity _mContext;
    private SDKPayListener _mPayListener;

    private static AlipayWrapper _instance;
    /**
     * Creates the instance lazily; synchronized so that two threads arriving first cannot each
     * build one.
     */
    public static synchronized AlipayWrapper getInstance() {
        if (_instance == null) {
            _instance = new AlipayWrapper();
        }
        return _instance;
    }

    public void initApp(String appId) {
        _mAppId = appId;
    }

    public void createApi(Activity activity) {
        _mContext = activity;
    }
    /**
     * A new listener replaces the previous one, and one must be registered before a result arrives
     * because handlePayResult calls it without a check.
     */
    public void regPayListener(SDKPayListener listener) {
        _mPayListener = listener;
    }
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private void handlePayResult(Map<String, String> result)
    {
        // Only the status field of the wrapped result map is read.
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // Success carries no payload, so the listener receives null.
            _mPayListener.onPaySuccess(null);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // "8000"：支付结果待确认，不回调
        } else {
            // 其他值判断为支付失败，"6001"为用户取消支付
            if (TextUtils.equals(resultStatus, "6001")) {
                _mPayListener.onPayFail("支付取消");
            } else {
                _mPayListener.onPayFail("支付失败");
            }
        }
    }
    public void pay(Activity activity, String payOrderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(payOrderInfo, true);
            Log.i("msp", result.toString());
            // Posts back to the UI thread so the listener callbacks never run on the payment
            // worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handlePayResult(result);
                }
            });
        };
        // Every call starts a fresh thread, so overlapping calls are not serialized here.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
