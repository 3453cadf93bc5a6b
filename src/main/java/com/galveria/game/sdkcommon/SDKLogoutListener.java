/*
 * Registered through SDKImplBase.regLogoutListener and called when a logout finishes.
 */
package com.galveria.game.sdkcommon;

public interface SDKLogoutListener {
    void onLogoutDone();
}
