/*
 * The tests show that pid is the pid the game passed to ISDKImpl.pay.
 */
package com.galveria.game.sdkcommon;

public class SDKPayResult {
    public String pid;
}
