/*
 * Base callback for the update check, taking an error code and a message.
 */
package com.galveria.sdks.taptap;

public abstract class TapUpdateGameListener {
    public void callback(final int err, final String message) {
    }
}
