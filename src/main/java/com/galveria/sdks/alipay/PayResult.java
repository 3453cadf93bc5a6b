/*
 * Pulls the status out of Alipay's result map so that the caller can compare it against status
 * codes.
 */
package com.galveria.sdks.alipay;

import java.util.Map;

/**
 * The result map of PayTask.payV2; resultStatus is Alipay's status code, such as "9000".
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map, or a map without the key, leaves resultStatus null.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
