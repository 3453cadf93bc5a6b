/*
 * Gives the outcome of ISDKImpl.login; a failure carries only a message string.
 */
package com.galveria.game.sdkcommon;

public interface SDKLoginListener {
    void onLoginSuccess(SDKUser user);

    void onLoginFail(String errMsg);
}
