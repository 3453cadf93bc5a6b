/*
 * Base callback for rep page results, taking an error code and a message.
 */
package com.galveria.sdks.taptap;

public abstract class TapRepListener {
    public void callback(final int err, final String message) {
    }
}
