/*
 * The default empty bodies let a caller override only the result it waits for, as GameShell does
 * with readiness alone.
 */
package com.galveria.game.sdkcommon;

/**
 * Base for ads results; each callback does nothing unless a subclass overrides it.
 */
public abstract class AdvertiseListener {
    public void onNotifyAdsIsReady(boolean succ, int errCode) {
    }

    public void onRewardAdvertiseFinish(boolean succ) {
    }
}
