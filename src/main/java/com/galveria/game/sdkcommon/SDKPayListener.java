/*
 * Gives the outcome of ISDKImpl.pay; a success carries the product id in SDKPayResult.
 */
package com.galveria.game.sdkcommon;

public interface SDKPayListener {
    void onPaySuccess(SDKPayResult payResult);

    void onPayFail(String errMsg);
}
