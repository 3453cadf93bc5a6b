/*
 * Reports the outcome of ISDKImpl.init; SdkHost treats onInitFail as a test failure.
 */
package com.galveria.game.sdkcommon;

public interface SDKInitListener {
    void onInitSuccess();

    void onInitFail();
}
