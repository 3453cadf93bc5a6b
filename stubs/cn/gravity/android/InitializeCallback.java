/*
 * Stand-in for Gravity Engine's initialize callback (Gravity Engine is not served).
 */
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onSuccess(JSONObject configData, JSONObject identity);

    void onFailed(String msg, JSONObject identity);
}
