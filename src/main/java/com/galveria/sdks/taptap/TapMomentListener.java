/*
 * Base callback for moment results, taking an error code and a message.
 */
package com.galveria.sdks.taptap;

public abstract class TapMomentListener {
    public void callback(final int err, final String message) {
    }
}
