/*
 * The tests show result is null on failure, and on success a JSON object holding errCode and
 * scene.
 */
package com.galveria.game.sdkcommon;

import org.json.JSONObject;

public interface SDKShareListener {
    void onShareCompleted(boolean success, JSONObject result);
}
