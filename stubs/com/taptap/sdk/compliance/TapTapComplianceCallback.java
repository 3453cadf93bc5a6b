/*
 * Stand-in for the TapTap SDK's compliance callback (TapTap's SDK is not served).
 */
package com.taptap.sdk.compliance;

import java.util.Map;

public interface TapTapComplianceCallback {
    void onComplianceResult(int code, Map<String, ?> extra);
}
