/*
 * Delivers the client id requested through ISDKImpl.getPushClientId.
 */
package com.galveria.game.sdkcommon;

public interface PushListener {
    void onGetPushClientId(String clientId);
}
